package com.ibm.etools.iseries.parsers;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

/**
 * The prompt view's adapter of a DDS source editor: a DDS line (A in column 6) is shown on the one prompt page of its
 * columns, and a line changed in the prompt view replaces the editor's line.
 */
public class ISeriesEditorDDSPromptAdapter extends ISeriesEditorRPGILEPromptAdapter
{
	private static final Object[][] SPECIFICATIONS = {
		{ "A", "Conditioning", 7, 10, "Name type", 17, 1, "Name", 19, 10, "Reference", 29, 1, "Length", 30, 5, "Data type", 35, 1, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Decimals", 36, 2, "Usage", 38, 1, "Line", 39, 3, "Position", 42, 3, "Keywords", 45, 36 } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private static final String[][] NUMBERS = { { "A", "Length", "Decimals", "Line", "Position" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	public ISeriesEditorDDSPromptAdapter(LpexTextEditor editor, LpexView view)
	{
		super(editor, view, null, SPECIFICATIONS, NUMBERS);
	}
}
