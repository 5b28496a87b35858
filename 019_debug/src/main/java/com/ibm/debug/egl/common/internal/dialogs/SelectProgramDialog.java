/*
 * Shows the given program objects in a list selection dialog with a title and message. Each
 * program is labelled through a plain LabelProvider, and the dialog is tied to a context help
 * entry.
 */
package com.ibm.debug.egl.common.internal.dialogs;

import com.ibm.debug.egl.common.internal.core.EGLCommonMessages;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;

public class SelectProgramDialog extends ListSelectionDialog
{
	public SelectProgramDialog(Shell parent, Object[] programs)
	{
		super(parent, new LabelProvider(), "com.ibm.etools.egl.cshelp.program_file_selection");
		fTitle = EGLCommonMessages.egl_select_program_dialog_title;
		fMessage = EGLCommonMessages.egl_select_program_dialog_message;
		super.setElements(programs);
	}

}
