/*
 * Runs ReportHandler.getReport end to end against an in-process CommonServer that serves a
 * temporary folder as the host, with cp037 on both ends and the connection details aimed at
 * loopback. The first test asks for a PDF and expects a non-empty file plus the report stored in
 * the user's saved XML. The second asks for a text file in a folder that does not exist and
 * expects FileNotFoundException. Both tests move any existing saved file aside, and in finally
 * they reset the connection, close the server, delete what the run made and move the old file
 * back.
 */
package com.ibm.pdtools.debugtool.dtlma.conn;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.pdtools.common.component.host.CommonServer;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.ftp.LoopbackFTPServer;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.xml.XMLUserDataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The load module report: asked of the host's common server, stored for the user and written as PDF. */
public class ReportHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theFirstReportOfAFreshWorkspaceIsStoredAndWrittenAsPdf() throws Exception {
		File lib = tmp.newFolder("USER1.LOAD");
		Files.write(new File(lib, "PROGA").toPath(), "PROGA 2C8 Assembler\nPROGB 100 COBOL\n".getBytes());
		// Port 0 lets the system pick a free port, which is read back with getPort. serve runs on
		// a daemon thread so it cannot keep the JVM alive, and the exception it throws when the
		// server is closed is ignored.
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
		File saved = new File(LMATags.SAVED_XML_FILE);
		File kept = new File(tmp.getRoot(), "kept.xml");
		// A saved file already in the workspace is moved aside so the test starts with no saved
		// data.
		if (saved.exists()) {
			Files.move(saved.toPath(), kept.toPath());
		}
		// the analyzer's folder, as the analyzer view leaves it; no saved data yet
		boolean made = new File(LMATags.FILE_PATH).mkdirs();
		try {
			LoopbackFTPServer.connectAs("USER1", "SECRET");
			// The socket connects to the server's chosen port and is saved as the current
			// connection that ReportHandler talks through.
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), host.getPort()), "cp037"));
			LMAReportRequest request = new LMAReportRequest();
			request.setInputDataSet("USER1.LOAD");
			request.addMemberName("PROGA");
			request.setReportName("LMAREPORT");
			File pdf = new File(tmp.getRoot(), "report.pdf");
			request.setSaveAsPdf(true);
			request.setSaveFilePath(pdf.getPath());

			ReportHandler.getSingleton().getReport(request);

			assertTrue(pdf.length() > 0);
			String stored = new XMLUserDataManager("USER1").getReports().toString();
			// PROGB follows PROGA's 2C8 bytes
			assertTrue(stored, stored.contains("LMAREPORT") && stored.matches("(?s).*PROGB\\s+2C8\\s+100.*"));
		} finally {
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			host.close();
			saved.delete();
			new File(LMATags.OUTPUT_XML_FILE).delete();
			if (kept.exists()) {
				Files.move(kept.toPath(), saved.toPath());
			}
			if (made) {
				new File(LMATags.FILE_PATH).delete();
			}
			LoopbackFTPServer.connectAs("", "");
		}
	}

	@Test
	public void aTextReportThatCannotBeWrittenIsReported() throws Exception {
		File lib = tmp.newFolder("USER1.LOAD");
		Files.write(new File(lib, "PROGA").toPath(), "PROGA 2C8 Assembler\n".getBytes());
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
		File saved = new File(LMATags.SAVED_XML_FILE);
		File kept = new File(tmp.getRoot(), "kept.xml");
		if (saved.exists()) {
			Files.move(saved.toPath(), kept.toPath());
		}
		boolean made = new File(LMATags.FILE_PATH).mkdirs();
		try {
			LoopbackFTPServer.connectAs("USER1", "SECRET");
			CommunicationProvider.saveCurrentConn(new NonBlockingSocketIOJhost(new Socket(InetAddress.getLoopbackAddress(), host.getPort()), "cp037"));
			LMAReportRequest request = new LMAReportRequest();
			request.setInputDataSet("USER1.LOAD");
			request.addMemberName("PROGA");
			request.setReportName("LMAREPORT");
			request.setSaveAsTxt(true);
			// The parent folder does not exist, so the text write must fail, and the test passes
			// only if that failure reaches the caller as FileNotFoundException.
			request.setSaveFilePath(new File(tmp.getRoot(), "no-such-folder/report.txt").getPath());
			try {
				ReportHandler.getSingleton().getReport(request);
				fail("the text report was not written, but no error came");
			} catch (FileNotFoundException e) {
				// reported to the wizard
			}
		} finally {
			CommunicationProvider.getCommunicationProvider();
			CommunicationProvider.resetConnection();
			host.close();
			saved.delete();
			new File(LMATags.OUTPUT_XML_FILE).delete();
			if (kept.exists()) {
				Files.move(kept.toPath(), saved.toPath());
			}
			if (made) {
				new File(LMATags.FILE_PATH).delete();
			}
			LoopbackFTPServer.connectAs("", "");
		}
	}
}
