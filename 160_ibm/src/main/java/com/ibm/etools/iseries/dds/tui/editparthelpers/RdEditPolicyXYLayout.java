package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.iseries.dds.tui.commands.RdCommandPaste;
import com.ibm.etools.tui.ui.commands.PasteCommand;

/**
 * The layout policy of the report designer's reports, records and fields: the screen designer's,
 * whose children get the designer's resize policy; moves and creations are made by the designer's
 * own commands, and pastes by the report designer's paste command.
 */
public class RdEditPolicyXYLayout extends SdEditPolicyXYLayout {

	@Override
	protected PasteCommand createPasteCommand() {
		return new RdCommandPaste();
	}
}
