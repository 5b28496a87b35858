package com.ibm.etools.iseries.remotebuild.styles;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.remotebuild.BuildActionDelegate;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Base class for 'remote' build actions such as push selected, push changed
 * and submitted builds.
 */
public abstract class RemoteAction extends BuildActionDelegate {

	public static final String copyright =
		"\u00a9 Copyright IBM Corp. 2002, 2006.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Tests whether the current selection is local, i.e. artifacts from the local workspace,
	 * as opposed to "model" resources from the remote system.
	 * This method should be called from implementations of checkSelection()
	 * @return true if the selection is one or more local objects, false otherwise.
	 */
	protected final boolean selectionIsLocal() {
		// Empty or null selections are not local. A single non-resource or remote element makes
		// the whole selection non-local.
		IStructuredSelection selection = getSelection();
		if (selection == null) {
			return false;
		}
		if (selection.isEmpty()) {
			return false;
		}
		Iterator iterator = selection.iterator();
		Object next;
		while (iterator.hasNext()) {
			next = iterator.next();
			if (next instanceof AbstractISeriesResource) {
				AbstractISeriesResource resource = (AbstractISeriesResource) next;
				if (! resource.getIsLocal()) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests whether the current selection is model objects, as opposed to "local" files
	 * from the workspace.
	 * This method should be called from implementations of checkSelection()
	 * @return	true if the selection is one or more model objects, false otherwise
	 */
	protected final boolean selectionIsModelResource() { 
		// Every element must be an AbstractISeriesResource; local and remote ones both count.
		IStructuredSelection selection = getSelection();
		if (selection == null) {
			return false;
		}
		if (selection.isEmpty()) {
			return false;
		}
		Iterator iterator = selection.iterator();
		Object next;
		while (iterator.hasNext()) {
			next = iterator.next();
			if (!(next instanceof AbstractISeriesResource)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Given a list of RBResource objects, return a sorted minimal set of
	 * RBResource that include them all.
	 * @param resourceList a List of RBResource.
	 * @return SortedSet a SortedSet of RBResource satisfying the above criteria.
	 */
	protected final SortedSet getMinimalCompletion(List resourceList) {
		// The comparator keys on getLongKey(), so a resource reached from several inputs, for
		// example a shared ancestor, appears once.
		SortedSet result = new TreeSet(resourceComparator);
		Iterator iterator = resourceList.iterator();
		RBResource resource;
		while (iterator.hasNext()) {
			resource = (RBResource) iterator.next();
			result.addAll(complete(resource));
		}
		return result;
	}

	/**
	 * Return a sorted set of RBResource objects that includes this resource,
	 * all its ancestors, and all its descendents.
	 * @return a SortedSet of RBResource objects: this resource, all its ancestors, and all its descendents.
	 */
	private final SortedSet complete(RBResource resource) {
		SortedSet result = new TreeSet(resourceComparator);
		// Null and non-local resources contribute nothing to the completion.
		if (resource == null) {
			return result;
		}
		if (!resource.isLocal()) {
			return result;
		}
		result.add(resource);
		result.addAll(resource.getAncestors());
		result.addAll(resource.getDescendents());
		return result;		
	}
	
	/**
	 * @see BuildActionDelegate#handleActionException(Exception);
	 */
	protected final void handleActionException(Exception e) {}

	/**
	 * Returns true if the current project has a model project with an associated connection.
	 * @return the current connection is valid
	 */
	protected boolean isConnectionValid() {
		RBProject project = getProject();
		if (project == null) {
			return false;
		}
		AbstractISeriesProject modelProject = project.getModelProject();
		if (modelProject == null) {
			return false;
		}
		// Having a model project is not enough; it must also have an associated connection.
		IBMiConnection iConnection = ISeriesProjectRSEUtil.getAssociatedConnection(modelProject);
		if (iConnection == null) {
			return false;
		}
		return true;
	}

	/**
	 * Return true if any objects in the current selection are SAVFs in the project folder.
	 */
	protected final boolean hasAnySavfSelection() {
		// Only local leaf native objects are checked; the selection must not be null here.
		Iterator resources = getSelection().iterator();		
		Object next;
		IFile file;
		while (resources.hasNext()) {
			next = resources.next();
			if (next instanceof AbstractISeriesNativeObject) {
				AbstractISeriesNativeObject iSeriesObject = (AbstractISeriesNativeObject) next;
				if (iSeriesObject.getIsLocal() && iSeriesObject.isLeafObject()) {
					file = iSeriesObject.getBaseIFile();
					if (isSaveFile(file)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private final boolean isSaveFile(IFile file) {
		boolean result = false;
		String ext = file.getFileExtension();
		IContainer parent = file.getParent();
		// A SAVF is a file with extension "savf" in any case, directly under the project root. The
		// same name in a subfolder does not count.
		if (ext != null && ext.equalsIgnoreCase("savf") && parent instanceof IProject) { //$NON-NLS-1$
			result = true;
		}
		return result;
	}
	
	// a comparator used for converting the various sets of files to the sorted minimal completion set.
	private Comparator resourceComparator = new Comparator() {
		// Orders by long key. Anything that is not an RBResource with a non-null long key throws
		// IllegalArgumentException, so such objects cannot go into these sets.
		public int compare(Object first, Object second) {
			String pna = getKey(first);
			String pnb = getKey(second);
			return pna.compareTo(pnb);
		}

		public boolean equals(Object first, Object second) {
			String pna = getKey(first);
			String pnb = getKey(second);
			return pna.equals(pnb);
		}

		private String getKey(Object object) {
			if (object != null && object instanceof RBResource) {
				String pn = ((RBResource) object).getLongKey();
				if (pn != null) {
					return pn;
				}
			}
			throw new IllegalArgumentException();
		}
	};

}
