/*
 * Tests how CLCoverageZip recognises a coverage zip. The helper zip writes a zip into the
 * temporary folder with one-byte entries of the given names. isValidCoverageZip returns the base
 * name of the data file, or null when there is none. Constructing a CLCoverageZip from a zip
 * without a data file throws CLCoverageZipException.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Importing coverage data from a zip: the zip must hold a .clcoveragedata file. */
public class CLCoverageZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File zip(String... entries) throws Exception {
		// The entry count goes into the file name because newFile fails on a name that is already
		// taken.
		File f = tmp.newFile("cc" + entries.length + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (String e : entries) {
				out.putNextEntry(new ZipEntry(e));
				// Every entry holds a single byte, so only the entry names matter to the checks.
				out.write(1);
				out.closeEntry();
			}
		}
		return f;
	}

	@Test
	public void coverageZipNamedAfterItsDataFile() throws Exception {
		try (ZipFile z = new ZipFile(zip("src/prog.cbl", "out/Prog.CLCoverageData"))) {
			// The extension is matched even in mixed case, and the entry may sit in a subfolder;
			// the returned name keeps its case and drops both the folder and the extension.
			assertEquals("Prog", CLCoverageZip.isValidCoverageZip(z));
		}
	}

	@Test
	public void zipWithoutDataFileIsRejected() throws Exception {
		File f = zip("readme.txt");
		try (ZipFile z = new ZipFile(f)) {
			assertNull(CLCoverageZip.isValidCoverageZip(z));
		}
		try {
			// The constructor is given the File rather than a ZipFile, and it must throw on a zip
			// that holds only readme.txt.
			new CLCoverageZip(f);
			fail("a zip without coverage data was accepted");
		} catch (CLCoverageZipException expected) {
		}
	}
}
