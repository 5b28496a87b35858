package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * First page of the debug session wizard: the data set that holds the job's JCL and, for a
 * partitioned data set, its member. A member makes the data set type "PAR"; without one the data
 * set is read as a sequential one.
 */
public class DebugSessionWizardPage1 extends WizardPage {

	private final DebugSessionWizardFields _fields;
	private Text dataSetTxt;
	private Text memberTxt;

	protected DebugSessionWizardPage1(DebugSessionWizardFields fields) {
		super("wizardPage1"); //$NON-NLS-1$
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.JCL_DS_SELECTION);
		_fields = fields;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(2, false));
		setControl(container);
		new Label(container, SWT.NONE).setText(BJFDUIMessages.DATA_SET_NAME);
		dataSetTxt = new Text(container, SWT.BORDER);
		dataSetTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(container, SWT.NONE).setText(BJFDUIMessages.MEMBER + ":"); //$NON-NLS-1$
		memberTxt = new Text(container, SWT.BORDER);
		memberTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String dataSet = dataSetTxt.getText().trim().toUpperCase();
				String member = memberTxt.getText().trim().toUpperCase();
				_fields.setDataSetName(dataSet);
				_fields.setMemberName(member);
				_fields.setDatasetType(member.isEmpty() ? "SEQ" : "PAR"); //$NON-NLS-1$ //$NON-NLS-2$
				setErrorMessage(dataSet.isEmpty() ? BJFDUIMessages.DATASET_NAME_REQ : null);
				setPageComplete(!dataSet.isEmpty());
			}
		};
		dataSetTxt.addModifyListener(listener);
		memberTxt.addModifyListener(listener);
		setMessage(BJFDUIMessages.ENTER_DATA_SET_NAME);
		setPageComplete(false);
	}
}
