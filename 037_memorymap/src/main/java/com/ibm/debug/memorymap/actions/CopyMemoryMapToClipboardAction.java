/*
 * Copies the rendering's text content to the system clipboard as plain text. A null result from
 * the rendering skips the clipboard entirely, and an empty string creates the clipboard but writes
 * nothing to it.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.PlatformUI;

public class CopyMemoryMapToClipboardAction extends Action
{
	private MemoryMapRendering fRendering;

	public CopyMemoryMapToClipboardAction(MemoryMapRendering rendering)
	{
		super(MemoryMapLabels.MemoryMapCopyAction_name);
		setToolTipText(MemoryMapLabels.MemoryMapCopyAction_name);		
		setImageDescriptor(MemoryMapUtils.getImageDescriptor("COPY_TO_CLIPBOARD")); //$NON-NLS-1$
		setId("com.ibm.debug.memorymap.CopyMemoryMapToClipboardAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.memorymap.CopyMemoryMapToClipboardAction"); //$NON-NLS-1$

		fRendering = rendering;
	}

	public void run()
	{
		String content = fRendering.getContentAsString();

		// Returning here means no Clipboard is ever created for a null result.
		if (content == null)
			return;

		Clipboard clip = new Clipboard(CommonUtils.getDisplay());

		// An empty string leaves the clipboard's current contents unchanged.
		if (content.length() != 0)
		{
			TextTransfer plainTextTransfer = TextTransfer.getInstance();
			clip.setContents(new Object[]{content}, new Transfer[]{plainTextTransfer});
		}
		// An SWT Clipboard holds operating-system resources, so it is disposed after each copy,
		// whether or not anything was written.
		clip.dispose();
	}
}
