/*
 * Migrates the selected projects that still use the old properties model, one after another.
 * updateSelection enables the action only when every selected item is such a project, and doRun
 * asks getSelectedUnmigratedProjects again for the same list. Each project is refreshed from disk,
 * migrated, refreshed again and redrawn in all viewers and the navigator tree before its status is
 * checked. The first non-OK status is shown in a dialog and ends the run, so later projects stay
 * unmigrated; an exception for one project is logged and the loop goes on to the next.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesProjectViewerManager;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.PropertiesModelMigration;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Action that migrates the selected iSeries projects that still use the old
 * properties model.
 */
public class MigrateProjectAction extends ISeriesNavigatorWorkspaceModifyAction {

	/**
	 * Constructor
	 * @param viewer a ISeriesNavigator instance
	 */
	public MigrateProjectAction(ISeriesNavigator viewer) {

		super(viewer, IPStrings.Navigator_Actions_migrateProject);
		// Set the help system context id
		IWorkbenchHelpSystem wbhs = PlatformUI.getWorkbench().getHelpSystem();
		// The help context id links this action to its entry in the workbench help system.
		wbhs.setHelp(this, "com.ibm.etools.iseries.projects.migrateProject"); //$NON-NLS-1$		
	}
	protected void doRun(IProgressMonitor pm, ISeriesNavigator navigator) throws SystemMessageException{
		IProject[] prjs = getSelectedUnmigratedProjects();
		ISeriesProjectViewerManager vm = ISeriesProjectRoot.getInstance().getISeriesProjectViewerManager();
		IStatus rc;		
		for(int idx=0; idx<prjs.length; idx++){
			// The refresh before migration lets the workspace see files changed outside it, and
			// the refresh after lets it pick up the files the migration wrote.
			try{
				//REFRESH THE FOLDER PRIOR TO UPDATE
				prjs[idx].refreshLocal(IResource.DEPTH_INFINITE, pm);
				//MIGRATE
				rc = PropertiesModelMigration.migratePropertiesModel(prjs[idx], pm);
				//REFRESH THE FOLDER AFTER UPDATE
				prjs[idx].refreshLocal(IResource.DEPTH_INFINITE, pm);
				// Viewers are refreshed even when migration failed, so the tree matches whatever
				// the migration left on disk.
				vm.refreshAllViewersAt(prjs[idx]);
				navigator.getTreeViewer().refresh();
				
				//SHOW ERROR DIALOG
				if(rc!=null && !rc.isOK()){
					// A null status counts as success; otherwise the status's severity, message
					// and exception are copied into a system message for the dialog.
					SimpleSystemMessage m = new SimpleSystemMessage("com.ibm.etools.iseries.projects", //$NON-NLS-1$
							rc.getSeverity(), rc.getMessage(), (Exception)rc.getException());
					DialogUtil.showMessage(getShell(), m);
					return;
				}
			}catch(Exception e){
				ProjectsPlugin.logError(e);
			}
		}
	}
	/**
	 * Keeps only selected items that are projects still using the old model and skips everything
	 * else; returns null rather than an empty array when none qualify.
	 */
	private IProject[] getSelectedUnmigratedProjects(){
		Iterator it = getSelectedResources().iterator();
		ArrayList prjList = new ArrayList();
		while(it.hasNext()){
			Object next = it.next();
			if(!(next instanceof IProject))
				continue;
			IProject iprj = (IProject) next;
			if(IBMiProjectUtil.isUsingOldPropertiesModel(iprj))
				prjList.add(iprj);
		}
		if(prjList.size()<1)
			return null;
		IProject[] prjs = new IProject[prjList.size()];
		for(int idx=0; idx<prjList.size(); idx++)
			prjs[idx]=(IProject)prjList.get(idx);
		return prjs;
	}
	protected boolean updateSelection(IStructuredSelection selection) {
		super.updateSelection(selection);		
		IProject[] prjsToMigrate = getSelectedUnmigratedProjects();
		// Example: three selected projects of which two are unmigrated give length 2 against size
		// 3, so the action stays disabled; a project selected together with a folder is disabled
		// the same way.
		if(prjsToMigrate!=null && prjsToMigrate.length == selection.size())
			return true;
		return false;
	}
}
