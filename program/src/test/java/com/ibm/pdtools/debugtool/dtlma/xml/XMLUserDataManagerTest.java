/*
 * Exercises XMLUserDataManager on the saved-data file in the analyzer's workspace folder. Before
 * each test, any existing saved file is moved into the temporary folder and the analyzer folder is
 * created if it is missing. Afterwards, the test's file is deleted, the old file is moved back,
 * and the folder is removed only if this test created it. The tests check that an unreadable saved
 * file is left untouched, and that a duplicate report name gets a _2 suffix while both reports are
 * kept.
 */
package com.ibm.pdtools.debugtool.dtlma.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.debugtool.dtlma.LMATags;
import com.ibm.pdtools.debugtool.dtlma.conn.ReportHandler;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The users' saved requests and reports in the analyzer's folder of the workspace. */
public class XMLUserDataManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final File saved = new File(LMATags.SAVED_XML_FILE);
	private File kept;
	private boolean made;

	@Before
	public void setAside() throws Exception {
		kept = new File(tmp.getRoot(), "kept.xml");
		if (saved.exists()) {
			Files.move(saved.toPath(), kept.toPath());
		}
		made = new File(LMATags.FILE_PATH).mkdirs();
	}

	@After
	public void putBack() throws Exception {
		saved.delete();
		if (kept.exists()) {
			Files.move(kept.toPath(), saved.toPath());
		}
		if (made) {
			new File(LMATags.FILE_PATH).delete();
		}
	}

	@Test
	public void aSavedFileThatCannotBeReadIsKept() throws Exception {
		// The text stops inside open elements, so it cannot be parsed as XML.
		String text = "<root><user><name>USER1</name><request/><reports><R1>";
		Files.write(saved.toPath(), text.getBytes("UTF-8"));

		new XMLUserDataManager("USER1");

		assertEquals(text, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void twoReportsOfOneNameInOneSessionAreBothKept() throws Exception {
		LMAReportRequest request = new LMAReportRequest();
		request.setInputDataSet("USER1.LOAD");
		request.addMemberName("PROGA");
		request.setReportName("LMAREPORT");
		String xmlRequest = ReportHandler.getSingleton().makeXMLRequest(request);
		String report = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><LMAOUT> PROGA</LMAOUT></root>";

		XMLUserDataManager manager = new XMLUserDataManager("USER1");
		manager.addNewReport(xmlRequest, report, request);
		// The name is set again so the second add uses "LMAREPORT", which is already taken; the
		// rename is written back onto the request itself.
		request.setReportName("LMAREPORT");
		manager.addNewReport(xmlRequest, report, request);

		assertEquals("LMAREPORT_2", request.getReportName());
		assertTrue(manager.getReports().keySet().toString(), manager.getReports().containsKey("LMAREPORT_2"));
		// A fresh manager reads the file, so both reports must have been written to it, not just
		// held in memory.
		assertEquals(2, new XMLUserDataManager("USER1").getReports().size());
	}
}
