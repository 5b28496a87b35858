// Stand-in for the z/OS tools' IRunFormPageExtension (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.properties.formpages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;

import com.ibm.ftt.properties.ICategoryInstance;

/**
 * Adds the debug and code coverage pages to the run options of a property group editor.
 */
public interface IRunFormPageExtension {

	/** Builds the code coverage page in the parent for the category values. */
	void createAndInitializeCodeCoveragePage(IManagedForm managedForm, Composite parent, ICategoryInstance instance);

	/** Builds the debug page in the parent for the category values of the system (or null). */
	void createAndInitializeDebugPage(IManagedForm managedForm, Composite parent, ICategoryInstance instance, String systemName);
}
