/*
 * Checks which paths ResultsViewContentProvider accepts as compiled coverage results. A
 * .CLCoverageData path is accepted by its name alone, in any case and even when no such file
 * exists. A zip is accepted only when it holds a .clcoveragedata entry, whatever the case of the
 * zip's own extension. The helper zip writes a single one-byte entry and returns the file's path.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Which files of a result location the results view lists as compiled coverage results. */
public class ResultsViewContentProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String zip(String name, String entry) throws Exception {
		File f = tmp.newFile(name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(1);
			out.closeEntry();
		}
		return f.getPath();
	}

	@Test
	public void coverageDataAndCoverageZipsAreListed() throws Exception {
		ResultsViewContentProvider provider = new ResultsViewContentProvider();
		// This path does not exist on disk, so it is accepted by its name alone.
		assertTrue(provider.isResultHandled("/results/run1/run1.CLCoverageData"));
		assertTrue(provider.isResultHandled(zip("run2.zip", "run2/run2.clcoveragedata")));
		assertFalse(provider.isResultHandled(zip("other.zip", "notes.txt")));
		// A name with no extension is not a supported file name.
		assertFalse(provider.isSupportedFileName("/results/README"));
	}

	@Test
	public void upperCaseZipWithoutCoverageDataIsNotListed() throws Exception {
		// The upper-case extension still marks the file as a zip, and without a data entry it is
		// rejected.
		assertFalse(new ResultsViewContentProvider().isResultHandled(zip("OTHER.ZIP", "notes.txt")));
	}
}
