/*
 * Moves iSeries resources within the workspace together with the metadata resources that belong to
 * them. run creates the framework operation, asks queryDestinationResource for a target picked
 * from a tree of iSeries projects, resolves that path to a workspace container and passes the
 * sources to runOperation. runOperation first collects each source's metadata resource, moves the
 * sources through the inherited move, then creates the destination's metadata folder if it is
 * missing and moves the metadata there in a second inherited call. updateSelection disables the
 * action whenever a project is selected.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigatorContentProvider;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigatorStatusLabelProvider;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.views.navigator.ResourceNavigatorMoveAction;

public class MoveISeriesResourceAction extends ResourceNavigatorMoveAction{


	public static final String copyright = "© Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private TreeViewer m_treeViewer;

	public MoveISeriesResourceAction(Shell shell, TreeViewer treeViewer) {
		super(shell, treeViewer);
		// Set context-sensitive help id.
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(this, "com.ibm.etools.iseries.projects.act05"); //$NON-NLS-1$
		m_treeViewer = treeViewer;
	}

	protected void runOperation(IResource[] sourceResources, IContainer destination) {
		// Any exception from the lookups, the folder creation or either move is logged and not
		// rethrown, so the sources can end up moved while their metadata is not.
		try {
	//		 Compile source metadata resources and add to the list
			// Get the metadata container resources
			ArrayList metadataList = new ArrayList();
			// Metadata is looked up before the move, while the sources are still at their original
			// paths; a source without metadata adds nothing.
			for (int i=0; i<sourceResources.length; i++) {
				IResource metaResource = ActionUtil.getMetaDataResourceFor(sourceResources[i], true);
				if (metaResource != null) {
					metadataList.add(metaResource);	
				}
			}
			// The list is copied to an array because the inherited runOperation takes IResource[].
			IResource[] metadataResources = new IResource[metadataList.size()];		
			for (int i=0; i<metadataList.size(); i++) {
				metadataResources[i] = (IResource) metadataList.get(i);	
			}
			// Move invoker resources via framework method
			super.runOperation(sourceResources, destination);	
			// Get the destination metadata resource container	
			if (metadataResources.length > 0) {
				IResource metadataDestinationResource = ActionUtil.getMetaDataResourceFor(destination,false);
				// Only a missing folder is created; an existing destination is reused as it is.
				if (metadataDestinationResource != null  && !metadataDestinationResource.exists()) {
					if (metadataDestinationResource instanceof IFolder){
						// Create the destination folder
						ResourceUtil.ensureDirectoryExists(metadataDestinationResource.getFullPath(), destination.getProject(), new NullProgressMonitor());						
					}
				}
				// Move the metadata resources to the destination
				IContainer metadataDestination = (IContainer) metadataDestinationResource;
				// This second move carries the metadata into the destination's metadata container.
				super.runOperation(metadataResources, metadataDestination);			
			}			
		} catch (Exception e) {
			// Log something
			ProjectsPlugin.logError(e);
		}
	}

	// Uses the parent of the first selected resource as the initial container.
	protected IContainer getInitialContainer(){
		List resources = getSelectedResources();
		// Returns null for an empty selection; otherwise the parent of the first resource, so
		// selecting /P/QRPGSRC/A.rpgle gives /P/QRPGSRC.
		if(resources.size() > 0) {
			IResource resource = (IResource)resources.get(0);
			return resource.getParent();
		}
		
		return null;
	}
	
	// Shows a dialog over the iSeries project tree and returns the full
	// path of the chosen destination, or null if none was chosen.
	protected IPath queryDestinationResource() {
		ElementTreeSelectionDialog diag = new ElementTreeSelectionDialog(shellProvider.getShell(), 
			new ISeriesNavigatorStatusLabelProvider(), new ISeriesNavigatorContentProvider());
		// The dialog is rooted at the iSeries project root, so only elements offered by its
		// content provider can be picked.
		diag.setInput(ISeriesModelUtil.getISeriesProjectRoot());
		
		diag.setTitle(IPStrings.MoveDialog_Title);
		
		diag.setHelpAvailable(false);
		
		String fileName = ""; //$NON-NLS-1$
		List resources = getSelectedResources();
		// Names are joined with ", ", so selecting A and B gives "A, B" for the dialog message.
		for (int i=0; i<resources.size(); i++) {
			IResource res = (IResource) resources.get(i);
			fileName += res.getName();
			if (i!=resources.size()-1) {
				fileName += ", ";  //$NON-NLS-1$
			}
		}
		String msgText = NLS.bind(IPStrings.MoveDialog_Text, fileName);		
		diag.setMessage(msgText);
		
		diag.setAllowMultiple(false);
		// The validator checks each pick against all selected sources and reports an error status
		// while the pick is unfit.
		diag.setValidator(new MoveSelectionValidator(getSelectedResources()));
		diag.open();
		
		Object[] result = diag.getResult();
		// Cancelling leaves the result null; with multiple selection off, one element is expected,
		// and it is cast to an iSeries resource whose base resource gives the path.
		if((result != null) && result.length == 1){
			AbstractISeriesResource res = (AbstractISeriesResource)result[0];
			return res.getBaseIResource().getFullPath();
		}
		
		return null;
	}

	public void run() {
		try {
			// The operation must exist before runOperation uses it; the finally block clears it
			// whatever the outcome.
			operation = createOperation();
			operation.setModelProviderIds(getModelProviderIds());		
			List sources = getSelectedResources();
			IPath destination = queryDestinationResource();
			
			// If the user didn't pick anything, then quietly go away.
			if(destination == null) return;

			IWorkspaceRoot root = IDEWorkbenchPlugin.getPluginWorkspace().getRoot();
			// findMember returns null when nothing exists at the path, and that case ends the run
			// without moving anything.
			IContainer container = (IContainer) root.findMember(destination);
			
			// perform a final sanity check on the container
			if(container == null) return;

			runOperation(getResources(sources), container);
		} catch (Exception e) {
			// Exceptions here are printed to the console instead of being logged through the
			// plugin as in runOperation.
			e.printStackTrace();
		} finally {
			operation = null;
		}	
	}

	public boolean updateSelection(IStructuredSelection selection) {
		boolean rc =  super.updateSelection(selection);
		List resources = getSelectedResources();
		// A single project anywhere in the selection disables the action, whatever the superclass
		// decided.
		for (int i=0; i<resources.size(); i++) {
			IResource sourceResource = (IResource) resources.get(i);
			// Don't allow project re-location
			if (sourceResource instanceof IProject) {
				rc = false;
				break;
			}
		}
		return rc;
	}

}
