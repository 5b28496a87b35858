/*
 * Tests DCCProcessEventListener, which writes the line results collected in a DCCData as a .cczip
 * file in the output folder. The helper data builds a DCCData whose output property points at the
 * temporary root. The first two tests fill the results by hand or leave them empty. The third runs
 * StandInEngine on a thread over a loopback socket and connects and prepares a DebugEngine. It
 * then adds the stopping thread's view file to the data and exports it. registry must run before
 * any test.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import com.ibm.debug.engine.StandInEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeePrepareOptions;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.eclipse.debug.core.DebugPlugin;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The end of a session with Toggle Code Coverage: its line-level result becomes a result file. */
public class DCCProcessEventListenerTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	@BeforeClass
	public static void registry() throws Exception {
		// the listener announces its session through CCEventManager, which reads the platform registry
		TestRegistry.get();
		// A DebugPlugin is created only when none exists yet, so one left by an earlier test class
		// is reused.
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	private DCCData data() {
		Properties props = new Properties();
		// The results are written under the temporary root through the output property that
		// CCParams reads.
		props.setProperty("output", fTemp.getRoot().getPath());
		DCCData data = new DCCData(new CCParams(props));
		data.setPgmName("/work/delta.txt");
		return data;
	}

	@Test
	public void theLinesHitWhileCollectingAreExportedBesideTheResultsFolder() throws Exception {
		DCCData data = data();
		ICCImportResult result = data.getResults();
		// The module, the part and the file are all named delta.txt.
		ICCImportFile file = result.createPart("delta.txt", result.createModule("delta.txt")).createFile("delta.txt");
		file.addLines(new Integer[] { 1, 2, 3, 4 });
		file.addHitLines(data.getTestCaseID(), new Integer[] { 1, 2, 3 });
		DCCProcessEventListener listener = new DCCProcessEventListener(data);

		// The results are not empty, because a file with lines was added.
		assertFalse(listener.isResultsEmpty());
		File[] files = listener.exportResults();

		assertEquals(1, files.length);
		// The single export sits in the output folder and is named after the data's results name
		// with the .cczip extension.
		assertEquals(new File(fTemp.getRoot(), data.getResultsName() + ".cczip"), files[0]);
		// The file is read back through CCResultsFactory, which gives 3 of 4 lines, or 75.
		assertEquals(75, CCResultsFactory.getInstance().createResult(files[0].getPath()).getPercentCoverage());
	}

	@Test
	public void aSessionWithoutFilesCollectedNothing() {
		// A DCCData with no files added leaves the results empty.
		assertTrue(new DCCProcessEventListener(data()).isResultsEmpty());
	}

	/**
	 * Toggle Code Coverage on a session of the stand-in engine: the result file holds the program's
	 * source, its file named as a coverage session names it (its base name and the language's
	 * extension), and the folder that kept the source meanwhile is gone.
	 */
	@Test
	public void theResultHoldsTheSourceNamedAsASessionNamesIt() throws Exception {
		File program = fTemp.newFile("loop.txt");
		Files.write(program.toPath(), "a = 1\nb = a\n".getBytes(StandardCharsets.UTF_8));
		// Port 0 picks a free port, the backlog is 1, and only the loopback address is bound.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String[] args = { String.valueOf(server.getLocalPort()), program.getPath() };
			// Any exception from the engine is swallowed, because the engine ends with the
			// session.
			Thread engineThread = new Thread(() -> {
				try {
					StandInEngine.main(args);
				} catch (Exception e) {
					// the session ended
				}
			});
			// As a daemon, the engine thread cannot keep the JVM running if the session does not
			// end.
			engineThread.setDaemon(true);
			engineThread.start();
			// accept blocks until the engine thread connects to the port it was given.
			Socket socket = server.accept();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			in.readInt(); // the old daemon protocol: version, then the strings
			// A count follows, and then that many length-prefixed byte strings, which are all read
			// and discarded so the stream is positioned for DebugEngine.
			for (int i = in.readInt(); i > 0; i--)
				in.readFully(new byte[in.readInt()]);
			DebugEngine engine = new DebugEngine(null);
			engine.connect(socket);
			engine.initialize((byte) 0, null, null, null);
			// Preparing the program leaves the process stopped, and its stopping thread's location
			// gives the source file that is recorded below.
			engine.prepareProgram(new DebuggeePrepareOptions(program.getPath(), null, 0, null, false, false, false, null, (byte) 0));
			try {
				DCCData data = data();
				ICCImportFile file = data.add(engine.getProcess().getStoppingThread().getLocation().getViewFile(), true);
				file.addLines(new Integer[] { 1, 2 });
				file.addHitLines(data.getTestCaseID(), new Integer[] { 1 });
				File result = new DCCProcessEventListener(data).exportResults()[0];

				try (ZipFile zip = new ZipFile(result)) {
					// The zip entry holds the program's text byte for byte.
					assertEquals("a = 1\nb = a\n", new String(zip.getInputStream(zip.getEntry("src/loop.txt.c")).readAllBytes(), StandardCharsets.UTF_8));
				}
				assertEquals("loop.txt.c", CCResultsFactory.getInstance().createResult(result.getPath()).getFiles()[0].getName());
				// The folder returned by getResultsPath(false) no longer exists after the export.
				assertFalse(data.getResultsPath(false).toFile().exists());
			} finally {
				// The engine is terminated in finally, so it ends even when an assertion fails.
				engine.terminate();
			}
		}
	}
}
