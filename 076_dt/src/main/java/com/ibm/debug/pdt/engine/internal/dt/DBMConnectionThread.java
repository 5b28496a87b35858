/*
 * Connects to a remote DBM endpoint, over SSL or plain TCP. On its own thread it then sends a
 * registration frame carrying the key and reads the reply. If the reply code signals success, it
 * connects to the local debug daemon and starts two PortForwarderThreads that copy bytes in each
 * direction. The constructor opens the connection, so connect failures reach the caller before
 * start(). Once forwarding starts, the DBM socket belongs to the forwarders; otherwise run closes
 * it.
 */
package com.ibm.debug.pdt.engine.internal.dt;

import com.ibm.debug.daemon.CoreDaemon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.dstore.core.util.ssl.IDataStoreTrustManager;
import org.eclipse.dstore.internal.core.util.ssl.DStoreSSLContext;
import org.eclipse.dstore.internal.core.util.ssl.DataStoreTrustManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public class DBMConnectionThread extends Thread {
	
	private DataInputStream fReadStream;
	private DataOutputStream fWriteStream;
	
	/**
	 * Button index chosen in the warning dialog; the UI thread writes it inside promtMessage and
	 * the calling thread reads it after syncExec returns.
	 */
	private int fResult;
	
	private static final int DBMHEADER = 15;
	
	private final String fDBMkey;
	
	private static final short MESSAGETYPE = (short)0x0505;
	private static final boolean DEBUGTYPE = true;
	
	private Socket fSocket;
	
	/**
	 * 3 * 60 * 1000 = 180000 ms (3 minutes), bounding the handshake and the reply; run resets it
	 * to 0 before forwarding so idle sessions are not cut off.
	 */
	private static final int TIMEOUT = 3 * 60 * 1000;
	
	/**
	 * Marks an SSL handshake failure so the constructor can offer a plain connection; constructing
	 * it also writes an INFO log entry.
	 */
	private static class DBMUnsecureException extends Exception {
		private static final long serialVersionUID = 20151118L;

		public DBMUnsecureException() {
			DTPortForwarderLog.log(IStatus.INFO, "Failed secured socket connection with DBM");
		}
	}
	
	
	/**
	 * Connects on the caller's thread. With usingSSL, a handshake failure brings up a Yes/No
	 * prompt: Yes (index 0) reconnects without SSL, and any other answer rethrows. All other
	 * exceptions propagate.
	 */
	DBMConnectionThread(String _host, int port, String key, String probeVersion, boolean usingSSL, String keystoreLocation, String keystorePassword) throws Exception {
		fDBMkey = key;
		if (usingSSL) {
			try {
				fSocket = createSecureConnection(_host, port, key, usingSSL, keystoreLocation, keystorePassword);
			}catch (DBMUnsecureException e) {				
				if(promtMessage(Labels.WARNING, Labels.UNSECUREDDBMWARNING) == 0) {
					fSocket = createUnsecuredConnection(_host, port, TIMEOUT);
				} else {
					throw e;
				}
			}
		} else {
			try {
				fSocket = createUnsecuredConnection(_host, port, TIMEOUT);
			} catch (Exception e) {
				DTPortForwarderLog.log(IStatus.INFO, "Unsecured Miner but Secured DBM error");
				throw e;
			}
		}
	}
	
	private int promtMessage(final String title, final String message) {
		// syncExec blocks until the dialog closes, so fResult holds the answer by the time this
		// method returns.
		Display.getDefault().syncExec(new Runnable(){
			public void run(){				
				MessageDialog dlg = new MessageDialog(null, title, null, message, MessageDialog.QUESTION, 
						new String[] {Labels.OPTIONYES, Labels.OPTIONNO}, 0);
				fResult = dlg.open();				
			}
		});		
		return fResult;
	}

	/**
	 * Builds the client SSL context from the given keystore and the DataStore trust manager, then
	 * forces the handshake at once so a rejected handshake surfaces here as DBMUnsecureException
	 * and not on the first read.
	 */
	private static Socket createSecureConnection(String _host, int port, String key, boolean usingSSL, String keystoreLocation, String keystorePassword) throws Exception {		
		IDataStoreTrustManager mgr = new DataStoreTrustManager();
		SSLContext context = DStoreSSLContext.getClientSSLContext(keystoreLocation, keystorePassword, mgr);		
		
		SSLSocketFactory factory = context.getSocketFactory();
		boolean validSocket = false;
		Socket socket = null;		
		
		try {	
			socket = factory.createSocket(_host, port);			
			if (socket == null) {
				DTPortForwarderLog.log(IStatus.INFO, "NullPointerError via SSL create Sockets");
				return socket;
			}
			socket.setSoTimeout(TIMEOUT);
			((SSLSocket)socket).startHandshake();
			((SSLSocket)socket).getSession();
			
			validSocket = true;
			return socket;
		} catch (SSLHandshakeException e) {
			throw new DBMUnsecureException();
		} catch (Exception _e) {
			throw _e;
		} finally {
			// A socket created but not fully set up is closed; validSocket keeps a successful one
			// open for the caller.
			try
			{
				if (!validSocket && socket != null)
					socket.close();
			} catch (IOException ioe) {}
		}		
	}
	
	private static Socket createUnsecuredConnection(String _host, int port, int timeout) throws Exception {
		boolean validSocket = false;
		Socket socket = null;
		
		try {
			socket = new Socket(_host, port);			
			socket.setSoTimeout(timeout);
			validSocket = true;
			
			return socket;			
		} catch (Exception e) {
			throw e;
		} finally {
			if (!validSocket && socket != null) {
				try {
					socket.close();
				} catch (Exception _e) {
					//Ignore
				}
			}
		}		
	}
	
	/**
	 * Makes sure the daemon is listening and returns its port, using 8001 when the daemon reports
	 * -1.
	 */
	private static int getCurrentPort()
	  {
	    if (!CoreDaemon.isListening())
	      CoreDaemon.startListening();
	    int portNum = CoreDaemon.getCurrentPort();

	    if (portNum == -1){
	      portNum = 8001;
	    }
	    return portNum;
	  }
	

	public void run() {
		boolean forwarding = false;
		try {
			fReadStream = new DataInputStream(fSocket.getInputStream());
			fWriteStream = new DataOutputStream(fSocket.getOutputStream());			
			
	        // Frame order: int header, short message type, key bytes in the IBM-1047 code page,
	        // then the debug flag.
	        fWriteStream.writeInt(DBMHEADER);
	        fWriteStream.writeShort(MESSAGETYPE);
	        fWriteStream.write(fDBMkey.getBytes("IBM-1047"));
	        fWriteStream.writeBoolean(DEBUGTYPE);
		
	        // The length counts its own 4 bytes, so 7 is the smallest value that leaves room for
	        // the reply code; for example, 10 gives a 6-byte body.
	        int resultLength = fReadStream.readInt();
	        if (resultLength < 4 + 3) { // header plus the reply code
	        	DTPortForwarderLog.log(IStatus.INFO, "Invalid reply length from DBM: " + resultLength);
	        	return;
	        }
	      
	        byte [] result = new byte[resultLength - 4]; // take out the header
	        fReadStream.readFully(result);
	        int DTPortForwarderReply = result.length;
	        if (DTPortForwarderReply < 3) {
	        	DTPortForwarderLog.log(IStatus.INFO, "Incomplete reply from DBM");
	        	return;
	        }
	      
	        fWriteStream.flush();
		
	    // the 3rd byte is the reply code, 1 - success
	      fSocket.setSoTimeout(0); // set timeout back to none

	      // Any code other than 1 is a refusal whose text starts at offset 3; with a 6-byte body
	      // that is max(0, 6 - 4) = 2 bytes.
	      if (result[2] != 1) {					
	        String errorMessage = new String(result, 3, Math.max(0, DTPortForwarderReply - 4), "IBM-1047");
	        DTPortForwarderLog.log(IStatus.INFO, errorMessage);
			return;
	      }				
		
	      int enginePort = getCurrentPort();
	
	      // For a non-positive port, binding a ServerSocket to 0 lets the OS pick a free port,
	      // which is released at once and then used as the target.
	      if (enginePort <= 0){
	          ServerSocket checkForFreeEngineSocket = null;
	          try
	          {
	            checkForFreeEngineSocket = new ServerSocket(0);
	            enginePort = checkForFreeEngineSocket.getLocalPort();
			}catch (IOException ioe){
				DTPortForwarderLog.log(IStatus.INFO, ioe.getMessage(), ioe);
			}
	          try
	          {
	            if (checkForFreeEngineSocket != null)
	              checkForFreeEngineSocket.close();
	          } 
	          catch (Exception e){
	        	  DTPortForwarderLog.log(IStatus.INFO, e.getMessage(), e);
			}
	      }	      
		
	      try {
			Socket probeSocket = fSocket;
			probeSocket.setTcpNoDelay(true);

			DataInputStream streamFromProbe = new DataInputStream(probeSocket.getInputStream());
			DataOutputStream streamToProbe = new DataOutputStream(probeSocket.getOutputStream());

			Socket engineSocket = null;

			// Allows up to 100 attempts 100 ms apart (about ten seconds) for the daemon to accept;
			// only ConnectException is retried.
			int patience = 100;
			while ((engineSocket == null) && (patience-- > 0)) {
				try {
					engineSocket = new Socket("localhost", enginePort);
				} catch (ConnectException e) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException ie) {}
				}
			}
			if (engineSocket == null) {
				DTPortForwarderLog.log(IStatus.INFO, "failed to contact Daemon on port " + enginePort);
	        	return;
			}
	
			engineSocket.setTcpNoDelay(true);

			DataInputStream streamFromEngine = new DataInputStream(engineSocket.getInputStream());
			DataOutputStream streamToEngine = new DataOutputStream(engineSocket.getOutputStream());
	
			// Each thread reads one side and writes the other; linking them as complements lets an
			// I/O error in either stop both.
			PortForwarderThread probeReadThread = new PortForwarderThread("zPICL_probeReadThread", streamFromProbe, streamToEngine);
			PortForwarderThread engineReadThread = new PortForwarderThread("zPICL_engineReadThread", streamFromEngine, streamToProbe);
	
			probeReadThread.setComplementThread(engineReadThread);
			engineReadThread.setComplementThread(probeReadThread);
	
			probeReadThread.start();
			engineReadThread.start();
			forwarding = true;
		}catch (Exception e1) {
	    	DTPortForwarderLog.log(IStatus.INFO, e1.getMessage(), e1);
		}		
		} catch (RuntimeException re) {
			DTPortForwarderLog.log(IStatus.INFO, re.getMessage(), re);			
		} catch (Exception e) {
			DTPortForwarderLog.log(IStatus.INFO, e.getMessage(), e);			
		} finally {
			// Every early return or exception before forwarding starts ends here, closing fSocket.
			if (!forwarding) {
				try {
					fSocket.close();
				} catch (IOException ioe) {}
			}
		}
	}

}
