// Stand-in for the TPF toolkit's remote browse dialog (outside product, not on any registry): only the members this program calls.
// The remote system tree is not rebuilt: the location is typed as \\system\path.
package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

public class BrowseRSEDialog extends InputDialog
{
	public BrowseRSEDialog(Shell shell, BrowseValidator validator)
	{
		super(shell, "Browse", "Remote location (\\\\system\\path):", "", validator); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** @return the location chosen, or null */
	public ConnectionPath getConnectionPath()
	{
		return ConnectionPath.fromUNCName(getValue(), System.getProperty("user.name")); //$NON-NLS-1$
	}
}
