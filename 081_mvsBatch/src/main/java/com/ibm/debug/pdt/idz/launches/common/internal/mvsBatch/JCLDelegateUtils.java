package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences.MVSBatchPreferenceUtils;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.Labels;
import com.ibm.ftt.debug.ui.util.JCLUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.osgi.util.NLS;

/**
 * JCL rules of the MVS batch launch: the existing JCL named by the configuration (a data set
 * member) is read from the host, its job card is replaced by the configured one, the steps to debug
 * get the debugger's load library, the Language Environment TEST runtime option (in a CEEOPTS DD)
 * and the source lookup data sets (in an EQADEBUG DD), and the job is submitted.
 */
public class JCLDelegateUtils
{
  /** Keys of the map of {@link #getDebugOptionsString}. */
  public static final String TEST_OPTION = "TEST"; //$NON-NLS-1$
  public static final String LE_OPTIONS = "LE_OPTIONS"; //$NON-NLS-1$
  public static final String SOURCE_LOOKUP = "SOURCE_LOOKUP"; //$NON-NLS-1$

  /** Launch attributes written by {@link #writeDebugProfile}. */
  public static final String ATTR_JOB_NAME = MvsBatchLaunchPlugin.PLUGIN_ID + ".jobName"; //$NON-NLS-1$
  public static final String ATTR_DEBUG_KEY = MvsBatchLaunchPlugin.PLUGIN_ID + ".debugKey"; //$NON-NLS-1$
  public static final String ATTR_CC_MODE = MvsBatchLaunchPlugin.PLUGIN_ID + ".ccMode"; //$NON-NLS-1$

  private static final String EMPTY = ""; //$NON-NLS-1$
  private static final String STAR = "*"; //$NON-NLS-1$

  /** A statement's first line: //label operation ... */
  private static final Pattern STATEMENT = Pattern.compile("^//([A-Z@#$][A-Z0-9@#$.]{0,16})?\\s+(\\S+)(.*)$", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

  private JCLDelegateUtils()
  {
  }

  /** @return the name of the JCL of the configuration: a data set member, or a workspace path */
  public static String getResourceName(ILaunchConfiguration config) throws CoreException
  {
    return config.getAttribute("JCL", EMPTY); //$NON-NLS-1$
  }

  /** @return the workspace file of the path, or null when there is none */
  public static Object getFile(String path)
  {
    if (path == null || path.isEmpty())
      return null;
    return ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
  }

  /** @return the data set member holding the JCL of the configuration, or null when there is none */
  public static Object getResource(IZOSSystemImage connection, ILaunchConfiguration config) throws CoreException
  {
    return connection.findMember(getResourceName(config));
  }

  /**
   * Whether the configuration's debug session is set up by a debug profile of the profile service
   * rather than by the JCL. The configurations of this launch set the JCL up themselves.
   */
  public static boolean isAPIProfile(ILaunchConfiguration config)
  {
    return false;
  }

  /**
   * Builds the debug options of a step.
   *
   * @param isPreview whether the JCL is only shown (not submitted)
   * @param isCompatibility whether the job is debugged in compatibility mode
   * @param testLevel the TEST level (ALL, ERROR or NONE)
   * @param promptLevel PROMPT or NOPROMPT
   * @param commandsFile the data set of debugger commands, or empty
   * @param connection the debugger's connection string, or empty for the default
   * @param preferencesFile the data set of debugger preferences, or empty
   * @param eqaoptsFile the data set of debugger options, or null
   * @param leOptions further Language Environment runtime options, or null
   * @param isProbeTrace whether probe trace is on
   * @param sourceLookup the source lookup data sets, separated by commas, or empty
   * @return TEST_OPTION: the TEST runtime option; LE_OPTIONS: further runtime options;
   *         SOURCE_LOOKUP: the source lookup data sets
   */
  public static Map<String, String> getDebugOptionsString(boolean isPreview, IZOSSystemImage system, boolean isCompatibility,
      String testLevel, String promptLevel, String commandsFile, String connection, String preferencesFile, String eqaoptsFile,
      String leOptions, boolean isProbeTrace, String sourceLookup, int[] debugKey, String mode, boolean isAPIProfile)
  {
    Map<String, String> options = new LinkedHashMap<String, String>();
    String fourth = orStar(preferencesFile);
    if (connection != null && !connection.trim().isEmpty())
    {
      // A connection string ends in ':' before the preferences file, e.g. TCPIP&host%8001:*
      String conn = connection.trim();
      fourth = conn.endsWith(":") ? conn + fourth : conn; //$NON-NLS-1$
    }
    options.put(TEST_OPTION, "TEST(" + orDefault(testLevel, "ALL") + ',' + orStar(commandsFile) + ',' //$NON-NLS-1$ //$NON-NLS-2$
        + orDefault(promptLevel, "PROMPT") + ',' + fourth + ')'); //$NON-NLS-1$
    options.put(LE_OPTIONS, leOptions == null ? EMPTY : leOptions.trim());
    options.put(SOURCE_LOOKUP, sourceLookup == null ? EMPTY : sourceLookup.trim());
    return options;
  }

  /**
   * Generates the JCL of the configuration.
   *
   * @param debugKey the session key, or -1 for none
   * @param jobName gets the job name of the JCL appended
   * @param isPreview whether the JCL is only shown
   */
  public static String getNewJCL(IZOSSystemImage connection, ILaunchConfiguration config, String mode, int debugKey,
      IProgressMonitor monitor, StringBuilder jobName, boolean isPreview) throws CoreException
  {
    Map<String, String> debugOptions = null;
    // A run launch submits the job without the debugger.
    if (!ILaunchManager.RUN_MODE.equals(mode))
    {
      debugOptions = getDebugOptionsString(isPreview, connection, config.getAttribute("com.ibm.ftt.debug.dtCompatibility", true), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.testlevel", MVSBatchPreferenceUtils.getErrorLevel()), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.promptlevel", MVSBatchPreferenceUtils.getPromptLevel()), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.commandsfile", MVSBatchPreferenceUtils.getCommandsDataSet()), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.connection", EMPTY), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.preferencefile", MVSBatchPreferenceUtils.getPreferencesDataSet()), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.eqaoptsfile", (String)null), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.langenvoptions", EMPTY), //$NON-NLS-1$
          config.getAttribute("com.ibm.ftt.debug.trace", false), //$NON-NLS-1$
          config.getAttribute("SOURCE_LOOKUP", MVSBatchPreferenceUtils.getSourceLookup()), //$NON-NLS-1$
          debugKey < 0 ? null : new int[] { debugKey }, mode, isAPIProfile(config));
      // NOTEST: the runtime option turns the debugger off.
      if ("NOTEST".equalsIgnoreCase(config.getAttribute("com.ibm.ftt.debug.testoption", MVSBatchPreferenceUtils.getTestOption()))) //$NON-NLS-1$ //$NON-NLS-2$
        debugOptions.put(TEST_OPTION, "NOTEST"); //$NON-NLS-1$
    }
    String debugLib = config.getAttribute("com.ibm.ftt.debug.debugLib", MVSBatchPreferenceUtils.getDebugLibrary()); //$NON-NLS-1$
    String jobCard = config.getAttribute("JOB_CARD", MVSBatchPreferenceUtils.getJobCard()); //$NON-NLS-1$
    JCLUtils.Step[] steps = JCLUtils.Step.createSteps(config.getAttribute("STEP", EMPTY)); //$NON-NLS-1$
    return getNewJCL(connection, getResourceName(config), steps, debugOptions, debugLib, mode,
        debugKey < 0 ? null : new int[] { debugKey }, monitor, jobName, jobCard);
  }

  /**
   * Generates JCL from the member's: the job card replaces the JOB statement; the steps (all steps
   * when none is given) get the debugger's load library first in STEPLIB, the debug options in a
   * CEEOPTS DD and the source lookup data sets in an EQADEBUG DD. A step of a called procedure
   * (STEP.PROCSTEP) gets these as overrides after the step's EXEC statement, the STEPLIB of a step of
   * an in-stream procedure concatenated after the debugger's load library. No debug options
   * (null) leave the steps as they are.
   *
   * @param jobName gets the job name of the new JCL appended
   */
  public static String getNewJCL(IZOSSystemImage connection, String member, JCLUtils.Step[] steps, Map<String, String> debugOptions,
      String debugLib, String mode, int[] debugKey, IProgressMonitor monitor, StringBuilder jobName, String jobCard) throws CoreException
  {
    IZOSDataSetMember jcl = connection.findMember(member);
    if (jcl == null)
      throw new CoreException(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, NLS.bind(Messages.CRRDG8408, member)));
    String text;
    try
    {
      text = jcl.getContents();
    }
    catch (IOException e)
    {
      throw new CoreException(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, NLS.bind(Messages.CRRDG8408, member), e));
    }
    String newJCL = rewriteJCL(text, jobCard, steps, debugOptions, debugLib);
    appendJobName(newJCL, jobName);
    return newJCL;
  }

  /**
   * The rewriting of {@link #getNewJCL(IZOSSystemImage, String, JCLUtils.Step[], Map, String, String, int[], IProgressMonitor, StringBuilder, String)}
   * on JCL text.
   */
  static String rewriteJCL(String text, String jobCard, JCLUtils.Step[] steps, Map<String, String> debugOptions, String debugLib)
  {
    List<String> lines = new ArrayList<String>();
    for (String line : text.split("\r?\n")) //$NON-NLS-1$
      lines.add(line);

    List<String> out = new ArrayList<String>();
    boolean hasJobCard = jobCard != null && !jobCard.trim().isEmpty();
    boolean jobReplaced = false;
    List<String> wanted = new ArrayList<String>();
    if (steps != null)
      for (JCLUtils.Step step : steps)
        wanted.add(step.getName().toUpperCase());

    for (int i = 0; i < lines.size(); i++)
    {
      String line = lines.get(i);
      Matcher m = STATEMENT.matcher(line);
      if (!line.startsWith("//*") && m.matches()) //$NON-NLS-1$
      {
        String label = m.group(1) == null ? null : m.group(1).toUpperCase();
        String op = m.group(2).toUpperCase();
        int end = endOfStatement(lines, i);
        if (op.equals("JOB") && hasJobCard && !jobReplaced) //$NON-NLS-1$
        {
          for (String cardLine : jobCard.split("\r?\n")) //$NON-NLS-1$
            if (!cardLine.isEmpty())
              out.add(cardLine);
          jobReplaced = true;
          i = end;
          continue;
        }
        if (op.equals("EXEC") && label != null && debugOptions != null) //$NON-NLS-1$
        {
          String override = stepOverride(label, wanted);
          if (override != null)
          {
            for (int j = i; j <= end; j++)
              out.add(lines.get(j));
            i = end;
            // an existing STEPLIB of the step is concatenated after the debugger's library
            String stepLib = "//" + override + "STEPLIB"; //$NON-NLS-1$ //$NON-NLS-2$
            if (debugLib != null && !debugLib.trim().isEmpty())
            {
              out.add(pad(stepLib) + "DD DISP=SHR,DSN=" + debugLib.trim().toUpperCase()); //$NON-NLS-1$
              int existing = override.isEmpty() ? findStepLib(lines, i + 1) : findProcStepLib(lines, i, override);
              if (existing >= 0)
              {
                // the step's own libraries follow as a concatenation: its STEPLIB DD and the unnamed DDs after it,
                // each with its continuation lines; those of an in-stream procedure's step are copied, as the
                // override takes the place of the first of them
                List<String> own = override.isEmpty() ? lines : new ArrayList<String>(lines);
                int more = endOfStatement(own, existing) - existing;
                out.add(pad("//") + own.remove(existing).substring("//STEPLIB".length()).trim()); //$NON-NLS-1$ //$NON-NLS-2$
                while (existing < own.size() && (more > 0 || own.get(existing).matches("//\\s+DD\\s.*"))) //$NON-NLS-1$
                {
                  more = more > 0 ? more - 1 : endOfStatement(own, existing) - existing;
                  out.add(own.remove(existing));
                }
              }
            }
            out.add(pad("//" + override + "CEEOPTS") + "DD *"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            String le = debugOptions.get(LE_OPTIONS);
            out.add("  " + debugOptions.get(TEST_OPTION) + (le == null || le.isEmpty() ? EMPTY : " " + le)); //$NON-NLS-1$ //$NON-NLS-2$
            out.add("/*"); //$NON-NLS-1$
            String lookup = debugOptions.get(SOURCE_LOOKUP);
            boolean first = true;
            if (lookup != null)
              for (String dataSet : lookup.split(",")) //$NON-NLS-1$
              {
                // z/OS UNIX paths are not data sets
                if (dataSet.trim().isEmpty() || dataSet.trim().startsWith("/")) //$NON-NLS-1$
                  continue;
                out.add(pad(first ? "//" + override + "EQADEBUG" : "//") + "DD DISP=SHR,DSN=" + dataSet.trim().toUpperCase()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                first = false;
              }
            continue;
          }
        }
      }
      out.add(line);
    }
    if (hasJobCard && !jobReplaced)
    {
      List<String> card = new ArrayList<String>();
      for (String cardLine : jobCard.split("\r?\n")) //$NON-NLS-1$
        if (!cardLine.isEmpty())
          card.add(cardLine);
      out.addAll(0, card);
    }
    return String.join("\n", out) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * @return the prefix of the DD names added to the step: empty for a step of the job, "PROCSTEP."
   *         for STEP.PROCSTEP; null when the step is not one to debug (every step is when none is
   *         named)
   */
  private static String stepOverride(String label, List<String> wanted)
  {
    if (wanted.isEmpty())
      return EMPTY;
    for (String name : wanted)
    {
      int dot = name.indexOf('.');
      if (dot < 0 && name.equals(label))
        return EMPTY;
      if (dot > 0 && name.substring(0, dot).equals(label))
        return name.substring(dot + 1) + '.';
    }
    return null;
  }

  /** @return the index of the step's STEPLIB DD statement from the line after its EXEC, or -1 */
  private static int findStepLib(List<String> lines, int from)
  {
    for (int i = from; i < lines.size(); i++)
    {
      Matcher m = STATEMENT.matcher(lines.get(i));
      if (lines.get(i).startsWith("//*") || !m.matches()) //$NON-NLS-1$
        continue;
      if (m.group(2).equalsIgnoreCase("EXEC") || m.group(2).equalsIgnoreCase("JOB")) //$NON-NLS-1$ //$NON-NLS-2$
        return -1;
      if ("STEPLIB".equalsIgnoreCase(m.group(1))) //$NON-NLS-1$
        return i;
    }
    return -1;
  }

  /**
   * @return the index of the STEPLIB DD statement of the procedure step (PROCSTEP.) in the in-stream
   *         procedure that the EXEC statement at the line calls, or -1 (also for a cataloged procedure)
   */
  private static int findProcStepLib(List<String> lines, int exec, String override)
  {
    Matcher m = STATEMENT.matcher(lines.get(exec));
    String proc = m.matches() ? firstToken(m.group(3)).split(",")[0].replaceFirst("(?i)^PROC=", EMPTY) : EMPTY; //$NON-NLS-1$ //$NON-NLS-2$
    boolean inProc = false;
    for (int i = 0; i < exec; i++)
    {
      Matcher s = STATEMENT.matcher(lines.get(i));
      if (lines.get(i).startsWith("//*") || !s.matches()) //$NON-NLS-1$
        continue;
      if (s.group(2).equalsIgnoreCase("PROC") || s.group(2).equalsIgnoreCase("PEND")) //$NON-NLS-1$ //$NON-NLS-2$
        inProc = s.group(2).equalsIgnoreCase("PROC") && proc.equalsIgnoreCase(s.group(1)); //$NON-NLS-1$
      else if (inProc && s.group(2).equalsIgnoreCase("EXEC") && override.equalsIgnoreCase(s.group(1) + '.')) //$NON-NLS-1$
        return findStepLib(lines, i + 1);
    }
    return -1;
  }

  /** @return the last line of the statement starting at the line: its operands continue after a trailing comma */
  private static int endOfStatement(List<String> lines, int start)
  {
    int i = start;
    Matcher m = STATEMENT.matcher(lines.get(i));
    String operands = m.matches() ? firstToken(m.group(3)) : EMPTY;
    while (operands.endsWith(",") && i + 1 < lines.size() && lines.get(i + 1).startsWith("//") //$NON-NLS-1$ //$NON-NLS-2$
        && !lines.get(i + 1).startsWith("//*")) //$NON-NLS-1$
    {
      i++;
      String next = lines.get(i);
      operands = firstToken(next.substring(2, Math.min(next.length(), 71)));
    }
    return i;
  }

  /** @return the first blank-delimited token: the operands of a statement, before its comment */
  private static String firstToken(String field)
  {
    String trimmed = field.length() > 71 ? field.substring(0, 71).trim() : field.trim();
    int blank = trimmed.indexOf(' ');
    return blank < 0 ? trimmed : trimmed.substring(0, blank);
  }

  private static String pad(String nameField)
  {
    StringBuilder b = new StringBuilder(nameField);
    do
      b.append(' ');
    while (b.length() < 11);
    return b.toString();
  }

  private static String orStar(String value)
  {
    return value == null || value.trim().isEmpty() ? STAR : value.trim();
  }

  private static String orDefault(String value, String def)
  {
    return value == null || value.trim().isEmpty() ? def : value.trim();
  }

  /** Appends the name of the first JOB statement of the JCL. */
  static void appendJobName(String jcl, StringBuilder jobName)
  {
    for (String line : jcl.split("\r?\n")) //$NON-NLS-1$
    {
      Matcher m = STATEMENT.matcher(line);
      if (!line.startsWith("//*") && m.matches() && m.group(1) != null && m.group(2).equalsIgnoreCase("JOB")) //$NON-NLS-1$ //$NON-NLS-2$
      {
        jobName.append(m.group(1).toUpperCase());
        return;
      }
    }
  }

  /**
   * Records with the launch what the remote debug engine of the job is matched by: the job name,
   * the session key and whether the launch collects code coverage.
   */
  public static void writeDebugProfile(ILaunchConfiguration config, ILaunch launch, int[] debugKey, String jobName, boolean isCCMode)
  {
    launch.setAttribute(ATTR_JOB_NAME, jobName);
    launch.setAttribute(ATTR_DEBUG_KEY, debugKey == null || debugKey.length == 0 ? null : Integer.toString(debugKey[0]));
    launch.setAttribute(ATTR_CC_MODE, Boolean.toString(isCCMode));
  }

  /**
   * Generates the job of the configuration from its existing JCL and submits it.
   *
   * @return the job id
   */
  public static String generateExistingAndSubmitJCL(IZOSSystemImage connection, ILaunchConfiguration config, ILaunch launch, String mode,
      int[] debugKey, IProgressMonitor monitor) throws CoreException
  {
    if (monitor == null)
      monitor = new NullProgressMonitor();
    monitor.setTaskName(Labels.GENERATING_JCL);
    StringBuilder jobName = new StringBuilder();
    String jcl = getNewJCL(connection, config, mode, debugKey != null && debugKey.length > 0 ? debugKey[0] : -1, monitor, jobName, false);
    monitor.worked(5);
    boolean isCCMode = mode != null && mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode());
    writeDebugProfile(config, launch, debugKey, jobName.toString(), isCCMode);
    monitor.worked(5);
    monitor.setTaskName(Labels.SUBMITTING_JCL);
    try
    {
      return connection.submit(jcl);
    }
    catch (IOException e)
    {
      throw new CoreException(new Status(IStatus.ERROR, MvsBatchLaunchPlugin.PLUGIN_ID, Messages.CRRDG8406 + ' ' + e.getMessage(), e));
    }
  }
}
