package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.commoncomponents.ccaas.core.server.IJettyServerSecurity;
import com.ibm.commoncomponents.ccaas.core.server.JettyServerFactory;
import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.DaemonException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.internal.genpassword.utils.Decryptor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.osgi.util.NLS;

/**
 * This class controls all aspects of the Collector application
 */
public class CodeCoverageCollector implements IApplication {
    /**
     * Guards writes to fProdToken and fParams.
     */
    private static Object fLockObject = new Object();

    // Indicates whether the temporary workspace needs to be removed.
    static boolean fDeleteWorkspace = false;

    // Handles the workspace setting
    static Location fWorkspace = null;

    // Product token
    static byte[] fProdToken = null;

    private static final String        ECLIPSE_PRODUCT_FILE = ".eclipseproduct"; //$NON-NLS-1$

	private static CCParams fParams = null;

	/**
	 * Returns null until start has resolved the parameters, and stays null if resolution failed.
	 */
	public static CCParams getInitialParams() {
		return fParams;
	}


    /**
     * Parses command line parameters and process them.
     */
    @Override
    public Object start(IApplicationContext context) throws Exception {
        // A registration failure is printed but does not stop startup.
        try {
            // register the product on z/OS
            if (isZOS()) {
                synchronized(fLockObject) {
                    fProdToken = CCProductRegistration.register();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        Map argMap = context.getArguments();
        String[] args = (String[])argMap.get(IApplicationContext.APPLICATION_ARGS);

        // clear the exit data of the Eclipse runtime
        System.setProperty("eclipse.exitdata", ""); //$NON-NLS-1$ //$NON-NLS-2$

        // -Iacceptparms is found before any parsing because it changes validation for every
        // source, including the sysoptions file read first. The match is case-insensitive and on
        // the whole token.
        boolean acceptParms = false;
        for (String arg : args) {
            if (arg.equalsIgnoreCase("-Iacceptparms")) { //$NON-NLS-1$
                acceptParms = true;
                break;
            }
        }

        // On a parse or decryption error the method returns before the workspace is touched.
        // Decryption details are logged only when tracing.
        try {
            synchronized(fLockObject) {
                fParams = resolveParams(args, acceptParms);
            }
        } catch (CCParams.CCParseException | Decryptor.DecryptorException pe) {
            System.out.println(pe.getMessage());
            System.out.println();
            System.out.println(Messages.Product_Help_Prompt);
            if ((CCUtilities.TRACE_ON) && (pe instanceof Decryptor.DecryptorException)) {
                CCUtilities.log(pe);
            }
            return ICCCoreConstants.EXIT_ERROR;
        }

        // Help
        if (fParams.isShowHelp()) {
            String version = getProductVersion();
            System.out.println();
            System.out.println(Messages.Product_Name);
            System.out.println(NLS.bind(Messages.License_Description, version));
            System.out.println();

            if(supportsProgramLaunch()) {
                System.out.println(Messages.Product_Syntax_Full);
                System.out.println(Messages.getCommonParms());
                if(isZOS())
                    System.out.println(Messages.getzOSParms());
                System.out.println(Messages.Product_Help_h);
                System.out.println(Messages.Product_Help_Program);
            }
            else {
                System.out.println(Messages.Product_Syntax_No_Program);
                System.out.println(Messages.getCommonParms());
                if(isZOS())
                    System.out.println(Messages.getzOSParms());
                System.out.println(Messages.Product_Help_h);
            }

            // Help returns before any workspace is created.
            return EXIT_OK;
        }

        int returnCode = EXIT_OK;

        // Use a temporary workspace if none is set
        fWorkspace = Platform.getInstanceLocation();
        // The temporary workspace is the working dir plus the current time in milliseconds, e.g.
        // <workingDir>/1700000000000, and is flagged for deletion.
        if (!fWorkspace.isSet()) {
            URI newWorkspace = new URI("file", getTempWrk(), null); //$NON-NLS-1$
            fWorkspace.set(newWorkspace.toURL(), true);
            fDeleteWorkspace = true;
        }

        try {
            initDaemonAuthorization();
           	returnCode = processMode();

        } catch (Exception e) {
            System.out.println(e.getMessage());
            returnCode = ICCCoreConstants.EXIT_ERROR;
        }

        // The workspace is released in every case. On error it is kept on disk for inspection.
        fWorkspace.release();

        if (returnCode != EXIT_OK) {
            fDeleteWorkspace = false; // keep the working area
        }

        return returnCode;
    }

    /**
     * Initialize authentication keystore on the daemon side if defined.
	 * @throws Decryptor.DecryptorException
     */
	private void initDaemonAuthorization() throws Decryptor.DecryptorException {
        String keystore = fParams.getAuthKeystore();
		if (keystore != null) {
			DaemonCore.getInstance().setAuthenticatorKeystore(keystore, fParams.getAuthKeystorePwd());
		}
	}


    /**
     * Helper method to create the temporary workspace directory name
     *
     * @return String
     */
    private String getTempWrk() {
        IPath workingDir = CCParams.getWorkingDir();
        return workingDir.append(String.valueOf(System.currentTimeMillis())).toString();
    }

    /**
     * Final resolution of all parameters needed
     *
     * @param args
     * @return CCParams
     * @throws CCParams.CCParseException
     */
    protected CCParams resolveParams(String[] args, boolean acceptParms) throws CCParams.CCParseException, Decryptor.DecryptorException {
        // 0. load sysoptions options file and validate
    	CCParams baseParms = new CCParams();

        boolean printParms = false;
        File file = CCParams.getSysOptionsFile();
        if (file != null) {
            System.out.println(NLS.bind(Messages.CRRDG7113, file.getPath()));
            baseParms = new CCParams(CCParams.load(file));
            baseParms.validate(acceptParms);
            // printParms is sticky. Once any source turns it on, every later source is printed as
            // well as the final merged set.
            printParms |= baseParms.isPrintParms();
            if (printParms) {
                baseParms.printParms(System.out);
            }
        }

        // 1.
        // Parse command line and override CCParams
        //
        boolean supportsProgramLaunch = (isAIX() | isLinux());

        // Precedence is sysoptions first, then the command line, then user options, each
        // overriding the one before. The merged set is validated again after every merge, because
        // values from different sources can combine badly.
        if (args.length > 0) {
            // overrides sysoptions
        	System.out.println(Messages.CRRDG7132);
            CCParams cmdLineParms = CCParams.parse(args, acceptParms, supportsProgramLaunch);
            cmdLineParms.validate(acceptParms);
            printParms |= cmdLineParms.isPrintParms();
            if (printParms) {
                cmdLineParms.printParms(System.out);
            }
            // A stop-daemon request returns the command-line parameters alone. Sysoptions values
            // and the user options file are not merged in.
            if (cmdLineParms.isStopDaemon()) {
            	cmdLineParms.validateArgumentCombinations(supportsProgramLaunch);
            	return cmdLineParms;
            } else {
                baseParms.putAll(cmdLineParms); // update baseParams with cmdLineParms
                baseParms.validate(acceptParms);
            }
        }

        // With no sysoptions file and no arguments, nothing is set, so help is shown.
        if (baseParms.getNumParms() == 0){
        	baseParms.setProperty("help", true);
        	return baseParms;
        }
        //2. user options override sysoptions AND cmdLineParms
        file = baseParms.getUserOptionsFile();
        if (file != null) {
            System.out.println(NLS.bind(Messages.CRRDG7113, file.getPath()));
            CCParams userOptParms = CCParams.load(file);
            printParms |= userOptParms.isPrintParms();
            if (printParms) {
                userOptParms.printParms(System.out);
            }
            baseParms.putAll(userOptParms); // update baseParams with userOptParms
            baseParms.validate(acceptParms);
        }

        // Combinations are checked only once, on the fully merged set.
        baseParms.validateArgumentCombinations(supportsProgramLaunch);

        if (printParms) {
        	System.out.println(Messages.CRRDG7052);
            baseParms.printParms(System.out);
        }

        return baseParms;
    }

    /**
     * Process code coverage according to modes defined
     *
     * @throws Exception
     */
    private int processMode() throws Exception {

        int rc = EXIT_OK;

        switch (getMode()) {
            case STOPDAEMON:
                rc = stopDaemon();
                break;
            case STARTDAEMON:
                // start CCaaS server if port specified
                rc = startCCaaS();

                // start the daemon and wait for sessions to complete
                if (rc == EXIT_OK) {
                    rc = daemonMode();
                } 
                break;
            case SINGLE_SESSION:
            	// start CCaaS server if port specified
            	rc = startCCaaS();

            	if (rc == EXIT_OK) {
            		// run in single session mode
            		rc = singleSession();
            	} 
                break;
            case STARTASYNCDAEMON:
            	// start CCaaS server if port specified
            	rc = startCCaaS();
            	
            	if (rc == EXIT_OK) {
	                // start the daemon asynchronously
	                rc = startAsyncDaemon();
            	} 
                break;
            default:
                System.out.println("** internal error invalid mode"); //$NON-NLS-1$
                rc = ICCCoreConstants.EXIT_ERROR;
                break;
        }
        // if Code Coverage Collector Service still running, stop it
        terminateCCS();
        return rc;
    }

	private int startCCaaS() {
		// An empty ccsport means no CCaaS server is started, and that counts as success.
		String ccaasPort = fParams.getProperty("ccsport", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if(ccaasPort.isEmpty())
			return EXIT_OK;
		String ccsKeystore = fParams.getProperty("ccskeystoreproperties", null); //$NON-NLS-1$
		String outputDir =  fParams.getOutputDir().toOSString();
		String applId = fParams.getProperty("applid",""); //$NON-NLS-1$ //$NON-NLS-2$
		boolean enableBasicAuth = fParams.getProperty("enablebasicauth", false); //$NON-NLS-1$
		return startCCS(ccaasPort, outputDir, ccsKeystore, null, applId, enableBasicAuth, false);
	}
	
	public static int startCCS(String ccaasPort, String outputDir, String ccsKeystore, Properties keystoreProperties, String applId, boolean enableBasicAuth) {	
		return startCCS(ccaasPort, outputDir, ccsKeystore, keystoreProperties, applId, enableBasicAuth, false);
	}
	
	
    public static int startCCS(String ccaasPort, String outputDir, String ccsKeystore, Properties keystoreProperties, String applId, boolean enableBasicAuth, boolean supportReports) {
		// A non-numeric port throws NumberFormatException outside the try. From processMode this
		// reaches start, which prints it and returns EXIT_ERROR.
		int port = Integer.parseInt(ccaasPort);
		Properties properties = new Properties();
		properties.setProperty("results.dir", outputDir);			 //$NON-NLS-1$
		IPath workingPath = new Path(outputDir).append("ccaas");		 //$NON-NLS-1$
		properties.setProperty("working.dir", workingPath.toOSString()); //$NON-NLS-1$

		String urlFormat = "{1}://{2}:{0}/ccaas/ping"; //$NON-NLS-1$
		String urlFormatLogin = "{1}://{2}:{0}/ccaas/login"; //$NON-NLS-1$
		String hostName = getHostName();

		String mode = "http"; //$NON-NLS-1$
		IJettyServerSecurity secureSettings = null;
		try {
			// Plain http is used only off z/OS with no keystore. Authentication can still be
			// enabled there, and reports are served only when it is.
			if((ccsKeystore == null) && (keystoreProperties == null) && (!isZOS())) {
				// No keystore provided
				secureSettings = new CCSSecurity(port, properties, workingPath.toOSString(), applId, enableBasicAuth);
				if(secureSettings.isAuthenticationNeeded()) {
					JettyServerFactory.getInstance().startServer(port, properties, supportReports, secureSettings);
				} else {
					JettyServerFactory.getInstance().startServer(port, properties, false);
				}
			}else {
				// Using user provided keystore
				if(ccsKeystore != null) {
					// A keystore file takes priority over keystore properties when both are given.
					secureSettings = new CCSSecurity(port, ccsKeystore, workingPath.toOSString(), applId, enableBasicAuth);
					JettyServerFactory.getInstance().startServer(port, properties, supportReports, secureSettings);
				} else {
					secureSettings = new CCSSecurity(port, keystoreProperties, workingPath.toOSString(), applId, enableBasicAuth);
					JettyServerFactory.getInstance().startServer(port, properties, supportReports, secureSettings);
				}
				// On z/OS with neither a keystore nor properties, the server is started with
				// security settings built from null properties, and the scheme stays http.
				if((ccsKeystore != null) || (keystoreProperties != null)){
					mode = "https";	 //$NON-NLS-1$
				}
			}
			urlFormat = NLS.bind(urlFormat, new String[]{ccaasPort, mode, hostName});
			urlFormatLogin = NLS.bind(urlFormatLogin, new String[]{ccaasPort, mode, hostName});
			// The login URL is printed only when authentication is on. With basic auth and no
			// applId, a different message is shown instead.
			if((secureSettings != null) && secureSettings.isAuthenticationNeeded()) {
				if(secureSettings.isBasicAuthEnabled()) {
					if(applId.isEmpty()) {
						System.out.println(Messages.CRRDG7157);
					} else {
						System.out.println(NLS.bind(Messages.CRRDG7154, urlFormatLogin));
					}
				} else {
					System.out.println(NLS.bind(Messages.CRRDG7156, urlFormatLogin));
				}
			}
			System.out.println(NLS.bind(Messages.CRRDG7141, ccaasPort, urlFormat));
			System.out.println(NLS.bind(Messages.CRRDG7142, outputDir));
		} 
		catch (IOException ioe) {
			System.out.println(ioe.getMessage());
			System.out.println(NLS.bind(Messages.CRRDG7140, ccaasPort));
			CCUtilities.log(ioe);
			return ICCCoreConstants.EXIT_ERROR;
		} catch (Exception e) {
			System.out.println("startCCS:" + e.getMessage()); //$NON-NLS-1$
			CCUtilities.log(e);
			return ICCCoreConstants.EXIT_ERROR;
		}
		return EXIT_OK;
	}

    /**
     * Helper method to determine the code coverage mode
     *
     * @return
     */
    private Mode getMode() {
        if (fParams.isStopDaemon()) {
            return Mode.STOPDAEMON;
        }else if (fParams.isStartDaemon()) {
            if (fParams.isDaemonAsync()) {
                return Mode.STARTASYNCDAEMON;
            } else {
                return Mode.STARTDAEMON;
            }
        } else {
            return Mode.SINGLE_SESSION;
        }
    }

    /**
     * Code coverage mode.
     */
    private enum Mode {
    	// Sends a stop request to a running daemon, then exits
    	STOPDAEMON,

        // Starts the daemon and processes sessions until the session listener releases it
        STARTDAEMON,

        // Starts a daemon, launches the program and waits for its session to complete
        SINGLE_SESSION,

        // Starts the daemon in a separate codecov process
        STARTASYNCDAEMON;
    }

    /**
     * Send a stop daemon command to the daemon on the configured port.
     * @return EXIT_OK
     */
    private int stopDaemon() {
    	int stopPort;

		try {
			// A bad stop port is reported but still returns EXIT_OK. This method never returns an
			// error code.
			stopPort = fParams.getStopDaemonPort();
		} catch (CCParams.CCParseException e) {
			System.out.println(e.getMessage());
	    	return EXIT_OK;
		}

		// The socket is closed when the try block ends. An IOException is swallowed, so asking a
		// daemon that is not running to stop still exits with EXIT_OK.
		try (Socket socket = new Socket("localhost", stopPort)) { //$NON-NLS-1$
			DataOutputStream output = new DataOutputStream(socket.getOutputStream());
			// The stop request is an int, a long and an int, written in this order. The daemon
			// must read the same sequence, so none of the three values or their order may change.
			output.writeInt(-3);
			output.writeLong(3141592653589793238L);
			output.writeInt(1);
		} catch (IOException ioe) {
		}

    	return EXIT_OK;
    }

    /**
     * Code coverage daemon mode.
     *
     * @return
     */
    private int daemonMode() {
        CountDownLatch latch = new CountDownLatch(1);
        // The listener is registered before the daemon starts, so events from the first session
        // reach it.
        CCSessionListener sessionListener = new CCSessionListener(latch, fParams.isSingleConnect(), fParams.getTimerPid());
        CCEventManager.getInstance().add(sessionListener);

        // start daemon
        int rc = startDaemon(sessionListener);
        if(rc != EXIT_OK)
        	return rc;

        // Blocks until the latch given to the session listener reaches zero. An interrupt is
        // ignored and still returns EXIT_OK.
        try {
            latch.await();
        } catch (InterruptedException e) {
        	// ignored
        }
        return EXIT_OK;
    }

    /**
     * Starts the daemon on the first configured port it can listen on, using the daemon keystore
     * for a secure connection if one is defined.
     *
     * @param daemonListener
	 * @return error
     */
    private int startDaemon(CoreDaemonListener daemonListener) {
		Integer[] ports = fParams.getDaemonPorts();
    	// Ports are tried in order and the first that starts listening wins. 0 is used only when
    	// none is configured.
    	if (ports.length == 0) { // Use random by default
			ports = new Integer[] { 0 };
    	}

    	InetAddress bindAddr = (fParams.isLocalOnly()) ? InetAddress.getLoopbackAddress() : null;
    	if(fParams.isLocalOnly() && (bindAddr == null)) {
    		System.out.println(Messages.CRRDG7038);
    		return ICCCoreConstants.EXIT_ERROR;
    	}

        DaemonCore.getInstance().getListenerRegistry().addListener(daemonListener);

        String keystoreFile = fParams.getDaemonKeystore("daemonkeystoreproperties"); //$NON-NLS-1$

    	if (keystoreFile != null) {
    		char[] pwd = null;
    		try {
    			pwd = fParams.getDaemonKeystorePwd("daemonkeystoreproperties"); //$NON-NLS-1$
    		}
    		catch (Decryptor.DecryptorException des) {
    			System.out.println(des.getMessage());
    			if(CCUtilities.TRACE_ON) {
        			CCUtilities.log(des);
        		}
    			return ICCCoreConstants.EXIT_ERROR;
    		}
    		for (Integer port : ports) {
    			try {
    				if (CCDaemon.getInstance().startDaemonSecure(port, keystoreFile, pwd)) {
						break;
					}
    			} catch (DaemonException | SocketException e) {
    				if(CCUtilities.TRACE_ON) {
    					CCUtilities.log(e);
    				}
    			}
    		}
    		// Success is judged by the daemon's listening state rather than the loop, so all ports
    		// failing and all ports throwing both end here.
    		if(!DaemonCore.isListeningSecure()) {
    			System.out.println(Messages.CRRDG7101);
    			return ICCCoreConstants.EXIT_ERROR;
    		}
    	} else {
    		for (Integer port : ports) {
    			try {
					if (DaemonCore.startListening(port, bindAddr)) { // NOSONAR
						break;
					}
    			} catch (DaemonException e) {
    				// try the next port
    			}
    		}

    		if(!DaemonCore.isListening()) {
    			System.out.println(Messages.CRRDG7101);
    			return ICCCoreConstants.EXIT_ERROR;
    		}
    	}
        return EXIT_OK;
    }

    /**
     * Start the daemon asynchronously
     */
    private int startAsyncDaemon () {
    	// Relaunch codecov with the current arguments plus -Idaemonasync=false and check
    	// the second line of its output for the daemon started message.

    	Location loc = Platform.getInstallLocation();

		// The relaunched executable is codecov in the install directory.
		IPath installPath = new Path(loc.getURL().getPath());
    	installPath = installPath.append("codecov");

    	ArrayList<String> commandParms = new ArrayList<String>();
    	commandParms.add(installPath.toString());

        // The child gets this process's full command line.
        for (String arg : Platform.getCommandLineArgs()) {
        	commandParms.add(arg);
        }

        // Without this, the child would see the async option again and relaunch itself instead of
        // running the daemon.
        commandParms.add("-Idaemonasync=false");
        if(fParams.containsKey("Idata2")) {
        	commandParms.add("-data");
        	commandParms.add(fParams.getProperty("Idata2"));
        }

        ProcessBuilder pb = new ProcessBuilder(commandParms);

		try {
			// stderr is merged, so the two lines read may be error output.
			pb.redirectErrorStream(true);
			Process process = pb.start();
			String processOutput = null;
			try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
				// Only two lines are read. The first is echoed unchecked, and the child is never
				// waited for.
				processOutput = br.readLine();
				System.out.println(processOutput);
				processOutput = br.readLine();
				System.out.println(processOutput);
				// The prefix is the first 8 characters of the format, "CRRDG702", so any message
				// ID from CRRDG7020 to CRRDG7029 on the child's second output line counts as a
				// successful start.
				if((processOutput == null) || (!processOutput.startsWith("CRRDG7027 {0}".substring(0, 8)))) //$NON-NLS-1$
					return ICCCoreConstants.EXIT_ERROR;
			}
		} catch (Exception e) {
			System.out.println("startAsyncDaemon: " + e.getMessage()); //$NON-NLS-1$
			return ICCCoreConstants.EXIT_ERROR;
    	}
		return EXIT_OK;
    }

    /**
     * Run in single session mode. Start a daemon, launch the program through the debug engine
     * launcher, echo its output and wait for the session to complete.
     */
	private int singleSession() {
        CountDownLatch latch = new CountDownLatch(1);
        // Single session always allows one connection and has no timer pid.
        CCSessionListener sessionListener = new CCSessionListener(latch, true, null);
        CCEventManager.getInstance().add(sessionListener);

        int rc = startDaemon(sessionListener);
        if(rc != EXIT_OK)
        	return rc;

        // We have a running daemon to receive data
        int port = DaemonCore.getCurrentPort();

        // Launch the program
        AbstractDebugEngineLauncher launcher = DebugEngineLauncherFactory.getLauncher();

    	if(launcher != null) {
    		try {
    	        // Program starts
    	        Process process = launcher.launch(port, fParams.getPgmName(), fParams.getPgmParms());

    	        InputStream is = process.getInputStream();
    			try (BufferedReader br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()))) {
    				String line = null;
    				// Program output is echoed until the program closes its stream. Only then does
    				// the method wait for the session to complete, which blocks if the latch is
    				// never released.
    				while ((line = br.readLine()) != null) {
    					System.out.println(line);
    				}
    				latch.await();
    			}
    		} catch (Exception e) {
    			System.out.println("singleSession: " + e.getMessage()); //$NON-NLS-1$
    			return ICCCoreConstants.EXIT_ERROR;
    		}
    	} else {
    		System.out.println(Messages.CRRDG7031);
    		return ICCCoreConstants.EXIT_ERROR;
    	}
        return EXIT_OK;
    }

    /**
     * Called when workbench stops
     */
    @Override
    public void stop() {
    }

    /**
     * @return boolean
     */
    public boolean isDeleteWorkspace() {
        return fDeleteWorkspace;
    }

    /**
     * @return Location
     */
    public Location getWorkspace() {
        return fWorkspace;
    }

    /**
     * Obtain the product version.
     *
     * @return version
     */
    private String getProductVersion() {
        String version = ""; // default value

        File productFile = getProductFile();
        if (productFile != null) {
            Properties props = new Properties();
            // On z/OS the product file is read in the EBCDIC code page IBM-1047.
            String codepage = (isZOS() ? "IBM-1047" : Charset.defaultCharset().name()); //$NON-NLS-1$

            try (InputStreamReader is = new InputStreamReader(new
                                 FileInputStream(productFile), codepage)) {
                props.load(is);
                // Stays "" when the file is missing or unreadable.
                version = props.getProperty("version", version); //$NON-NLS-1$
            } catch (IOException e) {
                // use default value
            }
        }
        return version;
    }

    /**
     * Obtain the .eclipseproduct file.
     *
     * @return .eclipseproduct file
     */
    private File getProductFile() {
        String location = getInstallLocation();
        if (location != null) {
            File installPath = new File(location);
            if (installPath.exists()) {
                File productFile = new File(installPath, ECLIPSE_PRODUCT_FILE);
                if (productFile.exists()) {
                    return productFile;
                }
            }
        }
        return null;
    }

    /**
     * Obtain the Eclipse installation location.
     *
     * @return path or null
     */
    private String getInstallLocation() {

        Location location = Platform.getInstallLocation();
        if (location != null) {
            URL url = location.getURL();
            if (url != null) {
                return url.getFile();
            }
        }

        return null;
    }

    /**
     * @return the operating system is OS/ZOS.
     */
    protected static boolean isZOS() {
        // Platform.getOS is checked first, and os.name is a fallback.
        String os = Platform.getOS();
        if (os.equalsIgnoreCase("zos")) { //$NON-NLS-1$
            return true;
        }

        os = System.getProperty("os.name"); //$NON-NLS-1$
        if (os.equalsIgnoreCase("z/os")) { //$NON-NLS-1$
            return true;
        }

        return false;
    }

    /**
     * @return the operating system is Linux.
     */
    protected static boolean isLinux() {
        String os = System.getProperty("os.name"); //$NON-NLS-1$
        return os.equalsIgnoreCase(Platform.OS_LINUX);
    }

    /**
     * @return the operating system is AIX.
     */
    protected static boolean isAIX() {
        String os = System.getProperty("os.name"); //$NON-NLS-1$
        return os.equalsIgnoreCase(Platform.OS_AIX);
    }

    /**
     * @return whether or not launching and analyzing a program is supported on this platform
     */
    private boolean supportsProgramLaunch() {
		// Narrower than resolveParams, which allows program launch on AIX and Linux. This one only
		// selects the help text.
		return isAIX();
	}

	private static String getHostName() {
		String name = "<host>";
		try {
			// Boolean.getBoolean is true only when the system property is set to "true". "<host>"
			// is returned if the local host cannot be resolved.
			if (Boolean.getBoolean("CCSblockIPAccess")) {
				name = JettyServerFactory.getHostName();
			} else {
				name = InetAddress.getLocalHost().getCanonicalHostName();
			}
		} catch (UnknownHostException e) {
			CCUtilities.log(e);
		}
		return name;
	}
	
	public static void terminateCCS() {
		// Safe to call when no server was started. It stops only a running one.
		if(JettyServerFactory.getInstance().isRunning()) {
			JettyServerFactory.getInstance().stop();
		}
	}
}
