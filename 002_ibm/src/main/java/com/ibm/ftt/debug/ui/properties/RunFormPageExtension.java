/*
 * Supplies the code coverage and debug pages for a run form. The coverage page comes from the code
 * coverage info provider, or, when that returns null, is a page holding a single message label.
 * The debug page is a DebugFormPage whose host is set only when a system name is given.
 */
package com.ibm.ftt.debug.ui.properties;

import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.DebugMessages;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.ui.properties.formpages.IRunFormPageExtension;
import com.ibm.ftt.ui.properties.formpages.core.FormPageContent;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;

public class RunFormPageExtension implements IRunFormPageExtension {

	@Override
	public void createAndInitializeCodeCoveragePage(IManagedForm managedForm,
			Composite parent, ICategoryInstance instance) {
		FormPageContent provider = (FormPageContent) CCLaunchUtils.getCCInfoProvider().getCodeCoveragePage();
		if (provider == null) {
			provider = new FormPageContent() {
				@Override
				public void createContent(Composite parent) {
					GridLayoutFactory.fillDefaults().applyTo(parent);
					Label l = new Label(parent,SWT.NONE);
					l.setText(DebugMessages.CRRDG8029);
				}
			};
		}
		provider.initialize(managedForm, parent, instance);
	}

	@Override
	public void createAndInitializeDebugPage(IManagedForm managedForm,
			Composite parent, ICategoryInstance instance, final String systemName) {
		DebugFormPage page = new DebugFormPage();
		page.initialize(managedForm, parent, instance);
		// Without a system name no connection is matched, so the debug page generates no JCL
		// preview.
		if (systemName != null) {
			page.setHost(systemName);
		}
	}
}
