// Stand-in for the Remote System Explorer's SystemMessageDialog (outside code, not on any registry): shows a SystemMessage, its id and second-level text, in a JFace message dialog.
package org.eclipse.rse.ui.messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SystemMessageDialog {

	private final Shell shell;
	private final SystemMessage message;
	private Throwable exception;
	private String[] buttons;
	private int buttonPressedId = -1;

	public SystemMessageDialog(Shell shell, SystemMessage message) {
		this.shell = shell;
		this.message = message;
	}

	public void setException(Throwable e) {
		exception = e;
	}

	public SystemMessage getSystemMessage() {
		return message;
	}

	private int kind() {
		switch (message.getIndicator()) {
		case SystemMessage.ERROR:
		case SystemMessage.UNEXPECTED:
			return MessageDialog.ERROR;
		case SystemMessage.WARNING:
			return MessageDialog.WARNING;
		case SystemMessage.INQUIRY:
			return MessageDialog.QUESTION;
		default:
			return MessageDialog.INFORMATION;
		}
	}

	private String text() {
		StringBuilder b = new StringBuilder(String.valueOf(message.getLevelOneText()));
		String l2 = message.getLevelTwoText();
		if (l2 != null && l2.length() > 0) b.append("\n\n").append(l2); //$NON-NLS-1$
		if (exception != null) b.append("\n\n").append(exception); //$NON-NLS-1$
		return b.toString();
	}

	/** Shows the message as a question; answers true when the user pressed Yes (or OK). */
	public boolean openQuestion() {
		return open() == 0;
	}

	/** Shows the message; answers true when the user pressed OK or Yes. */
	public boolean openQuestionNoException() {
		return open() == 0;
	}

	/** Shows these buttons instead of the default ones; the button at index i has the id 1000 + i. */
	public void setButtons(String[] labels) {
		buttons = labels;
	}

	/** @return the id of the button pressed: 1000 + index for buttons set, else the IDialogConstants id (OK, YES or NO) */
	public int getButtonPressedId() {
		return buttonPressedId;
	}

	/** @return the index of the button pressed (0 for OK or Yes) */
	public int open() {
		Shell s = shell;
		if (s == null && Display.getCurrent() != null) s = Display.getCurrent().getActiveShell();
		if (buttons != null) {
			MessageDialog d = new MessageDialog(s, message.getFullMessageID(), null, text(), kind(), 0, buttons);
			int index = d.open();
			buttonPressedId = index < 0 ? -1 : 1000 + index;
			return index;
		}
		if (message.getIndicator() == SystemMessage.INQUIRY) {
			boolean yes = MessageDialog.openQuestion(s, message.getFullMessageID(), text());
			buttonPressedId = yes ? org.eclipse.jface.dialogs.IDialogConstants.YES_ID : org.eclipse.jface.dialogs.IDialogConstants.NO_ID;
			return yes ? 0 : 1;
		}
		MessageDialog.open(kind(), s, message.getFullMessageID(), text(), 0);
		buttonPressedId = org.eclipse.jface.dialogs.IDialogConstants.OK_ID;
		return 0;
	}

	public static void show(Shell shell, SystemMessage msg) {
		new SystemMessageDialog(shell, msg).open();
	}

	public static void displayErrorMessage(Shell shell, SystemMessage msg) {
		show(shell, msg);
	}

	public static void displayErrorMessage(Shell shell, SystemMessage msg, Throwable e) {
		SystemMessageDialog d = new SystemMessageDialog(shell, msg);
		d.setException(e);
		d.open();
	}

	public static void displayMessage(SystemMessageException e) {
		show(null, e.getSystemMessage());
	}

	public static void displayMessage(Shell shell, String text) {
		show(shell, new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.INFO, text)); //$NON-NLS-1$
	}

	public static void displayExceptionMessage(Shell shell, Throwable e) {
		displayErrorMessage(shell, getExceptionMessage(shell, e), e);
	}

	/** The message of a SystemMessageException, else an error message made from the exception. */
	public static SystemMessage getExceptionMessage(Shell shell, Throwable e) {
		if (e instanceof SystemMessageException && ((SystemMessageException) e).getSystemMessage() != null) {
			return ((SystemMessageException) e).getSystemMessage();
		}
		return new SimpleSystemMessage("org.eclipse.rse.ui", IStatus.ERROR, String.valueOf(e), e); //$NON-NLS-1$
	}

	/** Shows the message with its details and OK and Cancel buttons; @return Window.OK or Window.CANCEL */
	public int openWithDetails() {
		Shell s = shell;
		if (s == null && Display.getCurrent() != null) s = Display.getCurrent().getActiveShell();
		MessageDialog d = new MessageDialog(s, message.getFullMessageID(), null, text(), kind(), 0,
				org.eclipse.jface.dialogs.IDialogConstants.OK_LABEL, org.eclipse.jface.dialogs.IDialogConstants.CANCEL_LABEL);
		int index = d.open();
		buttonPressedId = index == 0 ? org.eclipse.jface.dialogs.IDialogConstants.OK_ID : org.eclipse.jface.dialogs.IDialogConstants.CANCEL_ID;
		return index == 0 ? org.eclipse.jface.window.Window.OK : org.eclipse.jface.window.Window.CANCEL;
	}
}
