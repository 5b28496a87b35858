package com.ibm.etools.iseries.dds.tui.editparts;

import com.ibm.etools.tui.ui.editors.ITuiEditor;
import com.ibm.etools.tui.ui.editparts.TuiRootEditPart;
import com.ibm.etools.tui.ui.layout.ITuiLayoutMapper;

/**
 * The root edit part of a designer's design page; it knows the editor the page belongs to.
 */
public class DesignerEditPartRoot extends TuiRootEditPart
{
	public DesignerEditPartRoot(ITuiEditor editor, ITuiLayoutMapper mapper)
	{
		super(editor, mapper);
	}

	/**
	 * @return the editor of the design page
	 */
	public ITuiEditor getEditor()
	{
		return getTuiEditor();
	}
}
