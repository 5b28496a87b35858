/*
 * Adds each selected library to the connection's library list with one ADDLIBLE command per
 * library, stopping at the first that does not run.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import java.util.Iterator;

import org.eclipse.swt.widgets.Shell;

/**
 * Adds the selected libraries to the library list (ADDLIBLE).
 */
public class QSYSAddToLiblAction extends QSYSAbstractLiblAction
{
	public QSYSAddToLiblAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_ADDTOLIBL_LABEL, null, null, shell);
	}

	/**
	 * Through updateSelection, the action is enabled only when every selected element is a
	 * library, unless it was started on the filter itself.
	 */
	public boolean checkObjectType(Object selectedObject)
	{
		return ResourceTypeUtil.isLibrary(selectedObject);
	}

	public void run()
	{
		for (Iterator<?> i = getSelection().iterator(); i.hasNext();)
		{
			Object element = i.next();
			if (!ResourceTypeUtil.isLibrary(element))
				continue;
			String library = ((IQSYSResource)element).getName();
			// False when no connection is set or the command failed (its error already shown), so
			// the remaining libraries are left out.
			if (!runLibraryListCommand("ADDLIBLE LIB(" + library + ")", library)) //$NON-NLS-1$ //$NON-NLS-2$
				return;
		}
	}
}
