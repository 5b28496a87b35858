/*
 * Loads one display-file DDS line into a view named for a DSPF member and takes the prompt adapter
 * from its DDS model parser. A listener added to the adapter receives a change event at once,
 * carrying the page id A and the line's text. The test walks every field of page A, reads each
 * value out of the line by its column and length, and replaces only the Length field, which must
 * come out right-aligned.
 */
package com.ibm.etools.iseries.parsers;

import static org.junit.Assert.assertEquals;

import com.ibm.etools.iseries.edit.ISeriesEditorPluginPreload;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptChangeListener;
import com.ibm.etools.iseries.edit.views.ISeriesEditorPromptChangeEvent;
import com.ibm.etools.iseries.edit.views.ISeriesEditorPromptViewer;
import com.ibm.etools.iseries.editor.ISeriesEditorPromptGroup;
import com.ibm.lpex.core.LpexView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The DDS source editor answers the prompt view's adapter (which the screen designer wraps): a DDS line comes on the
 * prompt page of the DDS columns, its numbers right-aligned.
 */
public class ISeriesEditorDDSPromptAdapterTest
{
	@Test
	public void ddsLineIsPromptedInItsColumns() throws Exception
	{
		new ISeriesEditorPluginPreload().preload();
		LpexView view = new LpexView(false);
		view.doCommand("set name /tmp/QDDSSRC/SCREEN.DSPF"); //$NON-NLS-1$
		view.doCommand("updateProfile"); //$NON-NLS-1$
		view.load(new StringReader("     A            CUSTNO         6A  B  5 10TEXT('Customer')\n")); //$NON-NLS-1$

		// The editor argument is null; the adapter is had from the parser alone.
		IISeriesEditorPromptAdapter adapter = (IISeriesEditorPromptAdapter)((ISeriesEditorDDSModelParser)view.parser())
			.getAdapter(null, IISeriesEditorPromptAdapter.class);
		final List<ISeriesEditorPromptChangeEvent> events = new ArrayList<ISeriesEditorPromptChangeEvent>();
		adapter.addPromptChangeListener(new IISeriesEditorPromptChangeListener() {
			public void promptChange(ISeriesEditorPromptChangeEvent change) { events.add(change); }
		});

		// Index 0 is read right after the listener is added, so the adapter must send an event
		// while the listener is being added; with no event, get(0) throws.
		ISeriesEditorPromptChangeEvent event = events.get(0);
		assertEquals("A", event.getPromptPageId()); //$NON-NLS-1$
		ISeriesEditorPromptGroup group = adapter.getPromptGroup();
		StringBuilder fields = new StringBuilder();
		String line = event.getElementText();
		for (int i = 0; i < group.getFieldCount("A"); i++) //$NON-NLS-1$
		{
			// Each entry is written as name=value; values are trimmed, so a blank field shows as
			// name= with nothing after it.
			fields.append(group.getFieldName("A", i)).append('=').append(ISeriesEditorPromptViewer.getFieldValue(line, //$NON-NLS-1$
				group.getFieldColumn("A", i), group.getFieldLength("A", i)).trim()).append(';'); //$NON-NLS-1$ //$NON-NLS-2$
			// Only Length is replaced, with "10" and the field's right-align flag, so the old 6
			// becomes 10 ending in the same column; the expected line has one blank fewer before
			// it.
			if (group.getFieldName("A", i).equals("Length")) //$NON-NLS-1$ //$NON-NLS-2$
				line = ISeriesEditorPromptViewer.replaceField(line, group.getFieldColumn("A", i), group.getFieldLength("A", i), "10", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					adapter.getPromptMaxLineLength(), group.isFieldRightAligned("A", i)); //$NON-NLS-1$
		}
		assertEquals("Conditioning=;Name type=;Name=CUSTNO;Reference=;Length=6;Data type=A;Decimals=;Usage=B;Line=5;Position=10;" //$NON-NLS-1$
			+ "Keywords=TEXT('Customer');", fields.toString()); //$NON-NLS-1$
		assertEquals("     A            CUSTNO        10A  B  5 10TEXT('Customer')", line); //$NON-NLS-1$
	}
}
