// Stand-in for the Web Tools data model framework's DataModelWizardPage (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.internal.datamodel.ui;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * A wizard page that edits a data model. Subclasses build their controls in
 * createTopLevelComposite and bind them to model properties through synchHelper.
 */
public abstract class DataModelWizardPage extends WizardPage {

	protected IDataModel model;
	protected DataModelSynchHelper synchHelper;
	private String fInfopopID;

	protected DataModelWizardPage(IDataModel model, String pageName) {
		super(pageName);
		this.model = model;
		this.synchHelper = new DataModelSynchHelper(model);
	}

	public IDataModel getDataModel() {
		return model;
	}

	public void createControl(Composite parent) {
		Control top = createTopLevelComposite(parent);
		setControl(top);
		if (fInfopopID != null && top != null && PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(top, fInfopopID);
	}

	/** Sets the context help id of the page's controls. */
	protected void setInfopopID(String infopopID) {
		fInfopopID = infopopID;
	}

	public String getInfopopID() {
		return fInfopopID;
	}

	/** Builds the page's controls and returns the top one. */
	protected abstract Composite createTopLevelComposite(Composite parent);

	/** Returns the names of the properties the page validates, or null for none. */
	protected abstract String[] getValidationPropertyNames();
}
