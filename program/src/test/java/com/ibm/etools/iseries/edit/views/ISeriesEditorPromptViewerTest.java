package com.ibm.etools.iseries.edit.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The prompt view shows a fixed-column source line field by field and puts what is typed in a
 * field back into that field's columns only.
 */
public class ISeriesEditorPromptViewerTest {

	private static final String LINE = "     D CUSTNO          S              7P 0";

	@Test
	public void fieldsAreReadFromAndWrittenToTheirColumns() {
		assertEquals(" CUSTNO", ISeriesEditorPromptViewer.getFieldValue(LINE, 7, 15));
		assertEquals("S", ISeriesEditorPromptViewer.getFieldValue(LINE, 24, 1));
		assertEquals("", ISeriesEditorPromptViewer.getFieldValue(LINE, 81, 20));

		String changed = ISeriesEditorPromptViewer.replaceField(LINE, 7, 15, "ORDERNUMBER_TOO_LONG", 0);
		assertEquals(LINE.length(), changed.length());
		assertEquals("     DORDERNUMBER_TOO  S              7P 0", changed);
		assertEquals(LINE + " ".repeat(45 - LINE.length()) + "X",
				ISeriesEditorPromptViewer.replaceField(LINE, 46, 1, "X", 80));
		assertEquals("     DC ", ISeriesEditorPromptViewer.replaceField(LINE, 7, 15, "C", 8));
	}
}
