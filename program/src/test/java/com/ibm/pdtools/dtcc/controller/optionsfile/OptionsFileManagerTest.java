/*
 * Saves an OptionsFile through the shared OptionsFileManager and loads it back. It checks that the
 * group ids and the data set name come back upper-cased and that the program names keep their
 * order. A finally block deletes the written file and restores user.dir, so a failing assertion
 * leaves neither behind.
 */
package com.ibm.pdtools.dtcc.controller.optionsfile;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The option file editor's options are saved as the option file XML and parsed back. */
public class OptionsFileManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedOptionsAreParsedBackInUpperCase() throws Exception {
		String userDir = System.getProperty("user.dir");
		// The original value is held in userDir so the finally block can put it back even when the
		// save, the load or an assertion throws.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		File file = new File(CodeCoverageTags.OPTION_XML_FILE);
		try {
			// Creates the parent folders first so the save has a folder to write the option file
			// into.
			file.getParentFile().mkdirs();
			OptionsFile options = new OptionsFile();
			options.setGroupID1("team1");
			options.setGroupID2("nightly");
			options.setDataSetName("user1.cc.ccoutput");
			options.setProgramNameList(new ArrayList<ProgramNameList>(
					Arrays.asList(new ProgramNameList("COB01A"), new ProgramNameList("COB01B"))));
			OptionsFileManager.getSingleton().saveToXml(options);

			OptionsFile loaded = OptionsFileManager.getSingleton().loadFromXML();
			assertEquals("TEAM1", loaded.getGroupID1());
			assertEquals("NIGHTLY", loaded.getGroupID2());
			assertEquals("USER1.CC.CCOUTPUT", loaded.getDataSetName());
			assertEquals("[COB01A, COB01B]", loaded.getProgramNameList().toString());
		} finally {
			file.delete();
			System.setProperty("user.dir", userDir);
		}
	}
}
