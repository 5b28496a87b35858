/*
 * Writes a one-run output file whose load module has no compilation unit to the fixed output path.
 * It then checks that OutputTreeDataProvider still lists that run as one category with an empty
 * unit list. Any earlier output file is restored afterwards, and the folder two levels up is
 * removed if the test created it.
 */
package com.ibm.pdtools.dtcc.model.output;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

/** The output view lists each run of the output file, with its compilation units under it. */
public class OutputTreeDataProviderTest {

	@Test
	public void runWithoutUnitsIsListed() throws Exception {
		File output = new File(CodeCoverageTags.OUTPUT_XML_FILE);
		File dtcc = output.getParentFile().getParentFile();
		boolean existed = dtcc.exists();
		// Keeps the old contents, if any, so the finally block restores a real file instead of
		// deleting it.
		byte[] old = output.isFile() ? Files.readAllBytes(output.toPath()) : null;
		try {
			output.getParentFile().mkdirs();
			Files.write(output.toPath(), ("<DTCODECOVERAGETRANSFORMATION><DTCODECOVERAGEFILE><RUNDATE>2026-12-01</RUNDATE>"
					+ "<RUNTIME>10:00:00</RUNTIME><GROUPID1>G1</GROUPID1><GROUPID2>A</GROUPID2><USERID>USER1</USERID>"
					+ "<LOADMODULE><MEMBERNAME>COB01</MEMBERNAME><PERCENTAGE>0</PERCENTAGE></LOADMODULE>"
					+ "</DTCODECOVERAGEFILE></DTCODECOVERAGETRANSFORMATION>").getBytes(StandardCharsets.UTF_8));
			ArrayList<OutputTreeCategory> categories = new OutputTreeDataProvider().getCategories();
			assertEquals(1, categories.size());
			// The name is run date, " at ", run time, then group id 1, group id 2 and user id each
			// after ", ", then member name and percentage after bare commas, with "%" appended.
			assertEquals("2026-12-01 at 10:00:00, G1, A, USER1,COB01,0%", categories.get(0).getName());
			assertEquals(0, categories.get(0).getUnitList().size());
		} finally {
			if (old != null)
				Files.write(output.toPath(), old);
			else
				output.delete();
			if (!existed)
				try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dtcc.toPath())) {
					// Walking in reverse sorted order puts every child path before its parent, so
					// each folder is already empty when its turn to be deleted comes.
					files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
				}
		}
	}
}
