// Stand-in for the z/OS debug probe (the host side of a program debugged on z/OS, which this machine lacks): it asks
// the workstation's debug daemon for a z/OS debug session of a launch type, as the probe does, and holds the
// connection that the launch forwards to the local z/OS engine until that engine ends.
package com.ibm.debug.engine;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Start: {@code java -cp stubs.jar com.ibm.debug.engine.ZosProbe DAEMON_PORT [LAUNCH_TYPE]}; the launch type is the
 * standard-mode z/OS session's ({@code com.ibm.debug.pdt.launch.zpicl.stdMode}) unless another is named (the incoming
 * one, {@code com.ibm.debug.pdt.launch.zpicl.incomingZPICL}). The request is the daemon's new protocol: the int 2, the
 * launch type, and the pair ProbeVersion.
 */
public class ZosProbe
{
	public static void main(String[] args) throws Exception
	{
		String type = args.length > 1 ? args[1] : "com.ibm.debug.pdt.launch.zpicl.stdMode"; //$NON-NLS-1$
		try (Socket socket = new Socket("localhost", Integer.parseInt(args[0]))) //$NON-NLS-1$
		{
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(2);
			string(out, type);
			out.writeInt(1);
			string(out, "ProbeVersion"); //$NON-NLS-1$
			string(out, "01010020"); //$NON-NLS-1$
			out.flush();
			// what the engine sends the probe; the session ends when the engine closes the connection
			socket.getInputStream().transferTo(OutputStream.nullOutputStream());
		}
	}

	private static void string(DataOutputStream out, String s) throws Exception
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}
}
