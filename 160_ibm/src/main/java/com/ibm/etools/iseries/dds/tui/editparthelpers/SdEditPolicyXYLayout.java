package com.ibm.etools.iseries.dds.tui.editparthelpers;

import com.ibm.etools.iseries.dds.tui.adapters.IDesignerAdapterCopyable;
import com.ibm.etools.iseries.dds.tui.commands.SdCommandPaste;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.models.ITuiPositionable;
import com.ibm.etools.tui.ui.actions.PasteAction;
import com.ibm.etools.tui.ui.commands.CreateCommand;
import com.ibm.etools.tui.ui.commands.PasteCommand;
import com.ibm.etools.tui.ui.editors.TuiGraphicalViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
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

	/**
	 * Answers the paste request of the designer's paste action as well.
	 */
	@Override
	public Command getCommand(Request request) {
		if (PasteAction.REQ_PASTE.equals(request.getType())) {
			return getPasteCommand(request);
		}
		return super.getCommand(request);
	}

	/**
	 * @return the command pasting the request's copied elements into the host's record (for a
	 *         field, the record holding it); null without elements or a record
	 */
	protected Command getPasteCommand(Request request) {
		Object parent = getHost().getModel();
		if (!(parent instanceof ITuiContainer) && parent instanceof ITuiElement) {
			parent = ((ITuiElement) parent).getParent();
		}
		Object contents = request.getExtendedData().get(PasteAction.KEY_CHILDREN);
		if (!(parent instanceof ITuiContainer) || !(parent instanceof ITuiPositionable)
				|| !(contents instanceof List) || ((List<?>) contents).isEmpty()) {
			return null;
		}
		// An element that can be copied is pasted as its copy.
		List<Object> children = new ArrayList<Object>();
		for (Object element : (List<?>) contents) {
			Object copy = element instanceof IDesignerAdapterCopyable ? ((IDesignerAdapterCopyable) element).createCopy() : null;
			children.add(copy != null ? copy : element);
		}
		PasteCommand command = createPasteCommand();
		command.setParent((ITuiElement) parent);
		command.setChild((ITuiElement) children.get(0));
		command.setChildList(children);
		if (getHost().getViewer() instanceof TuiGraphicalViewer) {
			command.setTuiGraphicalViewer((TuiGraphicalViewer) getHost().getViewer());
		}
		return command;
	}

	/**
	 * @return the designer's paste command
	 */
	protected PasteCommand createPasteCommand() {
		return new SdCommandPaste();
	}

	@Override
	protected Command getMoveChildrenCommand(org.eclipse.gef.Request request) {
		return null;
	}
}
