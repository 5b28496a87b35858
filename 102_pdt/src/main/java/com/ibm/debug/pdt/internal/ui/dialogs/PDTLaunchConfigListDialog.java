package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Lets the user choose one of several launch configurations that match the program an incoming
 * debug session is for. The input is the array of configurations; the result holds the one chosen.
 */
public class PDTLaunchConfigListDialog extends ListDialog
{
	private final IDebugModelPresentation fPresentation = DebugUITools.newDebugModelPresentation();

	/**
	 * @param parent the parent shell
	 * @param programName the program the configurations were found for
	 */
	public PDTLaunchConfigListDialog(Shell parent, String programName)
	{
		super(parent);
		setContentProvider(new ArrayContentProvider());
		// shows each configuration with its name and the image of its type
		setLabelProvider(fPresentation);
		setTitle(programName);
		setMessage(programName + ":"); //$NON-NLS-1$
	}

	@Override
	public boolean close()
	{
		boolean closed = super.close();
		if (closed)
		{
			fPresentation.dispose();
		}
		return closed;
	}
}
