/*
 * Checks how DaemonLaunchConfigurationDelegate.createPICLStartupInfo turns OldEngineParameters
 * into startup info. Without a socket the arguments give a PICLLoadInfo: "-title=" supplies the
 * name returned by getProgramNameFromDaemonConnection, the first plain argument is the program
 * name and the rest, joined by spaces, its parameters; the engine is not waiting and there is no
 * connection info. With a "-pid=" option and a connected socket the result is a PICLAttachInfo
 * with that process id, a waiting engine and connection info taken from the socket's peer.
 */
package com.ibm.debug.internal.pdt.launchconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class DaemonLaunchConfigurationDelegateTest
{
	@Test
	public void loadStartupInfoFromEngineParametersWithoutConnection()
	{
		OldEngineParameters parms = new OldEngineParameters();
		parms.setInfo(new String[] { "-title=Payroll", "payroll", "-x", "2" }, null);

		PICLAbstractStartupInfo info = DaemonLaunchConfigurationDelegate.createPICLStartupInfo(parms);

		assertTrue(info instanceof PICLLoadInfo);
		assertEquals("payroll", ((PICLLoadInfo) info).getProgramName());
		assertEquals("-x 2", ((PICLLoadInfo) info).getProgramParms());
		assertFalse(info.isEngineWaiting());
		assertNull(info.getEngineConnectionInfo());
		assertEquals("Payroll", DaemonLaunchConfigurationDelegate.getProgramNameFromDaemonConnection(parms));
	}

	@Test
	public void attachStartupInfoCarriesTheEngineConnection() throws Exception
	{
		// The three resources are closed in reverse order, the accepted socket first.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket engine = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket accepted = server.accept())
		{
			OldEngineParameters parms = new OldEngineParameters();
			// accepted is the server side, so its peer port is engine's local port, which the
			// conduit must equal.
			parms.setInfo(new String[] { "-pid=4711" }, accepted);

			PICLAbstractStartupInfo info = DaemonLaunchConfigurationDelegate.createPICLStartupInfo(parms);

			assertTrue(info instanceof PICLAttachInfo);
			assertEquals("4711", ((PICLAttachInfo) info).getProcessID());
			assertTrue(info.isEngineWaiting());
			assertEquals(accepted.getInetAddress().getHostAddress(), info.getEngineConnectionInfo().getHost());
			assertEquals(String.valueOf(engine.getLocalPort()), info.getEngineConnectionInfo().getConduit());
			// Without a "-title=" option there is no program name.
			assertNull(DaemonLaunchConfigurationDelegate.getProgramNameFromDaemonConnection(parms));
		}
	}
}
