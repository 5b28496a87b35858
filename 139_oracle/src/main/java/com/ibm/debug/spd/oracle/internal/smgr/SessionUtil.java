/*
 * Static helpers shared by the session threads: an exact-length stream read, a call that asks a
 * manager on the local host to exit, hex formatting of byte arrays for logs, and names for the
 * command codes that SessionServerThread dispatches.
 */
package com.ibm.debug.spd.oracle.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SessionUtil 
{
	/**
	 * Returns the next sequence number; at Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
	 */
	public static int getNewSQN(int iSQN)
	{
		return ++iSQN;
	}

	/**
	 * Loops because one read may return fewer bytes than asked, and returns false if the stream
	 * ends before the buffer is full. An empty buffer returns true without reading.
	 */
	public static boolean readBytes(BufferedInputStream r, byte[] buffer) throws IOException
	{
		int len = buffer.length;
		int bytesread = 0;
		int thisbytes = 0;

		while (len > 0 && (thisbytes = r.read(buffer, bytesread, len)) != -1)
		{
			bytesread += thisbytes;
			len -= thisbytes;
		}

		return (len==0);
	}

	/**
	 * Connects to the given port on the local host, sends an exit-manager request and waits for
	 * the reply header. Every error is swallowed, and the socket is closed again in the finally
	 * block.
	 */
	public static void terminateManager(int port)
	{
		Socket sock = null;
		try 
		{
			sock = new Socket(InetAddress.getLocalHost(), port);
			// With linger off, close returns at once and the 2 is ignored.
			sock.setSoLinger(false,2);
			BufferedOutputStream outStream = new BufferedOutputStream(sock.getOutputStream());
			BufferedInputStream inStream = new BufferedInputStream(sock.getInputStream());

			byte[] xmlRequest = PSMDMgrComposer.composeReqExitManager();
			// The header announces only the XML request length, and no binary part follows.
			PSMDMgrMessageHeader header = new PSMDMgrMessageHeader((short)0, xmlRequest.length, 0, 0);
			outStream.write(header.getData());
			outStream.write(xmlRequest);
			outStream.flush();
			
			header = new PSMDMgrMessageHeader();
			// Reading the reply header makes the call wait until the manager has answered before
			// the socket closes.
			if(!SessionUtil.readBytes(inStream, header.getData()))
			{
				SessionManager.log("ERROR in reading the header in terminateManager");
			}
			
			outStream.close();
			inStream.close();
			sock.close();
		}
		catch (Exception e) {
		}
		finally {
			if (sock != null) {
				try { sock.close(); } catch (IOException e) {}
			}
		}
	}
	
	/**
	 * Writes two lowercase hex digits per byte. toHexString widens a negative byte with sign
	 * extension, so -128 gives ffffff80 and the last two characters, 80, are kept; 5 gives 5 and
	 * is padded to 05.
	 */
	public static String byteToHexString(byte[] aBytes)
	{
		StringBuffer sb = new StringBuffer();
		int len = aBytes.length;
		String s;

		if (aBytes.length == 0) return "";

		sb.setLength(0);

		for (int i=0; i < len; i++) 
		{
			s = Integer.toHexString(aBytes[i]);

			if (s.length() < 2) {
				sb.append("0");
				sb.append(s);
			}
			else if (s.length() == 2){
				sb.append(s);
			}
			else {
				sb.append(s.substring(s.length()-2));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Applies the same formatting to aBytes[offset] through aBytes[offset + len - 1]. An empty
	 * array returns an empty string whatever the range.
	 */
	public static String byteToHexString(byte[] aBytes, int offset, int len)
	{
		StringBuffer sb = new StringBuffer();
		String s;

		if (aBytes.length == 0) return "";

		sb.setLength(0);

		for (int i=offset; i < offset + len; i++) 
		{
			s = Integer.toHexString(aBytes[i]);

			if (s.length() < 2) {
				sb.append("0");
				sb.append(s);
			}
			else if (s.length() == 2){
				sb.append(s);
			}
			else {
				sb.append(s.substring(s.length()-2));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the name of a known command code. Any other value comes back as its decimal text, so
	 * 7 gives "7".
	 */
	public static String getCmdString( short thePcdcCmd )
	{
		String s;
		
		// The SVR codes match the message types run() in SessionServerThread dispatches; 1070 has
		// a name here but run() treats it as unknown.
		switch( thePcdcCmd )
		{
		case 10:		s = "CLI_INITIALIZE_CLIENT"; break;
		case 20:		s = "CLI_SEND_ROUTINE_COMMAND"; break;
		case 25:		s = "CLI_SEND_MANAGER_COMMAND"; break;
		case 30:		s = "CLI_RECV_DEBUG_REPORTS"; break;
		case 40:		s = "CLI_TERMINATE_CLIENT"; break;
		case 2:			s = "CLI_PING_MANAGER"; break;
		case 1000:		s = "SVR_PRE_ENTER_ROUTINE"; break;
		case 1010:		s = "SVR_ENTER_ROUTINE"; break;		
		case 1030:		s = "SVR_INITIALIZE_ROUTINE"; break;
		case 1020:		s = "SVR_EXIT_ROUTINE"; break;		
		case 1040:		s = "SVR_PUT_DEBUG_REPORTS_GET_DEBUG_COMMANDS"; break;
		case 1041:		s = "SVR_PUT_DEBUG_REPORTS"; break;
		case 1050:		s = "SVR_GET_DEBUG_COMMANDS"; break;
		case 1060:		s = "SVR_TERMINATE_ROUTINE"; break;
		case 1070:		s = "SVR_SET_MGR_INFO"; break;
		case 1080:		s = "SVR_GET_MGR_INFO"; break;
		case 1090:		s = "SVR_PING_MGR"; break;
		case 1100:		s = "SVR_SET_PORT_RANGE"; break;
		case 1110:		s = "SVR_RESERVE_PORT"; break;
		case 1120:		s = "SVR_RESERVE_ALTERNATE_PORT"; break;
		case 1130:		s = "SVR_RELEASE_PORT"; break;
		default:		s = ""+ thePcdcCmd; break;
		}
		
		return s;		
	}
}
