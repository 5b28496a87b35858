package com.ibm.debug.pdt.internal.genpassword;

import java.io.Console;
import java.io.File;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.osgi.util.NLS;

import com.ibm.debug.pdt.internal.genpassword.GeneratorParams.GeneratorException;

/**
 * Main Generator class for the Encrypted Password and Password Keyring Generator plugin
 *
 */
public class Generator implements IApplication {
	// Used to create password in secure storage
	private static final String DEFAULT = Base64.getEncoder()
			.encodeToString(Generator.class.getName().getBytes(Charset.defaultCharset()));
	private static ISecurePreferences fSecurePreferences;
	private static File fKeystorePasswordFile;

	private static Object fLockObject = new Object();
	private static GeneratorParams fParams = null;

	public static final Integer EXIT_ERROR = -1;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Map argMap = context.getArguments();
		String[] args = (String[]) argMap.get(IApplicationContext.APPLICATION_ARGS);
		return runGenpassword(args);
	}
	
	public static int runGenpassword(String[] args) {
		// Read in the command string parameters
		try {
			synchronized (fLockObject) {
				fParams = resolveParams(args);
			}
		} catch (GeneratorException e) {

			System.out.println(e.getMessage());
			System.out.println();
			System.out.println(GeneratorParams.getHelpMessage());
			return EXIT_ERROR;
		}
		if (fParams.isShowHelp()) {
			String version = fParams.getProductVersion();
			System.out.println();
			System.out.println(Messages.Product_Name);
			System.out.println(NLS.bind(Messages.License_Description, version));
			System.out.println();
			System.out.println(GeneratorParams.getHelpMessage());
			return EXIT_OK;
		} else if (fParams.isShowVersion()) {
			String version = fParams.getProductVersion();
			System.out.println();
			System.out.println(Messages.Product_Name);
			System.out.println(NLS.bind(Messages.License_Description, version));
			return EXIT_OK;
		}
		// Generate the encrypted password using the Equinox storage API
		int returnCode = EXIT_OK;
		try {
			generateEncryptedKeystorePassword();
		} catch (GeneratorException e) {
			System.out.println(e);
			returnCode = EXIT_ERROR;
		}
		if (returnCode == EXIT_OK) {
			System.out.println(NLS.bind(fParams.getTool().successMsg, fKeystorePasswordFile.getPath())); //Keystore password encrypted and saved
			System.out.println(NLS.bind(Messages.CRRDG9415, fKeystorePasswordFile.getPath())); //Ensure that the user reads the documentation to use the encrypted file
		}
		return returnCode;
	}

	/**
	 * Generates the Keystore Password File to store the encrypted keystore password.
	 * If the tool support reusing the properties file, than will attempt to reuse
	 * the keystore information properties file
	 * 
	 * @return 	A status indicating success or error
	 * @throws	GeneratorException if the generator detects failures
	 */
	private static int generateEncryptedKeystorePassword() throws GeneratorException {
		// Get the keystore password file
		fKeystorePasswordFile = fParams.getSecurePrefFile();
		
		// This load kstore information file but in the current rules this will be
		// reused only for CCS and CCD
		if (fParams.reuseExistingPropertiesFile()) {
			fParams.loadKeystoreInfoProperties(fKeystorePasswordFile);
		}
		// Get the password to encrypt and put it into buffer
		encryptKeystorePassword();
		fParams.setKeystoreInfoProperties(fKeystorePasswordFile);

		return EXIT_OK;
	}

	/**
	 * Build a GeneratorParams with all command line args
	 * 
	 * @return a GeneratorParams with parameters set in argument
	 * @throws GeneratorException if unable to convert to ParmsProp
	 */
	public static GeneratorParams resolveParams(String[] args) throws GeneratorException {

		// Create a new GeneratorParams
		GeneratorParams baseParms = new GeneratorParams();
		if (args.length > 0) {
			GeneratorParams cmdLineParms = GeneratorParams.parse(args);
			// Validate all parameters set in arguments
			cmdLineParms.validateParams();
			// Load command line parms into Base property set
			baseParms.putAll(cmdLineParms);
		} else {
			 throw new GeneratorException(NLS.bind(Messages.CRRDG9409, "tool")); //Missing required argument //$NON-NLS-1$
		}
		return baseParms;
	}

	/**
	 * Reads the keystore password from the console and writes it encrypted to a file.
	 * @throws GeneratorException 
	 */
	private static void encryptKeystorePassword() throws GeneratorException {
		char[] password = null;
		
		Console console = System.console();
		if (console == null) {
			throw new GeneratorException(Messages.CRRDG9404); // The console is not usable
		}
		password = console.readPassword(NLS.bind(Messages.PASSWORD_PROMPT, fParams.getTool().toolName));
		if (password == null || password.length == 0) {
			throw new GeneratorException(Messages.CRRDG9410); // No password specified
		}

		// Generate encrypted password keyring file and add encrypted password to it
		generateKeystorePasswordFile(fParams.getTool(), fKeystorePasswordFile, password);
	}

	/**
	 * Creates a new encrypted keyring file which will contain a keystore password
	 * that has been encrypted
	 * 
	 * @param tool
	 *            The tool that needs the key ring file
	 * @param securePrefFile
	 *            The encrypted keyring file to create
	 * @param password
	 *            The password to encrypt
	 */
	public static void generateKeystorePasswordFile(IGeneratorCoreConstants.Tool tool, File securePrefFile, char[] password)
			throws GeneratorException {

		// Get the secure preferences object
		ISecurePreferences securePreferences = getSecurePreferences(securePrefFile);

		// Add the keystore password to the encrypted password Keyring file
		addPasswordToSecureStorage(tool, securePreferences, password);

	}

	/**
	 * Creates secure preferences object which includes secure storage.
	 * 
	 * @param securePrefFile
	 *            The secure preference file
	 * @return ISecurePreferences The new secure preferences object
	 */
	private static ISecurePreferences getSecurePreferences(File securePrefFile) throws GeneratorException {

		try {
			synchronized (fLockObject) {
				Map<String, Object> options = new HashMap<>();
				options.put("org.eclipse.equinox.security.storage.defaultPassword", //$NON-NLS-1$
						new PBEKeySpec(DEFAULT.toCharArray()));

				// Get secure storage location and open the secure storage node using the 
				// default password
				URL url = new URL("file:////" + securePrefFile.toString()); //$NON-NLS-1$
				fSecurePreferences = SecurePreferencesFactory.open(url, options);
			}
		} catch (Exception e) {
			GeneratorUtils.log(e); // log stack for debug
			throw new GeneratorException(NLS.bind(Messages.CRRDG9406, fKeystorePasswordFile.getPath()), e);
		}
		return fSecurePreferences;
	}

	/**
	 * Adds the encrypted keystore password to secure storage.
	 * 
	 * @param tool
	 *            The tool to which this password applies
	 * @param securePreferences
	 *            secure preferences object represent the secure storage and a
	 *            place to add it
	 * @param keyStorePassword
	 *            The password to store encrypted
	 */
	private static void addPasswordToSecureStorage(IGeneratorCoreConstants.Tool tool, ISecurePreferences securePreferences,
			char[] keyStorePassword) throws GeneratorException {

		try {
			securePreferences.clear();

			// Add the preference for the password
			securePreferences.put(tool.keystorePwdKey, String.valueOf(keyStorePassword), true);
			securePreferences.flush();
		} catch (Exception e) {
			GeneratorUtils.log(e); // log stack for debug
			throw new GeneratorException(NLS.bind(Messages.CRRDG9405, fKeystorePasswordFile.getPath()), e);
		}
		return;
	}

	@Override
	public void stop() {
	}
	
}
