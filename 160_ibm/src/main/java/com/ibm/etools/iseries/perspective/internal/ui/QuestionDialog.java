package com.ibm.etools.iseries.perspective.internal.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.util.Answer;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;

/**
 * Asks a yes/no question given as a system message and answers the user's
 * choice.  When the question applies to a list, "Yes to All" and "No to All"
 * are offered too; a cancel button is offered when cancelling is allowed.  A
 * list of items (the objects the question is about) may be shown under the
 * question.
 */
public class QuestionDialog {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private final Shell shell;
	private final SystemMessage question;
	private final int defaultButton;
	private final boolean appliesToList;
	private final boolean cancelAllowed;
	private final Object[] tableItems;
	private final String f1ContextId;
	private final String title;

	public QuestionDialog(Shell shell, SystemMessage question, int defaultButton, boolean appliesToList, boolean cancelAllowed) {
		this(shell, question, defaultButton, appliesToList, cancelAllowed, null, null, null);
	}

	public QuestionDialog(Shell shell, SystemMessage question, int defaultButton, boolean appliesToList, boolean cancelAllowed,
			Object[] tableItems, String f1ContextId, String title) {
		this.shell = shell;
		this.question = question;
		this.defaultButton = defaultButton;
		this.appliesToList = appliesToList;
		this.cancelAllowed = cancelAllowed;
		this.tableItems = tableItems;
		this.f1ContextId = f1ContextId;
		this.title = title;
	}

	/**
	 * Show the question and wait for the answer.
	 * 
	 * @return the answer; closing the dialog answers CANCEL when cancelling is
	 * allowed, else NO
	 */
	public Answer open() {
		// A download job asks from its own thread: the dialog is opened on the UI thread, which the job waits for.
		final Answer[] answer = new Answer[1];
		DialogUtil.syncExec(new Runnable() {
			public void run() {
				answer[0] = ask();
			}
		});
		return answer[0];
	}

	private Answer ask() {
		List<String> labels = new ArrayList<String>();
		List<Answer> answers = new ArrayList<Answer>();
		labels.add(IDialogConstants.YES_LABEL);
		answers.add(Answer.YES);
		if (appliesToList) {
			labels.add(IDialogConstants.YES_TO_ALL_LABEL);
			answers.add(Answer.YES_TO_ALL);
		}
		labels.add(IDialogConstants.NO_LABEL);
		answers.add(Answer.NO);
		if (appliesToList) {
			labels.add(IDialogConstants.NO_TO_ALL_LABEL);
			answers.add(Answer.NO_TO_ALL);
		}
		if (cancelAllowed) {
			labels.add(IDialogConstants.CANCEL_LABEL);
			answers.add(Answer.CANCEL);
		}
		StringBuilder text = new StringBuilder(String.valueOf(question.getLevelOneText()));
		if (tableItems != null) {
			text.append('\n');
			for (Object item : tableItems) {
				text.append('\n').append(item);
			}
		}
		Shell parent = shell != null ? shell : DialogUtil.getActiveShell();
		String dialogTitle = title != null ? title : IPStrings.MessageDialog_questionTitle;
		int defaultIndex = defaultButton >= 0 && defaultButton < labels.size() ? defaultButton : 0;
		MessageDialog dialog = new MessageDialog(parent, dialogTitle, null, text.toString(), MessageDialog.QUESTION,
				labels.toArray(new String[labels.size()]), defaultIndex);
		if (f1ContextId != null && PlatformUI.isWorkbenchRunning()) {
			dialog.create();
			PlatformUI.getWorkbench().getHelpSystem().setHelp(dialog.getShell(), f1ContextId);
		}
		int button = dialog.open();
		if (button < 0 || button >= answers.size()) {
			return cancelAllowed ? Answer.CANCEL : Answer.NO;
		}
		return answers.get(button);
	}
}
