/*
 * Creates table memory map renderings, asking the user for a mapping file through a file dialog on
 * each createRendering call and returning null when the dialog is cancelled.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.swt.widgets.FileDialog;

public class TableRenderingFile extends MemoryMapRenderingFolder 
{

	public TableRenderingFile(String id, MemoryMapBindingProvider bp)
	{
		super(id, bp);
		fName = "Table Memory Map Rendering"; //$NON-NLS-1$
	}

	@Override
	public IMemoryRendering createRendering() throws CoreException 
	{
		FileDialog d = new FileDialog(CommonUtils.getShell());
		String s = d.open();
		if(s != null)
			return new TableMapRendering(getId(), new File(s));
		return null;
	}

}
