package com.ibm.etools.iseries.dds.tui.editparthelpers;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The layout policy of the report designer's reports, records and fields: children get the
 * designer's resize policy; moves and creations are made by the designer's own commands.
 */
public class RdEditPolicyXYLayout extends XYLayoutEditPolicy {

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
		return null;
	}

	@Override
	protected Command getMoveChildrenCommand(org.eclipse.gef.Request request) {
		return null;
	}
}
