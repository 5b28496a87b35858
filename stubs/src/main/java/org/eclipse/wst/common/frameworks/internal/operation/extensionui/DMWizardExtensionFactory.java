// Stand-in for the Web Tools data model framework's DMWizardExtensionFactory (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.internal.operation.extensionui;

import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.internal.datamodel.ui.DataModelWizardPage;

/**
 * Contributes a group of pages to a data model wizard.
 */
public abstract class DMWizardExtensionFactory {

	/** Returns the pages of the group for the wizard's model; an empty array for none. */
	public abstract DataModelWizardPage[] createPageGroup(IDataModel dataModel, String pageGroupID);
}
