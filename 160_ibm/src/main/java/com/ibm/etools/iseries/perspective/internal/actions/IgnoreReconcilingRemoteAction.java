/*
 * Toggles whether selected workspace files and folders are ignored when a remote project is
 * reconciled, in one of two fixed modes chosen at construction: marking them ignored or clearing
 * the mark. updateSelection turns the current selection into the _resources list, mapping each
 * iSeries model element to its underlying workspace resource, and run then passes each entry to
 * the remote project manager of that entry's own project. isAvailable is a separate check a menu
 * can use to offer the action only when every selected item would actually change state.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.systems.projects.core.ProjectsCorePlugin;
import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectResourceChangeEvent;
import com.ibm.etools.systems.projects.core.model.RemoteProjectResourceChangeNotifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

public class IgnoreReconcilingRemoteAction extends SystemBaseAction {

	/**
	 * Filled by updateSelection and read by run; it holds files, folders, or whatever base
	 * resource an iSeries element returns, and run acts only on the files and folders.
	 */
	private List<IResource> _resources = new ArrayList<IResource>();
	/**
	 * true for the Ignore mode and false for the Reconcile mode; run writes this value, and
	 * isAvailable hides the action when an item already has it.
	 */
	private boolean setIgnored;

	/**
	 * Constructor.
	 * @param text action text label
	 * @param tooltip tool tip text
	 * @param image icon for action
	 * @param shell the shell
	 * @param ignore_if_true if sets the action to be "Ignore" or "Reconcile" Remote.
	 */
	public IgnoreReconcilingRemoteAction(String text, String tooltip, ImageDescriptor image, Shell shell, boolean ignore_if_true) {
		super(text,tooltip,image, shell);
		// Lets a single run apply to every element of a multi-element selection.
		allowOnMultipleSelection(true);
		setIgnored = ignore_if_true;
	}

	/** 
	 * Invoked when the user selects this action.
	 */
	public void run() {
		for (int i=0; i<_resources.size(); i++) {
			Object res = _resources.get(i);
			if (res instanceof IFolder) {
				IFolder folder = (IFolder)res;
				IProject project = folder.getProject();
				IRemoteProjectManager mgr = ProjectsCorePlugin.getRemoteProjectManager(project);
				// A project without a remote project manager is skipped, and the loop goes on with
				// the next resource.
				if (mgr!=null) mgr.setIsIgnoreFolder(folder,setIgnored);
			}
			else if (res instanceof IFile) {
				IFile file = (IFile)res;
				IProject project = file.getProject();
				IRemoteProjectManager mgr = ProjectsCorePlugin.getRemoteProjectManager(project);
				if (mgr!=null) mgr.setIsIgnoreFile(file,setIgnored);
			}
		}
		// One change event is fired after the loop, so listeners are told once per run rather than
		// once per resource.
		RemoteProjectResourceChangeNotifier.getInstance().fireEvent(new RemoteProjectResourceChangeEvent(1));
	}

	/**
	 * Determines enablement of this action when selection changes. Only files, folders and
	 * iSeries resources are supported.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		// Cleared first so resources from an earlier selection are never carried into the next
		// run.
		_resources.clear();
		Iterator iter = selection.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if ((obj instanceof IFile) || (obj instanceof IFolder)) {
				_resources.add((IResource)obj);
			}
			else if (obj instanceof AbstractISeriesResource) {
				AbstractISeriesResource isr = (AbstractISeriesResource)obj;
				// The model element is replaced by its base workspace resource, so run sees it as
				// an ordinary file or folder.
				_resources.add(isr.getBaseIResource());
			}
			else
				return false;
		}
		return true;
	}

	public boolean isAvailable(IStructuredSelection selection) {
		Iterator iter = selection.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof AbstractISeriesResource) {
				AbstractISeriesResource isr = (AbstractISeriesResource)obj;
				obj = isr.getBaseIResource();
			}
			if (obj instanceof IFile) {
				IRemoteProjectManager mgr = ProjectsCorePlugin.getRemoteProjectManager(((IFile)obj).getProject());
				// An item whose direct parent folder is ignored makes the action unavailable in
				// both modes.
				if (isParentIgnored(((IFile)obj).getParent())) return false;
				if (mgr!=null) {
					// For example, in Ignore mode (setIgnored true), a file that is already
					// ignored makes the whole selection unavailable; in Reconcile mode, a file
					// that is not ignored does.
					if (mgr.isIgnoreFile((IFile)obj, false)==setIgnored) return false;
				}
			}
			else if (obj instanceof IFolder) {
				IRemoteProjectManager mgr = ProjectsCorePlugin.getRemoteProjectManager(((IFolder)obj).getProject());
				if (isParentIgnored(((IFolder)obj).getParent())) return false;
				if (mgr!=null) {
					if (mgr.isIgnoreFolder((IFolder)obj)==setIgnored) return false;
				}
			}
			else
				return false;
		}
		return true;
	}

	/**
	 * Returns true if the given container is a folder that is already set ignored.
	 */
	protected boolean isParentIgnored(IContainer container) {
		// Only the immediate container is checked; a project root is not an IFolder, so it never
		// counts as ignored.
		if (container instanceof IFolder) {
			IFolder folder = (IFolder)container;
			IRemoteProjectManager mgr = ProjectsCorePlugin.getRemoteProjectManager(folder.getProject());
			if (mgr!=null) {
				if (mgr.isIgnoreFolder(folder)) return true;
			}
		}
		return false;
	}
}
