// Stand-in for the XSL tools' launch configuration tabs (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.ui.launch.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** Properties tab of an XSL launch: whether to stop in the first template rule. */
public class XSLPropertiesTab extends XSLAttributesTab {
	private static final String ATTR_STOP = "com.ibm.xtt.xsl.core.attr_first_template_stop_option"; //$NON-NLS-1$
	private Button stopButton;

	public XSLPropertiesTab() {
		super("Properties", new String[0][]); //$NON-NLS-1$
	}

	protected void createFields(Composite composite) {
		stopButton = new Button(composite, SWT.CHECK);
		stopButton.setText("Stop in the first template rule"); //$NON-NLS-1$
		stopButton.addListener(SWT.Selection, e -> updateLaunchConfigurationDialog());
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(ATTR_STOP, false);
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			stopButton.setSelection(configuration.getAttribute(ATTR_STOP, false));
		} catch (org.eclipse.core.runtime.CoreException e) {
			stopButton.setSelection(false);
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(ATTR_STOP, stopButton.getSelection());
	}
}
