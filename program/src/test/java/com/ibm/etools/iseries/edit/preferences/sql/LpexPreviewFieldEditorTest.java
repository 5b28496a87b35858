package com.ibm.etools.iseries.edit.preferences.sql;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.edit.sql.SQLUpperCaseSettings;

import org.junit.Test;

/**
 * The SQL auto-uppercasing preview: keywords and built-in functions, identifiers and host
 * variables are each cased as their setting says.
 */
public class LpexPreviewFieldEditorTest {

	@Test
	public void keywordsAndIdentifiersAreCasedApart() {
		String preview = LpexPreviewFieldEditor.getPreviewText(
				new SQLUpperCaseSettings(SQLUpperCaseSettings.UPPER, SQLUpperCaseSettings.LOWER));
		String first = preview.split("\n")[0];
		assertEquals("EXEC SQL SELECT custname, MAX(ordertotal) AS biggest", first);
		assertEquals("  INTO :hostname, :hosttotal FROM orders", preview.split("\n")[1]);
	}

	@Test
	public void ignoreLeavesTheSampleAsTyped() {
		String preview = LpexPreviewFieldEditor.getPreviewText(new SQLUpperCaseSettings(SQLUpperCaseSettings.IGNORE));
		assertEquals("  order by custName;", preview.split("\n")[3]);
	}
}
