package com.ibm.debug.jni;

import com.ibm.debug.internal.jni.JNIDaemonPlugin;
import com.ibm.debug.internal.jni.JNIListenActionDelegate;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.Transport;
import com.sun.jdi.connect.spi.ClosedConnectionException;
import com.sun.jdi.connect.spi.Connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jdi.internal.VirtualMachineImpl;
import org.eclipse.jdi.internal.VirtualMachineManagerImpl;
import org.eclipse.jdi.internal.connect.PacketReceiveManager;
import org.eclipse.jdi.internal.connect.PacketSendManager;
import org.eclipse.jdi.internal.connect.SocketListeningConnectorImpl;
import org.eclipse.jdi.internal.connect.SocketTransportImpl;
import org.eclipse.jdi.internal.jdwp.JdwpCommandPacket;
import org.eclipse.jdi.internal.jdwp.JdwpPacket;
import org.eclipse.jdi.internal.jdwp.JdwpReplyPacket;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * Waits for a remote JVM connection to come through and launches PICL using that JVM
 * 
 */
public class JavaDaemon {


	/**
	 * Used when the port preference is unset or blank.
	 */
	public static final String	_defaultPort			= "8888";			//$NON-NLS-1$
	/**
	 * -1 means either not listening or a port that failed to convert.
	 */
	private static int			port					= -1;
	/**
	 * Volatile because the listener thread reads it in its loop while stopListening() clears it
	 * from another thread.
	 */
	private static volatile boolean		isListening				= false;

	private static VMListenerThread	vmListenerThread	= null;

	private static SocketListeningConnectorImpl2 currentListenConnector = null;

	private static JavaDaemon	instance				= null;

	public JavaDaemon() {
	}//JavaDaemon
	
	
	/**
	 * @return Returns true if listening started
	 */
	public static boolean isListening() {
		return isListening;
	}


    public static int getCurrentPort() {
        return port;
    }
	
	/**
	 * @return the instance of the JavaDaemon
	 */
	public static JavaDaemon getInstance() {
		if (instance == null) {
			instance = new JavaDaemon();
		}//if
		return instance;
	}//getInstance()


	/**
	 * @return the port preference defined by the options menu
	 */
	public static String getPortPreference() {
		IPreferenceStore preferenceStore = JNIDaemonPlugin.getDefault().getPreferenceStore();
		String portNumber = preferenceStore.getString("JavaDaemonPort");
		// Whitespace-only values also fall back to the default port.
		if (portNumber == null || portNumber.trim().equals("")) {
			return _defaultPort;
		}//if
		return portNumber;
	}//getPortPreference


	//	---Dynamic start and stop---


	/**
	 * Start the JNI Java Listener from other plugins
	 */
	public static boolean startListening() {
		return getInstance().startListening(getPortPreference());
	}//startListening()


	/**
	 * 
	 * @param portNumber
	 * @return true if listening has started
	 */
	private boolean startListening(String portNumber) {

		// A repeated start is a no-op that still reports success.
		if (isListening()) {
			return true;
		}//if

		// This stores the value for getCurrentPort(), and the listener thread converts the
		// preference again on its own.
		port = convertPortNumberToInt(portNumber);

		// Set before the thread starts so its loop condition already holds on the first check.
		isListening = true;
		vmListenerThread = new VMListenerThread(this);

		//start listening using vmListenerThread
		vmListenerThread.start();

		//indicate listening started
		JNIListenActionDelegate.updateButtonState(true);
		// Always true, since a bad port is reported to the user by the conversion and not through
		// this result.
		return true;
	}


	/**
	 * Converts a string into an integer.  If there are any errors displays the appropriate
	 * error messages to the user and returns -1
	 * @param port The port to convert
	 * @return The port as an integer or -1 if there is an error
	 */
	private static int convertPortNumberToInt(String port) {

		int setPortNumber;
		try {
			setPortNumber = Integer.parseInt(port);
		}//try
		catch (NumberFormatException ne) {
			JNIDaemonPlugin.displayErrorMessageByKey(
				"BadPortFormat.title", //$NON-NLS-1$
				"BadPortFormat.message"); //$NON-NLS-1$
			JNIDaemonPlugin.logText("Port number " + port + " not valid");
			return -1;
		}//catch

		// Zero and negatives are rejected, while values above 65535 pass this check.
		if (setPortNumber <= 0) {
			JNIDaemonPlugin.displayErrorMessageByKey(
				"BadPortFormat.title", //$NON-NLS-1$
				"BadPortFormat.message"); //$NON-NLS-1$
			JNIDaemonPlugin.logText("Port number " + port + " not a positive integer");
			return -1;
		}//if

		return setPortNumber;
	}


	/**
	 * Stop the JNI Java Listener from other plugins
	 */
	public synchronized static void stopListening() {

		if (!isListening()) {
			return;
		}

		int port = JavaDaemon.port;
		JavaDaemon.port = -1;
		// The flag is cleared before the connector is closed, so the accept that then fails in the
		// listener thread sees it and exits instead of logging and retrying.
		isListening = false;
		JNIDaemonPlugin.logText("Java Daemon has requested to stop listening");

		//indicate done listening

		JNIListenActionDelegate.updateButtonState(false);

		try {
			currentListenConnector.stopListening(null);
		}//try
		catch (Exception e) {
			// Any failure, including no connector existing yet, ends the stop quietly, and the
			// flag stays cleared.
			return; //The connector is not listening
		}
	}//stopListening()


	/**
	 * The thread that listens on a port for incoming JVM launches
	 */
	protected static class VMListenerThread extends Thread {

		private final JavaDaemon	javaDaemon;

		/**
		 * Constructor for listener thread
		 */
		VMListenerThread(JavaDaemon javaDaemon) {
			super();
			this.javaDaemon = javaDaemon;
			// A daemon thread, so it does not keep the JVM alive.
			setDaemon(true);
			setName("VMListenerThread"); //$NON-NLS-1$
		}//Constructor

		/**
		 * The thread's main run loop
		 */
		@Override
		public void run() {

			// The port is read again from preferences, so an invalid value becomes -1 here as
			// well.
			int portValue = convertPortNumberToInt(getPortPreference());
			JNIDaemonPlugin.logText("JNI Java Listener is listening on port " + portValue);

			VirtualMachineManagerImpl vmManagerImpl = new VirtualMachineManagerImpl();

			currentListenConnector = new SocketListeningConnectorImpl2(javaDaemon, vmManagerImpl);
			Map args = currentListenConnector.defaultArguments();
			((Connector.IntegerArgument) args.get("port")).setValue(portValue);
			((Connector.IntegerArgument) args.get("timeout")).setValue(0);
            
			// A failure is logged and ends listening, since the loop below needs a listening
			// connector.
			try {
				currentListenConnector.startListening(args);
			}//try
			catch (IOException ioe) {
				JNIDaemonPlugin.logText("JNI Java Listener couldn't start listening: IOException");
				JavaDaemon.stopListening();
				return;
			}//catch (IOException
			catch (IllegalConnectorArgumentsException icae) {
				JNIDaemonPlugin.logText("JNI Java Listener couldn't start listening: IllegalConnectorArgumentsException");
				JavaDaemon.stopListening();
				return;
			}//catch(IllegalConnectorArgumentsException
			catch (IllegalArgumentException iae) {
				// A port outside 0..65535, such as the -1 of a preference that failed to convert.
				JNIDaemonPlugin.logText("JNI Java Listener couldn't start listening: IllegalArgumentException");
				JavaDaemon.stopListening();
				return;
			}//catch(IllegalArgumentException

			while (isListening) {
				VirtualMachineImpl virtualMachine = null;
				InetAddress remoteAddress = null;
				try {
					// Each connector serves one VM. After an accept it stops listening and a fresh
					// connector is made below, while the accepted VM keeps its own connection.
					virtualMachine = (VirtualMachineImpl) currentListenConnector.accept(args);
                    // Read from the accepted socket before this connector is replaced.
                    remoteAddress = currentListenConnector.getRemoteInetAddress();
					currentListenConnector.stopListening(args);
				}//try
				catch (IOException ioe) {
					// An IOException after the flag was cleared comes from stopListening() closing
					// the socket, so the thread ends.
					if (!isListening) {
						return;
					} //this thread is only interrupted if user turned listener off

					JNIDaemonPlugin.logText("JNI Java Listener couldn't accept incoming JVM: IOexception");
				}//catch (IOException
				catch (IllegalConnectorArgumentsException icae) {
					JNIDaemonPlugin.logText("JNI Java Listener couldn't accept incoming JVM: IllegalConnectorArgumentsException");
				}//catch(IllegalConnectorArgumentsException


				try {
					// Replaced even after a failed accept, unless listening was stopped. This field
					// is what stopListening() closes, so it must always refer to the live listener.
					synchronized (JavaDaemon.class) {
						currentListenConnector.stopListening(args);
						if (isListening) {
							currentListenConnector = new SocketListeningConnectorImpl2(javaDaemon, vmManagerImpl);
							currentListenConnector.startListening(args);
						}
					}
				}//try
				catch (IOException ioe) {
					JNIDaemonPlugin.logText("JNI Java Listener couldn't start listening: IOException");
				}//catch (IOException
				catch (IllegalConnectorArgumentsException icae) {
					JNIDaemonPlugin.logText("JNI Java Listener couldn't start listening: IllegalConnectorArgumentsException");
				}//catch(IllegalConnectorArgumentsException

				// The next listener is started before this launch, which blocks this thread
				// through syncExec, so a VM connecting meanwhile waits in the server socket's
				// backlog.
				if (virtualMachine != null) {
					createLaunchConfig(virtualMachine, remoteAddress, portValue);
				}//if
			}//while

		}//run()

		/**
		 * This method is called by the TCP listener. It produces a launch configuration
		 * with appropriate parameters. The config is copied and then launched.
		 * 
		 */
		protected void createLaunchConfig(final VirtualMachineImpl virtualMachine, final InetAddress remoteAddress, final int portValue) {

			// syncExec runs the launch on the UI thread and blocks the listener until it returns.
			final Display display = Display.getDefault();

			if (display != null) {
				display.syncExec(new Runnable() {

					public void run() {

						try {
							ILaunchConfigurationType type = null;
							ILaunchConfiguration config = null;
							ILaunchConfigurationDelegate delegate = null;
							ILaunchConfigurationWorkingCopy copy = null;

							type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(
								"com.ibm.debug.PICLJavaListen");
							if (type == null) {
								JNIDaemonPlugin.logText("Specified ID not a configuration or a configuration type");
								JNIDaemonPlugin.displayErrorMessageByKey(
									"NotConfigOrType.title", "NotConfigOrType.message");
								return;
							}//if

							try {
								config = type.newInstance(null, "Remote JVM Connect");
							}//try
							catch (CoreException ce) {
								JNIDaemonPlugin.logText("Could not create configuration");
								JNIDaemonPlugin.displayErrorMessageByKey(
									"NotConfigOrType.title", "NotConfigOrType.message");
								return;
							}//catch

							try {
								if (type == null) {
									type = config.getType();
								}//if
								// the listen type serves debug mode only
								ILaunchDelegate[] delegates = type.getDelegates(Collections.singleton(ILaunchManager.DEBUG_MODE));
								delegate = delegates.length == 0 ? null : delegates[0].getDelegate();
							}//try
							catch (CoreException ce) {
								JNIDaemonPlugin.logText("Could not get type or delegate");
							}//catch


							if (delegate == null) {
								JNIDaemonPlugin.displayErrorMessageByKey(
									"ConfigDelegateNotFound.title",
									"ConfigDelegateNotFound.message");
								JNIDaemonPlugin.logText("Delegate was not found for type" + type.getName());
								return;
							}//if

							try {
								copy = config.getWorkingCopy();


								//add vm to the map
								final String VMKEY = "vm"; //$NON-NLS-1$
								// The accepted VM object travels to the launch inside the
								// configuration, under key "vm" of attribute "listen_map".
								// Renaming either key breaks whatever reads it.
								Map map = new HashMap(5);
								map.put(VMKEY, virtualMachine);
								copy.setAttribute("listen_map", map);

								
								// getHostName may do a reverse DNS lookup, which here runs on the
								// UI thread.
								String hostname = remoteAddress.getHostName();
								copy.setAttribute("hostname", hostname);
								copy.setAttribute("port", 
										Integer.toString(portValue));
								// Private configurations are kept out of the launch dialogs and
								// launch history.
								copy.setAttribute(IDebugUIConstants.ATTR_PRIVATE, true);
								
							}//try
							catch (CoreException ce) {
								JNIDaemonPlugin.logText("Exception occurred while saving configuration");
							}//catch


							JNIDaemonPlugin.logText("Telling LauncherDelegate to launch");
							try {
								// The working copy is launched without being saved.
								copy.launch(ILaunchManager.DEBUG_MODE, null);
							}
							catch (CoreException ce)
							{
								JNIDaemonPlugin.logText("Could not launch configuration: " + ce.getMessage());
								ErrorDialog.openError(null, "Remote JVM Connect", "Could not launch configuration", ce.getStatus());
								virtualMachine.dispose();
							}//catch

						}//try
						catch (Exception ex) {
							JNIDaemonPlugin.logText("Exception occurred during launch: " + ex);
						}//catch
					}//run()
				});
			}//if (display != null)
		}//createLaunchConfig()
	}//VMLISTENRTHREAD

    
    /**
     * Socket transport that gives access to the underlying socket
     */
    public static class SocketTransportImpl2 extends SocketTransportImpl {
        
        public static final int MIN_PORTNR = 0;
        public static final int MAX_PORTNR = 65535;
        private final byte[] handshakeBytes;
        private Socket fSocket;
        private ServerSocket fServerSocket;
        
        private final JavaDaemon javaDaemon;
        
        public SocketTransportImpl2(JavaDaemon javaDaemon) {
            this.javaDaemon = javaDaemon;
            // Both sides send these 14 bytes, and each must read back exactly the same bytes.
            handshakeBytes = "JDWP-Handshake".getBytes();
            fSocket = null;
            fServerSocket = null;
        }
        
        public void attach(String hostname, int port) throws IOException {
            fSocket= new Socket(hostname, port);
            PerformHandshake();
        }
        
        public void listen(int port) throws IOException {
            // Any earlier server socket is closed before a new one is bound.
            closeListen();
            fServerSocket = new ServerSocket(port);    
        }
        
        public int listeningPort() {
            if(fServerSocket != null) {
                return (fServerSocket.getLocalPort());
            } else {
                // 0 when no server socket is open.
                return 0;
            }    
        }
        
        public void closeListen() throws IOException {
            if(fServerSocket == null) {
                return;
            }
            fServerSocket.close();
            fServerSocket= null;    
        }
        
        public void accept() throws IOException {
            fSocket = fServerSocket.accept();
            try {
                PerformHandshake();
            } catch(IOException ioe) {
                close();
                throw ioe;
            }
        }
        
        public void setAcceptTimeout(int timeout) throws SocketException {
            try {
                // 0 disables the timeout, so accept blocks until a connection arrives or the
                // socket is closed.
                fServerSocket.setSoTimeout(timeout);
            } catch(NullPointerException npe) {
                JNIDaemonPlugin.logText("NullPointerException on ServerSocket");
            }
        }
        
        public boolean isOpen() {
            return fSocket != null;
        }
        
        public void close() {
            if(fSocket == null) {
                return;
            }
            try {
                fSocket.close();
            } catch(IOException ioe) {
                //socket is set to null below
            } finally {
                // Cleared even when close fails, so isOpen() reports false afterwards.
                fSocket= null;
            } 
        }

        public InputStream getInputStream() throws IOException {
            return (fSocket.getInputStream());
        }
        
        public OutputStream getOutputStream() throws IOException {
            return (fSocket.getOutputStream());
        }
        
        private void PerformHandshake() throws IOException {
            DataOutputStream out= new DataOutputStream(fSocket.getOutputStream());
            // This side writes first, then reads exactly as many bytes back. A short stream or any
            // mismatch becomes an IOException.
            out.write(handshakeBytes);
            try {
                DataInputStream in= new DataInputStream(fSocket.getInputStream());
                byte handshakeInput[]= new byte[handshakeBytes.length];
                in.readFully(handshakeInput);
                if(!Arrays.equals(handshakeInput, handshakeBytes)) {
                  throw new IOException("Incorrect handshake reply received: "+new String(handshakeInput)); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } catch(EOFException eofe) {
                throw new IOException("EOF encountered during handshake"); //$NON-NLS-1$
            }
        }
        
        public Socket getSocket() {
            return fSocket;
        }
        
        public String startListening(int port) throws IOException {
            listen(port);
            return Integer.toString(listeningPort());
        }
        
        public void stopListening() throws IOException {
            closeListen();
        }
        
        public Connection accept(long acceptTimeout, long handshakeTimeout) throws IOException {
            setAcceptTimeout((int) acceptTimeout);
            accept();
            return new SocketConnection2(fSocket);
        }
    }
    
    /**
     * JDWP packets over the accepted socket: each packet starts with its 4-byte length
     */
    static class SocketConnection2 extends Connection {
        private final Socket fSocket;
        private final DataInputStream fInput;
        private final OutputStream fOutput;
        
        SocketConnection2(Socket socket) throws IOException {
            fSocket = socket;
            fInput = new DataInputStream(socket.getInputStream());
            fOutput = socket.getOutputStream();
        }
        
        public synchronized void close() throws IOException {
            fSocket.close();
        }
        
        public synchronized boolean isOpen() {
            return !fSocket.isClosed();
        }
        
        public byte[] readPacket() throws IOException {
            if (!isOpen()) {
                throw new ClosedConnectionException();
            }
            synchronized (fInput) {
                int length;
                try {
                    length = fInput.readInt();
                } catch (EOFException e) {
                    throw new ClosedConnectionException();
                }
                if (length < 11) {
                    throw new IOException("JDWP Packet under 11 bytes"); //$NON-NLS-1$
                }
                byte[] packet = new byte[length];
                packet[0] = (byte) (length >>> 24);
                packet[1] = (byte) (length >>> 16);
                packet[2] = (byte) (length >>> 8);
                packet[3] = (byte) length;
                fInput.readFully(packet, 4, length - 4);
                return packet;
            }
        }
        
        public void writePacket(byte[] packet) throws IOException {
            if (!isOpen()) {
                throw new ClosedConnectionException();
            }
            synchronized (fOutput) {
                fOutput.write(packet);
                fOutput.flush();
            }
        }
    }
    
    /**
     * Extends the packet receive manager to allow for filtering of spurious jdi calls.
     * Not installed: VirtualMachineImpl now creates its own packet managers.
     */
    public static class PacketReceiveManager2 extends PacketReceiveManager {
        /**
         * Only the first 33 matching requests seen by this manager are refused. After that every
         * command gets its reply.
         */
        private int ignoreCount;
        private final JavaDaemon javaDaemon;
        
        public PacketReceiveManager2(JavaDaemon javaDaemon, Connection connection, VirtualMachineImpl virtualMachine) {
            super(connection, virtualMachine);
            this.javaDaemon = javaDaemon;
            
            ignoreCount = 33;
        }
        
        public JdwpReplyPacket getReply(JdwpCommandPacket commandPacket) {
            // 2817: JDWP ThreadReference.Name command
            if(commandPacket.getCommand() == 2817 
                        && ignoreCount > 0) {
                ignoreCount--;
                // The caller gets a VMDisconnectedException in place of a reply.
                throw new VMDisconnectedException("for performance, this JDIThread label request was ignored");
            }
            return super.getReply(commandPacket);
        }
    }
    
    /**
     * Extends the packet send manager so that packets are sent one at a time.
     * Not installed: VirtualMachineImpl now creates its own packet managers.
     */
    public static class PacketSendManager2 extends PacketSendManager {
        private final JavaDaemon javaDaemon;
        
        public PacketSendManager2(JavaDaemon javaDaemon, Connection connection) {
            super(connection);
            this.javaDaemon = javaDaemon;
        }
        
        /**
         * Synchronized so packets sent from different threads go out one at a time.
         */
        public synchronized void sendPacket(JdwpPacket packet) {
            super.sendPacket(packet);
        }

    }  
    
    /**
     * Extends the listening connector to listen on a transport that gives access to the remote socket
     */
    public static class SocketListeningConnectorImpl2 extends SocketListeningConnectorImpl {
        
        private final JavaDaemon javaDaemon;
        
        SocketListeningConnectorImpl2(JavaDaemon javaDaemon, VirtualMachineManagerImpl virtualMachineManager) {
            super(virtualMachineManager);
            this.javaDaemon = javaDaemon;
            SocketTransportImpl2 transport = new SocketTransportImpl2(javaDaemon);
            // This transport exposes its socket, which getRemoteInetAddress() depends on.
            fTransport = transport;
        }
        
        /**
         * The base accept takes only the library's own socket connection, so the connection
         * over this transport's socket is handed to the VM here.
         */
        public VirtualMachine accept(Map<String, ? extends Connector.Argument> connectionArgs) throws IOException, IllegalConnectorArgumentsException {
            int timeout = ((Connector.IntegerArgument) connectionArgs.get("timeout")).intValue(); //$NON-NLS-1$
            return establishedConnection(((SocketTransportImpl2) fTransport).accept(timeout, 0));
        }
        
        public InetAddress getRemoteInetAddress() {
        	Transport t = this.transport();
    		if (t instanceof SocketTransportImpl2) {
    			Socket s = ((SocketTransportImpl2) t).getSocket();
    			if (s != null) {
    				return s.getInetAddress();
    			}
    		}
    		// Null when the transport is another type or no socket is connected.
    		return null;
    	}
        
    }
    
}//JavaDaemon
