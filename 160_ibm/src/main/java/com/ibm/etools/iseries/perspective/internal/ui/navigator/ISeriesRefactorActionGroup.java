/*
 * Carries out the edit commands on the navigator's tree selection. Copy and paste work on
 * workspace resources, taken directly from the selected elements or by adaptation. They share one
 * clipboard that is created on first use and released in dispose. Delete and move instead build a
 * fresh action each time, give it the navigator's iSeries selection, and run it only if it enables
 * itself.
 */
package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.actions.CopyFilesAndFoldersOperation;
import org.eclipse.ui.part.ResourceTransfer;

import com.ibm.etools.iseries.perspective.internal.actions.DeleteISeriesResourceAction;
import com.ibm.etools.iseries.perspective.internal.actions.MoveISeriesResourceAction;

/**
 * The copy, paste, delete and move (cut) actions of the iSeries navigator, reached from the
 * workbench's edit commands through ISeriesResourceCommandHandler.
 */
public class ISeriesRefactorActionGroup
{
	private final ISeriesNavigator navigator;
	/**
	 * Null until the first copy or paste and again after dispose; getClipboard then makes a new
	 * one on the display of the navigator's shell.
	 */
	private Clipboard clipboard;

	public ISeriesRefactorActionGroup(ISeriesNavigator navigator)
	{
		this.navigator = navigator;
	}

	/**
	 * Puts the workspace resources of the selection on the clipboard.
	 */
	public void handleCopyCommand()
	{
		List<IResource> resources = getSelectedResources();
		if (resources.isEmpty()) return;
		IResource[] array = resources.toArray(new IResource[resources.size()]);
		List<String> paths = new ArrayList<String>();
		for (IResource r : array) {
			// Resources without a file-system location are left out of the path list, so the file
			// array can be shorter than the resource array.
			if (r.getLocation() != null) paths.add(r.getLocation().toOSString());
		}
		getClipboard().setContents(
			new Object[] { array, paths.toArray(new String[paths.size()]) },
			new Transfer[] { ResourceTransfer.getInstance(), FileTransfer.getInstance() });
	}

	/**
	 * Copies the resources of the clipboard into the selected container (the parent of a
	 * selected file).
	 */
	public void handlePasteCommand()
	{
		IResource[] resources = (IResource[]) getClipboard().getContents(ResourceTransfer.getInstance());
		if (resources == null || resources.length == 0) return;
		List<IResource> selected = getSelectedResources();
		// Pasting needs exactly one target; with none or several selected resources the command
		// does nothing.
		if (selected.size() != 1) return;
		IResource target = selected.get(0);
		// Example: with a file in folder SRC selected, the clipboard resources are copied into
		// SRC.
		IContainer container = target instanceof IContainer ? (IContainer) target : target.getParent();
		new CopyFilesAndFoldersOperation(navigator.getShell()).copyResources(resources, container);
	}

	public void handleDeleteCommand()
	{
		DeleteISeriesResourceAction action = new DeleteISeriesResourceAction(navigator.getShell());
		action.selectionChanged(navigator.getISeriesSelection());
		// An action that the selection does not enable is dropped without running.
		if (action.isEnabled()) action.run();
	}

	public void handleMoveCommand()
	{
		MoveISeriesResourceAction action = new MoveISeriesResourceAction(navigator.getShell(), navigator.getTreeViewer());
		action.selectionChanged(navigator.getISeriesSelection());
		if (action.isEnabled()) action.run();
	}

	public void dispose()
	{
		if (clipboard != null) clipboard.dispose();
		clipboard = null;
	}

	private Clipboard getClipboard()
	{
		if (clipboard == null) clipboard = new Clipboard(navigator.getShell().getDisplay());
		return clipboard;
	}

	private List<IResource> getSelectedResources()
	{
		List<IResource> result = new ArrayList<IResource>();
		IStructuredSelection selection = (IStructuredSelection) navigator.getTreeViewer().getSelection();
		for (Iterator<?> i = selection.iterator(); i.hasNext();) {
			Object o = i.next();
			IResource r = o instanceof IResource ? (IResource) o
				: o instanceof org.eclipse.core.runtime.IAdaptable ? ((org.eclipse.core.runtime.IAdaptable) o).getAdapter(IResource.class) : null;
			if (r != null) result.add(r);
		}
		return result;
	}
}
