/*
 * Installs a PICLDebugPlugin with a preference store held in memory, builds a PICLDebugTarget
 * whose connection info names a loopback engine port, connects a DebugEngine over a real socket
 * and checks that the target's id is the local port, an underscore and the remote port. The @After
 * method clears the plugin's static fInstance field by reflection so later tests start without a
 * plugin.
 */
package com.ibm.debug.internal.pdt;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.After;
import org.junit.Test;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.daemon.DaemonConnectionInfo;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;

/** The old debug target's id, which names its folder of downloaded view files. */
public class PICLDebugTargetTest
{
	@After
	public void dropPlugin() throws Exception
	{
		Field instance = PICLDebugPlugin.class.getDeclaredField("fInstance"); //$NON-NLS-1$
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void unencapsulatedTargetTakesItsIdFromTheEngineSocket() throws Exception
	{
		TestRegistry.get();
		// The anonymous subclass returns its own PreferenceStore from getPreferenceStore, held in
		// memory.
		new PICLDebugPlugin() {
			final IPreferenceStore store = new PreferenceStore();
			public IPreferenceStore getPreferenceStore() { return store; }
		};
		try (ServerSocket engine = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// A nonzero conduit: the engine listens there and the target connects to it itself.
			PICLDebugTarget target = new PICLDebugTarget(null, null, new DaemonConnectionInfo("localhost", String.valueOf(engine.getLocalPort()))); //$NON-NLS-1$
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), engine.getLocalPort()); Socket peer = engine.accept())
			{
				DebugEngine debugEngine = new DebugEngine(target);
				debugEngine.connect(socket);
				target.setDebugEngine(debugEngine);
				// With local port 50312 and engine port 50300 the id is "50312_50300".
				assertEquals(socket.getLocalPort() + "_" + socket.getPort(), target.getId()); //$NON-NLS-1$
				// The engine is terminated while its sockets are still open; they close when the
				// try block ends.
				debugEngine.terminate();
			}
		}
	}
}
