package com.ibm.debug.pdt.codecoverage.internal.collector;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.DaemonException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.osgi.util.NLS;

/**
 * Code Coverage Collector application
 */
public class CodeCoverageCollector implements IApplication
{
	/**
	 * One mode is chosen per run by getMode; a stop request wins over a start request.
	 */
	private enum Mode { STOPDAEMON, STARTDAEMON, SINGLE_SESSION, STARTASYNCDAEMON }

	/**
	 * Set only when start created a temporary workspace itself, and cleared again if the run
	 * fails.
	 */
	static boolean fDeleteWorkspace = false;
	static Location fWorkspace = null;
	static byte[] fProdToken = null;
	private static final String ECLIPSE_PRODUCT_FILE = ".eclipseproduct"; //$NON-NLS-1$
	// parameters specified on the command line
	private static CCParams fParams = null;

	/**
	 * Returns the parms for this run
	 * @return the parms.
	 */
	public static CCParams getParams()
	{
		return fParams;
	}

	/**
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	@Override
	public Object start(IApplicationContext context) throws Exception
	{
		// register the product on z/OS
		try
		{
			// Registration runs only when os.name is z/OS; any failure ends the run with
			// EXIT_ERROR before the arguments are read.
			if ("z/OS".equalsIgnoreCase(System.getProperty("os.name"))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				fProdToken = CCProductRegistration.register();
			}
		}
		catch (Exception e)
		{
			// Registration failed - show the exception and return
			e.printStackTrace();
			return ICCCoreConstants.EXIT_ERROR;
		}

		Map argMap = context.getArguments();
		String[] args = (String[])argMap.get(IApplicationContext.APPLICATION_ARGS);

		System.setProperty("eclipse.exitdata", ""); //$NON-NLS-1$ //$NON-NLS-2$

		boolean acceptParms = false;

		// The flag must be known before parsing, because both parsing and validation depend on it;
		// the match ignores case.
		for(String argument : args)
		{
			if(argument.equalsIgnoreCase("-Iacceptparms")) //$NON-NLS-1$
			{
		    	acceptParms = true;
		    	break;
		    }
		}

		// parse parameters
		try
		{
			// The merged result is validated again here, after options files and command line have
			// been combined.
			fParams = resolveParams(args, acceptParms);
			fParams.validate(acceptParms);
		}
		catch (CCParams.CCParseException pe)
		{
			//Invalid option specified
			System.out.println(pe.getMessage());
			System.out.println();
			System.out.println(Messages.Product_Help_Prompt);

			// A parse error prints the message and the help prompt but still returns EXIT_OK.
			return EXIT_OK;
		}

		// Check if help was explicitly coded.
		// Also if the user didn't enter any parms, show them the syntax
		if (fParams.isShowHelp() || (fParams.isEmpty() && fParams.getPgmName() == null))
		{
			// No parms or -help specified - show help
			String version = getProductVersion();
			System.out.println();
			System.out.println(Messages.Product_Name);
			System.out.println(NLS.bind(Messages.License_Description, version));
			System.out.println();
			// The z/OS help leaves out the program syntax lines.
			if(isZOS())
			{
				System.out.println(Messages.Product_Syntax_No_Program);
				System.out.println(Messages.Product_Help);
			}
			else
			{
				System.out.println(Messages.Product_Syntax_Full);
				System.out.println(Messages.Product_Help);
				System.out.println(Messages.Product_Help_Program);
			}
			return EXIT_OK;
		}

		int returnCode = EXIT_OK;
		fWorkspace = Platform.getInstanceLocation();

		// With no instance location, a directory under the working directory named by the current
		// milliseconds is used; working dir /w at 12345 ms gives /w/12345.
		if (!fWorkspace.isSet())
		{
			// Eclipse workspace is not set.  Set it so that the product has a place to store
			// all its temporary files.
			URI newWorkspace = new URI("file", getTempWrk(), null); //$NON-NLS-1$
			// Passing true locks the location; the lock is released once processing ends.
			fWorkspace.set(newWorkspace.toURL(), true);
			fDeleteWorkspace = true;
		}

		try
		{
			// Any exception from the chosen mode is printed and turned into EXIT_ERROR.
			returnCode = processParams(context);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			returnCode = ICCCoreConstants.EXIT_ERROR;
		}

		fWorkspace.release();
		// On any failing return code the temporary workspace is kept rather than marked for
		// deletion.
		if (returnCode != EXIT_OK)
		{
			fDeleteWorkspace = false;
		}

		return returnCode;
	}

	/**
	 * Returns the name of a temporary directory under the working directory
	 * @return the directory name.
	 */
	private String getTempWrk()
	{
		IPath workingDir = CCParams.getWorkingDir();
		return workingDir.append(String.valueOf(System.currentTimeMillis())).toString();
	}

	/**
	 * Parse command line arguments, any system options file and any user options file.
	 * @param args the command line arguments
	 * @param acceptParms whether the -Iacceptparms option was given
	 * @return the resolved parameters
	 * @throws CCParams.CCParseException
	 */
	protected CCParams resolveParams(String[] args, boolean acceptParms) throws CCParams.CCParseException
	{
		// Precedence, lowest to highest: system options file, user options file, command line.
		CCParams params = new CCParams();

		//
		// Handle any system options file.
		//
		try
		{
			// Errors in an options file are printed and skipped; errors on the command line
			// propagate to the caller.
			File file = params.getSysOptionsFile();

			if (file != null)
			{
				System.out.println(NLS.bind(Messages.CRRDG7113, file.getName()));

				CCParams cfgParams = CCParamParser.parse(file);
				params.putAll(cfgParams);
			}
		}
		catch (CCParams.CCParseException pe)
		{
			System.out.println(pe.getMessage());
		}

		//
		// Parse the parameters specified on the command line.
		//
		CCParams cmdLineParams = null;
		cmdLineParams = CCParamParser.parse(args, acceptParms, !isZOS());

		// Validated before the user options file is read, since that file's name comes from the
		// command line.
		cmdLineParams.validate(acceptParms);

		// Resolve any user options file.
		// Parms in this file override the system options.
		try
		{
			File file = cmdLineParams.getUserOptionsFile();
			if (file != null)
			{
				System.out.println(NLS.bind(Messages.CRRDG7113, file.getName()));

				CCParams cfgParams = CCParamParser.parse(file);
				params.putAll(cfgParams);
			}
		}
		catch (CCParams.CCParseException pe)
		{
			System.out.println(pe.getMessage());
		}

		//
		// Any parms that were explicitly specified on the command line override other similar parms
		//
		if (cmdLineParams.isStopDaemon())
		{
			// A stop request uses only the command-line parameters; both options files are
			// dropped.
			params = cmdLineParams;
		}
		else
		{
			params.putAll(cmdLineParams);
		}

		// Run basic validations to ensure the parameter combinations are not going to wreak havoc

		params.validateArgumentCombinations();

		return params;
	}

	/**
	 * Processes the input parms, decides which mode we're running in and does it.
	 * @param context Platform context
	 * @return the return code.
	 */
	private int processParams(IApplicationContext context) throws Exception
	{
		int rc = EXIT_OK;

		switch (getMode())
		{
		case STOPDAEMON:
			rc = stopDaemon();
			break;
		case STARTDAEMON:
			rc = daemonMode();
			break;
		case SINGLE_SESSION:
			rc = singleSession();
			break;
		case STARTASYNCDAEMON:
			rc = startAsyncDaemon();
			break;
		default:
			System.out.println("** internal error invalid mode"); //$NON-NLS-1$
			rc = ICCCoreConstants.EXIT_ERROR;
			break;
		}

		return rc;
	}

	/**
	 * Returns the mode to run in
	 * @return the mode
	 */
	private Mode getMode()
	{
		// Stop takes precedence over start; with neither, a single session is run.
		if (fParams.isStopDaemon())
		{
			return Mode.STOPDAEMON;
		}
		else if (fParams.isStartDaemon())
		{
			if (fParams.isDaemonAsync())
			{
				return Mode.STARTASYNCDAEMON;
			}
			else
			{
				return Mode.STARTDAEMON;
			}
		}
		else
		{
			return Mode.SINGLE_SESSION;
		}
	}

	/**
	 * Stops the daemon
	 * @return the return code
	 */
	private int stopDaemon()
	{
		// With no configured ports nothing is sent.
		Integer[] ports = fParams.getDaemonPorts();
		boolean stopped = ports.length == 0;
		// send the stop command to each daemon port
		for (int port : ports)
		{
			try
			{
				//Send stop daemon command to socket
				Socket socket = new Socket("localhost", port); //$NON-NLS-1$

				DataOutputStream output = new DataOutputStream(socket.getOutputStream());
				// The stop command is this fixed int, long, int sequence; keep the values and
				// their order unchanged.
				output.writeInt(-3);
				output.writeLong(3141592653589793238L);
				output.writeInt(1);

				socket.close();
				stopped = true;
			}
			catch (IOException ioe)
			{
				// try next port
			}
		}

		return stopped ? EXIT_OK : ICCCoreConstants.EXIT_ERROR;
	}

	/**
	 * Does the daemon mode.
	 * @return the return code
	 */
	private int daemonMode()
	{
		CountDownLatch latch = new CountDownLatch(1);
		CCSessionListener sessionListener = new CCSessionListener(latch, fParams.isSingleConnect(), fParams.getTimerPid());
		// The listener is registered before the daemon starts listening, and it holds the only
		// other reference to the latch.
		CCEventManager.getInstance().add(sessionListener);

		int rc = startDaemon(sessionListener);
		if (rc != EXIT_OK)
		{
			return rc;
		}

		try
		{
			// An interrupt ends the wait and still returns EXIT_OK.
			latch.await(); // Block current thread until the latch is counted down
		}
		catch (InterruptedException e)
		{
		}

		return EXIT_OK;
	}

	/**
	 * Starts the daemon
	 * @param daemonListener the listener
	 * @return the return code
	 */
	private int startDaemon(CoreDaemonListener daemonListener)
	{
		Integer[] ports = fParams.getDaemonPorts();
		// An empty port list falls back to the single port 0.
		if (ports.length == 0)
		{
			// default
			ports = new Integer[]{0};
		}

		// A null bind address is passed when connections are not restricted to this host.
		InetAddress bindAddr = fParams.isLocalOnly() ? getLoopbackAddress() : null;
		// Local-only mode fails rather than binding without a loopback address.
		if (fParams.isLocalOnly() && bindAddr == null)
		{
			System.out.println(Messages.CRRDG7038);
			return ICCCoreConstants.EXIT_ERROR;
		}

		// Add a listener for accepted sessions
		DaemonCore.getInstance().getListenerRegistry().addListener(daemonListener);

		// will try each port in turn.
		for (Integer port : ports)
		{
			try
			{
				// Ports are tried in order; the first that starts listening ends the loop, and a
				// DaemonException moves on to the next.
				if (DaemonCore.startListening(port, bindAddr))
				{
					break;
				}
			}
			catch (DaemonException e)
			{
				// try next port
			}
		}

		// Success is judged by the daemon state, so if no port could be used the run fails here.
		if (!DaemonCore.isListening())
		{
			System.out.println(Messages.CRRDG7101);
			return ICCCoreConstants.EXIT_ERROR;
		}

		return EXIT_OK;
	}

	/**
	 * Starts the daemon that runs after this one terminates
	 * @return the return code
	 */
	private int startAsyncDaemon()
	{
		// Start the application as a separate process and check its output to see whether
		// the daemon started.
		Location loc = Platform.getInstallLocation();
		IPath installPath = new Path(loc.getURL().getPath());
		installPath = installPath.append("codecov"); //$NON-NLS-1$
		// The child gets the same command line with -Idaemonasync=false appended, so it starts a
		// synchronous daemon.
		ArrayList<String> commandParms = new ArrayList<String>();

		// add the command first
		commandParms.add(installPath.toString());

		// add the rest of the cmd line options
		String[] cmdargs = Platform.getCommandLineArgs();
		for (String arg : cmdargs)
		{
			commandParms.add(arg);
		}

		// add an option to start the daemon synchronous
		commandParms.add("-Idaemonasync=false"); //$NON-NLS-1$

		// add the -data option if exists
		if (fParams.containsKey("Idata2")) //$NON-NLS-1$
		{
			commandParms.add("-data"); //$NON-NLS-1$
			commandParms.add(fParams.getProperty("Idata2")); //$NON-NLS-1$
		}
		ProcessBuilder pb = new ProcessBuilder(commandParms);

		// Merge the error into the standard out stream
		InputStream is = null;
		try
		{
			// Merged so that error text also counts as one of the lines read below.
			pb.redirectErrorStream(true);
			Process process = pb.start();
			is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// Only the first two lines are read; the child keeps running after this method
			// returns.
			String processOutput = br.readLine(); // first line isn't needed
			System.out.println(processOutput);
			processOutput = br.readLine(); // get the second line of output

			// if second line starts with CRRDG702...
			System.out.println(processOutput);
			// The second line must begin with the first 8 characters of CRRDG7027; fewer than two
			// lines gives null and an error.
			if (processOutput != null && processOutput.startsWith(Messages.CRRDG7027.substring(0, 8)))
			{
				return EXIT_OK;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return ICCCoreConstants.EXIT_ERROR;
	}

	/**
	 * Does the single session mode.
	 * @return the return code
	 */
	private int singleSession()
	{
		// set up single session listener
		CountDownLatch latch = new CountDownLatch(1);
		// Same listener as daemon mode, but with single connect set and no timer pid.
		CCSessionListener sessionListener = new CCSessionListener(latch, true, null);
		CCEventManager.getInstance().add(sessionListener);

		int rc = startDaemon(sessionListener);
		if (rc != EXIT_OK)
		{
			return rc;
		}
		// Read back from the daemon rather than from the parameters, since the port list may have
		// held several ports or none.
		int port = DaemonCore.getCurrentPort();
		AbstractDebugEngineLauncher launcher = DebugEngineLauncherFactory.getLauncher();

		if (launcher != null)
		{
			try
			{
				Process process = launcher.launch(port, fParams.getPgmName(), fParams.getPgmParms());
				// print out any output from process
				InputStream is = process.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				// The launched program's output is copied until its stream ends; only then does
				// the thread wait on the latch.
				while((line = br.readLine()) != null)
				{
					System.out.println(line);
				}
				latch.await();
				return EXIT_OK;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println(Messages.CRRDG7031);
		}

		return ICCCoreConstants.EXIT_ERROR;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	@Override
	public void stop()
	{
		// nothing to do
	}

	/**
	 * Returns whether the product workspace should be deleted.
	 */
	public boolean isDeleteWorkspace()
	{
		return fDeleteWorkspace;
	}

	/**
	 * Returns the workspace.
	 */
	public Location getWorkspace()
	{
		return fWorkspace;
	}

	/**
	 * Returns the version of the product for this run, read from the product file.
	 */
	private String getProductVersion()
	{
		File productFile = getProductFile();
		if (productFile != null)
		{
			Properties props = new Properties();
			FileReader reader = null;
			try {
				reader = new FileReader(productFile);
				props.load(reader);
				// Returns "" when the file has no version key.
				return props.getProperty("version", ""); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException e) {
				// An unreadable product file gives an empty version.
				return "";//$NON-NLS-1$
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the .eclipseproduct file.
	 */
	private File getProductFile()
	{
		String location = getInstallLocation();
		if (location != null)
		{
			File installPath = new File(location);
			if (installPath.exists())
			{
				File productFile = new File(installPath, ECLIPSE_PRODUCT_FILE);
				if (productFile.exists())
				{
					return productFile;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the install location for this product
	 */
	private String getInstallLocation()
	{
		Location location = Platform.getInstallLocation();
		if (location != null)
		{
			URL url = location.getURL();
			if (url != null)
			{
				return url.getFile();
			}
		}
		return null;
	}

	/**
	 * Returns the address to bind to if only local connections are allowed. This will return
	 * a loopback address or <b>null</b> if there is no IPv4 or IPv6 loopback address available
	 * If there is not an IPv4 address available, it will return an IPv6 loopback address.
	 * @return InetAddress a loopback address or <b>null</b> if there isn't one.<br>
	 * Prefers IPv4 address over an IPv6 address.
	 */
	private InetAddress getLoopbackAddress()
	{
		// Step 1: see if "localhost" or "127.0.0.1" resolves to a loopback address
		InetAddress localLoopback = getLocalLoopbackAddress();
		if (localLoopback != null)
		{
			return localLoopback;
		}

		// Step 2: find an address...
		InetAddress ipv6Loopback = null;
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface interfaze = interfaces.nextElement();
				Enumeration<InetAddress> addresses = interfaze.getInetAddresses();
				while (addresses.hasMoreElements())
				{
					InetAddress address = addresses.nextElement();
					// The first IPv4 loopback found is returned at once; otherwise the last IPv6
					// loopback seen is kept.
					if (address.isLoopbackAddress())
					{
						if (address instanceof Inet4Address)
						{
							// return IPv4, even if we already found an IPv6
							return address;
						}

						// This will only store a single IPv6 address.. but that's OK
						ipv6Loopback = address;
					}
				}
			}
		}
		catch (SocketException e)
		{
			// OK we couldn't find anymore addresses..
		}

		// Null when no loopback exists or the interface scan failed.
		return ipv6Loopback;
	}

	/**
	 * Checks if the application is running on zOS
	 * @return true or false
	 */
	protected static boolean isZOS()
	{
		// Platform.getOS is checked first, then the os.name property.
		String os = Platform.getOS();
		if (os.equalsIgnoreCase("zos")) //$NON-NLS-1$
			return true;
		// getOS doesn't work
		os = System.getProperty("os.name"); //$NON-NLS-1$
		if (os.equalsIgnoreCase("z/os")) //$NON-NLS-1$
			return true;

		// This is a non-zOS platform
		return false;
	}

	/**
	 * Returns a loopback address
	 * @return the address or <B>null</b> if there isn't one
	 */
	private InetAddress getLocalLoopbackAddress()
	{
		try
		{
			InetAddress[] addresses = InetAddress.getAllByName("localhost"); //$NON-NLS-1$
			for (InetAddress address : addresses)
			{
				if (address.isLoopbackAddress())
				{
					return address;
				}
			}
		}
		catch (UnknownHostException ignored)
		{
			CCUtilities.log(IStatus.INFO, "Unable to find address \"localhost\""); //$NON-NLS-1$
		}

		try
		{
			InetAddress[] addresses = InetAddress.getAllByName("127.0.0.1"); //$NON-NLS-1$
			for (InetAddress address : addresses)
			{
				if (address.isLoopbackAddress())
				{
					return address;
				}
			}
		}
		catch (UnknownHostException ignored)
		{
			CCUtilities.log(IStatus.INFO, "Unable to find address \"127.0.0.1\""); //$NON-NLS-1$
		}

		return null;
	}
}
