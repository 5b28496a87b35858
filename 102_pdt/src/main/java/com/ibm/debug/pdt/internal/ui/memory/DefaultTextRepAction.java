/*
 * Lets the user pick the default text representation used for a memory block's text renderings.
 * selectionChanged remembers the memory block behind a selected TextRendering or memory block. run
 * opens DefaultTextRepDialog seeded with the advisor's current default and stores the new choice
 * only when the dialog ends with OK.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.common.CommonUtils;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DefaultTextRepAction implements IObjectActionDelegate {

	/**
	 * Kept from the last matching selection; other selections leave it unchanged.
	 */
	private IMemoryBlock fMemoryBlock;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// empty to satisfy interface contract
	}
	
	public void run(IAction action) {
		
		Shell shell = CommonUtils.getShell();
		
		// The setting lives on an adapter of the memory block; a block without that adapter makes
		// the action do nothing.
		ITextRenderingRepAdvisor advisor = fMemoryBlock.getAdapter(ITextRenderingRepAdvisor.class);
		
		if (advisor == null)
			return;

		DefaultTextRepDialog dialog = new DefaultTextRepDialog(shell, advisor.getDefaultRepresentation());
		
		// JFace dialogs block on open by default, so the return code below is read after the
		// dialog has closed.
		dialog.open();
		
		if (dialog.getReturnCode() == Window.OK) {
			int representation = dialog.getRepresentation();

			advisor.setDefaultRepresentation(representation);
		}		
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection strucSelection = (IStructuredSelection)selection;
			
			if (strucSelection.getFirstElement() instanceof TextRendering) {
				IMemoryRendering rendering = (TextRendering)strucSelection.getFirstElement();
				
				fMemoryBlock = rendering.getMemoryBlock();
			}
			else if (strucSelection.getFirstElement() instanceof IMemoryBlock) {
				fMemoryBlock = (IMemoryBlock)strucSelection.getFirstElement();
			}
		}
	}
}
