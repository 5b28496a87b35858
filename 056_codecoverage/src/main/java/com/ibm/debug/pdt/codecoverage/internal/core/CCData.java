/*
 * Holds the state of one code coverage session and the settings it reads from its CCParams.
 * initialize must be called with the engine before most engine queries: it records the engine's
 * capabilities, picks the view, loads the module filters and, at module level, the module list,
 * and picks the item factory. Breakpoint-based collection records module and function items in a
 * CCCurrentResults, and stop events pass between threads through a queue. Output paths, the
 * results name and the file names are derived lazily from the program name and output directory,
 * then kept fixed. A separate line-level import result, guarded by the object's monitor, maps
 * engine modules, parts and view files to result entries.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_LEVEL;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_VIEW;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.iseries.CCItemFactoryiSeries;
import com.ibm.debug.pdt.codecoverage.internal.core.item.CCItemFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

public class CCData
{
	private boolean fAsync = false;
	private boolean fRemoveBreakpoints = false; // flag to indicate that breakpoints need to be removed
	private boolean fProcessStopEvents = false; // flag to indicate if we need to process stop events
	private boolean fSupportsMultipleBreakpointRequests = false;
	private boolean fSupportsStatementBreakpoints = false;
	private boolean fAutoEntryBreakpointEnabled = false;
	private boolean fTerminated = false; // to indicate if program has terminated
	private IPDTDebugTarget fDebugTarget = null;
	private EPDC_EngineSession fSession = null;
	protected String fPgmName = null;
	private CCItemFactory fItemFactory = new CCItemFactory();
	private IModuleEventListener fModuleEventListener = new CCModuleEventListener(this);
	protected CCParams fParams;
	protected int fTimeout;
	long fStartTime;
	long fElapsedTime;
	/**
	 * Root names already handed out by getUniquePartName in this session, used to detect a
	 * repeated part name.
	 */
	private HashSet<String> fPartNames = new HashSet<String>();
	/**
	 * Static, so the numeric suffix for repeated part names keeps rising across every CCData in
	 * the JVM, not per session.
	 */
	private static int fPartNameCount = 1;
	/**
	 * Function items keyed by the id the caller passes to add; a second add with the same id
	 * replaces the first.
	 */
	private HashMap<Integer, FunctionCCItem> fFunctionItems = new HashMap<Integer, FunctionCCItem>();
	private ViewInformation fViewInfo = null;
	private ICCConstants.COVERAGE_VIEW fCoverageView = ICCConstants.COVERAGE_VIEW.SOURCE;
	public static final OptionalBreakpointData BKPDATA = new OptionalBreakpointData(
		null,
		null,
		0,
		1,
		1,
		1,
		false);
	/**
	 * Stop events handed from the thread that receives them to the one that processes them; poll
	 * returns null when the queue is empty.
	 */
	private ConcurrentLinkedQueue<ProcessStopInfo> fStopInfoQueue =
		new ConcurrentLinkedQueue<ProcessStopInfo>();
	/**
	 * Single lock for the lazy results path and source folder, so concurrent callers build them
	 * only once.
	 */
	protected Object fPathLock = new Object();
	protected IPath fResultsPath;
	protected IFolder fSourceFolder;
	protected IPath fSourcePath;
	private IPath fReportPath;
	private String fResultsName;
	private File fCoverageDataFile;
	private File fBaseLineFile;
	private File fComponentMapFile;
	private CCPreviousResults fPreviousResults;
	private boolean fPrevResultsInitialized = false;
	private CCCurrentResults fCurrentResults = new CCCurrentResults();
	protected COVERAGE_LEVEL fLevel;
	private boolean fSessionError = false;
	private String fSessionErrorMsg = null;
	private int fId; // unique identifier for session
	private Random fRandom = new Random();
	protected boolean fSaveSource;
	private boolean fIsISeries = false;
	private String fEngineVersion = ""; //$NON-NLS-1$
	private String fPluginVersion = ""; //$NON-NLS-1$
	private CCTimingLog fTimingLog;
	private static boolean fModuleFiltersLoaded = false;
	private static ArrayList<Pattern> fModuleFiltersGlobal = new ArrayList<Pattern>();
	private static ArrayList<Pattern> fModuleFiltersInstance = new ArrayList<Pattern>();
	/**
	 * Return codes that end the session; isSessionEndingRC uses a binary search, so the array must
	 * stay sorted ascending if codes are added.
	 */
	private int[] fSessionEndingRC = new int[] { 998 };
	/**
	 * Built on the first getParser call and keyed by file extension without its first character.
	 */
	private Map<String, ICCLanguageParser> fParsers;

	public CCData(CCParams params)
	{
		// fParams must be set first because every following step reads from it.
		fParams = params;
		fId = fRandom.nextInt();
		// A non-numeric timeout property makes parseInt throw, so the session cannot be built;
		// when the property is absent the default string is parsed.
		fTimeout = Integer.parseInt(fParams.getProperty("timeout", "120")); //$NON-NLS-1$ //$NON-NLS-2$
		fPgmName = params.getPgmName();
		// The level is upper-cased before valueOf, so "line" and "LINE" both select LINE; a name
		// that is not a COVERAGE_LEVEL constant throws IllegalArgumentException.
		String levelAttr = params.getProperty("cclevel", ICCConstants.COVERAGE_LEVEL.LINE.toString()).toUpperCase(); //$NON-NLS-1$
		fLevel = COVERAGE_LEVEL.valueOf(levelAttr);
		fSaveSource = params.isSaveSource();
	}

	private static int getPartCount()
	{
		// Returns the current count and then increments it, so the first repeated name gets suffix
		// 1, the next 2, and so on.
		return fPartNameCount++;
	}

	public int getId()
	{
		return fId;
	}

	public void setDebugTarget(IPDTDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}

	public IPDTDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	protected ModuleCCItem addModuleItem(Module module)
	{
		// Looks the module up by its engine id, so a module reported again reuses its existing
		// item.
		ModuleCCItem mi = fCurrentResults.getModule(module.getId());
		if (mi == null)
		{
			mi = getItemFactory().createModule(module, this);
			fCurrentResults.add(mi);

			// The module now has a current item, so it is dropped from the previous results by
			// name and is not reported twice.
			if (isPreviousResults())
			{
				getPreviousResults().removeModule(mi.getName());
			}

			// The listener is added only the first time the module is seen, and only when line or
			// function detail is collected and the module has debug info to provide it.
			if (module.hasDebugInfo() && !isModuleLevel())
			{
				module.addEventListener(getModuleEventListener());
			}
		}
		// Marked as hit on every call, including repeated ones.
		mi.setHit();
		return mi;
	}

	public ModuleCCItem getModule(int id)
	{
		return fCurrentResults.getModule(id);
	}

	public void add(int id, FunctionCCItem functionItem)
	{
		fFunctionItems.put(id, functionItem);
	}

	public FunctionCCItem getFunctionItem(int functionID)
	{
		return fFunctionItems.get(functionID);
	}

	public Breakpoint getBreakpoint(int id)
	{
		// Requires setDebugTarget to have been called; the id is boxed for the process's
		// breakpoint lookup.
		return fDebugTarget.getDebugEngine().getProcess().getBreakpoint(Integer.valueOf(id));
	}

	protected void setRunnable(ProcessStopInfo stopInfo)
	{
		fStopInfoQueue.add(stopInfo);
	}

	protected ProcessStopInfo getRunnable()
	{
		return fStopInfoQueue.poll();
	}

	protected boolean isAsync()
	{
		return fAsync;
	}

	protected void setAsync(boolean async)
	{
		fAsync = async;
	}

	public boolean isRemoveBreakpoints()
	{
		return fRemoveBreakpoints;
	}

	void setRemoveBreakpoints(boolean setting)
	{
		fRemoveBreakpoints = setting;
	}

	public boolean isAutoEntryBreakpointEnabled()
	{
		return fAutoEntryBreakpointEnabled;
	}

	public void setCoverageView(COVERAGE_VIEW coverageView)
	{
		fCoverageView = coverageView;
	}

	public COVERAGE_VIEW getCoverageView()
	{
		return fCoverageView;
	}

	public ViewInformation getViewInfo()
	{
		return fViewInfo;
	}

	public void setViewInfo(ViewInformation viewInfo)
	{
		fViewInfo = viewInfo;
	}

	public String getPgmName()
	{
		return fPgmName;
	}

	public String getPgmParms()
	{
		return fParams.getPgmParms();
	}

	// Only replace the program name if the override flag is set
	public void setPgmName(String pgmName)
	{
		if (fParams.isPgmNameOverride())
		{
			fPgmName = pgmName;
		}
	}

	public boolean isProcessStopEvents()
	{
		return fProcessStopEvents;
	}

	public void setProcessStopEvents(boolean processStopEvents)
	{
		this.fProcessStopEvents = processStopEvents;
	}

	public void initialize(DebugEngine debugEngine)
	{
		// The session must be stored first: the capability flags below and initializeItemFactory
		// both read it.
		fSession = debugEngine.getEngineSession();
		fSupportsMultipleBreakpointRequests = fSession.supportsMultipleBreakpointRequests();
		fSupportsStatementBreakpoints = fSession.supportsStatementBreakpoints();
		this.initializeView(debugEngine);
		fEngineVersion = fSession.getEngineVersionString();
		fPluginVersion =
			Platform.getBundle("com.ibm.debug.pdt.codecoverage.core").getVersion().toString(); //$NON-NLS-1$
		fAutoEntryBreakpointEnabled = fSession.isDebugTool();
		String excludeList = fParams.getProperty("moduleexcludelist", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// An empty exclude list property becomes a null path, which clears the instance filters
		// and loads none from a file.
		loadModuleFilterFiles(excludeList.isEmpty() ? null : new Path(excludeList));
		String moduleFilters = fParams.getProperty("Imodulefilter", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Comes after the file load because loadModuleFilterFiles clears the instance filters and
		// this call only appends to them.
		loadModuleFiltersParm(moduleFilters);
		if (isModuleLevel())
		{
			// The module list is read only at module level.
			initModuleList();
		}
		initializeItemFactory();
	}

	void initializeItemFactory()
	{
		// Only an iSeries engine replaces the default factory; otherwise the one created with the
		// object stays.
		if (fSession.isiSeriesEngine())
		{
			this.setItemFactory(new CCItemFactoryiSeries());
		}
	}

	private void initializeView(DebugEngine debugEngine)
	{
		// The source view is the default; setCoverageView must be called before initialize for
		// LISTING to take effect.
		fViewInfo = debugEngine.getSourceViewInformation();
		switch (fCoverageView)
		{
			case LISTING:
				// See if listing view can be used
				ViewInformation viewInfo = debugEngine.getListingViewInformation();
				// When the engine offers no listing view, the source view stays and the choice is
				// only logged.
				if (viewInfo != null)
				{
					fViewInfo = viewInfo;
				}
				else
				{
					CCUtilities.log(
						"View " + ICCConstants.COVERAGE_VIEW.LISTING + " is not available, using default"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Module filter lists are static and shared by every session. Instance filters are cleared
	 * on every call. Global filters from the extension point are loaded once per
	 * JVM, guarded by fModuleFiltersLoaded.
	 */
	private static void loadModuleFilterFiles(Path moduleFilterFile)
	{
		fModuleFiltersInstance.clear();
		// A null or empty path leaves the instance filters empty; a read failure is logged and the
		// session continues without them.
		if (moduleFilterFile != null && !moduleFilterFile.isEmpty())
		{
			File file = moduleFilterFile.toFile();
			try
			{
				fModuleFiltersInstance.clear();
				loadModuleFilters(new FileReader(file), false);
			}
			catch (Exception e)
			{
				CCUtilities.log(e);
			}
		}
		// Global filters are shared by all sessions, so later calls only refresh the instance
		// filters.
		if (fModuleFiltersLoaded)
		{
			return;
		}
		IExtensionPoint extensionPoint =
			RegistryFactory.getRegistry()
				.getExtensionPoint("com.ibm.debug.pdt.codecoverage.core.codeCoverageModuleFilter"); //$NON-NLS-1$
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		for (IConfigurationElement element : elements)
		{
			String filterFileName = element.getAttribute("excludefileName"); //$NON-NLS-1$
			// Elements without an excludefileName attribute are skipped, and so is a file the
			// contributing bundle does not contain.
			if (filterFileName != null && !filterFileName.isEmpty())
			{
				IContributor contributor = element.getContributor();
				Bundle bundle = Platform.getBundle(contributor.getName());
				URL fileURL = FileLocator.find(bundle, new Path(filterFileName), null);
				if (fileURL != null)
				{
					try
					{
						InputStream in = fileURL.openStream();
						loadModuleFilters(
							new InputStreamReader(in, Charset.defaultCharset()),
							true);
					}
					catch (IOException e)
					{
						CCUtilities.log(e);
					}
				}
			}
		}
		// Set even when no element gave a readable file, so the registry is not scanned again.
		fModuleFiltersLoaded = true;
	}

	private static void loadModuleFilters(Reader filter, boolean global) throws IOException
	{
		BufferedReader br = new BufferedReader(filter);
		// Each line is one regular expression; reading stops when the reader has no more ready
		// input or readLine reports the end.
		while (br.ready())
		{
			String line = br.readLine();
			if (line == null)
			{
				break;
			}
			try
			{
				if (global)
				{
					fModuleFiltersGlobal.add(Pattern.compile(line));
				}
				else
				{
					fModuleFiltersInstance.add(Pattern.compile(line));
				}
			}
			catch (PatternSyntaxException e)
			{
				CCUtilities.log(e);
			}
		}
		filter.close();
	}

	private static void loadModuleFiltersParm(String filtersParm)
	{
		// Patterns are split on commas, so a pattern cannot contain a comma here; an empty
		// parameter gives one empty pattern, which matches only an empty module name.
		String[] filters = filtersParm.split(","); //$NON-NLS-1$
		for (String filter : filters)
		{
			StringReader stringReader = new StringReader(filter);
			try
			{
				loadModuleFilters(stringReader, false);
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
			}
		}
	}

	public static boolean isModuleExcluded(String moduleName)
	{
		// Instance filters are tried before the global ones; the first pattern that matches the
		// whole name logs and decides. For example, the filter CEE.* excludes CEEBINIT but not
		// XCEE, because matches() anchors both ends.
		for (Pattern filter : fModuleFiltersInstance)
		{
			Matcher m = filter.matcher(moduleName);
			if (m.matches())
			{
				CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
				return true;
			}
		}
		for (Pattern filter : fModuleFiltersGlobal)
		{
			Matcher m = filter.matcher(moduleName);
			if (m.matches())
			{
				CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
				return true;
			}
		}
		return false;
	}

	/**
	 * True if the module is not excluded by the module filters of the session.
	 */
	public static boolean isModuleIncluded(String moduleName, CCData data)
	{
		return !isModuleExcluded(moduleName);
	}

	/**
	 * The session filters modules only, so every part of an included module is included.
	 */
	public static boolean isPartIncluded(String partName, CCData data)
	{
		return true;
	}

	/**
	 * True if the engine collects the coverage itself (started with a start code coverage
	 * request) instead of through breakpoints set by the collector.
	 */
	public boolean supportsEnhancedCC()
	{
		return fSession != null && fSession.supportsMixedCC();
	}

	public ModuleCCItem getModuleItem(int id)
	{
		return getModule(id);
	}

	public boolean supportsMultipleBreakpointRequests()
	{
		return fSupportsMultipleBreakpointRequests;
	}

	public boolean supportsStatementBreakpoints()
	{
		return fSupportsStatementBreakpoints;
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fSession;
	}

	public void loadPrevResults()
	{
		// Runs at most once per session, even when the import fails and no previous results are
		// kept.
		if (fPrevResultsInitialized)
		{
			return;
		}
		fPrevResultsInitialized = true;

		// No previous results are loaded when no path was given or the path is NONE in any case.
		if (fParams.isPreviousResultsPath() == false ||
			"NONE".equalsIgnoreCase(fParams.getPrevResultsPath())) //$NON-NLS-1$
		{
			return;
		}
		try
		{
			CCPreviousResults temp = new CCPreviousResults();
			// The results are kept only when the import reports success; an exception is logged
			// and leaves them null.
			if (temp.importResults(this))
			{
				fPreviousResults = temp;
			}
		}
		catch (Exception e)
		{
			CCUtilities.log(e);
		}
	}

	public CCPreviousResults getPreviousResults()
	{
		return fPreviousResults;
	}

	public boolean isPreviousResults()
	{
		if (fPreviousResults != null)
		{
			return true;
		}
		return false;
	}

	public boolean isUsePreviousResults()
	{
		String value = fParams.getProperty("prevresultpath"); //$NON-NLS-1$
		// Only the literal value PREV, in any case, asks for previous results to be reused.
		return "PREV".equalsIgnoreCase(value); //$NON-NLS-1$
	}

	public String getPrevResultsPath()
	{
		return fParams.getPrevResultsPath();
	}

	public IPath getResultsPath(boolean create)
	{
		synchronized (fPathLock)
		{
			// The path is fixed on first use; later calls return the same path even if the
			// parameters change.
			if (fResultsPath == null)
			{
				// A forced output directory is used as it is; otherwise each run gets a subfolder
				// named by getResultsName, e.g. out/PAYROLL.
				if (isForcedOutputDir())
				{
					fResultsPath = getOutputDir();
				}
				else
				{
					IPath resultsPath = new Path(getResultsName());
					fResultsPath = getOutputDir().append(resultsPath);
				}
			}
			// Creation is repeated on each call with create set; mkPath returns early once the
			// folders exist.
			if (create)
			{
				mkPath(fResultsPath);
			}
		}
		return fResultsPath;
	}

	public IPath getOutputDir()
	{
		return fParams.getOutputDir();
	}

	public String getResultsName()
	{
		// Computed once and cached, so the timestamp is taken only at the first call and every
		// file name built from it agrees.
		if (fResultsName == null)
		{
			IPath pgmName = new Path(getPgmName());
			// Only the last path segment of the program name is used: bin/PAYROLL gives PAYROLL,
			// and with timestamps PAYROLL_ followed by the formatted time.
			StringBuilder resultsDir = new StringBuilder(pgmName.lastSegment());

			if (isTimeStamps())
			{
				resultsDir.append('_');
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS"); //$NON-NLS-1$
				String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
				resultsDir.append(dateString);
			}
			fResultsName = resultsDir.toString();
		}
		return fResultsName;
	}

	public IFolder getSourceFolder() throws CoreException
	{
		synchronized (fPathLock)
		{
			if (fSourceFolder == null)
			{
				IWorkspace ws = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot wsRoot = ws.getRoot();
				IProject project = wsRoot.getProject("sourceProject"); //$NON-NLS-1$
				// The shared workspace project is created and opened on first use by any session.
				if (!project.exists())
				{
					project.create(null);
					project.open(null);
				}
				fSourceFolder = project.getFolder(getResultsName());
				// With saved source the folder is a link to the src folder under the results path,
				// so the copied source stays with the results; otherwise it is a plain folder
				// inside the project and its location becomes the source path.
				if (isSaveSource())
				{
					// getResultsPath takes fPathLock again; Java monitors are reentrant, so the
					// thread already holding it does not block.
					fSourcePath = getResultsPath(true).append("src"); //$NON-NLS-1$
					mkPath(fSourcePath);
					fSourceFolder.createLink(fSourcePath, IResource.NONE, null);
				}
				else
				{
					if (!fSourceFolder.exists())
					{
						fSourceFolder.create(false, true, null);
					}
					fSourcePath = fSourceFolder.getLocation();
				}
			}
		}
		return fSourceFolder;
	}

	public IPath getSourcePath() throws CoreException
	{
		// The source path is set only by getSourceFolder, so the folder is built on first use.
		if (fSourceFolder == null)
		{
			getSourceFolder();
		}
		return fSourcePath;
	}

	public IPath getReportPath()
	{
		if (fReportPath == null)
		{
			// Reports go in an html folder under the results path, which is created first.
			fReportPath = getResultsPath(true).append("html"); //$NON-NLS-1$
			mkPath(fReportPath);
		}
		return fReportPath;
	}

	protected void mkPath(IPath path)
	{
		File file = path.toFile();
		if (file.exists())
		{
			return;
		}
		// mkdirs also creates any missing parent folders.
		file.mkdirs();
	}

	public CCCurrentResults getCurrentResults()
	{
		return fCurrentResults;
	}

	public void setCurrentResults(CCCurrentResults currentResults)
	{
		fCurrentResults = currentResults;
	}

	public boolean isLineLevel()
	{
		return fLevel.equals(COVERAGE_LEVEL.LINE);
	}

	public boolean isFunctionLevel()
	{
		return fLevel.equals(COVERAGE_LEVEL.FUNCTION);
	}

	public boolean isModuleLevel()
	{
		return fLevel.equals(COVERAGE_LEVEL.MODULE);
	}

	public boolean isTimeStamps()
	{
		return fParams.isTimeStamps();
	}

	public boolean isZipResults()
	{
		return fParams.isZipResults();
	}

	public boolean isIgnoreError()
	{
		return fParams.isIgnoreError();
	}

	public boolean isSaveSource()
	{
		return fSaveSource;
	}

	public void initTimer()
	{
		fStartTime = System.currentTimeMillis();
		fElapsedTime = fStartTime;
	}

	public boolean isTerminated()
	{
		return fTerminated;
	}

	public void setTerminated(boolean terminated)
	{
		this.fTerminated = terminated;
	}

	public boolean isDT()
	{
		return fSession.isDebugTool();
	}

	public COVERAGE_LEVEL getLevel()
	{
		return fLevel;
	}

	public String getUniquePartName(String partName)
	{
		String rootPartName = CCUtilities.rootName(partName);
		// add returns false when the root name was already seen, which marks a repeat.
		boolean unique = fPartNames.add(rootPartName);
		if (unique)
		{
			return partName;
		}
		// For example, a second part named PROG becomes PROG____1 if the shared counter is at 1,
		// and the new name's root is recorded so it is not handed out again.
		StringBuilder tempName = new StringBuilder(partName);
		tempName.append("____"); //$NON-NLS-1$
		tempName.append(getPartCount());
		fPartNames.add(CCUtilities.rootName(tempName.toString()));
		if (CCUtilities.fLogging)
		{
			CCUtilities.log(
				String.format("Original part name %s / Unique part name %s", partName, //$NON-NLS-1$
					tempName));
		}
		return tempName.toString();
	}

	public boolean isSessionError()
	{
		return fSessionError;
	}

	public void setSessionError()
	{
		fSessionError = true;
	}

	public void setSessionMessage(String message)
	{
		fSessionErrorMsg = message;
	}

	public String getSessionMessage()
	{
		return fSessionErrorMsg;
	}

	public boolean isAttach()
	{
		String value = fParams.getProperty("attach", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		return Boolean.parseBoolean(value);
	}

	public String getProcessPath()
	{
		return fParams.getProperty("processPath"); //$NON-NLS-1$
	}

	public String getProcessId()
	{
		return fParams.getProperty("processId"); //$NON-NLS-1$
	}

	public byte getLanguage()
	{
		String value = fParams.getProperty("language", String.valueOf(1)); //$NON-NLS-1$
		// The language is parsed as hexadecimal: the default "1" gives 1, and a value of "1F"
		// would give 31; a non-hex value throws NumberFormatException.
		return Byte.parseByte(value, 16);
	}

	public String getStartupCommands()
	{
		return fParams.getStartupCommands();
	}

	/**
	 * @return true when exporters were requested (the exportertype parameter, e.g. from the
	 *         startup key)
	 */
	public boolean isExporterType()
	{
		return fParams.getProperty("exportertype") != null; //$NON-NLS-1$
	}

	/**
	 * @return the requested exporter types in upper case
	 * @throws CCParams.CCParseException when a type is unknown
	 */
	public String[] getExporterTypes() throws CCParams.CCParseException
	{
		return CCParams.validateExporterType(fParams.getProperty("exportertype")); //$NON-NLS-1$
	}

	public String getTestCase()
	{
		String test = fParams.getTestCase();
		// The previous test case comes first, comma-joined: previous T1 and current T2 give
		// "T1,T2"; an empty previous value leaves the current one alone.
		if (isPreviousResults() && getPreviousResults().getPrevTestCase().isEmpty() == false)
		{
			return getPreviousResults().getPrevTestCase() + "," + test; //$NON-NLS-1$
		}
		return test;
	}

	public String getTag()
	{
		String tag = fParams.getTag();
		// Tags are joined the same way as test cases, previous first.
		if (isPreviousResults() && getPreviousResults().getPrevTag().isEmpty() == false)
		{
			return getPreviousResults().getPrevTag() + "," + tag; //$NON-NLS-1$
		}
		return tag;
	}

	public File getCoverageDataFile()
	{
		if (fCoverageDataFile == null)
		{
			fCoverageDataFile = getFile("clcoveragedata"); //$NON-NLS-1$
		}
		return fCoverageDataFile;
	}

	public File getBaseLineFile()
	{
		if (fBaseLineFile == null)
		{
			fBaseLineFile = getFile("metadata"); //$NON-NLS-1$
		}
		return fBaseLineFile;
	}

	public File getComponentMapFile()
	{
		if (fComponentMapFile == null)
		{
			fComponentMapFile = getFile("componentMap"); //$NON-NLS-1$
		}
		return fComponentMapFile;
	}

	private File getFile(String suffix)
	{
		IPath outputPath = getResultsPath(true);
		// The file sits inside the results path and carries the results name plus the suffix, e.g.
		// out/PAYROLL/PAYROLL.metadata.
		IPath filePath = outputPath.append(getResultsName()).addFileExtension(suffix);
		return filePath.toFile();
	}

	public boolean isDeleteResultsDir()
	{
		// A forced output directory is never deleted, because the results were written straight
		// into it.
		if (isForcedOutputDir())
		{
			return false;
		}
		return true;
	}

	public boolean isForcedOutputDir()
	{
		return fParams.isForcedOutputDir();
	}

	public int getTimeout()
	{
		return fTimeout;
	}

	public boolean isISeries()
	{
		return fIsISeries;
	}

	public void setISeries(boolean flag)
	{
		fIsISeries = flag;
	}

	public IModuleEventListener getModuleEventListener()
	{
		return fModuleEventListener;
	}

	public CCItemFactory getItemFactory()
	{
		return fItemFactory;
	}

	public void setItemFactory(CCItemFactory factory)
	{
		fItemFactory = factory;
	}

	private void initModuleList()
	{
		File moduleList;
		try
		{
			// No module list file means nothing to preload; a parse error in the parameter is
			// logged and treated the same way.
			moduleList = fParams.getModuleListFile();
			if (moduleList == null)
				return;
		}
		catch (CCParams.CCParseException e)
		{
			CCUtilities.log(e);
			return;
		}
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(
				new InputStreamReader(
					new FileInputStream(moduleList),
					Charset.defaultCharset()));
		}
		catch (FileNotFoundException e)
		{
			CCUtilities.log(e);
			return;
		}
		while (true)
		{
			try
			{
				String line = reader.readLine();
				if (line == null)
				{
					break;
				}
				// Each line may hold several comma-separated module names; StringTokenizer skips
				// empty tokens, so "A,,B" adds A and B.
				StringTokenizer st = new StringTokenizer(line, ","); //$NON-NLS-1$
				while (st.hasMoreElements())
				{
					fCurrentResults.addModuleList(st.nextToken());
				}
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
			}
		}
		try
		{
			reader.close();
		}
		catch (IOException e)
		{
			CCUtilities.log(e);
		}
	}

	public boolean isSessionEndingRC(int rc)
	{
		// A non-negative index from the binary search means the code is in the array.
		if (Arrays.binarySearch(fSessionEndingRC, rc) >= 0)
		{
			return true;
		}
		return false;
	}

	public boolean isGenerateHTMLReport()
	{
		return fParams.getProperty("ccGenerateHtml", false); //$NON-NLS-1$
	}

	public boolean isGeneratePDFReport()
	{
		return fParams.getProperty("ccGeneratePDF", false); //$NON-NLS-1$
	}

	/** Whether the session runs for a zUnit test run. */
	public boolean isZunit()
	{
		return fParams.getProperty("zunit", false); //$NON-NLS-1$
	}

	public String getCCPropertiesFilePath()
	{
		// Compute the path
		IPath outputPath = getResultsPath(true);
		if (isZipResults())
		{
			// Zipped results put the properties file beside the results folder rather than inside
			// it.
			outputPath = outputPath.removeLastSegments(1);
		}
		// The file name is hidden by a leading dot, e.g. out/PAYROLL/.PAYROLL.properties, or
		// out/.PAYROLL.properties when results are zipped.
		IPath filePath = outputPath
			.append(new StringBuilder(".").append(getResultsName()).toString()) //$NON-NLS-1$
			.addFileExtension("properties"); //$NON-NLS-1$
		return filePath.toOSString();
	}

	public ICCLanguageParser getParser(int languageID)
	{
		if (fParsers == null)
		{
			// The parser map is built once per session from the registry and reused by later
			// calls.
			fParsers = new HashMap<String, ICCLanguageParser>();

			IExtensionPoint extensionPoint =
				RegistryFactory.getRegistry()
					.getExtensionPoint(
						"com.ibm.debug.pdt.codecoverage.core.codeCoverageLanguageParsers"); //$NON-NLS-1$
			IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
			for (IConfigurationElement element : elements)
			{
				try
				{
					ICCLanguageParser parser =
						(ICCLanguageParser)element.createExecutableExtension("parserClass"); //$NON-NLS-1$
					// One parser object is registered under every file extension its element
					// lists; a later element listing the same extension replaces it. An element
					// whose parser class cannot be created is logged and skipped.
					for (IConfigurationElement languageElement : element.getChildren())
					{
						String fileExtension = languageElement.getAttribute("fileExtension"); //$NON-NLS-1$
						fParsers.put(fileExtension, parser);
					}
				}
				catch (CoreException e)
				{
					CCUtilities.log(e);
				}
			}
		}
		// The first character of each extension is dropped before lookup, so an extension given as
		// ".xyz" matches a registry key "xyz"; the first extension with a parser wins, and null
		// means none matched.
		for (String extension : Language.getExtensions(languageID))
		{
			ICCLanguageParser parser = fParsers.get(extension.substring(1));
			if (parser != null)
			{
				return parser;
			}
		}
		return null;
	}

	public CCTimingLog getTimingLog()
	{
		if (fTimingLog == null)
		{
			fTimingLog = new CCTimingLog();
		}
		return fTimingLog;
	}

	public void setElapsedTime(long elapsedTime)
	{
		// Stored as a string property on the parameters rather than a field, and read back by
		// getElapsedTime.
		fParams.setProperty("elapsedTime", Long.toString(elapsedTime)); //$NON-NLS-1$
	}

	public long getElapsedTime()
	{
		// Returns 0 when the elapsed time was never set.
		return fParams.containsKey("elapsedTime") //$NON-NLS-1$
			? Long.parseLong(fParams.getProperty("elapsedTime")) //$NON-NLS-1$
			: 0;
	}

	public String getEngineVersion()
	{
		return fEngineVersion;
	}

	public String getPluginVersion()
	{
		return fPluginVersion;
	}

	/*
	 * The line-level result of a session that follows coverage while the program runs (dynamic
	 * coverage): the modules, parts and files of the program as the engine knows them, and the lines
	 * the engine reports for them. Files are kept by part, view and file number, as the engine names
	 * them in its line lists.
	 */
	private ICCImportResult fImportResult;
	/**
	 * The single test case of the line-level result; stays null if it could not be created.
	 */
	private ICCImportTestcase fImportTestcase;
	/**
	 * Result modules keyed by engine module id.
	 */
	private final Map<Integer, ICCImportModule> fImportModules = new HashMap<Integer, ICCImportModule>();
	/**
	 * Result files keyed by fileKey of part, view and view file ids, as in the engine's line
	 * lists.
	 */
	private final Map<String, ICCImportFile> fImportFiles = new HashMap<String, ICCImportFile>();

	/**
	 * The line-level result, made on first use with one test case: the session's test id, else the
	 * program name.
	 */
	public synchronized ICCImportResult getResults()
	{
		if (fImportResult == null)
		{
			fImportResult = CCResultsFactory.getInstance().createResult();
			fImportResult.setLevel(COVERAGE_LEVEL.LINE);
			// Uses the session's own test case, not the previous-plus-current name that
			// getTestCase builds.
			String name = fParams.getTestCase();
			if (name == null || name.isEmpty())
				name = getPgmName();
			// A failure to create the test case is logged; the result is still returned, and
			// getTestCaseID then reports -1.
			try
			{
				fImportTestcase = fImportResult.createTestcase(name, fParams.getTag());
				fImportTestcase.setLevel(COVERAGE_LEVEL.LINE);
				if (!fParams.getTag().isEmpty())
					fImportTestcase.setTag(fParams.getTag());
			}
			catch (CCImportException e)
			{
				CCUtilities.log(e);
			}
		}
		return fImportResult;
	}

	/** The id of the test case that hit lines are recorded for; -1 if it could not be made. */
	public synchronized int getTestCaseID()
	{
		// Forces the result and test case to be created before the id is read.
		getResults();
		return fImportTestcase == null ? -1 : fImportTestcase.getID();
	}

	/** Adds the module to the line-level result, once. */
	public synchronized ICCImportModule add(Module module)
	{
		ICCImportModule ccModule = fImportModules.get(module.getId());
		if (ccModule == null)
		{
			try
			{
				// The engine id is the cache key, but the result names modules by name.
				ccModule = getResults().createModule(module.getName());
			}
			catch (CCImportException e)
			{
				// If creation fails, an existing result module of the same name is reused, so two
				// engine modules with one name share it; null is returned only when neither
				// exists.
				ccModule = (ICCImportModule) getResults().getModule(module.getName());
				if (ccModule == null)
				{
					CCUtilities.log(e);
					return null;
				}
			}
			fImportModules.put(module.getId(), ccModule);
		}
		return ccModule;
	}

	/**
	 * Adds the part, under its module, with the files of its source and listing views.
	 *
	 * @throws CCImportException if the part cannot be made, or the engine cannot be reached for its
	 *         files (the cause is then the EngineConnectionException)
	 */
	public synchronized ICCImportPart add(Part part) throws CCImportException
	{
		ICCImportModule ccModule = add(part.getModule());
		if (ccModule == null)
			return null;
		// The part is reused if its module already has a child of that name; otherwise it is
		// created, and a creation failure propagates to the caller.
		ICCImportPart ccPart = (ICCImportPart) ccModule.getChild(part.getName());
		if (ccPart == null)
			ccPart = getResults().createPart(part.getName(), ccModule);
		for (View view : part.getViews())
		{
			// Only source and listing views carry files worth recording; null and other views are
			// skipped.
			if (view == null || !(view.isSourceView() || view.isListingView()))
				continue;
			for (ViewFile viewFile : view.getViewFiles())
			{
				try
				{
					// Files are added without force, so the engine is not asked to open them here.
					add(viewFile, false);
				}
				catch (EngineConnectionException e)
				{
					throw new CCImportException(e);
				}
			}
		}
		return ccPart;
	}

	/**
	 * Adds the file of a view to the result, under its part. With force, the engine is first asked
	 * to open the file so that it reports the file's lines.
	 *
	 * @return the file of the result, or null if it could not be made
	 */
	public synchronized ICCImportFile add(ViewFile pdtFile, boolean force) throws EngineConnectionException
	{
		// With force, verify runs even when the file is already cached.
		if (force)
			pdtFile.verify();
		Part part = pdtFile.getPart();
		// For example, part 3, view 1 and file 2 give the key "3/1/2".
		String key = fileKey(part.getId(), pdtFile.getView().getId(), pdtFile.getId());
		ICCImportFile ccFile = fImportFiles.get(key);
		// A file already added for this key is returned at once, without touching the result.
		if (ccFile != null)
			return ccFile;
		ICCImportModule ccModule = add(part.getModule());
		if (ccModule == null)
			return null;
		// named as a coverage session names the file's saved source: its base name with the
		// language's extension
		String name = part.getLanguage().appendFileExtension(pdtFile.getName());
		try
		{
			ICCImportPart ccPart = (ICCImportPart) ccModule.getChild(part.getName());
			if (ccPart == null)
				ccPart = getResults().createPart(part.getName(), ccModule);
			try
			{
				ccFile = ccPart.createFile(name);
				// the source is kept while the engine can still send it, as a session keeps it
				if (isSaveSource() && pdtFile.verify())
				{
					IPath sourcePath = getResultsPath(true).append("src"); //$NON-NLS-1$
					mkPath(sourcePath);
					File source = sourcePath.append(name).toFile();
					try (InputStream in = pdtFile.getInputStream())
					{
						// Overwrites any earlier copy of the same name; a failed copy is logged
						// and the file is kept without its source.
						Files.copy(in, source.toPath(), StandardCopyOption.REPLACE_EXISTING);
						ccFile.setFile(source);
					}
					catch (IOException | EngineRequestException e)
					{
						CCUtilities.log(e);
					}
				}
			}
			catch (CCFileExistsException e)
			{
				// the same source file shown in another part or view
				ccFile = e.getExistingFile();
				// The existing file is attached to this part as well, so both parts list it.
				ccPart.addFile(ccFile);
			}
		}
		catch (CCImportException e)
		{
			CCUtilities.log(e);
			// Nothing is cached on failure, so a later call for the same file tries again.
			return null;
		}
		fImportFiles.put(key, ccFile);
		return ccFile;
	}

	/** The file of the result that the engine's line list is for, or null if it was not added. */
	public synchronized ICCImportFile getCCFile(EStdNumberList lines)
	{
		// Uses the same key as add, so a line list is matched only to a file added through add.
		return fImportFiles.get(fileKey(lines.getPartId(), lines.getViewId(), lines.getViewFileId()));
	}

	private static String fileKey(int partId, int viewId, int fileId)
	{
		return partId + "/" + viewId + "/" + fileId; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
