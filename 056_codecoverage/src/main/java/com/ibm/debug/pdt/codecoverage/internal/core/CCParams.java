package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.daemon.internal.core.CorePortUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * Stores the CC command options. Commands are stored as properties using their
 * internal name, specified in ICCCoreConstants.COMMAND_ARGUMENTS.
 * 
 * The CCParams object is initially filled by command line parser or by the
 * options file.
 * 
 * After filling the options, validate() must be called to validate if there are
 * invalid options.
 */
public class CCParams extends Properties implements ICCCoreConstants
{

    static final String SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

    public static class CCParseException extends Exception
    {
        private static final long serialVersionUID = -8597723804229844796L;

        public CCParseException(String msg)
        {
            super(msg);
        }

        public CCParseException(String msg, Exception ex)
        {
            super(msg, ex);
        }

    }

    /**
     * Shared zero-length array used as "no ports" so callers never get null from getDaemonPorts.
     */
    private static final Integer[] EMPTYPORTS = new Integer[0];

    private Integer[] fDaemonPorts = EMPTYPORTS;

    private static final long serialVersionUID = -5414016163726107804L;

    /**
     * Defaults to true until a caller turns it off.
     */
    private boolean fPgmNameOverride = true;

    private String fPgmName;

    private String fPgmParms;

    private transient IPath fOutput;

    public CCParams()
    {
        super();
    }

    public CCParams(Properties props)
    {
        super(props);
    }

    /**
     * Linear, case-sensitive search on the internal name; unknown names give 0, not -1.
     */
    public static int getArgIdx(String s)
    {
        for (int i = 0; i < COMMAND_ARGUMENTS.length; i++)
        {
            if (COMMAND_ARGUMENTS[i].fName.equals(s))
            {
                return i;
            }
        }
        return 0;
    }

    public static String getArgName(int idx)
    {
        return COMMAND_ARGUMENTS[idx].fName;
    }

    public static int getValueOption(int idx)
    {
        return COMMAND_ARGUMENTS[idx].fValueOption;
    }

    /**
     * Returns the working directory of CC, which is the CC folder in the user's
     * home directory. CC is looking for the CC.ini file in this directory.
     */
    public static IPath getWorkingDir() {
    	// For example, a user.home of /home/u gives /home/u/CC.
    	IPath path = new Path(System.getProperty("user.home")); //$NON-NLS-1$
    	path = path.append("CC"); //$NON-NLS-1$
        return path;
    }
    
    private static void validateArgumentValue(String argumentName, String argumentValue) throws CCParseException
    {
        int idx = getArgIdx(argumentName);

        int valueOption = getValueOption(idx);

        // A value option of 1 means the argument needs a value; the other options let a null value
        // through to the per-argument check.
        if ((valueOption == 1) && (argumentValue == null))
        { // no value but required
            throw new CCParseException(NLS.bind(Messages.CRRDG7015, getArgName(idx)));
        }
        else
        {
            // Only the local copy is trimmed for checking; the value stored in the properties
            // keeps its whitespace.
            if (argumentValue != null)
            {
                argumentValue = argumentValue.trim();
            }
            // cases are indices into COMMAND_ARGUMENTS
            switch (idx)
            {
            case 1:
                validatePortList(argumentValue);
                break;
            case 2:
                validateDirectoryPath(idx, argumentValue);
                break;
            case 4:
                validateCCLevel(argumentValue);
                break;
            case 5:
                validatePreviousResultPath(argumentValue);
                break;
            case 6:
                validateReportFormatValue(idx, argumentValue);
                break;
            case 8:
                validatePort(argumentValue);
                break;
            case 11:
            case 13:
            case 26:
            case 28:
            case 31:
            case 34:
            	validateFile(getArgName(idx), argumentValue);
            	break;
            case 15:
            	validateEPDC(argumentValue);
            	break;
            case 17:
            case 21:
            case 22:
            case 25:
            case 27:
            case 29:
            case 30:
            case 32:
            case 35:
            	validateString(argumentValue);
            	break;
            case 18:
                validateBooleanValue(idx, argumentValue);
                break;
            case 24:
            	validateInteger(idx, argumentValue);
            	break;
            case 36:
            	validateExporterType(argumentValue);
            	break;
            // Any argument not listed above is a flag, and its stored value must be exactly "true"
            // (case-sensitive).
            default:
            	validateNullValue(idx, argumentValue);
            }
        }
    }

    private static void validateInteger(int idx, String argumentValue) throws CCParseException {
    	try {
			// Integer.parseInt also throws NumberFormatException for null, so a missing value gets
			// the same message.
			Integer.parseInt(argumentValue);
		} catch (NumberFormatException e) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7011, getArgName(idx)));
		}
	}

	private static void validateBooleanValue(int idx, String argumentValue) throws CCParseException {
        // Accepts only "true" or "false", in any letter case.
        if (!Boolean.parseBoolean(argumentValue) && !argumentValue.equalsIgnoreCase(Boolean.FALSE.toString()))
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7017, getArgName(idx)));
        }	
	}

	private static void validateCCLevel(String argumentValue) throws CCParseException {
        if (!argumentValue.equalsIgnoreCase("LINE") && !argumentValue.equalsIgnoreCase("FUNCTION") //$NON-NLS-1$ //$NON-NLS-2$
                && !argumentValue.equalsIgnoreCase("MODULE")) //$NON-NLS-1$
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7007, argumentValue));
        }
		
	}

	private static void validateDirectoryPath(int idx, String argumentValue) throws CCParseException {
        File dirPath = new File(argumentValue);
        if (!dirPath.isDirectory())
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7018, getArgName(idx), argumentValue));
        }		
	}
	
	/**
	 * The EPDC dump path must be an existing directory; a plain file is rejected.
	 */
	private static void validateEPDC(String argumentValue) throws CCParseException {
		File epdcFile = new File(argumentValue);
		if (epdcFile.isDirectory()) {
			return;
		}
		throw new CCParseException(String.format("Path (%s) for EPDC dump is invalid", argumentValue)); //$NON-NLS-1$
	}
	
	/**
	 * Only existence is checked, so a directory also passes.
	 */
	public static void validateFile(String filename, String argumentValue) throws CCParseException {
        File file = new File(argumentValue);
        if (!file.exists())
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7019, filename, argumentValue));
        }		
	}

	/**
	 * Accepts only "true" or "false", in any letter case, as validateBooleanValue(int, String).
	 */
	public static void validateBooleanValue(Argument arg, String argumentValue) throws CCParseException {
		if (argumentValue == null || (!Boolean.parseBoolean(argumentValue) && !argumentValue.equalsIgnoreCase(Boolean.FALSE.toString())))
		{
			throw new CCParseException(NLS.bind(Messages.CRRDG7017, arg.getName()));
		}
	}

	/**
	 * The path must be an existing directory.
	 */
	public static void validateDirectoryPath(String argumentName, String argumentValue) throws CCParseException {
		if (argumentValue == null || !new File(argumentValue).isDirectory())
		{
			throw new CCParseException(NLS.bind(Messages.CRRDG7018, argumentName, argumentValue));
		}
	}

	/**
	 * A value that must be present and not blank.
	 */
	public static void validateBasicValue(Argument arg, String argumentValue) throws CCParseException {
		if (argumentValue == null || argumentValue.trim().isEmpty())
		{
			throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
		}
	}

	/**
	 * The encoding must be one that this Java runtime supports.
	 */
	public static void validateExportEncoding(Argument arg, String argumentValue) throws CCParseException {
		validateBasicValue(arg, argumentValue);
		try
		{
			if (Charset.isSupported(argumentValue.trim()))
			{
				return;
			}
		}
		catch (java.nio.charset.IllegalCharsetNameException e)
		{
			// reported below
		}
		throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg.getName() + "=" + argumentValue)); //$NON-NLS-1$
	}

	/**
	 * Splits a comma separated list of exporter types and checks each one: CCSONARQUBE (SQ),
	 * CCCOBERTURA (COB) or CCPDF (PDF), in any letter case.
	 * 
	 * @return the types in upper case
	 */
	public static String[] validateExporterType(String argumentValue) throws CCParseException {
		if (argumentValue == null || argumentValue.trim().isEmpty())
		{
			throw new CCParseException(NLS.bind(Messages.CRRDG7015, "exportertype")); //$NON-NLS-1$
		}
		String[] types = argumentValue.split(","); //$NON-NLS-1$
		for (int i = 0; i < types.length; i++)
		{
			types[i] = types[i].trim().toUpperCase(java.util.Locale.ROOT);
			switch (types[i])
			{
			case "SQ", "CCSONARQUBE", "COB", "CCCOBERTURA", "PDF", "CCPDF": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				break;
			default:
				throw new CCParseException(NLS.bind(Messages.CRRDG7011, types[i]));
			}
		}
		return types;
	}

	private static void validateNullValue(int idx, String argumentValue) throws CCParseException {
		       
        if (!argumentValue.equals(Boolean.TRUE.toString()))
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7016, getArgName(idx)));
        }
	}

	private static Integer[] validatePortList(String argumentValue) throws CCParseException {
        Integer[] ports = EMPTYPORTS;
        try
        {
            ports = CorePortUtility.getPorts(argumentValue);
        }
        catch (NumberFormatException e)
        {
            // invalid port
        }

        if (ports.length == 0)
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7009, argumentValue));
        }
        return ports;
		
	}

	/**
	 * Only positive numbers pass, so "0" and "-5" get the same error as non-numeric text; the
	 * parsed port is returned for the caller to store.
	 */
	private static int validatePort(String argumentValue) throws CCParseException {
        try
        {
            int port = Integer.parseInt(argumentValue);
            if (port>0){
            	return port;
            }
        }
        catch (NumberFormatException e)
        {
            // invalid port
        }
        
        throw new CCParseException(NLS.bind(Messages.CRRDG7009, argumentValue));		
	}

	/**
	 * Accepted values are the keywords NONE or PREV in any case, an existing directory, or an
	 * existing file ending in .clcoveragedata or .zip.
	 */
	private static void validatePreviousResultPath(String argumentValue) throws CCParseException {
        if (!argumentValue.equalsIgnoreCase("NONE") && !argumentValue.equalsIgnoreCase("PREV")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            File prevPath = new File(argumentValue);
            if (!prevPath.isDirectory())
            {
                if (prevPath.exists())
                {
                    IPath ipath2 = new Path(argumentValue);
                    if (ipath2.getFileExtension() == null || !ipath2.getFileExtension().equalsIgnoreCase("clcoveragedata") //$NON-NLS-1$
                            && !ipath2.getFileExtension().equalsIgnoreCase("zip")) //$NON-NLS-1$
                    {
                        throw new CCParseException(NLS.bind(Messages.CRRDG7032, argumentValue));
                    }
                }
                else
                {
                    throw new CCParseException(NLS.bind(Messages.CRRDG7032, argumentValue));
                }
            }
        }
	}

	private static void validateReportFormatValue(int idx, String argumentValue) throws CCParseException {
        if (!argumentValue.equalsIgnoreCase("NONE") && !argumentValue.equalsIgnoreCase("html")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            throw new CCParseException(NLS.bind(Messages.CRRDG7024, argumentValue));
        }
	}

	@SuppressWarnings("unused")
	private static void validateString(String argumentValue) {
		// there are no restrictions for a String
	}

	/**
     * Puts all values from the given CCParams object but overrides the
     * programName.
     * 
     * This is used when parsing the command line to combine all the basic
     * command line parameters with the parameters which were imported from a
     * options file.
     * 
     * @param cccp
     *            The CCParams object which has to be merged.
     * 
     * @see Hashtable#putAll(java.util.Map) Standard method to override values of
     *      the Hashtable
     */
    public void putAll(CCParams cccp)
    {
        // The program name and parameters of the merged object replace this object's fields, even
        // when they came from the other object's properties rather than its fields.
        super.putAll(cccp);
        fPgmName = cccp.getPgmName();
        fPgmParms = cccp.getPgmParms();
    }

    private String findFirstNonMatchingArgument(String[] ignorePattern)
    {
        for (Iterator<Object> iterator = keySet().iterator(); iterator.hasNext();)
        {
            String option = (String) iterator.next();
            boolean ignore = false;
            // check if it should be ignored
            for (String pattern : ignorePattern)
            {
                if (option.equals(pattern))
                {
                    ignore = true;
                    break;
                }
            }
            if (!ignore)
            {
                return option;
            }
        }
        // Returns null when every key matches one of the patterns.
        return null;
    }

    public Integer[] getDaemonPorts()
    {
        return fDaemonPorts;
    }

    public String getEPDCDumpPath()
    {
        return getProperty("Iepdcdump"); //$NON-NLS-1$
    }

    private File getOptionsFile(String optionsFileName) throws CCParseException
    {
        if (optionsFileName != null && !optionsFileName.isEmpty())
        {
            File optionsFile = new File(optionsFileName);

            if (optionsFile.exists())
            {
                return optionsFile;
            }
            // options file not found
            throw new CCParseException(NLS.bind(Messages.CRRDG7021, optionsFileName));
        }
        return null;
    }

    public File getModuleListFile() throws CCParseException
    {
        String optionsFileName = getProperty("modulelist", ""); //$NON-NLS-1$ //$NON-NLS-2$

        // An empty value is treated the same as an unset property.
        if (optionsFileName.isEmpty())
        {
            return null;
        }

        File optionsFile = new File(optionsFileName);

        if (optionsFile.exists())
        {
            return optionsFile;
        }
        // moduleList file not found
        throw new CCParseException(NLS.bind(Messages.CRRDG7039, optionsFileName));
    }

    public IPath getOutputDir()
    {
        // Resolved once and cached; later changes to the "output" property are not seen. The field
        // is transient, so a deserialized copy resolves it again.
        if (fOutput == null)
        {
            String out = getProperty("output"); //$NON-NLS-1$
            if (out == null)
            {
                fOutput = getWorkingDir();
            } else {
            	fOutput = new Path(out);
            }
        }
        return fOutput;
    }

    public String getPgmName()
    {
        return fPgmName != null?fPgmName:getProperty("programName"); //$NON-NLS-1$
    }

    public void setPgmName(String pgmName)
    {
        fPgmName = pgmName;
    }

    public boolean isPgmNameOverride()
    {
        return fPgmNameOverride;
    }

    public void setPgmNameOverride(boolean pgmNameOverride)
    {
        fPgmNameOverride = pgmNameOverride;
    }

    public String getPgmParms()
    {
        return fPgmParms != null?fPgmParms:getProperty("programParms"); //$NON-NLS-1$
    }

    public void setPgmParms(String pgmParms)
    {
        fPgmParms = pgmParms;
    }

    public String getStartupCommands()
    {
        // try getting the commands from the startupcommand parameter
        String startupCommands = getProperty("Istartupcommandlist_nofile"); //$NON-NLS-1$
        if (startupCommands != null)
            return startupCommands;

        // try getting the commands from the startupcommandList file
        startupCommands = getProperty("startupcommandlist"); //$NON-NLS-1$
        if (startupCommands != null)
        {
        	StringBuilder sb = new StringBuilder();
            File startupCMDlistFile = new File(startupCommands);
            Reader in = null;
            BufferedReader fileReader = null;
            try {
            	in = new InputStreamReader(new FileInputStream(startupCMDlistFile), Charset.defaultCharset());
            	fileReader = new BufferedReader(in);
                while (fileReader.ready()) {
                    sb.append(fileReader.readLine());
                    // Every line, including the last, ends with the platform line separator.
                    sb.append(SEPARATOR);
                }
            } catch (FileNotFoundException e) {
                CCUtilities.log(e);
            } catch (IOException e) {
                CCUtilities.log(e);
            }
            
            if (fileReader != null) {
            	try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
           
            return sb.toString();
        }

        return ""; //$NON-NLS-1$
    }

    public File getSysOptionsFile() throws CCParseException
    {
        IPath sysIniPath = getWorkingDir();
    	sysIniPath = sysIniPath.append("CC.ini"); //$NON-NLS-1$

        File sysOptionsFile = sysIniPath.toFile();
        // Never throws; a missing CC.ini gives null.
        return sysOptionsFile.exists() ? sysOptionsFile : null; 
    }

    public File getUserOptionsFile() throws CCParseException
    {
        String optionsFileName = getUserOptionsFileName();
        if (optionsFileName == null)
        {
            return null;
        }
        // An empty file name also gives null; a name that does not exist throws.
        return getOptionsFile(optionsFileName);
    }

    public String getUserOptionsFileName()
    {
        return getProperty("optionsfile"); //$NON-NLS-1$
    }

    public String getTestCase()
    {
        return getProperty("testid", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getTag()
    {
        return getProperty("tag", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean isDaemonMode()
    {
        if (isStopDaemon() || isStartDaemon())
        {
            return true;
        }
        return false;
    }
    
    public boolean isEPDCDump() {
    	if (getProperty("Iepdcdump") != null) { //$NON-NLS-1$
    		return true;
    	}
    	return false;
    }

    public boolean isPorts()
    {
        if (getProperty("port") != null) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }

    public boolean isReportFormatHTML()
    {
        // check for default or user input (not default)
        String reportF = getProperty("reportformat", "NONE"); //$NON-NLS-1$ //$NON-NLS-2$
        return reportF.equalsIgnoreCase("html"); //$NON-NLS-1$
    }

    public boolean isSaveSource()
    {
        return getProperty("savesource", false); //$NON-NLS-1$
    }

    public boolean isPreviousResultsPath()
    {
        // An empty value counts as no previous results path.
        String prevResultPath = getProperty("prevresultpath", ""); //$NON-NLS-1$ //$NON-NLS-2$
        return !prevResultPath.isEmpty();
    }

    public String getPrevResultsPath()
    {
        return getProperty("prevresultpath"); //$NON-NLS-1$
    }

    public boolean isShowHelp()
    {
        return getProperty("help", false); //$NON-NLS-1$
    }

    public boolean isSingleConnect()
    {
        return getProperty("singleconnect", false); //$NON-NLS-1$
    }

    public boolean isStartDaemon()
    {
        return getProperty("startdaemon", false); //$NON-NLS-1$
    }

    public boolean isStopDaemon()
    {
        // Only presence counts, because the value of "stopdaemon" is a port number, not a boolean.
        if (getProperty("stopdaemon") != null) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }

    /**
     * @return Returns the daemonasync.
     */
    public boolean isDaemonAsync()
    {
        return getProperty("Idaemonasync", false); //$NON-NLS-1$
    }

    /**
     * @return Returns true unless time stamps are suppressed.
     */
    public boolean isTimeStamps()
    {
        // Inverted: time stamps are on unless "Isuppresstimestamps" is true.
        return !getProperty("Isuppresstimestamps", false); //$NON-NLS-1$
    }

    public boolean isZipResults()
    {
        return getProperty("zipresult", false); //$NON-NLS-1$
    }

    public boolean isLocalOnly()
    {
        return getProperty("localonly", false); //$NON-NLS-1$
    }

    public boolean isIgnoreError()
    {
        return getProperty("ignoreerrors", false); //$NON-NLS-1$
    }

    public boolean isForcedOutputDir()
    {
        return getProperty("Ioutputdir") != null; //$NON-NLS-1$
    }

    /**
     * Validates if the arguments are valid.
     * 
     * @param ignoreInvalidArgNames
     * 
     * @throws CCParseException
     */
    public void validate(boolean ignoreInvalidArgNames) throws CCParseException
    {
        // Unknown keys must be removed and the values checked before the port values are parsed
        // below.
        validateParams(ignoreInvalidArgNames);

        // validate the ports
        if (isPorts())
        {
            fDaemonPorts = validatePortList(getProperty("port")); //$NON-NLS-1$
        }
        else if (containsKey("stopdaemon")) //$NON-NLS-1$
        {
            fDaemonPorts = new Integer[] { validatePort(getProperty("stopdaemon")) }; //$NON-NLS-1$
        }
    }

    public void validateArgumentCombinations() throws CCParseException
    {
        // don't run the program if the command combination is invalid
        // only need to check if a program needs to run if it is not asked for
        // help
        if (isSingleConnect() && !isStartDaemon())
        {
            // the option requires the startdaemon command to work
            throw new CCParseException(NLS.bind(Messages.CRRDG7013, new Object[] { "singleconnect", //$NON-NLS-1$
                    "startdaemon" })); //$NON-NLS-1$
        }

        // A program name, whether set directly or as the "programName" property, is not allowed
        // together with starting or stopping the daemon.
        if(getPgmName()!=null && isDaemonMode()) {
        	throw new CCParseException(Messages.CRRDG7010); 
        }
       
        // check if a bad combination of options was used
        if (isStopDaemon())
        {
            // size() counts only properties, so a program name held only in fPgmName does not
            // count as another option here.
            if (size() != 1)
            { // no other option
                // The lookup runs only when other keys exist, so a key other than "stopdaemon" is
                // always found.
                String wrongOption = findFirstNonMatchingArgument(new String[] { "stopdaemon" }); //$NON-NLS-1$
                throw new CCParseException(NLS.bind(Messages.CRRDG7014, new Object[] { "stopdaemon", //$NON-NLS-1$
                        wrongOption }));
            }
        }
        else
        {
            // all other options require the name option
            if (!isDaemonMode() && !isShowHelp() && size() > 0)
            {
                // we need the programname if we don't start the daemon
                if (getPgmName() == null)
                {
                    throw new CCParseException(Messages.CRRDG7012);
                }
            }
        }

    }

    /**
     * Validates the values of the properties of this class to see if all
     * required parameters were set correctly. Unknown arguments are removed.
     * 
     * @param ignoreInvalidArgNames
     * 
     * @throws CCParseException
     *             On all kinds of illegal parameters and illegal combinations of
     *             parameters.
     */
    public void validateParams(boolean ignoreInvalidArgNames) throws CCParseException
    {
        // validate length items of Properties
        for (Iterator<Object> iterator = keySet().iterator(); iterator.hasNext();)
        {
            Object keyObj = iterator.next();
            String argumentName = (String) keyObj;
            String argumentValue = (String) get(keyObj);

            // Index 0 doubles as the "not found" result of getArgIdx, so a key whose table entry
            // sits at index 0 is treated as unknown here and removed.
            if (getArgIdx(argumentName) > 0)
            {
                validateArgumentValue(argumentName, argumentValue);
            }
            else
            {   // command name does not exist
                // The key is removed before the exception is thrown, so the unknown key is gone
                // even when validation fails.
                iterator.remove();
                if (!ignoreInvalidArgNames)
                {
                    throw new CCParseException(NLS.bind(Messages.CRRDG7011, keyObj));
                }
            }
        }
    }

    public boolean isTimerRunning()
    {
        if (getProperty("Itimerpid") != null) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }

    public String getTimerPid()
    {
        return getProperty("Itimerpid"); //$NON-NLS-1$
    }

    public Object setProperty(String key, boolean value)
    {
        return super.setProperty(key, Boolean.toString(value));
    }

    /**
     * The default applies only when the key is absent; any other value than "true" in any case
     * gives false, e.g. "yes" gives false.
     */
    public boolean getProperty(String key, boolean defaultValue)
    {
        String value = getProperty(key);
        if(value==null) {
        	return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

}
