/*
 * Opens the workbench property dialog for a single selected element, provided that element is
 * adaptable; any other selection makes run do nothing.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the properties of the one selected remote object.
 */
public class QSYSRemotePropertiesAction extends QSYSSystemBaseAction
{
	public QSYSRemotePropertiesAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PROPERTIES_LABEL, shell);
		// Places the action in the properties group of the context menu.
		setContextMenuGroup("group.properties"); //$NON-NLS-1$
	}

	/** Whether one adaptable object is selected. */
	public boolean isApplicableForSelection()
	{
		IStructuredSelection selection = getSelection();
		// run repeats this test, so the dialog opens only while exactly one adaptable element is
		// selected.
		return selection != null && selection.size() == 1 && selection.getFirstElement() instanceof IAdaptable;
	}

	public void run()
	{
		if (isApplicableForSelection())
			PreferencesUtil.createPropertyDialogOn(getShell(), (IAdaptable)getSelection().getFirstElement(), null, null, null).open();
	}
}
