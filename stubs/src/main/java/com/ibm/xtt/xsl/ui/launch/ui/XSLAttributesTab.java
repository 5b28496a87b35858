// Stand-in for the XSL tools' launch configuration tabs (outside product, not on any registry): the shared base of the tabs this program calls.
package com.ibm.xtt.xsl.ui.launch.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** A launch tab editing string attributes of the configuration, one text field each. */
abstract class XSLAttributesTab extends AbstractLaunchConfigurationTab {
	private final String name;
	private final String[][] fields; // { attribute, label }
	private Text[] texts;

	XSLAttributesTab(String name, String[][] fields) {
		this.name = name;
		this.fields = fields;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		texts = new Text[fields.length];
		for (int i = 0; i < fields.length; i++) {
			new Label(composite, SWT.NONE).setText(fields[i][1]);
			texts[i] = new Text(composite, SWT.BORDER);
			texts[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			texts[i].addModifyListener(e -> updateLaunchConfigurationDialog());
		}
		createFields(composite);
		setControl(composite);
	}

	/** Lets a tab add fields of its own. */
	protected void createFields(Composite composite) {
	}

	public String getName() {
		return name;
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		for (int i = 0; i < fields.length; i++) {
			String value;
			try {
				value = configuration.getAttribute(fields[i][0], ""); //$NON-NLS-1$
			} catch (CoreException e) {
				value = ""; //$NON-NLS-1$
			}
			texts[i].setText(value);
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		for (int i = 0; i < fields.length; i++) {
			configuration.setAttribute(fields[i][0], texts[i].getText().trim());
		}
	}
}
