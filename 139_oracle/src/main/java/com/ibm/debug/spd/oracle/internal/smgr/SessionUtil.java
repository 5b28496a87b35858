package com.ibm.debug.spd.oracle.internal.smgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SessionUtil 
{
	public static int getNewSQN(int iSQN)
	{
		return ++iSQN;
	}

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

	public static void terminateManager(int port)
	{
		try 
		{
			Socket sock = new Socket(InetAddress.getLocalHost(), port);
			sock.setSoLinger(false,2);
			BufferedOutputStream outStream = new BufferedOutputStream(sock.getOutputStream());
			BufferedInputStream inStream = new BufferedInputStream(sock.getInputStream());

			byte[] xmlRequest = PSMDMgrComposer.composeReqExitManager();
			PSMDMgrMessageHeader header = new PSMDMgrMessageHeader((short)0, xmlRequest.length, 0, 0);
			outStream.write(header.getData());
			outStream.write(xmlRequest);
			outStream.flush();
			
			header = new PSMDMgrMessageHeader();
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
	}
	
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
}
