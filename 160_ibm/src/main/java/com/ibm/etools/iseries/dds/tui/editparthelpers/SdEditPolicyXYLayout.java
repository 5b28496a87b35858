package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.ui.commands.CreateCommand;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout role of the screen designer's screen, records and fields: the children get the
 * designer's resize policy with its handles.
 */
public class SdEditPolicyXYLayout extends XYLayoutEditPolicy {

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new SdEditPolicyResize();
	}

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// The palette's or the drop's creation factory makes the new element; it is added to the
		// host's container.
		Object child = request.getNewObject();
		Object parent = getHost().getModel();
		if (!(child instanceof ITuiElement) || !(parent instanceof ITuiContainer)) {
			return null;
		}
		CreateCommand command = new CreateCommand();
		command.setParent((ITuiContainer) parent);
		command.setChild((ITuiElement) child);
		return command;
	}

	@Override
	protected Command getMoveChildrenCommand(org.eclipse.gef.Request request) {
		return null;
	}
}
