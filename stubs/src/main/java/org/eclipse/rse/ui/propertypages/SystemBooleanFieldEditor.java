// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.propertypages): a check box field
// editor whose check box can carry a tooltip.
package org.eclipse.rse.ui.propertypages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class SystemBooleanFieldEditor extends BooleanFieldEditor {

	private final Composite parent;

	public SystemBooleanFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		this.parent = parent;
	}

	public void setToolTipText(String tip) {
		getChangeControl(parent).setToolTipText(tip);
	}
}
