package com.ibm.debug.pdt.internal.genpassword;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.util.NLS;

/**
 * Command processor for GeneratorParams. 
 *
 */
public class GeneratorParams extends Properties implements IGeneratorCoreConstants {
	/**
	 *  serial version uid
	 */
	private static final long serialVersionUID = 5111939270194136038L;

	static final String SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	// Properties used to convert single-letter parms
	private static Properties fParmProperties = null;

	// Properties used to store keystore information
	private static Properties fKeystoreProperties = new Properties();

	/**
	 * Exception raised when the generator fails
	 */
	public static class GeneratorException extends Exception {

		/**
		 *  serial version uid
		 */
		private static final long serialVersionUID = -2963994377265817449L;

		public GeneratorException(String message) {
			super(message);
		}

		public GeneratorException(String message, Exception ex) {
			super(message, ex);
		}
	}
	
	/**
	 * Complete list of command line arguments
	 */
	private static final Argument[] COMMAND_ARGUMENTS = {
		    new Argument("tool", VALUE_OPTION.VALUE_REQUIRED),	 	//Tool that needs the keystore password //$NON-NLS-1$
			new Argument("filename", VALUE_OPTION.VALUE_REQUIRED),	 	//Output Keyring file name with relative or absolute path. //$NON-NLS-1$
		    new Argument("encoding", VALUE_OPTION.VALUE_REQUIRED), 	//Specifies the file encoding used for reading the keystore information file. //$NON-NLS-1$
			new Argument("version", VALUE_OPTION.VALUE_NOT_REQUIRED), //Display version information about the keyring generator. //$NON-NLS-1$
			new Argument("help", VALUE_OPTION.VALUE_NOT_REQUIRED), 	//Display the valid command options. //$NON-NLS-1$
		};
	
	/**
	 * Parse command line arguments args to create and return a GeneratorParams. 
	 * 
	 * @param args arguments
	 * @return	a GeneratorParams created 
	 */
	public static GeneratorParams parse(String[] args) throws GeneratorException {
		
		GeneratorParams params = new GeneratorParams();
		CharArrayWriter cw = new CharArrayWriter();
		try {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (arg.startsWith("-")) { //$NON-NLS-1$  
					arg = arg.replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$ 					
					cw.write(arg);
					cw.write(SEPARATOR);
				}
			}
			params.load(new CharArrayReader(cw.toCharArray()));
			
		} catch (IOException e) {
			throw new GeneratorException(e.getMessage(), e);
		}
		return params;
	}

	/**
	 * Print the list of properties
	 * @param out the output stream
	 */
	public void printParms(OutputStream out) {
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, Charset.defaultCharset()));
		Set<String> parms = this.stringPropertyNames();
		for (String parm : parms) {
			String value = getProperty(parm);
			pw.printf("%s=%s%n", parm, value.isEmpty() ? true : value); //$NON-NLS-1$
		}
		pw.flush();
	}



	/**
	 * Check if the argument value is valid according to the rules specified in argument.
	 * 
	 * @param arg		argument describing the argument rules 
	 * @param value		value of the argument
	 */	
	private void validateArgumentValue(Argument arg, String value) throws GeneratorException {
		if (arg.isInternal()) {
			return;
		}
		// Validate required parameter
		if (arg.isRequired()) {
			if (value == null || value.isEmpty()) { //$IF value is null or value is empty
				throw new GeneratorException(NLS.bind(Messages.CRRDG9400, arg.getName()));
			}
		}
	}

	/**
	 * Insure that value defines a path to a file in the argument context with at least
	 * one level of hierarchy.
	 * 
	 * @param argument The complete argument
	 * @param value the path to the file
	 * @throws GeneratorException if the path do not name a file
	 */
	public void validateFile(String argument, String value) throws GeneratorException {
		File file = new File(value);

		/**
		 * To see the full resolved path
		 */
		try {
			file = file.getCanonicalFile();
		} catch (IOException e) {
			GeneratorUtils.log(e);
			throw new GeneratorException(NLS.bind(Messages.CRRDG9401, argument, value));
		}
		
		// In case of CCS or CCD, reuse the passed file
		if (reuseExistingPropertiesFile()) {
			if (!file.exists() || !file.isFile()) { //$IF not a file
					throw new GeneratorException(NLS.bind(Messages.CRRDG9401, argument, value));
			} 
			if (!file.canWrite()) {
				throw new GeneratorException(NLS.bind(Messages.CRRDG9405, value));
			}
			validatePropertiesFileFormat(file);
		// In case of other application, insure the directory exists to write new file.
		} else {
			validateFolder(argument, file.getParent());
			validatePropertiesFileFormat(file);
		}
	}

	/**
	 * Insure that value defines a path to a directory in the argument context.
	 * This is used to validate output destinations for generated files.
	 * 
	 * @param argument The complete argument
	 * @param value the path to the directory
	 * @throws GeneratorException if the path do not name a directory
	 */
	public static void validateFolder(String argument, String value) throws GeneratorException {
		File file = new File(value);
		if (!file.exists() || !file.isDirectory()) { //$IF not an existing directory
			throw new GeneratorException(NLS.bind(Messages.CRRDG9401, argument, value));
		}
		if (!file.canWrite()) {
			throw new GeneratorException(NLS.bind(Messages.CRRDG9405, value));
		}
	}


	/**
	 * Insure that value defines an acceptable tool.
	 * @param argument	The full argument
	 * @param value		The value of the argument
	 * @throws GeneratorException if the passed tool is invalid.
	 */
	private static void validateTool(String argument, String value) throws GeneratorException {
		String acceptedTools = "ccs|rds|ccdaemon|recdps|recdpskeystore"; //$NON-NLS-1$
		// Reject the value unless it is in the list
		if (!value.toLowerCase().matches(acceptedTools)) {
			throw new GeneratorException(NLS.bind(Messages.CRRDG9402, argument, value));
		}
	}

	/**
	 * Validate all arguments and replace the short arguments by long one.
	 * @throws GeneratorException if the initialization fail
	 */
	public void validateParams() throws GeneratorException {

		// Check all properties of this pro list are filled
		Enumeration<?> arguments = propertyNames();
		while (arguments.hasMoreElements()) {
			String arg = (String) arguments.nextElement();
			// Check the command line parameter meaning if not in long form
			Argument argument = getArgument(getLongParmName(arg.substring(1)));
			if (argument == null) { //$IF Argument is invalid (look in Argument array)
				remove(arg);
				throw new GeneratorException(NLS.bind(Messages.CRRDG9403, arg)); //Invalid command option
			}
	
			String value = getProperty(arg);
			
			// Validate argument value
			validateArgumentValue(argument, value);
			
			// Update property
			if (arg.startsWith("-")) { //$IF Short argument is used //$NON-NLS-1$
				remove(arg);
				setProperty(argument.getName(), value.trim());
			}
		}
		validateRequiredParams();
		}
	
	
	/**
	 * Returns the Argument with the given argument. 
	 * @param Argument The given argument
	 * @return A reference to an Argument defining the specified argument.
	 */
	public static Argument getArgument(String argument) {
		for (Argument arg : COMMAND_ARGUMENTS) {
			if (argument.startsWith("-")) { //$NON-NLS-1$ 
				if (arg.getName().equals(argument.substring(1))) { //$IF -arg matches passed command option
					return arg;
				}
			} else if (arg.getName().equals(argument)) { //$IF arg matches passed command option
				return arg;
			}
		}
		return null;
	}
	
	/**
	 * This function is to check if the tool supports reuse or reading a 
	 * properties file (keystore information properties file)
	 * The only values that implements it in the current rules is CCS and CCD
	 * @return Whether the passed tool supports reusing the properties file
	 */
	public boolean reuseExistingPropertiesFile() {
		String tool = getProperty("tool"); //$NON-NLS-1$
		if (tool.equals("ccdaemon") || tool.equals("ccs")) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}
	
	/**
	 * This function returns the Tool type for the command line tool value
	 * @return The Tool type referred by the command line for this generator
	 */
	public Tool getTool() {
		String tool = getProperty("tool"); //$NON-NLS-1$
		for (Tool t : Tool.values()) {
			if (t.name().equalsIgnoreCase(tool)){
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Gets Secure Preference File from the arguments
	 * @return	The Secure preferences (keyring) file
	 */
	public File getSecurePrefFile() throws GeneratorException {
		File securePrefFile = new File(getProperty("filename")); //$NON-NLS-1$
		try {
			securePrefFile = securePrefFile.getCanonicalFile();
		} catch (IOException e) {
			GeneratorUtils.log(e);
			throw new GeneratorException(NLS.bind(Messages.CRRDG9401, "filename", getProperty("filename"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!reuseExistingPropertiesFile()) {
			if (securePrefFile.exists()) {
				System.out.println(NLS.bind(Messages.CRRDG9413, securePrefFile.getPath()));
				// Use another filename with the current time appended to the name
				String newFilename = securePrefFile.getName().replaceFirst("\\.(?=[^.]*$)", "_" + System.currentTimeMillis() + ".");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				return new File(securePrefFile.getParent(), newFilename);
			} 
		}
		return securePrefFile;
	}
	
	/**
	 * This function to load keystore information properties file to the keystore property set.
	 * The file name should be validated prior to the call to this function.
	 * @param propertiesFile	The properties file used to hold keyring information.
	 */
	public void loadKeystoreInfoProperties(File propertiesFile) throws GeneratorException {
		String codepage = getCodePage();
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(propertiesFile), codepage)) {
			fKeystoreProperties.load(reader);
		} catch (Exception e) {
			GeneratorUtils.log(e);
			throw new GeneratorException(NLS.bind(Messages.CRRDG9406, propertiesFile.getPath()));
		}
		// The file must define the keystore file
		if (fKeystoreProperties.getProperty(getTool().keystoreFileKey, "").isBlank()) { //$NON-NLS-1$
			throw new GeneratorException(NLS.bind(Messages.CRRDG9417, propertiesFile.getPath()));
		}
	}

	/**
	 * This function merges the keystore information properties with the encrypted password
	 * and writes them back to the properties file.
	 * @param propertiesFile	The properties file used to hold keyring information.
	 */
	public void setKeystoreInfoProperties(File propertiesFile) throws GeneratorException {
		String codepage = StandardCharsets.UTF_8.name();
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(propertiesFile), codepage)) {
			// Load the properties written by the secure storage
			Properties pwdProp = new Properties();
			pwdProp.load(reader);
			Properties keystoreInfoProp = new Properties();
			if (fKeystoreProperties != null) {
				keystoreInfoProp.putAll(fKeystoreProperties);
			}
			keystoreInfoProp.putAll(pwdProp);
			keystoreInfoProp.setProperty("com.ibm.debug.pdt.genpassword.version", "1");  //$NON-NLS-1$ //$NON-NLS-2$
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(propertiesFile), codepage)) {
				keystoreInfoProp.store(writer, String.join(System.lineSeparator(), 
								Messages.DO_NOT_MODIFY,
							    NLS.bind(Messages.JAVA_VERSION, Runtime.version().feature())));
			}
		} catch (UnsupportedEncodingException e) {
			GeneratorUtils.log(e);
			throw new GeneratorException(NLS.bind(Messages.CRRDG9408, codepage)); //Requested encoding is not supported
		} catch (Exception e) {
			GeneratorUtils.log(e);
			throw new GeneratorException(NLS.bind(Messages.CRRDG9406, propertiesFile.getPath()));
		}
		// Try to change file encoding if it's on zOS
		if (isZos()) {
			try {
				ProcessBuilder pb = new ProcessBuilder("chtag", "-c", codepage, propertiesFile.getPath()); //$NON-NLS-1$ //$NON-NLS-2$
				Process process = pb.start();
				process.waitFor(5, TimeUnit.SECONDS);
			} catch (IOException | InterruptedException e) {
				// Print warning and continue 
				System.out.println(Messages.CRRDG9420);
			}
		}
	}
	
	/**
	 * Verifies that file supplied by user has .properties ending
	 * @param file
	 * @throws GeneratorException if file name doesn't end in .properties
	 */
	private void validatePropertiesFileFormat(File file) throws GeneratorException{
		if (!file.getName().endsWith(".properties")) { //$NON-NLS-1$
			throw new GeneratorException(NLS.bind(Messages.CRRDG9407, file.getPath()));
		}
		return;
	}

	/**
	 * This function get the Codepage to read or write the properties file.
	 * @return	the codepage to use.
	 */
	private String getCodePage() {
		String codepage = isZos() ? "IBM-1047" : Charset.defaultCharset().name(); //$NON-NLS-1$ 
		if (getProperty("encoding") != null) { //$NON-NLS-1$
			codepage = getProperty("encoding"); //$if an encoding argument is given //$NON-NLS-1$
		}
		return codepage;
	}
	
	/**
	 * Return the main help message
	 * @return the help message
	 */
	public static String getHelpMessage() {
		if (isZos()) {
			return Messages.Product_Syntax
				    + Messages.Product_Help_options
					+ Messages.Product_Help_t_zos
					+ Messages.Product_Help_f
					+ Messages.Product_Help_f_zos_append
					+ Messages.Product_Help_v
					+ Messages.Product_Help_h;
		}
		return Messages.Product_Syntax
			    + Messages.Product_Help_options
				+ Messages.Product_Help_t
				+ Messages.Product_Help_f
				+ Messages.Product_Help_v
				+ Messages.Product_Help_h;
	}
	
	/**
	 * Load the parm.properties and return short name argument.
	 */
	private static synchronized void initParmSingleLetter() {
		if (fParmProperties == null) {
			try {
				fParmProperties = new Properties();
				try (InputStream stream = GeneratorParams.class.getResourceAsStream("parm.properties")) { //$NON-NLS-1$
					fParmProperties.load(stream);
				}
			} catch (IOException ex) {
				GeneratorUtils.log(ex);
			}
		}
	}

	/**
	 * Expand the single letter parm to long name
	 * @param  parm	parameter in short name argument
	 * @return the long name
	 */
	static synchronized String getLongParmName(String parm) {
		initParmSingleLetter();
		if (fParmProperties.containsKey(parm)) {
			return fParmProperties.getProperty(parm);
		}
		return parm;
	}

	/**
	 * Returns true if the current op system is z/OS
	 * @return true if the current op system is z/OS
	 */
	static boolean isZos() {
		return "z/OS".equalsIgnoreCase(System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$  
	}

	/**
	 * Show help message if true
	 */
	public boolean isShowHelp() {
		return getProperty("help", false); //$NON-NLS-1$
	}

	/**
	 * Show product version version
	 */
	public boolean isShowVersion() {
		return getProperty("version", false); //$NON-NLS-1$

	}

	/**
	 * Add overall properties
	 * @see java.util.Hashtable#putAll(java.util.Map)
	 */
	@Override
	public synchronized void putAll(Map<? extends Object, ? extends Object> t) {
		// Add source properties to this Property
		if (t instanceof Properties) {
			Set<String> parms = ((Properties) t).stringPropertyNames();
			for (String string : parms) {
				put(string, ((Properties) t).getProperty(string));
			}
			return;
		}
		super.putAll(t);
	}

	/**
	 * Set property value with some filtering:
	 * <ul>
	 * <li>short name argument used the long name in the property list</li>
	 * <li>ask for tool value in lower case</li>
	 * </ul>
	 * Return the old value
	 */
	@Override
	public synchronized Object setProperty(String key, String value) {
		if (key.charAt(0) == '-' && key.length() == 2) {
			key = "-" + getLongParmName(key.substring(1)); //$NON-NLS-1$
		} else if (key.length() == 1) {
			key = getLongParmName(key);
		}

		if (key.equals("tool")) { //$NON-NLS-1$
			value = value.toLowerCase();
		} 

		return super.setProperty(key, value);
	}

	/**
	 * Search in the property the key and return value as boolean. 
	 * If key is not found, then return default value. 
	 * If found and value is empty, then return true.
	 * 
	 * @param key key to search
	 * @param defaultValue the default value if key not found
	 * @return the boolean used to validate key
	 */
	public synchronized boolean getProperty(String key, boolean defaultValue) {
		String property = getProperty(key);
		if (property == null) {
			return defaultValue;
		}
		if (property.isEmpty()) {
			return true;
		}
		return Boolean.parseBoolean(property);
	}

	/**
	 * Verify that all required parms have been supplied and are valid.
	 * @throws GeneratorException if a required parm is missing or invalid.
	 */
	private void validateRequiredParams() throws GeneratorException {

		// If the help or version switch is set do nothing
		if (isShowHelp() || isShowVersion()) {
			return;
		}
		// tool
		String argName = "tool"; //$NON-NLS-1$
		String tool = getProperty(argName);
		if (tool == null) {
			throw new GeneratorException(NLS.bind(Messages.CRRDG9409, argName)); //Missing required argument
		}
		validateTool(argName, tool);
		
		// file
		argName = "filename"; //$NON-NLS-1$
		String filename = getProperty(argName);
		if (filename == null) {
			throw new GeneratorException(NLS.bind(Messages.CRRDG9409, argName)); //Missing required argument
		}
		validateFile(argName, filename);
	}

	public String getProductVersion() {
		// Read the product version from properties  
		try (InputStream stream = Generator.class.getResourceAsStream("version.properties")) { //$Access the version property //$NON-NLS-1$
			Properties versionProperties = new Properties();
			versionProperties.load(stream);
			return versionProperties.getProperty("version"); //$NON-NLS-1$
		} catch (Throwable ex) {
			// Fall through to the empty version
		}
		return ""; //$Return empty string if can't be read //$NON-NLS-1$
	}
}
