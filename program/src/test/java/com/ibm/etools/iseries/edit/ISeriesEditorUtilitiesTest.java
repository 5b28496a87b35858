package com.ibm.etools.iseries.edit;

import static org.junit.Assert.assertEquals;

import com.ibm.lpex.core.LpexView;

import org.junit.Test;

/**
 * Compile errors are placed in the document by column: the sequence number area that leads each
 * line of a member shifts them by its width.
 */
public class ISeriesEditorUtilitiesTest {

	@Test
	public void leadingSequenceAreaShiftsColumns() {
		LpexView view = new LpexView(false);
		view.doCommand("set sequenceNumbers 1 6 7 6");
		assertEquals(12, ISeriesEditorUtilities.calculateSeqNbrDelta(view));
		view.doCommand("set sequenceNumbers 73 8 1 0");
		assertEquals(0, ISeriesEditorUtilities.calculateSeqNbrDelta(view));
		assertEquals(0, ISeriesEditorUtilities.calculateSeqNbrDelta(null));
	}
}
