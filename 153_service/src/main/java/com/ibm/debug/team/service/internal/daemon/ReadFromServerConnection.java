package com.ibm.debug.team.service.internal.daemon;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This one will read data from the server side of a daemon connection and write
 * it to the client side (the one that is accepting connections). Note that this
 * connection is unidirectional and the server and client names here refer to 
 * the server and client in the general sense and not necessarily the debug 
 * server and/or debug client.
 *
 */
public class ReadFromServerConnection extends AbstractSocketConnection 
{
	private static final Log logger = LogFactory.getLog(ReadFromServerConnection.class);
	private int fVersion;
	
	/**
	 * Create a new ReadFromServerConnection
	 * @param parent the parent debug connection associated with this socket connection
	 * @param name a name to distinguish this socket connection from others that may be associated with the same parent
	 * @param sourceSocket the source socket to read data from
	 * @param targetSocket the target socket to write data to
	 * @param log flag indicating whether or not any of the data read will be logged
	 */
	public ReadFromServerConnection(DaemonConnection parent, String name, Socket sourceSocket, Socket targetSocket, boolean log)
	{
		super(parent, name, sourceSocket, targetSocket, log);
	}
	
	public void readFromSource() 
	{
		try {
			Socket sourceSocket = getSourceSocket();
			Socket targetSocket = getTargetSocket();
			
			readVersion(sourceSocket);
			writeVersion(targetSocket);
			
			NameValuePair[] nameValuePairs = readNameValuePairs(sourceSocket); // read data from the server
			
			if (getTargetSocket() != null && nameValuePairs != null) {
				writeNameValuePairs(targetSocket, nameValuePairs); // send the same data to the client
			}
		}
		catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while reading from source", e); //$NON-NLS-1$
			}
		}
	}

	private void writeVersion(Socket targetSocket) throws IOException 
	{
		if (targetSocket != null) {
			OutputStream oStream;
			synchronized (targetSocket) {
				oStream = targetSocket.getOutputStream();
			}
			
			DataOutputStream dOutputStream = new DataOutputStream(oStream);
			dOutputStream.writeInt(fVersion);
			dOutputStream.flush();
		}
	}

	private void readVersion(Socket sourceSocket) throws IOException 
	{
		InputStream iStream;
		synchronized (sourceSocket) {
			iStream = sourceSocket.getInputStream();
		}
		
		DataInputStream dInputStream = new DataInputStream(iStream);
		fVersion = dInputStream.readInt();
	}

	private NameValuePair[] readNameValuePairs(Socket socket) 
	{ 
		try {
			InputStream inputStream = null;
			synchronized (socket) {
				inputStream = socket.getInputStream();
			}
			
			DataInputStream dataStream = new DataInputStream(inputStream);
			int numPairs = dataStream.readInt();
			if (numPairs < 0) {
				throw new IOException("Invalid number of name value pairs: " + numPairs); //$NON-NLS-1$
			}
			
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (int i = 0; i < numPairs; i++)
			{
				int length = dataStream.readInt();
				byte[] nameArray = readBytes(dataStream, length);
				String name = new String(nameArray, "UTF-8"); //$NON-NLS-1$
				
				length = dataStream.readInt();
				byte[] valueArray = readBytes(dataStream, length);
				String value = new String(valueArray, "UTF-8"); //$NON-NLS-1$
				
				pairs.add(new NameValuePair(name, value, valueArray));
			}
			
			return pairs.toArray(new NameValuePair[pairs.size()]);
		}
		catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while reading in name value pairs", e); //$NON-NLS-1$
			}
		}
		
		return null;
	}
	
	private static byte[] readBytes(DataInputStream in, int length) throws IOException
	{
		if (length < 0) {
			throw new IOException("Invalid length: " + length); //$NON-NLS-1$
		}
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
		int remaining = length;
		while (remaining > 0) {
			int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (read < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}
	
	private void writeNameValuePairs(Socket targetSocket, NameValuePair[] nameValues) {
		try { 
			OutputStream outputStream = null;
			synchronized (targetSocket) {
				outputStream = targetSocket.getOutputStream();
			}
			
			DataOutputStream dataStream = new DataOutputStream(outputStream); 
			dataStream.writeInt(nameValues.length); 
			dataStream.flush();
			
			int length = 0;
			for (int i = 0; i < nameValues.length; i++) {
				NameValuePair pair = nameValues[i];
				byte[] nameBytes = pair.getName().getBytes("UTF-8"); //$NON-NLS-1$
				length = nameBytes.length;
				dataStream.writeInt(length); 
				dataStream.write(nameBytes); 
	
				byte[] valueBytes = pair.getValue().getBytes("UTF-8"); //$NON-NLS-1$
				length = valueBytes.length; 
				dataStream.writeInt(length); 
				dataStream.write(valueBytes); 
				dataStream.flush();
			}
		}
		catch (IOException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("IOException encountered while writing name value pairs", e); //$NON-NLS-1$
			}
		}
	}
	
}
