/*
 * Eclipse action delegate that switches an offset-capable memory rendering between mode 1
 * (address) and mode 2 (offset). setActivePart binds the action once and attaches context help by
 * id; selectionChanged records the selected rendering and sets the check mark; run flips the mode.
 */
package com.ibm.debug.memoryoffset;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class ToggleOffsetAction implements IObjectActionDelegate
{
	/**
	 * Set by selectionChanged and read by run; null when the selection holds no rendering.
	 */
	IOffsetRendering fRendering = null;
	IAction fAction = null;

	/*
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action,
								IWorkbenchPart targetPart)
	{
		// Only the first action passed is kept, so later calls neither rebind nor reset help.
		if (fAction == null)
		{
			fAction = action;
			if(action.getId().equals("com.ibm.debug.memoryOffset.addressModeAction")) //$NON-NLS-1$
			{
				PlatformUI.getWorkbench().getHelpSystem().setHelp(fAction, "com.ibm.debug.memoryoffset.MemoryOffsetToggleAddressMode"); //$NON-NLS-1$
			}
			else if(action.getId().equals("com.ibm.debug.memoryOffset.offsetModeAction")) //$NON-NLS-1$
			{
				PlatformUI.getWorkbench().getHelpSystem().setHelp(fAction, "com.ibm.debug.memoryoffset.MemoryOffsetToggleOffsetMode"); //$NON-NLS-1$
			}
		}
		
	}

	/*
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action)
	{
		// Mode 1 is address mode, mode 2 is offset mode
		if(!action.isChecked())
		{
			// Only acts when the click leaves the action unchecked: mode 1 becomes 2, and any
			// other mode becomes 1.
			if (fRendering.getOffsetMode() == 1)
			{
				fRendering.setOffsetMode(2);				
			}
			else
			{
				fRendering.setOffsetMode(1);
			}
		}
	}

	/*
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action,
								ISelection selection)
	{

		if (selection instanceof IStructuredSelection)
		{
			Object obj =
					((IStructuredSelection) selection)
							.getFirstElement();
			if (obj instanceof IOffsetRendering)
			{
				fRendering = (IOffsetRendering) obj;
				if (fRendering != null)
				{
					// The address action is checked in mode 1; any other id is checked whenever
					// the mode is not 1.
					if (fAction.getId().equals("com.ibm.debug.memoryOffset.addressModeAction")) //$NON-NLS-1$
					{
						if (fRendering.getOffsetMode() == 1)
						{
							// in address mode - checked
							fAction.setChecked(true);
						}
						else
						{
							// in offset mode - unchecked
							fAction.setChecked(false);
						}
					}
					else if (fRendering.getOffsetMode() == 1)
					{
						// in address mode - unchecked
						fAction.setChecked(false);
					}
					else
					{
						// in offset mode - checked
						fAction.setChecked(true);
					}
				}
				return;
			}
		}
		fRendering = null;
	}
}
