/*
 * Lets the user pick one IBM i connection and library and writes them into the properties of each
 * selected project. doRun opens the dialog and, on OK, passes each selected project to
 * updateConnectionAndLibrary. That method asks before overwriting an existing association, saves
 * the property model, retargets the project when the host or library changed, and refreshes its
 * viewers. Three fields carry state between these per-project calls within one run: the selection,
 * the "do for all" toggle and the last overwrite answer.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.internal.resourcelisteners.ISeriesProjectRetargetManager;
import com.ibm.etools.iseries.perspective.internal.ui.AssociateConnectionAndLibraryDialog;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeLibrary;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.projects.internal.localbuilder.IBMiModelValidator;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.util.NlsUtil;

import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;

/**
 * An action that pops up the Associate Connection and Library dialog for the projects
 * selected in the Navigator view.
 */
public class AssociateConnectionAndLibraryAction extends ISeriesNavigatorLongOperationAction {
	
	/**
	 * Selection captured at the start of doRun; its size decides whether the confirmation dialog
	 * offers a "do for all" toggle.
	 */
	private IStructuredSelection selectedProjects;
	
	/**
	 * When true, later projects in the same run skip the confirmation prompt and reuse
	 * isOverwriteSeleted.
	 */
	private boolean isDoForAllChecked;
	
	/**
	 * Answer from the last confirmation; only meaningful while isDoForAllChecked is true.
	 */
	private boolean isOverwriteSeleted;
	
	/**
	 * Constructor
	 */
	public AssociateConnectionAndLibraryAction(ISeriesNavigator navigator) {
		super(navigator,IPStrings.AssociateConnectionAndLibraryAction_Title);
		// this action does not toggle, therefore it must always be unchecked
		super.setChecked(false);
		setHelp("com.ibm.etools.iseries.projects.act12");
	}	
	
	/*
	 * Asks for a connection and library and associates them with each selected project.
	 */
	protected void doRun(ISeriesNavigator navigator) {
		// Reset the shared state on each run, so a toggle chosen in a previous run never carries
		// over.
		isDoForAllChecked = false;
		isOverwriteSeleted = false;
		selectedProjects = navigator.getISeriesSelection();
		AssociateConnectionAndLibraryDialog associateConnectioAndLibraryDialog = new AssociateConnectionAndLibraryDialog(getShell(), selectedProjects);
		int open = associateConnectioAndLibraryDialog.open();
		if(open == Window.OK){
			IBMiConnection newConnection = associateConnectioAndLibraryDialog.getConnection();
			String newLibrary = associateConnectioAndLibraryDialog.getLibraryName();
			for(Iterator<?> it = selectedProjects.iterator();  it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof AbstractISeriesProject) {
					AbstractISeriesProject project = (AbstractISeriesProject) obj;
					this.updateConnectionAndLibrary(project, newConnection, newLibrary);
				}
			}
		}
		// Keeps this non-toggling action unchecked after every run.
		setChecked(false);
	}


	private void updateConnectionAndLibrary(AbstractISeriesProject iSeriesProject,IBMiConnection newConnection, String newLibName) {
		boolean isRetargetNeeded = false;
		IISeriesPropertiesModel propertyModel = iSeriesProject.getPropertiesModel();
		// Derives host, profile, connection and user values from the chosen connection; the
		// project is skipped entirely when either this or the property model is null.
		Properties properties = AbstractISeriesProject.getISeriesProjectProperties(newConnection,null);
		if(propertyModel != null && properties != null){
			String existLibName = propertyModel.getProperty("com.ibm.etools.iseries.perspective.associated-library-name");
			String existHostname = propertyModel.getProperty("com.ibm.etools.iseries.perspective.host-name");
			// An existing host or library means the project already has an association, so the
			// user is asked before it is replaced.
			if(!existHostname.isEmpty() || !existLibName.isEmpty()){
				if (existLibName.equals(newLibName) && existHostname.equals(newConnection.getHostName())) {
					return;
				}
				if(!isDoForAllChecked ){
					String title = IPStrings.AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_title; 
					String msg = NLS.bind(IPStrings.AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_msg,
										  new String[]{iSeriesProject.getBaseIProject().getName(),existHostname, existLibName,
															newConnection.getHostName(),newLibName});
					String buttons[] = { IPStrings.AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_button_OK,
							 			 IPStrings.AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_button_Cancel };
					MessageDialog confirmationDialog =null;
					// The toggle is offered only when several projects are selected; with one
					// project, a plain dialog is shown and isDoForAllChecked stays false.
					if(selectedProjects.size() > 1){
						confirmationDialog = new MessageDialogWithToggle(DialogUtil.getActiveShell(),
								title, null, msg,MessageDialog.QUESTION, buttons, 1, 
								IPStrings.AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_toggle_label, false);
					}else{
						confirmationDialog = new MessageDialog(DialogUtil.getActiveShell(),
								title, null, msg,MessageDialog.QUESTION, buttons, 1);
					}

					// Button index 1, the Cancel button, is the default.
					int open = confirmationDialog.open();
					if(confirmationDialog instanceof MessageDialogWithToggle ){
						isDoForAllChecked  = ((MessageDialogWithToggle)confirmationDialog).getToggleState();
					}
					// Only return values 0 (the OK-labelled button) or 256 count as agreeing to
					// overwrite; any other result, including closing the dialog, leaves the
					// project untouched.
					if (open == 0 || open == 256) {
						isOverwriteSeleted = true;
					} else {
						isOverwriteSeleted = false;
					}
					if(!isOverwriteSeleted){
						return;
					}
				} else if(!isOverwriteSeleted){
					return;
				}
			}
			// The library is stored uppercased, whatever case was typed in the dialog.
			String newLibrary = NlsUtil.toUpperCase(newLibName);
			if(!newLibrary.equals(existLibName)){
				propertyModel.setProperty("com.ibm.etools.iseries.perspective.associated-library-name", newLibrary);
				isRetargetNeeded = true;
			}
			String newHostName = properties.getProperty("com.ibm.etools.iseries.perspective.host-name");
			if(!newHostName.equals(existHostname)){
				propertyModel.setProperty("com.ibm.etools.iseries.perspective.host-name", newHostName);
				isRetargetNeeded = true;
			}
			propertyModel.setProperty("com.ibm.etools.iseries.perspective.profile-name", properties.getProperty("com.ibm.etools.iseries.perspective.profile-name"));
			propertyModel.setProperty("com.ibm.etools.iseries.perspective.connection-name", properties.getProperty("com.ibm.etools.iseries.perspective.connection-name"));
			propertyModel.setProperty("com.ibm.etools.iseries.perspective.user-name", properties.getProperty("com.ibm.etools.iseries.perspective.user-name"));
			// Saves only when the model reports changes; retargeting happens before the save and
			// only when the host or library actually changed.
			if (propertyModel.isDirty()) {				
				if (isRetargetNeeded) {
					ISeriesProjectRetargetManager projectRetargetManager = new ISeriesProjectRetargetManager();
					projectRetargetManager.retarget(iSeriesProject);
				}
				propertyModel.save(new NullProgressMonitor());
			}
			boolean wasSynched = iSeriesProject.getIsSynchronized();
			if (wasSynched) {
				// For a synchronized project, the remote-object cache of the first native library
				// is cleared so stale remote content is not shown.
				Vector<AbstractISeriesNativeLibrary> libraries = iSeriesProject.getNativeRoot().getNativeLibraries();
				libraries.elementAt(0).clearRemoteObjectsCache();
			}
			// Validation and refresh run for every project that reaches here, even if nothing was
			// saved.
			IBMiModelValidator.validateISeriesProject(iSeriesProject);
			ISeriesProjectRoot.getInstance().getISeriesProjectViewerManager().refreshAllViewersAt(iSeriesProject);
		}
		
	}
}
