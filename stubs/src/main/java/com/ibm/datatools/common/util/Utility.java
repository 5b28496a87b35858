// Stand-in for the data tools' common utility (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.util;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Workbench helpers of the data tools.
 */
public class Utility {

	/**
	 * @return the selection of the active workbench window, or an empty one
	 */
	public static ISelection getSelection() {
		if (!PlatformUI.isWorkbenchRunning())
			return StructuredSelection.EMPTY;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getSelectionService().getSelection() == null)
			return StructuredSelection.EMPTY;
		return window.getSelectionService().getSelection();
	}
}
