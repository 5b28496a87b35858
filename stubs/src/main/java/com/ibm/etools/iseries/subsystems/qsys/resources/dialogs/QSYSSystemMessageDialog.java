// Stand-in for the IBM i subsystems' QSYSSystemMessageDialog (outside code, not on any registry): a system message
// dialog that can offer a "do not show this message again" check box.
package com.ibm.etools.iseries.subsystems.qsys.resources.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class QSYSSystemMessageDialog extends SystemMessageDialog {

	private final Shell shell;
	private final boolean noShowAgainOption;
	private boolean noShowAgainSelection = false;

	/**
	 * @param noShowAgainOption whether the dialog offers "do not show this message again"
	 */
	public QSYSSystemMessageDialog(Shell shell, SystemMessage message, boolean noShowAgainOption) {
		super(shell, message);
		this.shell = shell;
		this.noShowAgainOption = noShowAgainOption;
	}

	/** Shows the message as a yes/no question; answers true when the user pressed Yes. */
	public boolean openQuestion() {
		if (!noShowAgainOption)
			return super.openQuestion();
		Shell s = shell;
		if (s == null && Display.getCurrent() != null) s = Display.getCurrent().getActiveShell();
		SystemMessage message = getSystemMessage();
		String text = message.getLevelOneText();
		String details = message.getLevelTwoText();
		if (details != null && details.length() > 0) text = text + "\n\n" + details; //$NON-NLS-1$
		MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(s, message.getFullMessageID(), text,
				"Do not show this message again", false, null, null); //$NON-NLS-1$
		noShowAgainSelection = dialog.getToggleState();
		return dialog.getReturnCode() == IDialogConstants.YES_ID;
	}

	/** @return whether the user checked "do not show this message again" */
	public boolean getNoShowAgainSelection() {
		return noShowAgainSelection;
	}
}
