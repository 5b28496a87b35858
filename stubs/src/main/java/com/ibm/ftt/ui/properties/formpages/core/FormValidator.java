// Stand-in for the z/OS tools' property form page helpers (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.properties.formpages.core;

import org.eclipse.swt.widgets.Text;

import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Checks the fields of a form page and shows what is wrong through the page's message helper.
 */
public class FormValidator {

	private final FormMessageHelper fMessages;

	public FormValidator(FormMessageHelper messages) {
		fMessages = messages;
	}

	/**
	 * Checks that each data set named in the field (names separated by commas or blanks) exists on
	 * the system.
	 *
	 * @return whether all exist; the first missing one is shown on the field
	 */
	public boolean validateDataSetsExist(String systemName, Text dataset) {
		ZOSSystemImage system = ZOSSystemImage.find(systemName);
		if (system == null) {
			fMessages.displayErrorMessage("The system " + systemName + " is not known.", dataset); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		ZOSResource root = system.getRoot();
		for (String name : dataset.getText().trim().split("[,\\s]+")) { //$NON-NLS-1$
			if (name.isEmpty())
				continue;
			if (!(root instanceof IZOSCatalog) || ((IZOSCatalog) root).findMember(name, null) == null) {
				fMessages.displayErrorMessage("The data set " + name.toUpperCase() + " does not exist.", dataset); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
		}
		return true;
	}
}
