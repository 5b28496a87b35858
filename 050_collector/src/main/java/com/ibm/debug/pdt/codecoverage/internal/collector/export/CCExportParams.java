package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams.CCParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants.Argument;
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

/*
 * Command line parameter information for exporting/merging results
 */
class CCExportParams extends Properties implements ICCExportConstants{

	private static final long serialVersionUID = 5324208870540342073L;

	/**
	 * Each argument is written as its own line, so Properties.load reads it as one key/value
	 * entry.
	 */
	private static final String SEPARATOR = System.getProperty("line.separator");
	private static final String DASH = "-";

	private static Properties fParmProperties;

	private String fDefaultName = null;

	/*
	 * Looks up a command argument by name, with or without a leading dash
	 */
	public static Argument getArgument(String argument) {
		for (Argument arg : COMMAND_ARGUMENTS) {
			// Only one leading dash is stripped. Unknown names give null.
			if (argument.startsWith(DASH)) {
				if (arg.getName().equals(argument.substring(1))) {
					return arg;
				}
			} else if (arg.getName().equals(argument)) {
				return arg;
			}
		}
		return null;
	}

	/**
	 * Generated once per instance, so every call returns the same name in the pattern
	 * CCEXPORT_yyyyMMdd_HHmmss.
	 */
	private synchronized String getDefaultName() {
		if (fDefaultName == null) {
			StringBuilder sb = new StringBuilder("CCEXPORT");
			sb.append("_");
			sb.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
			fDefaultName = sb.toString();
		}
		return fDefaultName;
	}

	/*
	 * helper for single character parms
	 */
	static synchronized String getLongParmName(String parm) {
		initParmSingleLetter();
		if (fParmProperties.containsKey(parm)) {
			return fParmProperties.getProperty(parm);
		}
		// Names missing from parm.properties are returned unchanged.
		return parm;
	}

	private static synchronized void initParmSingleLetter() {
		if (fParmProperties == null) {
			fParmProperties = new Properties();
			try (InputStream stream = CCExportParams.class.getResourceAsStream("parm.properties")) {
				fParmProperties.load(stream);
			} catch (IOException ex) {
				// On an IOException the mapping stays empty, and short names are no longer
				// expanded.
				CCUtilities.log(ex);
			}
		}
	}

	/**
	 * Parses the command line arguments into a CCExportParams. Each argument must
	 * start with a dash and is read as one property line.
	 * 
	 * @throws CCParseException
	 */
	public static CCExportParams parse(String[] args) throws CCParams.CCParseException {
		CCExportParams params = new CCExportParams();
		CharArrayWriter cw = new CharArrayWriter();

		try {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				// Every token must be a dashed option. A value must be joined to its name in the
				// same token.
				if (!arg.startsWith(DASH)) {
					throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg));
				}
				// Properties.load reads backslash as an escape. Doubling it keeps Windows paths
				// such as C:\dir intact.
				arg = arg.replace("\\", "\\\\");
				cw.write(arg);
				cw.write(SEPARATOR);
			}
			// Keys keep their leading dash until validateParams strips it.
			params.load(new CharArrayReader(cw.toCharArray()));
		} catch (IOException e) {
			throw new CCParseException(e.getMessage(), e);
		}
		return params;
	}

	private static void validateArgumentValue(Argument arg, String value) throws CCParams.CCParseException {
		// A required argument with an empty value, such as a bare -path, is rejected before
		// trimming.
		if (arg.isRequired() && (value == null || value.isEmpty())) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
		}
		
		if (value != null) {
			value = value.trim();
		}
		
		switch (arg.getName()) {
		case "recursive":
			CCParams.validateBooleanValue(arg, value);
			break;
		case "exportertype":
			CCParams.validateExporterType(value);
			break;
		case "exportencoding":
			CCParams.validateExportEncoding(arg, value);
			break;
		case "outputpath":
			CCParams.validateDirectoryPath(arg.getName(), value);
			break;
		case "outputfilename":
			CCParams.validateBasicValue(arg, value);
			break;
		case "path":
			validateInputPaths(arg, value);
			break;
		}
	}

	private static void validateInputPaths(Argument arg, String value) throws CCParseException {
		if (value == null || value.isEmpty()) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
		}
		// String.split takes a regex, so the path separator is escaped before splitting.
		String[] pathList = value.split("\\" + File.pathSeparator);
		for (String path : pathList) {
			try {
				CCParams.validateDirectoryPath(arg.getName(), path);
			} catch (CCParseException e) {
				try {
					CCParams.validateFile(arg.getName(), path);
					if (!path.endsWith(CCResultExporter.getExtension())) {
						// The error message quotes the whole -path value, not just the bad entry.
						throw new CCParseException(NLS.bind(Messages.CRRDG7055, arg.getName(), value));
					}
				} catch (CCParseException e2) {
					throw new CCParseException(NLS.bind(Messages.CRRDG7055, arg.getName(), value));
				}
			}
		}
	}

	public String[] getImportPaths() {
		String pathString = getProperty("path", null);
		// Null when -path was not given.
		return pathString == null ? null : pathString.split("\\" + File.pathSeparator);
	}

	public String getExporterTypes() {
		return getProperty("exportertype", "");
	}

	/** Get the user-specified output path, or null if not set. */
	public String getOutputPath() {
		return getProperty("outputpath", null);
	}

	/** Get the user-specified result name, or a generated default name. */
	public String getResultName() {
		return getProperty("outputfilename", getDefaultName());
	}

	/** Return the number of parms that were specified or defaulted. */
	public int getNumParms() {
		return stringPropertyNames().size();
	}

	public synchronized boolean getProperty(String name, boolean defaultValue) {
		String property = getProperty(name);
		if (property == null) {
			return defaultValue;
		}
		// A bare flag like -help is stored with an empty value.
		if (property.isEmpty()) {
			// For properties with no value (Eg. -help), default to true
			return true;
		}
		// Any value other than "true" (ignoring case) reads as false.
		return Boolean.parseBoolean(property);
	}

	public boolean isShowHelp() {
		return getProperty("help", false);
	}

	public boolean isRecurse() {
		return getProperty("recursive", false);
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		if (key instanceof String) {
			// A dashed one-letter key such as -x becomes - plus the long name. Longer keys are
			// stored unchanged.
			if (((String) key).charAt(0) == '-' && ((String) key).length() == 2) {
				key = new StringBuilder(DASH).append(getLongParmName(((String)key).substring(1))).toString();
			} else if (((String) key).length() == 1) {
				key = getLongParmName((String)key);
			}
		}
		return super.put(key, value);
	}

	/**
	 * Routes the entries of a Properties object through put() so that single
	 * letter parameter names are expanded.
	 */
	@Override
	public synchronized void putAll(Map<? extends Object, ? extends Object> t) {
		if (t instanceof Properties) {
			// Only String keys and values are copied, so one-letter names get expanded.
			Set<String> parms = ((Properties) t).stringPropertyNames();
			for (String string : parms) {
				put(string, ((Properties) t).getProperty(string));
			}
		} else {
			super.putAll(t);
		}
	}

	public Object setProperty(String name, boolean value) {
		// Stored as the text "true" or "false" so the boolean getProperty can read it back.
		return super.setProperty(name, Boolean.toString(value));
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		if (key.charAt(0) == '-' && key.length() == 2) {
			key = new StringBuilder(DASH).append(getLongParmName(key.substring(1))).toString();
		} else if (key.length() == 1) {
			key = getLongParmName(key);
		}
		return super.setProperty(key, value);
	}

	public void validateArgumentCombinations() throws CCParams.CCParseException {
		if (isShowHelp()) {
			return;
		}
		
		if (getImportPaths() == null) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7054, "path"));
		}
		
		if (getOutputPath() == null) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7054, "outputpath"));
		}
				 
		/* allow export sonar qube using SQ|CCSONARQUBE and exportencoding settings only */
		if ( isExportEncoding() && (getExporterTypes() == null
				|| (!getExporterTypes().equalsIgnoreCase("CCSONARQUBE") && !getExporterTypes().equalsIgnoreCase("SQ")))) {
			throw new CCParseException(NLS.bind(Messages.CRRDG7013, "exportencoding", "CCSONARQUBE"));
		}

	}

	/*
	 * Validates each command line parameter and removes the leading dash from
	 * its name.
	 */
	public void validateParams() throws CCParams.CCParseException {
		for (Enumeration<?> arguments = propertyNames(); arguments.hasMoreElements();) {
			String arg = (String) arguments.nextElement();
			Argument argument = getArgument(arg);
			if (argument == null) {
				throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg));
			}

			String value = getProperty(arg);
			validateArgumentValue(argument, value);
			// The value is validated under the dashed name and then stored again without the dash.
			// setProperty expands one-letter names.
			if (arg.startsWith(DASH)) {
				remove(arg);
				setProperty(arg.substring(1), value);
			}
		}
	}

	@Override
	public synchronized boolean equals(Object o) {
		if (o instanceof CCExportParams) {
			synchronized (o) {
				// Two instances are equal only if their generated default names also match.
				return super.equals(o) && ((fDefaultName == null && ((CCExportParams) o).fDefaultName == null)
						|| (fDefaultName != null && fDefaultName.equals(((CCExportParams) o).fDefaultName)));
			}
		}
		return false;
	}

	@Override
	public synchronized int hashCode() {
		return super.hashCode() + (fDefaultName == null ? 0 : fDefaultName.hashCode());
	}

	/**
	 * @return The export encoding value or UTF-8 if not set
	 */
	public String getExportEncoding() {
		return getProperty("exportencoding", "UTF-8");
	}

	public boolean isExportEncoding() {
		return isProperty("exportencoding");
	}

	/**
	 * USED TO CHECK IF ANY OF THE SPECIFIED PROPERTIES WERE SET AND NOT EQUAL TO A FALSE VALUE
	 * 
	 * @param key is the property to search for
	 * @return true if the key matches a property that was initially set and not false
	 */
	private synchronized boolean isProperty(String key) {
		String value = getProperty(key);
		// An encoding set to the text "false" counts as not set.
		if (value == null || value.equals(Boolean.toString(false))) {
			return false;
		}
		return true;
	}
}
