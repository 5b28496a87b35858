/*
 * Holds the command build style's settings, a command string and an auto-push flag, and moves them
 * between a modal dialog, a project's model properties and the plug-in preference store. configure
 * shows a JFace dialog filled from the fields and writes back to them only when OK is pressed.
 * saveTo/loadFrom and saveDefaults/loadDefaults use the same two property keys, so project values
 * and defaults share one naming. isComplete decides whether the configuration is usable by
 * checking only the command.
 */
package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.BuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.internal.RBStrings;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Configuration of the command build style: the build command and whether the project is
 * pushed before the command is submitted.
 */
public class CommandConfiguration extends BuildStyleConfiguration implements StylesPropertyConstants {

	private String command;
	private boolean autoPush;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public boolean isAutoPush() {
		return autoPush;
	}

	public void setAutoPush(boolean autoPush) {
		this.autoPush = autoPush;
	}

	@Override
	public boolean isComplete() {
		// A null command, an empty one or one of only blanks such as "   " all count as
		// incomplete.
		return command != null && command.trim().length() > 0;
	}

	@Override
	public void configure(Shell parent, final boolean allowEdit) {
		// The anonymous subclass reads and writes the outer command and autoPush fields directly;
		// its widgets exist only while the dialog is open.
		Dialog dialog = new Dialog(parent) {
			private Text commandText;
			private Button autoPushCheckbox;

			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText(RBStrings.CommandBuildStyle_title);
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite composite = (Composite) super.createDialogArea(parent);
				// Two columns: the instruction and the checkbox span both (horizontal span 2),
				// while the command label and text field share a row.
				composite.setLayout(new GridLayout(2, false));
				Label instruction = new Label(composite, SWT.WRAP);
				instruction.setText(String.valueOf(RBStrings.CommandBuildStyle_instruction));
				instruction.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
				new Label(composite, SWT.NONE).setText(String.valueOf(RBStrings.CommandBuildStyle_commandLabel));
				commandText = new Text(composite, SWT.BORDER);
				commandText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				// A null command shows as an empty field rather than failing in setText.
				commandText.setText(command == null ? "" : command); //$NON-NLS-1$
				// allowEdit sets only the text field's editability; the checkbox is not changed by
				// it.
				commandText.setEditable(allowEdit);
				autoPushCheckbox = new Button(composite, SWT.CHECK);
				autoPushCheckbox.setText(String.valueOf(RBStrings.CommandBuildStyle_autoPushLabel));
				autoPushCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
				autoPushCheckbox.setSelection(autoPush);
				return composite;
			}

			@Override
			protected void okPressed() {
				// The widgets are read before super.okPressed, which closes the dialog and
				// disposes them. The text is trimmed, so " X " is stored as "X".
				command = commandText.getText().trim();
				autoPush = autoPushCheckbox.getSelection();
				super.okPressed();
			}
		};
		// On cancel the fields keep their earlier values, because only okPressed assigns them.
		if (dialog.open() != Window.OK) return;
	}

	@Override
	public void saveTo(RBProject project) {
		// A null command is stored as "", so the property is always written; the flag is stored as
		// "true" or "false".
		project.setModelProperty(Property_BuildCommand, command == null ? "" : command); //$NON-NLS-1$
		project.setModelProperty(Property_CommandAutoPush, Boolean.toString(autoPush));
		project.saveModelProperties();
	}

	@Override
	public void loadFrom(RBProject project) {
		String value = project.getModelProperty(Property_BuildCommand);
		// An absent property leaves the field as it is, so values loaded earlier, for instance by
		// loadDefaults, remain for keys the project lacks.
		if (value != null) command = value;
		value = project.getModelProperty(Property_CommandAutoPush);
		// parseBoolean gives true only for "true" in any case; any other stored text gives false.
		if (value != null) autoPush = Boolean.parseBoolean(value);
	}

	@Override
	public void saveDefaults() {
		IPreferenceStore store = ProjectsPlugin.getDefault().getPreferenceStore();
		store.setValue(Property_BuildCommand, command == null ? "" : command); //$NON-NLS-1$
		store.setValue(Property_CommandAutoPush, autoPush);
	}

	@Override
	public void loadDefaults() {
		ProjectsPlugin plugin = ProjectsPlugin.getDefault();
		// Without a plug-in instance, both fields keep their current values.
		if (plugin == null) return;
		IPreferenceStore store = plugin.getPreferenceStore();
		// An unset key gives "" and false from the JFace store, so defaults never saved produce an
		// incomplete configuration.
		command = store.getString(Property_BuildCommand);
		autoPush = store.getBoolean(Property_CommandAutoPush);
	}
}
