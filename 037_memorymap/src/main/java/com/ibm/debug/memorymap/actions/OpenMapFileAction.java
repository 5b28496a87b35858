package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Opens a mapping (layout) file in an editor so the user can correct or change it.
 */
public class OpenMapFileAction extends Action
{
	private String fLayoutPath;
	private boolean fGenericLabel;

	/**
	 * @param layoutPath path of the mapping file
	 * @param genericLabel <code>true</code> to show the general "open mapping file" label,
	 *        <code>false</code> to show the name of the file (as an entry of a menu of files)
	 */
	public OpenMapFileAction(String layoutPath, boolean genericLabel)
	{
		super();
		fGenericLabel = genericLabel;
		setId("com.ibm.debug.memorymap.OpenMapFileAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
		setLayoutPath(layoutPath);
	}

	/**
	 * Sets the mapping file that this action opens.
	 * 
	 * @param layoutPath path of the mapping file
	 */
	public void setLayoutPath(String layoutPath)
	{
		fLayoutPath = layoutPath;
		if (fGenericLabel || layoutPath == null)
			setText(MemoryMapLabels.MemoryMapConstants_11);
		else
			setText(MemoryMapUtils.getFileName(layoutPath));
		setToolTipText(layoutPath);
	}

	/**
	 * @return the path of the mapping file this action opens
	 */
	public String getLayoutPath()
	{
		return fLayoutPath;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		if (fLayoutPath == null)
			return;

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			return;
		IWorkbenchPage page = window.getActivePage();
		if (page == null)
			return;

		IFileStore store = EFS.getLocalFileSystem().getStore(new Path(fLayoutPath));
		try
		{
			IDE.openEditorOnFileStore(page, store);
		}
		catch (PartInitException e)
		{
			MemoryMapPlugin.logException(e);
		}
	}
}
