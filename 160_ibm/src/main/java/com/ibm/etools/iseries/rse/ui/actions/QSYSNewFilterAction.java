package com.ibm.etools.iseries.rse.ui.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.swt.widgets.Shell;

/**
 * The base of the actions that make a new filter in a filter pool of an IBM i subsystem. The
 * subclasses set up the new-filter wizard for their kind of filter.
 */
public class QSYSNewFilterAction extends SystemNewFilterAction {

	public QSYSNewFilterAction(Shell shell, ISystemFilterPool parentPool, String label, String tooltip, ImageDescriptor image) {
		super(shell, parentPool, label, tooltip, image);
	}
}
