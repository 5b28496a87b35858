/*
 * Drives CommonServerResManager against an in-process CommonServer that serves a temporary folder
 * as the host, over a loopback socket using cp037. The steps run in a fixed order. A first query
 * shows the options data set absent, updateOptionFile creates it, and a second query shows it
 * present. Reading the data set back must then give XML that holds the group ID and program name
 * that were set. In finally, the saved connection is reset and the server is closed.
 */
package com.ibm.pdtools.dtcc.controller.conn;

import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.common.component.host.CommonServer;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.controller.optionsfile.OptionsFile;
import com.ibm.pdtools.dtcc.controller.optionsfile.ProgramNameList;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The code coverage options file on the host: queried, created, then read back, through the common server. */
public class CommonServerResManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anOptionsFileIsCreatedOnTheHostAndReadBack() throws Exception {
		// The stub is installed only when no plugin is set, so an instance set earlier in the same
		// JVM is reused; it returns an in-memory PreferenceStore.
		if (Activator.getDefault() == null) {
			// the connection details read the plug-in's store, as in the running workbench
			Field f = Activator.class.getDeclaredField("plugin");
			f.setAccessible(true);
			f.set(null, new Activator() {
				private final org.eclipse.jface.preference.IPreferenceStore store = new org.eclipse.jface.preference.PreferenceStore();

				@Override
				public org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
					return store;
				}
			});
		}
		// Port 0 takes any free port. The server runs on a daemon thread, and the exception it
		// throws on close ends that thread quietly.
		CommonServer host = new CommonServer(0, tmp.getRoot(), "cp037");
		Thread t = new Thread(() -> {
			try {
				host.serve();
			} catch (Exception e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), host.getPort()), "cp037"));
			CommonServerResManager cs = CommonServerResManager.getSingleton();
			OptionsFile options = new OptionsFile();
			options.setDataSetName("USER1.CC.OPTS");
			options.setGroupID1("G1");
			options.setGroupID2("A");
			ArrayList<ProgramNameList> programs = new ArrayList<ProgramNameList>();
			programs.add(new ProgramNameList("COB01A"));
			options.setProgramNameList(programs);

			// This must run before the update, because the "exists" check later in the test only
			// proves creation if the data set was absent here.
			assertTrue(!cs.queryDataSet("USER1.CC.OPTS").contains("exists"));
			assertTrue(cs.updateOptionFile(110, options).contains("successful"));
			assertTrue(cs.queryDataSet("USER1.CC.OPTS").contains("exists"));
			String read = cs.getDataSetFileByName("USER1.CC.OPTS");
			// read is passed as the assertion message, so a failure shows the whole returned text.
			assertTrue(read, read.contains("<GROUPID1>G1</GROUPID1>") && read.contains("<EXTNAME>COB01A</EXTNAME>"));
		} finally {
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			host.close();
		}
	}
}
