package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.tui.ui.editparts.TuiDragEditPartsTracker;

import org.eclipse.gef.EditPart;

/**
 * Drag tracker of the screen designer's records and fields.
 */
public class SdTrackerEditorPartDrag extends TuiDragEditPartsTracker {

	public SdTrackerEditorPartDrag(EditPart owner) {
		super(owner);
	}
}
