package com.ibm.debug.pdt.engine.internal.dt;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.dstore.core.util.ssl.IDataStoreTrustManager;
import org.eclipse.dstore.internal.core.util.ssl.DStoreSSLContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.comm.ISystemKeystoreProvider;
import org.eclipse.rse.core.comm.SystemKeystoreProviderManager;
import org.eclipse.swt.widgets.Display;

/**
 * A Thread that connects to DBM and forwards data between DBM and the debug
 * engine
 */
public class DBMConnectionThread extends Thread {

    private DataInputStream fReadStream;
    private DataOutputStream fWriteStream;

    private static final String IBM_1047 = "IBM-1047"; //$NON-NLS-1$

    private static final int DBMHEADER = 135; // maximum length of a DBM key
                                              // message

    private static final int MAX_DBM_KEY_LENGTH = 128; // maximum size of a DBM
                                                       // key

    private final String fDBMkey;

    // message type for getting a token.
    private static final short MESSAGETYPE = 0x505;
    private static final boolean DEBUGTYPE = true;
    private Socket fSocket;

    // Timeout constant set to be 3 minutes.
    private static final int TIMEOUT = 3 * 60 * 1000;
    private boolean fUsingSSL; // indicates whether SSL is used

    private String hostName;

    /**
     * Custom exception to indicate that the connection with DBM was not secured
     */
    private static class DBMUnsecureException extends Exception {
        private static final long serialVersionUID = 20151118L;

        /**
         * Constructs a new {@link DBMUnsecureException}
         */
        public DBMUnsecureException() {
            DTPortForwarderLog.log(IStatus.ERROR, "Failed secured socket connection with DBM"); //$NON-NLS-1$
        }
    }

    /**
     * The constructor for a new DBM Connection Thread
     * 
     * @param _host
     *            the host name of the machine we are connecting to
     * @param port
     *            the port we are connecting to
     * @param key
     *            the key used for authentication
     * @param probeVersion
     *            the version of the probe
     * @param usingSSL
     *            whether to use SSL to connect
     * @param keystoreLocation
     *            the path to the keystore used for this connection
     * @param keystorePassword
     *            the keystore password
     */
    DBMConnectionThread(String _host, int port, String key, String probeVersion, boolean usingSSL,
            String keystoreLocation, char[] keystorePassword) throws Exception {
        this.hostName = _host;
        fDBMkey = key;
        fUsingSSL = usingSSL;

        if (usingSSL) {
            try {
                fSocket = createSecureConnection(_host, port, key, usingSSL, keystoreLocation, keystorePassword);
            } catch (DBMUnsecureException dbe) {
                // The user can choose whether to continue with unsecured
                // connection.
                if (PICLDebugPlugin.showQuestionDialog(Messages.WARNING, Messages.UNSECUREDDBMWARNING)) {
                    fSocket = createUnsecuredConnection(_host, port, TIMEOUT);
                }
            }

        } else {
            try {
                fSocket = createUnsecuredConnection(_host, port, TIMEOUT);
            } catch (Exception e) {
                DTPortForwarderLog.log(IStatus.ERROR,
                        "Unsecured Miner but Secured DBM error"); //$NON-NLS-1$
                throw e;
            }
        }
    }

    private Socket createSecureSocket(String host, int port, IDataStoreTrustManager mgr, String keystoreLocation,
            char[] keystorePassword) throws Exception {
        SSLContext context = DStoreSSLContext.getClientSSLContext(keystoreLocation, String.valueOf(keystorePassword),
                mgr);
        SSLSocketFactory factory = context.getSocketFactory();
        Socket socket = null;
        try {
            socket = factory.createSocket(host, port);

            if (socket == null) {
                DTPortForwarderLog.log(IStatus.ERROR, "Create socket failed to return a socket"); //$NON-NLS-1$
                return null;
            }

            // Set the socket timeout.
            socket.setSoTimeout(TIMEOUT);

            ((SSLSocket) socket).startHandshake();

            // gets session in case an exception occurs
            ((SSLSocket) socket).getSession();

            return socket;
        } catch (Exception ex) {
            // close the socket
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {

                }
            }

            throw ex;
        }
    }

    /**
     * Attempts to create a secured connection with DBM via SSL. Returns the new
     * socket if successful; otherwise, null or an exception will be thrown.
     * 
     * @param _host
     *            the host name of the machine we are connecting to
     * @param port
     *            the port we are connecting to
     * @param keystoreLocation
     *            the path to the keystore to be used for this connection
     * @param keystorePassword
     *            the keystore password
     */
    private Socket createSecureConnection(String _host, int port, String key, boolean usingSSL, String keystoreLocation,
            char[] keystorePassword) throws Exception {
        IDataStoreTrustManager mgr = new DebugTrustManager();
        Socket socket = null;

        try {

            socket = createSecureSocket(_host, port, mgr, keystoreLocation, keystorePassword);

            return socket;
        } catch (SSLHandshakeException hse) {
            // Problems in the handshake are thrown correctly. The user may
            // accept the certificate in the next try.

            List<Certificate> certs = mgr.getUntrustedCerts();

            if (certs != null && certs.size() > 0) {
                ISystemKeystoreProvider provider = SystemKeystoreProviderManager.getInstance()
                        .getDefaultProvider();

                if (provider != null) {
                    if (provider.importCertificates(certs, _host)) {
                        // Retry the connection with the imported certificates
                        try {
                            socket = createSecureSocket(_host, port, mgr, keystoreLocation, keystorePassword);
                            return socket;
                        } catch (SSLHandshakeException hse2) {
                            // If we get here then the user didn't accept the
                            // certificate or there was a problem with it
                            DTPortForwarderLog.log(IStatus.ERROR, hse2.getMessage(), null);
                            // Throw exception to prompt user for acceptance of
                            // unsecured connection
                            throw new DBMUnsecureException();
                        } catch (SocketException e) {
                            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), null);
                            // Throw exception to prompt user for acceptance of
                            // unsecured connection
                            throw new DBMUnsecureException();
                        }
                    } else {
                        // If we get here then the user didn't accept the
                        // certificate or there was a problem with it
                        return null;
                    }
                }
            }

            // Throw exception to prompt user for acceptance of unsecured
            // connection
            throw new DBMUnsecureException();
        } catch (SocketException e) {
            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), null);
            // Throw exception to prompt user for acceptance of unsecured
            // connection
            throw new DBMUnsecureException();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Attempts to create a unsecured connection with DBM. Returns the new
     * socket if successful; otherwise, an exception will be thrown.
     * 
     * @param _host
     *            the host name of the machine we are connecting to
     * @param port
     *            the port we are connecting to
     */
    private Socket createUnsecuredConnection(String _host, int port, int timeout) throws Exception {
        Socket socket = null;
        boolean validSocket = false;

        try {
            socket = new Socket(_host, port);
            socket.setSoTimeout(timeout);

            validSocket = true;

            return socket;
        } catch (Exception e) {
            throw e;
        } finally {
            // close the socket if it could not be set up
            if (!validSocket) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    private static int getCurrentPort() {
        if (!CoreDaemon.isListening()) {
            CoreDaemon.startListening();
        }

        int portNum = CoreDaemon.getCurrentPort();
        if (portNum == -1) // fall back to the default daemon port
            portNum = 8001;
        return portNum;
    }

    /**
     * @see Thread#run()
     */
    @Override
    public void run() {
        if (fSocket == null) {
            return;
        }

        boolean error = false;
        try {
            // try to connect to DBM
            fReadStream = new DataInputStream(fSocket.getInputStream());
            fWriteStream = new DataOutputStream(fSocket.getOutputStream());

            // send the DBM key: message length, message type, key and
            // DEBUGTYPE
            byte[] token = fDBMkey.getBytes(IBM_1047);

            // send over the values to DBM
            fWriteStream.writeInt(token.length < MAX_DBM_KEY_LENGTH ? (DBMHEADER - MAX_DBM_KEY_LENGTH + token.length)
                    : (DBMHEADER));
            fWriteStream.writeShort(MESSAGETYPE);
            fWriteStream.write(token);
            fWriteStream.writeBoolean(DEBUGTYPE);

            // try reading back from DBM
            int responseLength = fReadStream.readInt();
            if (responseLength < 4) {
                throw new IOException("Invalid DBM response length: " + responseLength); //$NON-NLS-1$
            }
            token = new byte[responseLength - 4];
            fReadStream.readFully(token);
            int bytesRead = token.length;
            fWriteStream.flush();

            if (bytesRead < 3) {
                throw new IOException("Incomplete DBM response: " + bytesRead); //$NON-NLS-1$
            }

            // Reset the socket timeout to 0
            fSocket.setSoTimeout(0);

            if (token[2] != 1) {
                // DBM connection failed with error code
                String errorMessage = new String(token, 3, Math.max(0, bytesRead - 4), IBM_1047); // skip
                                                                                     // header

                DTPortForwarderLog.log(IStatus.ERROR, errorMessage);
                error = true;
                return;
            }

            // DBM is now connected so just perform pass thru
            int enginePort = getCurrentPort();
            if (enginePort <= 0) {
                // find a free port for the Debug Engine to use
                ServerSocket checkForFreeEngineSocket = null;

                try {
                    checkForFreeEngineSocket = new ServerSocket(0);
                    enginePort = checkForFreeEngineSocket.getLocalPort();
                } catch (IOException ioe) {
                    DTPortForwarderLog.log(IStatus.ERROR, ioe.getMessage(), ioe);
                } // catch

                try {
                    if (checkForFreeEngineSocket != null)
                        checkForFreeEngineSocket.close();
                } catch (Exception e) {
                    DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
                } // catch
            } // if

            try {
                Socket probeSocket = fSocket;
                probeSocket.setTcpNoDelay(true);
                DataInputStream streamFromProbe = new DataInputStream(probeSocket.getInputStream());
                DataOutputStream streamToProbe = new DataOutputStream(probeSocket.getOutputStream());
                Socket engineSocket = null;

                // make sure the engine is ready
                int patience = 100;
                while (engineSocket == null && patience > 0) {
                    try {
                        engineSocket = new Socket("localhost", enginePort); //$NON-NLS-1$
                    } catch (ConnectException ce) {
                        try {
                            Thread.sleep(100); // wait a tenth of a second for
                                               // engine
                        } catch (InterruptedException ie) {
                        }
                    }
                    patience--;
                } // while

                if (engineSocket != null) {
                    // record which host the engine connection on this local
                    // port belongs to
                    DBMConnectionRegistry hostConnReg = DBMConnectionRegistry.getInstance();
                    hostConnReg.setDBMRegistry(//
                            engineSocket.getLocalPort(), hostName);

                    engineSocket.setTcpNoDelay(true);
                    DataInputStream streamFromEngine = new DataInputStream(engineSocket.getInputStream());
                    DataOutputStream streamToEngine = new DataOutputStream(engineSocket.getOutputStream());

                    PortForwarderThread probeReadThread = new PortForwarderThread("zPICL_probeReadThread", streamFromProbe, //$NON-NLS-1$
                            streamToEngine);

                    PortForwarderThread engineReadThread = new PortForwarderThread("zPICL_engineReadThread", //$NON-NLS-1$
                            streamFromEngine, streamToProbe);

                    probeReadThread.setComplementThread(engineReadThread);
                    engineReadThread.setComplementThread(probeReadThread);
                    probeReadThread.start();
                    engineReadThread.start();
                } else {
                    // notify user that we failed to contact Daemon
                    DTPortForwarderLog.log(IStatus.ERROR, "failed to contact Daemon on port " + enginePort); //$NON-NLS-1$

                    error = true;
                } // else
            } catch (Exception e) // catch exception from open channel
            {
                DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
                error = true;
                return;
            }
        } catch (RuntimeException e) {
            error = true;
            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
        } catch (SocketException | EOFException e) {
            error = true;

            // tell the user that the connection could not be set up
            if (!fUsingSSL) {
                Display.getDefault().syncExec(new Runnable() {

                    public void run() {
                        MessageDialog dialog = new MessageDialog(null, Messages.SECURED_ERROR_TITLE, null,
                                NLS.bind(Messages.SECURED_ERROR_MSG, fSocket.getRemoteSocketAddress()),
                                MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 0);
                        dialog.open();
                    }
                });
            }

            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
        } catch (Exception e) {
            error = true;
            DTPortForwarderLog.log(IStatus.ERROR, e.getMessage(), e);
        } finally {
            if (error) {
                try {
                    fSocket.close();
                } catch (IOException ie) {
                }
            }
            fSocket = null;
        }
    }// run

}// DBMConnectionThread
