// Stand-in for the Remote System Explorer's SystemRenameSingleDialog (outside code, not on any registry): asks for a new name of one object, checked by a name validator.
package org.eclipse.rse.ui.dialogs;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class SystemRenameSingleDialog {

	private final Shell shell;
	private IInputValidator nameValidator;
	private Object inputObject;
	private String newName;

	public SystemRenameSingleDialog(Shell shell) {
		this.shell = shell;
	}

	public void setNameValidator(IInputValidator validator) {
		nameValidator = validator;
	}

	public void setInputObject(Object input) {
		inputObject = input;
	}

	public Object getInputObject() {
		return inputObject;
	}

	private String oldName() {
		return inputObject instanceof ISystemTypedObject ? ((ISystemTypedObject) inputObject).getName() : String.valueOf(inputObject);
	}

	public int open() {
		String type = inputObject instanceof ISystemTypedObject ? ((ISystemTypedObject) inputObject).getType() : ""; //$NON-NLS-1$
		InputDialog d = new InputDialog(shell, "Rename", "New name for " + type + " " + oldName() + ":", oldName(), nameValidator); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		int rc = d.open();
		newName = rc == Window.OK ? d.getValue() : null;
		return rc;
	}

	public String getNewName() {
		return newName;
	}
}
