/*
 * Checks getListings of ISeriesEditorListingViewer: each test empties the verifier's listing
 * directory, writes files with set modification times, and reads the file names back in the
 * TreeSet's iteration order. The viewer is built with null arguments, since only getListings is
 * used.
 */
package com.ibm.etools.iseries.edit.views;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.edit.verifiers.Verifier;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The listing view shows the verifier's listings: the files of the listing folder, newest first,
 * without sub-folders.
 */
public class ISeriesEditorListingViewerTest {

	/**
	 * The modification time is set after the writer closes, because writing would otherwise move
	 * it to the current time.
	 */
	private static File listing(File dir, String name, long modified) throws IOException {
		File file = new File(dir, name);
		try (FileWriter writer = new FileWriter(file)) {
			writer.write("listing " + name);
		}
		file.setLastModified(modified);
		return file;
	}

	@Test
	public void listsListingFilesNewestFirstWithoutFolders() throws IOException {
		File dir = new File(Verifier.getListingDirectoryPath());
		// Files from earlier runs are deleted first, so the asserted names and counts cover only
		// the files written here.
		for (File old : dir.listFiles()) {
			old.delete();
		}
		// Truncated to whole seconds so that file systems storing times at second precision keep
		// the 10-second gaps exact.
		long now = System.currentTimeMillis() / 1000 * 1000;
		listing(dir, "OLD.lst", now - 20000);
		listing(dir, "NEW.lst", now);
		listing(dir, "MIDDLE.lst", now - 10000);
		// A subdirectory that the listing must leave out.
		new File(dir, "folder").mkdir();

		ISeriesEditorListingViewer viewer = new ISeriesEditorListingViewer(null, null);
		TreeSet listings = viewer.getListings();

		List<String> names = new ArrayList<String>();
		for (Object info : listings) {
			names.add(((ISeriesEditorListingViewer.FileInfo) info).file.getName());
		}
		assertEquals(List.of("NEW.lst", "MIDDLE.lst", "OLD.lst"), names);
	}

	/** Listings written within one timestamp tick are all listed. */
	@Test
	public void listsListingsOfTheSameTime() throws IOException {
		File dir = new File(Verifier.getListingDirectoryPath());
		for (File old : dir.listFiles()) {
			old.delete();
		}
		long now = System.currentTimeMillis() / 1000 * 1000;
		listing(dir, "FIRST.lst", now);
		// Two files with the same time: a TreeSet ordered by time alone would keep only one, so
		// two entries show equal times are not treated as duplicates.
		listing(dir, "SECOND.lst", now);

		assertEquals(2, new ISeriesEditorListingViewer(null, null).getListings().size());
	}
}
