// Stand-in for the Remote System Explorer's SystemNewFilterAction (outside code, not on any registry): opens the
// new-filter wizard on a filter pool; subclasses set up the wizard in configureNewFilterWizard.
package org.eclipse.rse.ui.filters.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

public class SystemNewFilterAction extends SystemBaseAction {

	protected ISystemFilterPool parentPool;
	private String type;

	public SystemNewFilterAction(Shell shell, ISystemFilterPool parentPool, String label, String tooltip, ImageDescriptor image) {
		super(label, tooltip, image, shell);
		this.parentPool = parentPool;
	}

	/** The pool the new filter goes into. */
	public void setParentFilterPool(ISystemFilterPool parentPool) {
		this.parentPool = parentPool;
	}

	/** The type of the filters made. */
	public void setType(String type) {
		this.type = type;
	}

	protected SystemNewFilterWizard createNewFilterWizard(ISystemFilterPool parentPool) {
		return new SystemNewFilterWizard(getShell(), parentPool, type);
	}

	/** Sets up the wizard before it opens; nothing by default. */
	protected void configureNewFilterWizard(SystemNewFilterWizard wizard) {
	}

	@Override
	public void run() {
		SystemNewFilterWizard wizard = createNewFilterWizard(parentPool);
		configureNewFilterWizard(wizard);
		new WizardDialog(getShell(), wizard).open();
	}
}
