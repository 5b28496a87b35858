// Stand-in for the Remote System Explorer's SystemMessageDialog (outside code, not on any registry): a JFace dialog that shows a SystemMessage, its id and
// second-level text, with the icon of its kind and the buttons asked for.
package org.eclipse.rse.ui.messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SystemMessageDialog extends IconAndMessageDialog {

	private final SystemMessage sysMessage;
	private Throwable exception;
	private String[] buttons;
	private int buttonPressedId = -1;
	/** The labels and ids of the buttons of the open in progress. */
	private String[] openLabels;
	private int[] openIds;

	public SystemMessageDialog(Shell shell, SystemMessage message) {
		super(shell != null || Display.getCurrent() == null ? shell : Display.getCurrent().getActiveShell());
		this.sysMessage = message;
	}

	public void setException(Throwable e) {
		exception = e;
	}

	public SystemMessage getSystemMessage() {
		return sysMessage;
	}

	private String text() {
		StringBuilder b = new StringBuilder(String.valueOf(sysMessage.getLevelOneText()));
		String l2 = sysMessage.getLevelTwoText();
		if (l2 != null && l2.length() > 0) b.append("\n\n").append(l2); //$NON-NLS-1$
		if (exception != null) b.append("\n\n").append(exception); //$NON-NLS-1$
		return b.toString();
	}

	@Override
	protected Image getImage() {
		switch (sysMessage.getIndicator()) {
		case SystemMessage.ERROR:
		case SystemMessage.UNEXPECTED:
			return getErrorImage();
		case SystemMessage.WARNING:
			return getWarningImage();
		case SystemMessage.INQUIRY:
			return getQuestionImage();
		default:
			return getInfoImage();
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(sysMessage.getFullMessageID());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		message = text();
		Composite composite = (Composite) super.createDialogArea(parent);
		((GridLayout) composite.getLayout()).numColumns = 2;
		createMessageArea(composite);
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		for (int i = 0; i < openLabels.length; i++)
			createButton(parent, openIds[i], openLabels[i], i == 0);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		buttonPressedId = buttonId;
		for (int i = 0; i < openIds.length; i++)
			if (openIds[i] == buttonId) setReturnCode(i);
		close();
	}

	@Override
	protected void handleShellCloseEvent() {
		super.handleShellCloseEvent();
		setReturnCode(-1);
	}

	/** Opens the dialog with these buttons and waits; @return the index of the button pressed, -1 when closed otherwise */
	private int open(String[] labels, int[] ids) {
		openLabels = labels;
		openIds = ids;
		buttonPressedId = -1;
		setReturnCode(-1);
		setBlockOnOpen(true);
		super.open();
		return getReturnCode();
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
	@Override
	public int open() {
		if (buttons != null) {
			int[] ids = new int[buttons.length];
			for (int i = 0; i < ids.length; i++) ids[i] = 1000 + i;
			return open(buttons, ids);
		}
		if (sysMessage.getIndicator() == SystemMessage.INQUIRY) {
			return open(new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, new int[] { IDialogConstants.YES_ID, IDialogConstants.NO_ID });
		}
		return open(new String[] { IDialogConstants.OK_LABEL }, new int[] { IDialogConstants.OK_ID });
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

	/** Shows the message with its details and OK and Cancel buttons, or the buttons set; @return Window.OK or Window.CANCEL */
	public int openWithDetails() {
		if (buttons != null) return open() == 0 ? Window.OK : Window.CANCEL;
		int index = open(new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, new int[] { IDialogConstants.OK_ID, IDialogConstants.CANCEL_ID });
		return index == 0 ? Window.OK : Window.CANCEL;
	}
}
