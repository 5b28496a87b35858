/*
 * Context-menu action that edits a memory block's default text representation. selectionChanged
 * remembers the memory block of the selected TextRendering or IMemoryBlock. run adapts that block
 * to ITextRenderingRepAdvisor and opens DefaultTextRepDialog with the current default; on OK it
 * stores the chosen value back through the advisor.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.common.CommonUtils;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DefaultTextRepAction implements IObjectActionDelegate 
{
    private IMemoryBlock fMemoryBlock;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) 
	{
	}

	public void run(IAction action) 
	{
		Shell shell = CommonUtils.getShell();
		
		// Blocks that do not adapt to the advisor are left unchanged and no dialog appears.
		ITextRenderingRepAdvisor advisor = (ITextRenderingRepAdvisor)fMemoryBlock.getAdapter( ITextRenderingRepAdvisor.class );
		if( advisor == null )
		{
			return;
		}
		
		DefaultTextRepDialog dialog = new DefaultTextRepDialog( shell, advisor.getDefaultRepresentation() );
		dialog.open();
		if( dialog.getReturnCode() == DefaultTextRepDialog.OK )
		{
		    int representation = dialog.getRepresentation();
		    advisor.setDefaultRepresentation( representation );
		}
	}

	public void selectionChanged(IAction action, ISelection selection) 
	{
		// Any other selection keeps the block remembered from the previous one.
		if (selection instanceof IStructuredSelection) 
		{
			IStructuredSelection strucSelection = (IStructuredSelection) selection;
			if (strucSelection.getFirstElement() instanceof TextRendering) 
			{
				IMemoryRendering rendering = (TextRendering) strucSelection.getFirstElement();
				fMemoryBlock = rendering.getMemoryBlock();
			}
			else if (strucSelection.getFirstElement() instanceof IMemoryBlock)
			{
			    fMemoryBlock =  (IMemoryBlock) strucSelection.getFirstElement();
			}
		}

		
	}
}
