package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import java.util.Iterator;

import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * Removes the selected user library entries from the library list (RMVLIBLE).
 */
public class QSYSRemoveLiblEntryAction extends QSYSAbstractLiblAction
{
	public QSYSRemoveLiblEntryAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_RMVLIBLE_LABEL, null, null, shell);
	}

	/** Only the user part of the library list ("-USR" entries) can be changed. */
	public boolean checkObjectType(Object selectedObject)
	{
		ISystemRemoteElementAdapter adapter = getRemoteAdapter(selectedObject);
		String subtype = adapter == null ? null : adapter.getRemoteSubType(selectedObject);
		return subtype != null && subtype.endsWith("-USR"); //$NON-NLS-1$
	}

	public void run()
	{
		for (Iterator<?> i = getSelection().iterator(); i.hasNext();)
		{
			Object element = i.next();
			if (!(element instanceof IQSYSResource))
				continue;
			String library = ((IQSYSResource)element).getName();
			if (!runLibraryListCommand("RMVLIBLE LIB(" + library + ")", library)) //$NON-NLS-1$ //$NON-NLS-2$
				return;
		}
	}
}
