// Stand-in for the data tools' routine run settings dialog (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.ui.dialogs.run;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.ParameterMode;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.datatools.routines.core.model.ModelTracker;
import com.ibm.datatools.routines.core.model.ParameterValue;
import com.ibm.datatools.routines.dbservices.RunOptions;

/**
 * Asks for the values of a routine's input parameters (one field each, empty for NULL) and keeps
 * them with the ModelTracker when closed with OK.
 */
public class RunSettingDialog extends Dialog {

	private final Routine routine;
	private RunOptions runOptions;
	private final List<Parameter> inputs = new ArrayList<Parameter>();
	private final List<Text> fields = new ArrayList<Text>();
	private boolean ok;

	public RunSettingDialog(Shell shell, Routine routine) {
		super(shell);
		this.routine = routine;
	}

	public Routine getRoutine() {
		return routine;
	}

	public void setRunOptions(RunOptions runOptions) {
		this.runOptions = runOptions;
	}

	public RunOptions getRunOptions() {
		return runOptions;
	}

	public boolean isOK() {
		return ok;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (routine != null)
			shell.setText(routine.getName());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		if (routine != null) {
			for (Object o : routine.getParameters()) {
				Parameter parm = (Parameter) o;
				if (parm.getMode() == ParameterMode.OUT_LITERAL)
					continue;
				new Label(area, SWT.NONE).setText(parm.getName());
				Text field = new Text(area, SWT.BORDER);
				field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				ParameterValue value = ModelTracker.getParmValue(parm);
				if (value != null && value.getInString() != null)
					field.setText(value.getInString());
				inputs.add(parm);
				fields.add(field);
			}
		}
		return area;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			for (int i = 0; i < inputs.size(); i++) {
				String text = fields.get(i).getText();
				ModelTracker.setParmValue(inputs.get(i), new ParameterValue(text.length() == 0 ? null : text));
			}
			ok = true;
		}
		super.buttonPressed(buttonId);
	}
}
