/*
 * Gathers the compile types for the distinct source types among the given resources and opens a
 * dialog. For each type, the dialog shows a header, then a label and text field for each command,
 * then an "Add Command" button. The typed strings are held in two parallel lists and written back
 * only when OK is pressed. At that point each string is trimmed and stored on its command. New
 * commands are added to their type only if their string is not empty. Cancel discards all edits,
 * and commands added in the dialog never reach their types.
 */
package com.ibm.etools.iseries.remotebuild.actions;

import com.ibm.etools.iseries.remotebuild.RBMember;
import com.ibm.etools.iseries.remotebuild.util.CompileCommandUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileCommand;
import org.eclipse.rse.internal.useractions.ui.compile.SystemCompileType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the compile commands of the source types of the selected members, one list per
 * compile type, and lets the user change the command strings or add commands.
 */
public class WorkWithCompileCommandsAction extends Action {

	public static final String copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private final Shell shell;
	private final List<?> resources;

	/** @param resources the selected resources: remote build resources or members of a system */
	public WorkWithCompileCommandsAction(Shell shell, List<?> resources) {
		super("Work With Compile Commands..."); //$NON-NLS-1$
		this.shell = shell;
		this.resources = resources;
	}

	/** @return the compile types of the source types of the members among the resources */
	List<SystemCompileType> getCompileTypes() {
		List<SystemCompileType> result = new ArrayList<SystemCompileType>();
		// Source types are tracked as strings, so compile types are looked up only once for each
		// source type, however many members share it.
		List<String> seen = new ArrayList<String>();
		for (Iterator<?> it = resources.iterator(); it.hasNext();) {
			Object r = it.next();
			// Only RBMember and IQSYSMember resources have a source type; any other resource
			// yields null and is skipped.
			String sourceType = r instanceof RBMember ? ((RBMember)r).getSourceType() : r instanceof IQSYSMember ? ((IQSYSMember)r).getType() : null;
			if (sourceType == null || seen.contains(sourceType)) continue;
			seen.add(sourceType);
			for (Object t : CompileCommandUtil.getCompileTypes(sourceType)) result.add((SystemCompileType)t);
		}
		return result;
	}

	public void run() {
		new CommandsDialog(shell, getCompileTypes()).open();
	}

	private static class CommandsDialog extends Dialog {

		private final List<SystemCompileType> types;
		/**
		 * texts and commands are parallel lists, so the text at index i edits the command at index
		 * i; addRow is the only place that adds to them, which keeps the two lists in step.
		 */
		private final List<Text> texts = new ArrayList<Text>();
		private final List<SystemCompileCommand> commands = new ArrayList<SystemCompileCommand>();
		/** commands added in this dialog, put into their types on OK */
		private final List<SystemCompileCommand> added = new ArrayList<SystemCompileCommand>();

		CommandsDialog(Shell shell, List<SystemCompileType> types) {
			super(shell);
			this.types = types;
			// The style is made resizable because adding commands makes the dialog grow.
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("Work With Compile Commands"); //$NON-NLS-1$
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			final Composite area = (Composite)super.createDialogArea(parent);
			area.setLayout(new GridLayout(2, false));
			// With no types, the dialog shows a message instead of an empty area.
			if (types.isEmpty()) {
				new Label(area, SWT.NONE).setText("The selection holds no member with a source type that has compile commands."); //$NON-NLS-1$
			}
			for (final SystemCompileType type : types) {
				Label header = new Label(area, SWT.NONE);
				header.setText(type.getParentProfile().getProfileName() + " - " + type.getType()); //$NON-NLS-1$
				header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				for (SystemCompileCommand command : type.getCompileCommandsArray()) {
					addRow(area, command);
				}
				Button add = new Button(area, SWT.PUSH);
				add.setText("Add Command"); //$NON-NLS-1$
				add.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
				add.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Numbering counts the type's commands plus those already added. For
						// example, a type with 3 commands gives USER4 on the first click and USER5
						// on the second.
						String label = "USER" + (type.getNumOfCommands() + added.size() + 1); //$NON-NLS-1$
						// The new command starts with empty strings and records its type as
						// parent, but it is not put into the type until OK is pressed.
						SystemCompileCommand command = new SystemCompileCommand(type, label, SystemCompileCommand.NATURE_USER, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
						added.add(command);
						addRow(area, command);
						// The area is laid out again and the shell packed so that the new row
						// becomes visible and the dialog grows to fit it.
						area.layout(true);
						getShell().pack();
					}
				});
			}
			return area;
		}

		private void addRow(Composite area, SystemCompileCommand command) {
			new Label(area, SWT.NONE).setText(command.getLabel());
			Text text = new Text(area, SWT.BORDER);
			// A command with no string shows an empty field.
			text.setText(command.getCurrentString() == null ? "" : command.getCurrentString()); //$NON-NLS-1$
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			data.widthHint = 420;
			text.setLayoutData(data);
			texts.add(text);
			commands.add(command);
		}

		@Override
		protected void okPressed() {
			// Every row is written back, including unchanged ones and added ones, so each string
			// ends up trimmed and never null.
			for (int i = 0; i < texts.size(); i++) {
				commands.get(i).setCurrentString(texts.get(i).getText().trim());
			}
			for (SystemCompileCommand command : added) {
				// Added commands left empty are dropped, so an unused "Add Command" click leaves
				// the type unchanged.
				if (command.getCurrentString().length() > 0) command.getParentType().addCompileCommand(command);
			}
			// The dialog closes with OK only after all strings are written back.
			super.okPressed();
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			// The dialog offers only OK and Cancel, with OK as the default button.
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		}
	}
}
