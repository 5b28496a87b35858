// Stand-in for the data tools' Data Source Explorer labels (outside product, not on any registry).
package org.eclipse.datatools.connectivity.ui.dse;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * A profile shows its name, a routine its schema and name.
 */
public class DataSourceExplorerLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof IConnectionProfile)
			return ((IConnectionProfile) element).getName();
		if (element instanceof Routine) {
			Routine r = (Routine) element;
			return (r.getSchema() == null ? "" : r.getSchema().getName() + ".") + r.getName(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return super.getText(element);
	}
}
