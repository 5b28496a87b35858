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
 * The RPG source editor answers the prompt view's adapter: the line under the cursor comes on the
 * prompt page of its specification.
 */
public class ISeriesEditorRPGILEPromptAdapterTest
{
	@Test
	public void lineUnderTheCursorIsPromptedOnItsSpecificationsPage() throws Exception
	{
		new ISeriesEditorPluginPreload().preload();
		LpexView view = new LpexView(false);
		view.doCommand("set name /tmp/QRPGLESRC/FIXED.RPGLE"); //$NON-NLS-1$
		view.doCommand("updateProfile"); //$NON-NLS-1$
		view.load(new StringReader("     H DFTACTGRP(*NO)\n     D total           S             10I 0\n")); //$NON-NLS-1$
		// a view without a window keeps its cursor on the first line

		IISeriesEditorPromptAdapter adapter = (IISeriesEditorPromptAdapter)((ISeriesEditorRPGILEParser)view.parser())
			.getAdapter(null, IISeriesEditorPromptAdapter.class);
		final List<ISeriesEditorPromptChangeEvent> events = new ArrayList<ISeriesEditorPromptChangeEvent>();
		adapter.addPromptChangeListener(new IISeriesEditorPromptChangeListener() {
			public void promptChange(ISeriesEditorPromptChangeEvent change) { events.add(change); }
		});

		ISeriesEditorPromptChangeEvent event = events.get(0);
		assertEquals(1, event.getElementNumber());
		assertEquals("H", event.getPromptPageId()); //$NON-NLS-1$
		ISeriesEditorPromptGroup group = adapter.getPromptGroup();
		assertEquals("Keywords", group.getFieldName("H", 0)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("DFTACTGRP(*NO)", ISeriesEditorPromptViewer.getFieldValue(event.getElementText(), //$NON-NLS-1$
			group.getFieldColumn("H", 0), group.getFieldLength("H", 0)).trim()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A length and decimals written in the prompt view stay right-aligned in their columns, as the view writes them. */
	@Test
	public void numbersOfADefinitionStayRightAligned() throws Exception
	{
		new ISeriesEditorPluginPreload().preload();
		LpexView view = new LpexView(false);
		view.doCommand("set name /tmp/QRPGLESRC/NUMBERS.RPGLE"); //$NON-NLS-1$
		view.doCommand("updateProfile"); //$NON-NLS-1$
		view.load(new StringReader("     D total           S             10I 0\n")); //$NON-NLS-1$
		ISeriesEditorPromptGroup group = ((IISeriesEditorPromptAdapter)((ISeriesEditorRPGILEParser)view.parser())
			.getAdapter(null, IISeriesEditorPromptAdapter.class)).getPromptGroup();

		String line = view.elementText(1);
		for (int i = 0; i < group.getFieldCount("D"); i++) //$NON-NLS-1$
		{
			String value = group.getFieldName("D", i).equals("To/Length") ? "12" : group.getFieldName("D", i).equals("Decimals") ? "2" : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			if (value != null)
				line = ISeriesEditorPromptViewer.replaceField(line, group.getFieldColumn("D", i), group.getFieldLength("D", i), value, //$NON-NLS-1$ //$NON-NLS-2$
					80, group.isFieldRightAligned("D", i)); //$NON-NLS-1$
		}
		assertEquals("     D total           S             12I 2", line); //$NON-NLS-1$
	}
}
