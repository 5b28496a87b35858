package com.ibm.debug.daemon.internal.core;

import com.ibm.debug.daemon.CoreDaemonListener;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.ICoreDaemonListenerRegistry;
import com.ibm.debug.daemon.IDaemonCore;
import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.daemon.IOldDaemonSupport;
import com.ibm.debug.daemon.NameValuePair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.osgi.util.NLS;

/**
 * The debug daemon: listens on a port (and, if asked, on a secure port) for debug engines and
 * hands each request on to the launcher it names.
 * <p>
 * A request starts with an int version (all ints big-endian; a string is an int byte count
 * followed by that many UTF-8 bytes):
 * <ul>
 * <li>OLD_PROTOCOL_VERSION: an int count, then that many strings. The request goes to the
 * delegate of the default launch configuration type, which must support old daemon requests.</li>
 * <li>NEW_PROTOCOL_VERSION: a string naming a launch configuration type (or a launch
 * configuration), an int count, then that many name/value pairs. The request is stored under a
 * key, and a configuration of that type is launched in debug mode with the key in its "Key"
 * attribute; its delegate, an IDaemonSupport, gets the request with retrieveNewDaemonInput.</li>
 * <li>TEAM_PROTOCOL_VERSION (a team debug service or client asking a user's daemon): as the new
 * request without the leading string, its LaunchConfigTypeID pair naming the type; the key is
 * answered (an int) before the delegate answers.</li>
 * <li>STOP_REQUEST: the long STOP_KEY and an int, as the code coverage collector's -stopdaemon
 * writes them: the daemon stops listening.</li>
 * </ul>
 * A request the daemon cannot serve is answered with the int -1 and the connection is closed.
 * When an authentication key store is set, the engine's challenge is answered first.
 */
public class DaemonCore implements IDaemonCore
{
	public static final int OLD_PROTOCOL_VERSION = 1;
	public static final int NEW_PROTOCOL_VERSION = 2;
	/** A team debug request: the new request's properties, one of which names the launch configuration type */
	public static final int TEAM_PROTOCOL_VERSION = -2;
	public static final int STOP_REQUEST = -3;
	public static final long STOP_KEY = 3141592653589793238L;

	/** The launch configuration type whose delegate handles old daemon requests */
	public static final String DEFAULT_LAUNCH_CONFIG_TYPE = "com.ibm.debug.PDTDaemonApplication"; //$NON-NLS-1$

	/** The launch configuration attribute that carries the key of the stored request */
	public static final String KEY_ATTRIBUTE = "Key"; //$NON-NLS-1$

	private static final int REJECT_CODE = -1;

	private static DaemonCore instance;

	/**
	 * The daemon that serves requests: the last one built, so a subclass built after the base
	 * instance serves them.
	 */
	private static DaemonCore fHandler;

	protected static Hashtable<Integer, NewDaemonInput> newDaemonInputHashtable = new Hashtable<Integer, NewDaemonInput>();
	protected static Hashtable<Integer, OldDaemonInput> oldDaemonInputHashtable = new Hashtable<Integer, OldDaemonInput>();
	private static Hashtable<Integer, IDebugTarget> debugTargetHashtable = new Hashtable<Integer, IDebugTarget>();

	private static int lastKey = 0;
	private static int maxParameterBuffer = 32000;

	private static volatile ListenerThread fListener;
	private static volatile ListenerThread fSecureListener;
	private static InetAddress fBindAddress;

	private final ListenerRegistry fListenerRegistry = new ListenerRegistry();

	private String fAuthKeystore;
	private byte[] fAuthPassword;

	protected DaemonCore()
	{
		fHandler = this;
	}

	/**
	 * Returns the daemon, creating it on first use.
	 */
	public static synchronized DaemonCore getInstance()
	{
		if (instance == null)
		{
			instance = new DaemonCore();
		}
		return instance;
	}

	public ICoreDaemonListenerRegistry getListenerRegistry()
	{
		return fListenerRegistry;
	}

	/**
	 * Sets the largest number of bytes a request may take.
	 */
	public static void setMaxParameterBuffer(int size)
	{
		maxParameterBuffer = size;
	}

	/**
	 * Sets the key store used to answer the authentication challenge of an engine. The password
	 * is Base64 text of the UTF-8 password.
	 */
	public void setAuthenticatorKeystore(String keystore, String password)
	{
		fAuthKeystore = keystore;
		fAuthPassword = (password == null) ? null : password.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Loads the key store file with the given password.
	 */
	public static KeyStore getKeyStore(String keyStoreFile, char[] password)
		throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException
	{
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(keyStoreFile))
		{
			keyStore.load(in, password);
		}
		return keyStore;
	}

	// ------------------------------------------------------------ listening

	public static boolean isListening()
	{
		return fListener != null;
	}

	public static boolean isListeningSecure()
	{
		return fSecureListener != null;
	}

	/**
	 * Returns the port the daemon listens on, or -1 when it does not listen.
	 */
	public static int getCurrentPort()
	{
		ListenerThread listener = fListener;
		return (listener == null) ? -1 : listener.fServerSocket.getLocalPort();
	}

	/**
	 * Returns the port the secure daemon listens on, or -1 when it does not listen.
	 */
	public static int getCurrentPortSecure()
	{
		ListenerThread listener = fSecureListener;
		return (listener == null) ? -1 : listener.fServerSocket.getLocalPort();
	}

	/**
	 * Returns the address the daemon was asked to listen on, or null for all addresses.
	 */
	public static InetAddress getBindAddress()
	{
		return fBindAddress;
	}

	/**
	 * Returns the addresses of this machine.
	 */
	public static InetAddress[] getLocalAddress() throws UnknownHostException
	{
		return InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
	}

	/**
	 * Starts listening on the port, on the given address (null for all addresses).
	 * @return true when the daemon listens
	 * @exception DaemonException if the daemon does not listen afterwards
	 */
	public static boolean startListening(int port, InetAddress bindAddr) throws DaemonException
	{
		getInstance().startDaemon(new int[] { port }, bindAddr);
		if (isListening())
		{
			return true;
		}
		throw new DaemonException(NLS.bind(DaemonMessages.CRRDG1117, Integer.valueOf(port)));
	}

	/**
	 * Starts listening on the first of the ports that is free. Does nothing when the daemon
	 * already listens.
	 * @return true when the daemon listens
	 */
	public synchronized boolean startDaemon(int[] ports, InetAddress bindAddr)
	{
		if (isListening())
		{
			return true;
		}
		for (int port : ports)
		{
			try
			{
				ServerSocket serverSocket = new ServerSocket(port, 50, bindAddr);
				fBindAddress = bindAddr;
				fListener = new ListenerThread(serverSocket, false);
				fListener.start();
				fireNotification(ICoreDaemonListenerRegistry.NOTIFICATION_DAEMON_STARTED);
				return true;
			}
			catch (IOException e)
			{
				if (CoreDaemonPlugin.fLogging)
					CoreDaemonPlugin.log(NLS.bind(DaemonMessages.CRRDG1112, Integer.valueOf(port), e.getMessage()), e);
			}
		}
		return false;
	}

	/**
	 * Starts listening for secure (SSL) connections on the port, with the server key from the
	 * key store file. Does nothing when the secure daemon already listens.
	 * @return true when the secure daemon listens
	 * @exception SocketException if the port cannot be used
	 * @exception DaemonException if the key store cannot be used
	 */
	public synchronized boolean startDaemonSecure(int port, String keystoreFileName, String keystorePassword)
		throws SocketException, DaemonException
	{
		if (isListeningSecure())
		{
			return true;
		}
		if (keystoreFileName == null || keystoreFileName.trim().length() == 0)
		{
			throw new DaemonException(DaemonMessages.CRRDG1114);
		}
		char[] password = (keystorePassword == null) ? new char[0] : keystorePassword.toCharArray();
		SSLContext context;
		try
		{
			KeyStore keyStore = getKeyStore(keystoreFileName, password);
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagerFactory.init(keyStore, password);
			context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
			context.init(keyManagerFactory.getKeyManagers(), null, null);
		}
		catch (IOException e)
		{
			throw new DaemonException(NLS.bind(DaemonMessages.CRRDG1113, keystoreFileName, e.getMessage()), e);
		}
		catch (GeneralSecurityException e)
		{
			throw new DaemonException(NLS.bind(DaemonMessages.CRRDG1115, keystoreFileName, e.getMessage()), e);
		}
		ServerSocket serverSocket;
		try
		{
			serverSocket = context.getServerSocketFactory().createServerSocket(port);
		}
		catch (SocketException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw new DaemonException(NLS.bind(DaemonMessages.CRRDG1112, Integer.valueOf(port), e.getMessage()), e);
		}
		fSecureListener = new ListenerThread(serverSocket, true);
		fSecureListener.start();
		fireNotification(ICoreDaemonListenerRegistry.NOTIFICATION_SECURE_DAEMON_STARTED);
		return true;
	}

	/**
	 * Stops listening. Connections already handed on stay open.
	 */
	public static void stopListening()
	{
		ListenerThread listener;
		synchronized (DaemonCore.class)
		{
			listener = fListener;
			fListener = null;
		}
		if (listener != null)
		{
			listener.shutdown();
			fireNotification(ICoreDaemonListenerRegistry.NOTIFICATION_DAEMON_STOPPED);
		}
	}

	/**
	 * Stops listening for secure connections. Connections already handed on stay open.
	 */
	public static void stopListeningSecure()
	{
		ListenerThread listener;
		synchronized (DaemonCore.class)
		{
			listener = fSecureListener;
			fSecureListener = null;
		}
		if (listener != null)
		{
			listener.shutdown();
			fireNotification(ICoreDaemonListenerRegistry.NOTIFICATION_SECURE_DAEMON_STOPPED);
		}
	}

	/**
	 * Tells the listeners of the base daemon's registry about a change.
	 */
	private static void fireNotification(int notification)
	{
		getInstance().fListenerRegistry.notifyListeners(notification);
	}

	// ------------------------------------------------------------ stored requests and targets

	/**
	 * Returns a new key for storing a request or a debug target.
	 */
	public static synchronized int generateKey()
	{
		return ++lastKey;
	}

	public static void storeDebugTarget(IDebugTarget debugTarget, int key)
	{
		debugTargetHashtable.put(Integer.valueOf(key), debugTarget);
	}

	public static IDebugTarget retrieveDebugTarget(int key)
	{
		return debugTargetHashtable.get(Integer.valueOf(key));
	}

	public static void storeNewDaemonInput(int key, NewDaemonInput input)
	{
		newDaemonInputHashtable.put(Integer.valueOf(key), input);
	}

	public static NewDaemonInput retrieveNewDaemonInput(int key)
	{
		return newDaemonInputHashtable.get(Integer.valueOf(key));
	}

	public static void removeNewDaemonInput(int key)
	{
		newDaemonInputHashtable.remove(Integer.valueOf(key));
	}

	public static void storeOldDaemonInput(int key, OldDaemonInput input)
	{
		oldDaemonInputHashtable.put(Integer.valueOf(key), input);
	}

	public static OldDaemonInput retrieveOldDaemonInput(int key)
	{
		return oldDaemonInputHashtable.get(Integer.valueOf(key));
	}

	// ------------------------------------------------------------ serving requests

	/**
	 * Reports an error. Without a user interface the error is logged.
	 */
	public void displayError(String title, String message)
	{
		CoreDaemonPlugin.logError(title + ": " + message, null); //$NON-NLS-1$
	}

	/**
	 * Called for an old request when the default delegate is not an
	 * IOldDaemonDefaultSupportCore. Without a user interface no other kind is known, so the
	 * request is refused.
	 */
	protected void compatibilityDelegate(ILaunchConfigurationDelegate delegate, DaemonSocketConnection socket, String[] input, int version)
	{
		displayError(DaemonLabels.LauncherNotIOldDaemonSupport_title, NLS.bind(DaemonMessages.CRRDG1108, DEFAULT_LAUNCH_CONFIG_TYPE));
		reject(socket);
	}

	/**
	 * Reads the request of a new connection and hands it on.
	 */
	protected void serveConnection(DaemonSocketConnection connection)
	{
		String peer = String.valueOf(connection.getSocket().getInetAddress());
		try
		{
			if (fAuthKeystore != null)
			{
				DaemonAuthenticator authenticator = new DaemonAuthenticator(connection, fAuthKeystore, fAuthPassword);
				authenticator.setAuthenticationRequired();
				int rc = authenticator.authenticate();
				if (rc != 0)
				{
					displayError(DaemonLabels.AuthenticationFailed, NLS.bind(DaemonMessages.CRRDG1110, peer, Integer.valueOf(rc)));
					connection.close();
					return;
				}
			}
			DataInputStream in = new DataInputStream(new LimitedInputStream(connection.getInputStream(), maxParameterBuffer));
			int version = in.readInt();
			if (version == OLD_PROTOCOL_VERSION)
			{
				String[] input = new String[readCount(in)];
				for (int i = 0; i < input.length; i++)
				{
					input[i] = readString(in);
				}
				oldDaemonRequest(connection, input, version);
			}
			else if (version == NEW_PROTOCOL_VERSION)
			{
				String launchId = readString(in);
				NameValuePair[] input = new NameValuePair[readCount(in)];
				for (int i = 0; i < input.length; i++)
				{
					input[i] = new NameValuePair(in);
				}
				newDaemonRequest(connection, launchId, input, version);
			}
			else if (version == TEAM_PROTOCOL_VERSION)
			{
				String launchId = null;
				NameValuePair[] input = new NameValuePair[readCount(in)];
				for (int i = 0; i < input.length; i++)
				{
					input[i] = new NameValuePair(in);
					if ("LaunchConfigTypeID".equals(input[i].getName())) //$NON-NLS-1$
						launchId = input[i].getValue();
				}
				newDaemonRequest(connection, launchId, input, version);
			}
			else if (version == STOP_REQUEST && in.readLong() == STOP_KEY)
			{
				in.readInt();
				connection.close();
				stopListening();
				stopListeningSecure();
			}
			else
			{
				displayError(DaemonLabels.UnsupportedVersion_title, NLS.bind(DaemonMessages.CRRDG1100, Integer.valueOf(version), peer));
				reject(connection);
			}
		}
		catch (IOException e)
		{
			if (CoreDaemonPlugin.fLogging)
				CoreDaemonPlugin.log(NLS.bind(DaemonMessages.CRRDG1101, peer, e.getMessage()), e);
			reject(connection);
		}
		catch (NameValuePair.ConstructionException e)
		{
			if (CoreDaemonPlugin.fLogging)
				CoreDaemonPlugin.log(NLS.bind(DaemonMessages.CRRDG1101, peer, e.toString()), e);
			reject(connection);
		}
	}

	/**
	 * Hands an old request to the delegate of the default launch configuration type.
	 */
	protected void oldDaemonRequest(DaemonSocketConnection connection, String[] input, int version)
	{
		ILaunchConfigurationType type = getLaunchManager().getLaunchConfigurationType(DEFAULT_LAUNCH_CONFIG_TYPE);
		if (type == null)
		{
			displayError(DaemonLabels.DefaultConfigNotFound_title, NLS.bind(DaemonMessages.CRRDG1106, DEFAULT_LAUNCH_CONFIG_TYPE));
			reject(connection);
			return;
		}
		ILaunchConfigurationDelegate delegate = getDelegate(type);
		if (delegate == null)
		{
			displayError(DaemonLabels.DefaultConfigDelegateNotFound_title, NLS.bind(DaemonMessages.CRRDG1107, DEFAULT_LAUNCH_CONFIG_TYPE));
			reject(connection);
			return;
		}
		if (delegate instanceof IOldDaemonDefaultSupportCore)
		{
			((IOldDaemonDefaultSupportCore) delegate).figureOutWhatToDo(new OldDaemonInput(connection, input, version));
		}
		else
		{
			compatibilityDelegate(delegate, connection, input, version);
		}
	}

	/**
	 * Stores a new request under a key and launches a configuration of the type (or the
	 * configuration) the request names, with the key in its "Key" attribute.
	 */
	protected void newDaemonRequest(DaemonSocketConnection connection, String launchId, NameValuePair[] input, int version)
	{
		ILaunchManager launchManager = getLaunchManager();
		ILaunchConfigurationType type = launchManager.getLaunchConfigurationType(launchId);
		ILaunchConfiguration config = null;
		try
		{
			if (type == null)
			{
				for (ILaunchConfiguration candidate : launchManager.getLaunchConfigurations())
				{
					if (candidate.getName().equals(launchId))
					{
						config = candidate;
						type = candidate.getType();
						break;
					}
				}
			}
		}
		catch (CoreException e)
		{
			CoreDaemonPlugin.logError(e.getMessage(), e);
		}
		if (type == null)
		{
			displayError(DaemonLabels.NotConfigOrType_title, NLS.bind(DaemonMessages.CRRDG1102, launchId));
			reject(connection);
			return;
		}
		ILaunchConfigurationDelegate delegate = getDelegate(type);
		if (delegate == null)
		{
			displayError(DaemonLabels.ConfigDelegateNotFound_title, NLS.bind(DaemonMessages.CRRDG1104, launchId));
			reject(connection);
			return;
		}
		if (!(delegate instanceof IDaemonSupport))
		{
			displayError(DaemonLabels.LauncherNotIDaemonSupport_title, NLS.bind(DaemonMessages.CRRDG1105, launchId));
			reject(connection);
			return;
		}
		ILaunchConfigurationWorkingCopy copy;
		try
		{
			if (config != null)
			{
				copy = config.getWorkingCopy();
			}
			else
			{
				// saved, since launch delegates (such as the Java attach) take only configurations that exist
				copy = type.newInstance(null, launchManager.generateLaunchConfigurationName(type.getName())).doSave()
						.getWorkingCopy();
			}
		}
		catch (CoreException e)
		{
			displayError(DaemonLabels.CouldNotCreateConfig_title, NLS.bind(DaemonMessages.CRRDG1103, launchId));
			reject(connection);
			return;
		}
		int key = generateKey();
		storeNewDaemonInput(key, new NewDaemonInput(connection, input, version));
		copy.setAttribute(KEY_ATTRIBUTE, key);
		// a team debug requester reads the key before the answer
		if (version == TEAM_PROTOCOL_VERSION)
		{
			try
			{
				new DataOutputStream(connection.getOutputStreamBuffer()).writeInt(key);
				connection.flush();
			}
			catch (IOException e)
			{
				removeNewDaemonInput(key);
				reject(connection);
				return;
			}
		}
		try
		{
			copy.launch(ILaunchManager.DEBUG_MODE, null);
		}
		catch (CoreException e)
		{
			removeNewDaemonInput(key);
			displayError(DaemonLabels.LauncherNotFound_title, NLS.bind(DaemonMessages.CRRDG1109, launchId, e.getMessage()));
			reject(connection);
		}
	}

	private static ILaunchManager getLaunchManager()
	{
		return DebugPlugin.getDefault().getLaunchManager();
	}

	/**
	 * The debug mode delegate. Where several plug-ins serve the type (the debug UIs and the code
	 * coverage collector), the running application's plug-in comes first, then the preferred one.
	 */
	static ILaunchConfigurationDelegate getDelegate(ILaunchConfigurationType type)
	{
		try
		{
			Set<String> modes = Collections.singleton(ILaunchManager.DEBUG_MODE);
			ILaunchDelegate[] delegates = type.getDelegates(modes);
			String application = System.getProperty("eclipse.application", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String applicationPlugin = application.substring(0, Math.max(0, application.lastIndexOf('.')));
			ILaunchDelegate chosen = type.getPreferredDelegate(modes);
			for (ILaunchDelegate delegate : delegates)
			{
				if (applicationPlugin.equals(delegate.getPluginIdentifier()))
					return delegate.getDelegate();
			}
			if (chosen == null && delegates.length > 0)
				chosen = delegates[0];
			return chosen == null ? null : chosen.getDelegate();
		}
		catch (CoreException e)
		{
			CoreDaemonPlugin.logError(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Answers -1 and closes the connection.
	 */
	protected static void reject(DaemonSocketConnection connection)
	{
		try
		{
			new DataOutputStream(connection.getOutputStreamBuffer()).writeInt(REJECT_CODE);
			connection.endWrite();
		}
		catch (IOException e)
		{
			// the engine has gone; the connection is closed below
		}
		try
		{
			connection.close();
		}
		catch (IOException e)
		{
		}
	}

	private static int readCount(DataInputStream in) throws IOException
	{
		int count = in.readInt();
		if (count < 0 || count > maxParameterBuffer)
		{
			throw new IOException(NLS.bind(DaemonMessages.CRRDG1111, Integer.valueOf(count), Integer.valueOf(maxParameterBuffer)));
		}
		return count;
	}

	private static String readString(DataInputStream in) throws IOException
	{
		int length = in.readInt();
		if (length < 0 || length > maxParameterBuffer)
		{
			throw new IOException(NLS.bind(DaemonMessages.CRRDG1111, Integer.valueOf(length), Integer.valueOf(maxParameterBuffer)));
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Fails a read that would take the request past the given number of bytes.
	 */
	private static class LimitedInputStream extends FilterInputStream
	{
		private final int fLimit;
		private int fCount = 0;

		LimitedInputStream(InputStream in, int limit)
		{
			super(in);
			fLimit = limit;
		}

		public int read() throws IOException
		{
			int b = super.read();
			if (b >= 0)
				count(1);
			return b;
		}

		public int read(byte[] buffer, int offset, int length) throws IOException
		{
			int n = super.read(buffer, offset, length);
			if (n > 0)
				count(n);
			return n;
		}

		private void count(int n) throws IOException
		{
			fCount += n;
			if (fCount > fLimit)
			{
				throw new IOException(NLS.bind(DaemonMessages.CRRDG1111, Integer.valueOf(fCount), Integer.valueOf(fLimit)));
			}
		}
	}

	/**
	 * Accepts connections on one server socket and serves each on a thread of its own.
	 */
	private static class ListenerThread extends Thread
	{
		final ServerSocket fServerSocket;
		private final boolean fSecure;
		private volatile boolean fRunning = true;

		ListenerThread(ServerSocket serverSocket, boolean secure)
		{
			super(secure ? "Secure Debug Daemon" : "Debug Daemon"); //$NON-NLS-1$ //$NON-NLS-2$
			fServerSocket = serverSocket;
			fSecure = secure;
			setDaemon(true);
		}

		void shutdown()
		{
			fRunning = false;
			try
			{
				fServerSocket.close();
			}
			catch (IOException e)
			{
			}
		}

		public void run()
		{
			while (fRunning)
			{
				final Socket socket;
				try
				{
					socket = fServerSocket.accept();
				}
				catch (IOException e)
				{
					if (fRunning)
					{
						// the server socket failed: the daemon no longer listens
						CoreDaemonPlugin.logError(e.getMessage(), e);
						if (fSecure)
							stopListeningSecure();
						else
							stopListening();
					}
					return;
				}
				fireNotification(fSecure ? ICoreDaemonListenerRegistry.NOTIFICATION_SECURE_DAEMON_CONNECT
						: ICoreDaemonListenerRegistry.NOTIFICATION_DAEMON_CONNECT);
				Thread connectionThread = new Thread("Debug Daemon Connection") //$NON-NLS-1$
				{
					public void run()
					{
						fHandler.serveConnection(new DaemonSocketConnection(socket));
					}
				};
				connectionThread.setDaemon(true);
				connectionThread.start();
			}
		}
	}

	/**
	 * The listeners of the daemon.
	 */
	private class ListenerRegistry implements ICoreDaemonListenerRegistry
	{
		private final CopyOnWriteArrayList<CoreDaemonListener> fListeners = new CopyOnWriteArrayList<CoreDaemonListener>();

		public void addListener(CoreDaemonListener listener)
		{
			fListeners.addIfAbsent(listener);
		}

		public void removeListener(CoreDaemonListener listener)
		{
			fListeners.remove(listener);
		}

		public void removeAllListeners()
		{
			fListeners.clear();
		}

		public IDaemonCore getCoreDaemon()
		{
			return DaemonCore.this;
		}

		void notifyListeners(int notification)
		{
			for (CoreDaemonListener listener : fListeners)
			{
				switch (notification)
				{
					case NOTIFICATION_DAEMON_STARTED:
						listener.startedListening(DaemonCore.this);
						break;
					case NOTIFICATION_DAEMON_STOPPED:
						listener.stoppedListening(DaemonCore.this);
						break;
					case NOTIFICATION_DAEMON_CONNECT:
						listener.connectionOccurred(DaemonCore.this);
						break;
					case NOTIFICATION_SECURE_DAEMON_STARTED:
						listener.startedListeningSecure(DaemonCore.this);
						break;
					case NOTIFICATION_SECURE_DAEMON_STOPPED:
						listener.stoppedListeningSecure(DaemonCore.this);
						break;
					case NOTIFICATION_SECURE_DAEMON_CONNECT:
						listener.connectionOccurredSecure(DaemonCore.this);
						break;
				}
			}
		}
	}

	/**
	 * A request in the new form: the connection it came on and its name/value pairs.
	 */
	public static class NewDaemonInput implements IDaemonSupport.INewDaemonInput
	{
		private final DaemonSocketConnection fSocket;
		private final NameValuePair[] fInputArray;
		private final int fVersion;

		public NewDaemonInput(DaemonSocketConnection socket, NameValuePair[] inputArray, int version)
		{
			fSocket = socket;
			fInputArray = inputArray;
			fVersion = version;
		}

		public DaemonSocketConnection getSocket()
		{
			return fSocket;
		}

		public NameValuePair[] getInputArray()
		{
			return fInputArray;
		}

		public int getVersion()
		{
			return fVersion;
		}
	}

	/**
	 * A request in the old form: the connection it came on and its strings.
	 */
	public static class OldDaemonInput implements IOldDaemonSupport.IOldDaemonInput
	{
		private final DaemonSocketConnection fSocket;
		private final String[] fInputArray;
		private final int fVersion;

		public OldDaemonInput(DaemonSocketConnection socket, String[] inputArray, int version)
		{
			fSocket = socket;
			fInputArray = inputArray;
			fVersion = version;
		}

		public DaemonSocketConnection getSocket()
		{
			return fSocket;
		}

		public String[] getInputArray()
		{
			return fInputArray;
		}

		public int getVersion()
		{
			return fVersion;
		}
	}
}
