package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Command line parameters for jacoco export
 *
 */
class JacocoExportParams extends Properties implements ICCExportConstants {

	private static final long serialVersionUID = 5324208870540342073L;

	private static final String SEPARATOR = System.getProperty("line.separator");  //$NON-NLS-1$
	private static final String DASH = "-"; //$NON-NLS-1$

	private String fDefaultName = null;

	private static Properties fParmProperties;
	
	
	/**
	 * Matches the name with or without a leading dash and returns null for an unknown name.
	 */
	public static ICCCoreConstants.Argument getArgument(String argument)
	{
		for(ICCCoreConstants.Argument arg : JacocoExportParams.COMMAND_ARGUMENTS)
		{
			if (argument.startsWith(DASH))
			{
				if (arg.getName().equals(argument.substring(1)))
				{
					return arg;	
				}
			}
			else 
			{
				if (arg.getName().equals(argument))
				{
					return arg;	
				}
			}			
		}

		return null;
	}
	
	
	/**
	 * Return the list of JCC execution files.
	 * @return String[] A list of files and directories to search 
	 */
	public String[] getJCCExecPaths()
	{
		String execString = getProperty("jacocoexeclocation", null); //$NON-NLS-1$
		return execString == null ? null : execString.split("\\" + File.pathSeparator); //$NON-NLS-1$
	}	

	/**
	 * Return the list of JCC source code paths.  Used mapping to actual source code.
	 * @return String[] A list of files and directories to search 
	 */
	public String[] getJCCSourcePaths()
	{
		String execString = getProperty("jacocosrclocation", null); //$NON-NLS-1$
		return execString == null ? null : execString.split("\\" + File.pathSeparator); //$NON-NLS-1$
	}		

	/**
	 * Return the list of paths to search for class files.
	 * @return String[] A list of files and directories to search 
	 */
	public String[] getJCCClassPaths()
	{
		String execString = getProperty("jacococlasslocation", null); //$NON-NLS-1$
		return execString == null ? null : execString.split("\\" + File.pathSeparator); //$NON-NLS-1$
	}	

	/**
	 * Return the source code character set to be used to read the source code.
	 * @return String The source code character set.
	 */
	public String getJCCSourceEncodings()
	{
		return getProperty("jacocosourceencoding", null); //$NON-NLS-1$
	}	

	/**
	 * Return the output location.
	 * @return String The path to the output files
	 */
	public String getOutputPath()
	{
		return getProperty("outputpath", null); //$NON-NLS-1$
	}

	/**
	 * Return the output file name
	 * @return String The name of the output file to be created
	 */
	public String getResultName()
	{
		return getProperty("outputfilename", getDefaultName()); //$NON-NLS-1$
	}

	/**
	 * Built once per instance so that repeated calls return the same timestamped name, even if the
	 * clock moves on between calls.
	 */
	private synchronized String  getDefaultName()
	{
		if (fDefaultName == null)
		{
			// default name is JACOCOEXPORT_ followed by the current timestamp
			StringBuilder sb = new StringBuilder("JACOCOEXPORT_"); //$NON-NLS-1$
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss"); //$NON-NLS-1$
			sb.append(sdf.format(new Date()));
			fDefaultName = sb.toString();
		}


		return fDefaultName;
	}

	/**
	 * Returns the long parm name or the passed in parm name if not found
	 */
	static synchronized String getLongParmName(String parm)
	{
		initParmSingleLetter();

		if (fParmProperties.containsKey(parm))
		{
			return fParmProperties.getProperty(parm);
		}

		return parm;

	}

	/**
	 * Loaded once for all instances. If reading fails, the error is logged and the table stays
	 * empty, so every name passes through unexpanded.
	 */
	private static synchronized void initParmSingleLetter()
	{
		if (fParmProperties == null)
		{
			fParmProperties = new Properties();
			try (InputStream is = CCExportParams.class.getResourceAsStream("parm.properties")) //$NON-NLS-1$
			{
				fParmProperties.load(is);
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
			}
		}
	}

	/**
	 * Returns true if help was requested.
	 * @return boolean
	 */
	public boolean isShowHelp()
	{
		return getProperty("help", false); //$NON-NLS-1$
	}


	/**
	 * Parses the command line and stores the input arguments
	 * @param args the command line array
	 * @throws CCParams.CCParseException Occurs on invalid command line
	 */
	public static JacocoExportParams parse(String[] args) throws CCParams.CCParseException
	{
		// Each argument becomes one line that Properties.load splits into key and value, so "-o=x"
		// and "-o x" both store key "-o" with value "x", and a bare "-help" stores an empty value.
		// Keys keep their leading dash until validateParams strips it, so the getters see nothing
		// before that runs.
		JacocoExportParams params = new JacocoExportParams();

		CharArrayWriter cw = new CharArrayWriter();

		try
		{
			// Load input into properties to make formatted input parsing easier
			// Convert input to line separated string

		   // Create a line by line input arguments
			for (int i = 0; i < args.length; i++)
			{
				String arg = args[i];

				if (!arg.startsWith(DASH)) {
					throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7011, arg));
				}

				//  Replace backslashes with an extra backslash
				//  So JAVA will treat them correctly
				arg = arg.replace("\\","\\\\"); //$NON-NLS-1$ //$NON-NLS-2$

				cw.write(arg);
				cw.write(SEPARATOR);
			}

			// load stores each entry through put, which expands the one-letter keys.
			params.load(new CharArrayReader(cw.toCharArray()));
		}
		catch (IOException e)
		{
			throw new CCParams.CCParseException(e.getMessage(), e);
		}

		return params;
	}
	
	private static void validateArgumentValue(ICCCoreConstants.Argument arg, String value) throws CCParams.CCParseException
	{
		if (arg.isRequired() && (value == null || value.isEmpty()))
		{
			// Value was not specified
			throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
		}

		if (value != null) {
			value = value.trim();
		}
		
		switch (arg.getName())
		{
			case "outputpath": //$NON-NLS-1$
				CCParams.validateDirectoryPath(arg.getName(), value);
				break;

			case "outputfilename": //$NON-NLS-1$
			case "jacocosourceencoding": //$NON-NLS-1$
				CCParams.validateBasicValue(arg, value);
				break;
			
			// These cases fall through, so jacococlasslocation reaches all three
			// validateInputPaths calls and then validateBasicValue, and jacocoexeclocation reaches
			// two.
			case "jacococlasslocation": //$NON-NLS-1$
			{
				validateInputPaths(arg, value);
			}		
			case "jacocoexeclocation": //$NON-NLS-1$
			{
				validateInputPaths(arg, value);
			}						
			case "jacocosrclocation": //$NON-NLS-1$
			{
				validateInputPaths(arg, value);
			}
			CCParams.validateBasicValue(arg, value);
			break;

			default:
		}
	}

	private static void validateInputPaths(ICCCoreConstants.Argument arg, String value) throws CCParams.CCParseException
	{
		if (value == null || value.isEmpty())
		{
			// Value was not specified
			throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
		}			
		
		// The separator is escaped so that split reads it as a literal character; on a ":"
		// platform, "a.exec:/tmp/out" gives two entries.
		String[] pathList = value.split("\\" + File.pathSeparator); //$NON-NLS-1$
		
		for (String path : pathList) 
		{  
			// An entry passes if it is a directory. Otherwise it must be an existing file, ending in
			// the exporter's extension unless it is a class location (an archive of classes), and
			// the error reports the whole value rather than the failing entry.
			try
			{
				CCParams.validateDirectoryPath(arg.getName(), path);
			}
			catch (CCParams.CCParseException e)
			{
				try {
					CCParams.validateFile(arg.getName(), path);
				}
				catch (CCParams.CCParseException e2) {
					throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7055, arg.getName(), value)); 
				}
				
				// 	check file extension 
				if (!PARAM_JCC_CLASS.equals(arg.getName()) && !path.endsWith(CCResultExporter.getExtension()))
				{
					throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7055, arg.getName(), value));
				}
			}  
		}  
	}


	@Override
	public synchronized Object put(Object key, Object value) {
		
		if (key instanceof String)
		{
			// A two-character dashed key such as "-o" is expanded to the dash plus its long name.
			// A lone letter is expanded without a dash. Any other key, or a letter with no
			// mapping, is stored as given.
			if (((String) key).charAt(0) == '-' && ((String) key).length() == 2)
			{
				// parameter handled
				key = DASH + getLongParmName(((String) key).substring(1));
			}
			else if (((String) key).length() == 1)
			{
				// parameter name search
				key = getLongParmName((String) key);
			}
		}

		return super.put(key, value);
	}
	
	public int getNumParms()
	{
		// Counts only keys and values that are both strings.
		return stringPropertyNames().size();
	}
	
	@Override
	public synchronized void putAll(Map<? extends Object, ? extends Object> t) {
		// Properties entries go through put so that their short names are expanded; other maps are
		// copied unchanged.
		if (t instanceof Properties)
		{
			Set<String> parms = ((Properties) t).stringPropertyNames();
			for (String string : parms) {
				put(string, ((Properties) t).getProperty(string));
			}
		}
		else
		{
			super.putAll(t);
		}
	}

	/**
	 * Sets the specified property to the string form of a boolean value.
	 *
	 * @param   name   the key to be placed into this property list.
	 * @param   newValue the property value
	 * @see     java.util.Properties#getProperty(java.lang.String)
	 * @see     java.util.Properties#getProperty(java.lang.String, java.lang.String)
	 * @return  Previous value of property
	 */
	public Object setProperty(String name, boolean newValue) {
		return super.setProperty(name, Boolean.toString(newValue));
	}

	/**
	 * Returns the property as a boolean. A property that is present with an
	 * empty value is treated as true.
	 *
	 * @param   name   the property key.
	 * @param   defaultValue   a default value
	 *
	 * @return  the boolean value of the property, or the default if it is not set.
	 * @see     #setProperty
	 */
	public synchronized boolean getProperty(String name, boolean defaultValue) {
		String value = getProperty(name);
		// An empty value counts as true, so a bare "-help" turns help on.
		return value == null ? defaultValue : value.isEmpty() ? true : Boolean.parseBoolean(value);
	}

	@Override
	public synchronized Object setProperty(String key, String value)
	{
		if (key.charAt(0) == '-' && key.length() == 2)
		{
			// parameter handled
			key = DASH + getLongParmName(key.substring(1));
		}
		else if (key.length() == 1)
		{
			// parameter name search
			key = getLongParmName(key);
		}
		return super.setProperty(key, value);
	}

	/**
	 * Checks that the required arguments were supplied, unless help was requested.
	 *
	 * @throws CCParams.CCParseException Occurs when a required argument is missing
	 */
	public void validateJCCArgumentCombinations() throws CCParams.CCParseException
	{
        // If help is specified, no need to continue
        if (isShowHelp()) {
        	return;
        }
        
        if (getJCCExecPaths() == null) {
        	throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7054, "jacocoexeclocation")); //$NON-NLS-1$
        }
        
        if (getJCCClassPaths() == null) {
        	throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7054, "jacococlasslocation")); //$NON-NLS-1$
        }
        
        if (getOutputPath() == null) {
        	throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7054, "outputpath")); //$NON-NLS-1$
        }
		
	}


	/**
	 * Checks the parameters passed in to ensure they are valid.
	 * @throw CCParams.CCParseException if a property is unknown or not given a valid value
	 */
	public void validateParams() throws CCParams.CCParseException
	{

		String value;

		// Every key must name a known argument, with or without its dash. A dashed key is stored
		// again without the dash so that the getters can find it.
		for (Enumeration<?> arguments = propertyNames(); arguments.hasMoreElements();)
		{
			String arg = (String) arguments.nextElement();

			ICCCoreConstants.Argument argument = getArgument(arg);
			if (argument == null) {
				throw new CCParams.CCParseException(NLS.bind(Messages.CRRDG7011, arg));
			}
			
			value = getProperty(arg);
			validateArgumentValue(argument, value);	
			
			if (arg.startsWith(DASH)) {
				remove(arg);
				setProperty(arg.substring(1), value);
			}
		}
	}
	
	@Override
	public synchronized boolean equals(Object o) {
		if (o instanceof JacocoExportParams)
		{
			synchronized(o)
			{
				// Two instances are equal only if their properties and their cached default names
				// both match.
				return super.equals(o) 
						&& (((fDefaultName == null) && ((JacocoExportParams)o).fDefaultName == null)
							|| ((fDefaultName != null) && fDefaultName.equals(((JacocoExportParams)o).fDefaultName))
						);
			}
		}

		return false;
	}
}
