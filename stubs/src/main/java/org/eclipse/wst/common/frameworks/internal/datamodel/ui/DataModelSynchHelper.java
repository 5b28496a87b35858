// Stand-in for the Web Tools data model framework's DataModelSynchHelper (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.internal.datamodel.ui;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * Keeps controls and data model properties in step.
 */
public class DataModelSynchHelper {

	protected IDataModel dataModel;

	public DataModelSynchHelper(IDataModel model) {
		this.dataModel = model;
	}

	/**
	 * Writes the viewer's checked elements into the property whenever the user checks or
	 * unchecks a row. Dependent controls are enabled while at least one row is checked.
	 */
	public void synchCheckBoxTableViewer(final CheckboxTableViewer tableViewer, final String propertyName,
			final Control[] dependentControls) {
		tableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				Object[] checked = tableViewer.getCheckedElements();
				dataModel.setProperty(propertyName, checked);
				if (dependentControls != null) {
					for (int i = 0; i < dependentControls.length; i++)
						dependentControls[i].setEnabled(checked.length > 0);
				}
			}
		});
	}
}
