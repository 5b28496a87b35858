/*
 * Checks that joinList and getListFromString undo each other, also for an empty list. It also
 * checks that checkOption refuses entries holding a comma or only blanks.
 */
package com.ibm.debug.pdt.playback.internal.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.playback.internal.PlaybackOptionsUtilities;

import org.junit.Test;

/** The playback include list as the preference page stores it and the engine options read it. */
public class IncludeListFieldEditorTest {

	@Test
	public void storedListReadsBackAsOptions() {
		String[] options = { "PROG1", "PROG2", "LIB.*" };
		String stored = IncludeListFieldEditor.joinList(options);
		assertArrayEquals(options, PlaybackOptionsUtilities.getListFromString(stored));
		// An empty list must come back as an empty array, not as one empty entry.
		assertArrayEquals(new String[0], PlaybackOptionsUtilities.getListFromString(IncludeListFieldEditor.joinList(new String[0])));
	}

	@Test
	public void optionHoldingTheSeparatorIsRefused() {
		assertTrue(IncludeListFieldEditor.checkOption("PROG1"));
		assertFalse(IncludeListFieldEditor.checkOption("PROG1,PROG2"));
		assertFalse(IncludeListFieldEditor.checkOption("  "));
	}
}
