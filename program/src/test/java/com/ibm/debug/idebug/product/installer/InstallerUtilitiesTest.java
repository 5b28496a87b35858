/*
 * Builds a small zip in a temporary folder, checks that InstallerUtilities measures its
 * uncompressed size and extracts its files with their contents, then deletes the whole folder and
 * checks it is gone.
 */
package com.ibm.debug.idebug.product.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The engine install image is measured, extracted into a folder and the folder removed again.
 */
public class InstallerUtilitiesTest
{
	@Test
	public void extractsImageAndCleansUp() throws Exception
	{
		File dir = Files.createTempDirectory("installer").toFile();
		File zip = new File(dir, "image.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry with no data, which adds nothing to the measured size.
		out.putNextEntry(new ZipEntry("bin/"));
		out.closeEntry();
		out.putNextEntry(new ZipEntry("bin/engine"));
		out.write(new byte[1500]);
		out.closeEntry();
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.write("hello".getBytes("UTF-8"));
		out.closeEntry();
		out.close();

		File target = new File(dir, "image");
		assertTrue(target.mkdirs());
		ZipFile zipfile = new ZipFile(zip);
		try
		{
			// 1500 zero bytes of bin/engine plus the 5 bytes of "hello" give 1505.
			assertEquals(1505, InstallerUtilities.getUncompressedSize(zipfile));
			InstallerUtilities.extractZip(zipfile, target);
		}
		finally
		{
			// The zip is closed before the folder holding it is deleted, since an open handle can
			// keep a file from being deleted on some platforms.
			zipfile.close();
		}
		assertEquals(1500, new File(target, "bin/engine").length());
		assertEquals("hello", new String(Files.readAllBytes(new File(target, "readme.txt").toPath()), "UTF-8"));

		// Deleting dir removes the zip, the extracted tree and dir itself.
		assertTrue(InstallerUtilities.recursiveDelete(dir));
		assertFalse(dir.exists());
	}
}
