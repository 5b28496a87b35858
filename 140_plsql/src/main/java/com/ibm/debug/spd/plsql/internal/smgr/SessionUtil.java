package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This util class encapsulates logic and data that is common to the session manager classes
 *
 *
 */
public class SessionUtil {

	/**
	 * All sequence numbers for a single server go through this method
	 * to enforce singular sequence number scheme
	 */
	public static int getNewSQN( int sqn )
	{			   
		// Every sequence number for a server is derived here: 41 becomes 42. At Integer.MAX_VALUE
		// it wraps to Integer.MIN_VALUE.
		return sqn + 1;
	}

	/**
	 * Convenience method used by our code to avoid having to check return codes
	 * repeatedly when blindly reading the full len of the expected bytes
	 * Read new bytes are appended in the same order they are read
	 * Rem that only bytes read so far are filled in if EOF is encountered prematurely
	 * @param ins
	 * @param byteArray the buffer to fill completely
	 * @return a boolean to indicate whether the read was successful
	 * @throws IOException
	 */
	public static boolean readBytes(BufferedInputStream ins, byte[] byteArray) throws IOException {

		// A single read may return fewer bytes than asked for, so this loops until the array is
		// full or EOF. An empty array skips the loop and returns true.
		int index = 0;
		int toBeRead = byteArray.length;
		while (toBeRead > 0) {
			int amountRead = ins.read(byteArray, index, toBeRead);
			// On EOF, bytes read so far stay in place and the rest of the array is left as it was.
			// The method then returns false.
			if (amountRead == -1)
				break;
			index += amountRead;
			toBeRead -= amountRead;
		}

		return (toBeRead == 0);
	}

	/**
	 * Terminate the manager normally
	 */
	public static void terminateManager( int mgrPort )
	{
		Socket sock = null;
		try {	
			// Connect to the manager port
            sock = new Socket(InetAddress.getLocalHost(), mgrPort);
			// Linger is off, so the value 2 is ignored and close() returns without waiting for
			// unsent data.
			sock.setSoLinger(false, 2);
			
			BufferedOutputStream out = new BufferedOutputStream(sock.getOutputStream());

			// Send the exit manager command
			byte xmlRequest[] = PSMDMgrComposer.composeReqExitManager();
			// The second argument is the payload byte count. The header is written first and the
			// XML request follows it.
			PSMDMgrMessageHeader header = new PSMDMgrMessageHeader((short) 0, xmlRequest.length, 0, 0);
			out.write(header.getData());
			out.write(xmlRequest);
			out.flush();
			out.close();
			
			// Disconnect from the manager port.
			sock.close();
		} catch (Exception e) {
        	// Any failure, such as no manager listening on the port, is only logged and never
        	// reaches the caller.
        	SPDUtils.logError(e);
        	if (sock != null) {
        		try { sock.close(); } catch (IOException ioe) { }
        	}
		}	
	}
	
	/**
	 * Each byte becomes two lowercase hex digits: {0x0A, (byte)0xF0} gives "0af0". An empty array
	 * gives "".
	 */
	public static String byteToHexString( byte[] aBytes )
	{
		StringBuffer s = new StringBuffer();
		int i=0;
		int n = aBytes.length;
		
		if(aBytes.length==0)return "";
		s.setLength(0);

		while (i < n)
		{
			// Negative bytes are sign-extended to int, so (byte)0xF0 gives "fffffff0". The last
			// two characters keep "f0".
			String s1 = Integer.toHexString(aBytes[i++]);
			if (s1.length() < 2)
			{
				s.append("0").append(s1);
			}
			else if (s1.length() == 2)
			{
				s.append(s1);
			}
			else // should be len == 8
			{
				s.append(s1
						.substring(s1.length() - 2));
			}
		}

		return s.toString();
	}
	
	/**
	 * Encodes theLen bytes starting at theOff. Offsets outside the array throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String byteToHexString( byte[] aBytes, int theOff, int theLen )
	{
		StringBuffer s = new StringBuffer();
		int i=theOff;
		int n = theOff + theLen;
		
		if(aBytes.length==0)return "";
		s.setLength(0);

		while (i < n)
		{
			String s1 = Integer.toHexString(aBytes[i++]);
			if (s1.length() < 2)
			{
				s.append("0").append(s1);
			}
			else if (s1.length() == 2)
			{
				s.append(s1);
			}
			else // should be len == 8
			{
				s.append(s1
						.substring(s1.length() - 2));
			}
		}

		return s.toString();
	}	
	
	/**
	 * Returns the name of a known command code. Any other value comes back as its decimal text, so
	 * 7 gives "7".
	 */
	public static String getCmdString( short thePcdcCmd )
	{
		String s;
		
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
