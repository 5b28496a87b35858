/*
 * Lets the user pick objects or source members from the system connected to an iSeries project,
 * then schedules their download into that project. The action is enabled only for a single project
 * that has both a connection name and an associated library set. beginRun opens a remote selection
 * dialog and stores the result in selectedObjects. doRun hands that result to a download job when
 * anything was picked, and endRun reveals the project through resourceToSelect, so these fields
 * carry state from one step to the next. While the dialog is open, this class also acts as its
 * validator and rejects selections the local project cannot hold.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObjectModelValidator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesProjectRSEUtil;
import com.ibm.etools.iseries.perspective.rse.actions.RSEMakeOfflineAction;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.rse.ui.actions.select.QSYSSelectAbstractAction;
import com.ibm.etools.iseries.rse.ui.actions.select.QSYSSelectMemberAction;
import com.ibm.etools.iseries.rse.ui.actions.select.QSYSSelectObjectAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDataMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLogicalFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

/**
 * Downloads a user selection of on-system iSeries resources to the local project.
 */
public class ImportOtherAction extends ISeriesNavigatorWorkspaceModifyAction implements IValidatorRemoteSelection {
		
	public static final String copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; 
	/**
	 * OBJECTS selects whole objects; SOURCE limits the dialog to source physical file members and
	 * changes the action label.
	 */
	public static enum ImportType {OBJECTS, SOURCE }

	/**
	 * Written by beginRun and read by doRun; it stays null when no dialog was shown.
	 */
	private Object[] selectedObjects = null;
	private ImportType importType = ImportType.OBJECTS;
	/**
	 * Set by doRun to the project so that endRun can reveal it.
	 */
	private IResource resourceToSelect = null;

	public ImportOtherAction(ISeriesNavigator navigator, ImportType importType) {
		super(navigator, IPStrings.Navigator_Actions_importOther);
		// The label given to super is the generic import text, and it is replaced here for SOURCE
		// mode.
		if (importType == ImportType.SOURCE) {
			setText (IPStrings.Navigator_Actions_importSource);
		}
		setHelp("com.ibm.etools.iseries.projects.act05"); //$NON-NLS-1$
		this.importType = importType;
	}
	/**
	 * Defaults to importing objects.
	 */
	public ImportOtherAction(ISeriesNavigator navigator) {
		this(navigator, ImportType.OBJECTS);
	}

	/*
	 * @see com.ibm.etools.iseries.perspective.internal.actions.ISeriesNavigatorWorkspaceModifyAction#beginRun(com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator)
	 */
	protected void beginRun(ISeriesNavigator navigator) {		
		// Reset so that a run in which no dialog opens cannot download objects picked in an
		// earlier run.
		selectedObjects = null;
		
		// get connection
		AbstractISeriesProject iseriesProject = (AbstractISeriesProject)getStructuredSelection().getFirstElement();
		// The cast above relies on updateSelection having allowed only a single
		// AbstractISeriesProject.
		IBMiConnection conn = ISeriesProjectRSEUtil.getAssociatedConnection(iseriesProject);
		
		// launch remote object select
		if (conn != null)
		{
			QSYSSelectAbstractAction selectAction = getSelectAction(conn);
			selectAction.run();
			// Holds whatever the dialog returns; doRun only checks it for null.
			selectedObjects = selectAction.getSelectedObjects();
		}
		else
		{
			// Without a connection, the user sees an error naming the project, and selectedObjects
			// stays null, so doRun does nothing.
			DialogUtil.showMessage(null, IPSmessages.E_PRJ_PROPERTIES_INCOMP, IPSmessages.E_PRJ_PROPERTIES_INCOMP_DETAILS, 4, new Object[] {iseriesProject.getBaseIProject().getName()});
		}
	}
	
	/**
	 * Get the select dialog action appropriate to this action
	 * @param connection the connection the dialog starts with
	 * @return select dialog action for this action
	 */
	protected QSYSSelectAbstractAction getSelectAction(IBMiConnection connection)
	{
		QSYSSelectAbstractAction selectAction = null;
		if (importType == ImportType.SOURCE) {
			QSYSSelectMemberAction memberAction = new QSYSSelectMemberAction(getShell());
			// This filter limits the member dialog to members of source physical files.
			memberAction.setFileTypes(new String[] {"*FILE:PF-SRC"}); //$NON-NLS-1$
			selectAction = memberAction;
		}
		else {
			selectAction = new QSYSSelectObjectAction(getShell());

		}
		selectAction.setDefaultConnection(connection.getHost());
		selectAction.setDialogTitle(IPStrings.Navigator_Actions_ImportOther_dialogTitle);
		selectAction.setMessage(IPStrings.Navigator_Actions_ImportOther_dialogMessage);	
		// Multiple selection is on, so isValid may receive several objects at once.
		selectAction.setMultipleSelectionMode(true, true);
		selectAction.setShowPropertySheet(false, false);
		// Registers this action as the dialog's validator, so isValid below decides whether each
		// dialog selection is accepted.
		selectAction.setSelectionValidator(this);
		selectAction.setHelp("com.ibm.etools.iseries.projects.dia01"); //$NON-NLS-1$
		return selectAction;
	}
		
	/**
	 * Schedules a download job that imports the iSeries objects selected by the user into
	 * the local project.
	 * 
	 * @param monitor an appropriate monitor
	 * @param navigator the iSeries Navigator view
	 */
	protected void doRun(IProgressMonitor monitor, ISeriesNavigator navigator) throws SystemMessageException {
		
		// Nothing is scheduled when beginRun stored no selection.
		if (selectedObjects != null) {
			AbstractISeriesProject iseriesProject = (AbstractISeriesProject)getStructuredSelection().getFirstElement();
			// The download is scheduled as a job rather than carried out inside this call.
			RSEMakeOfflineAction.scheduleDownloadJob(selectedObjects, iseriesProject.getBaseIProject(), null, getShell());
			resourceToSelect = iseriesProject.getBaseIProject();
		
		}
		
		
	}

	/*
	 * @see com.ibm.etools.iseries.perspective.internal.actions.ISeriesNavigatorWorkspaceModifyAction#endRun(com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator)
	 */
	protected void endRun(ISeriesNavigator navigator) {
			
		// reveal the resource to select in the iseries project view
		ISeriesModelUtil.selectRevealInISeriesProjectView(resourceToSelect, false);			
	}

	
	/*
	 * @see org.eclipse.rse.ui.actions.SystemBaseAction#updateSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
		
		boolean result = false;
		
		// A selection with more than one element always leaves the action disabled.
		if (selection.size() == 1)
		{
			Object object = selection.getFirstElement();
			if (object instanceof AbstractISeriesProject)
			{
				AbstractISeriesProject modelProject = (AbstractISeriesProject)object;
				IISeriesPropertiesModel propertiesModel = modelProject.getPropertiesModel();
				String connectionName = propertiesModel.getProperty("com.ibm.etools.iseries.perspective.connection-name"); //$NON-NLS-1$
				// Whitespace-only values count as missing: a connection name of "  " trims to
				// length 0, so result stays false.
				if (connectionName != null && connectionName.trim().length() > 0)
				{
					String associatedLibraryname = propertiesModel.getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
					if (associatedLibraryname != null && associatedLibraryname.trim().length() > 0)
					{
						result = true;
					}
				}
			}
		}		
		return result;
	}
	
	
	/**
	 * Returns null to accept the dialog selection or a message to reject it, and an empty array is
	 * accepted. The selectedObjects parameter here is the dialog's current choice, not the field
	 * of the same name.
	 */
	public SystemMessage isValid(IHost selectedConnection, Object[] selectedObjects, ISystemRemoteElementAdapter[] remoteAdaptersForSelectedObject) {
		boolean isValid = true;
	
		try
		{
			// The loop stops at the first invalid entry, so one bad item rejects the whole
			// selection.
			for (int i=0; i<selectedObjects.length && isValid; i++) 
			{ // if any entry is not valid, then the selection is not valid.
				Object object = selectedObjects[i];
				if (object instanceof IQSYSResource)
				{
					IQSYSResource qsysResource = (IQSYSResource)object;
					String objectName = qsysResource.getName();
					if (qsysResource instanceof IQSYSSourceMember)
					{ // source file member
						String parentName = qsysResource.getParent().getName();
						String sourceType = ((IQSYSSourceMember) qsysResource).getType();
						// A source member needs a valid member name for its source type, and its
						// parent file's name must be a valid source file name.
						isValid = ISeriesNativeMemberModelValidator.isValidMemberNameAndExtension(objectName, sourceType) && ISeriesNativeObjectModelValidator.isValidSourceFileName(parentName);
					}
					else if ((qsysResource instanceof IQSYSLogicalFile) || (qsysResource instanceof IQSYSLibrary) || (qsysResource instanceof IQSYSDataMember))
					{ // unsupported types
						// Logical files, libraries and data members are always rejected.
						isValid = false;
					}
					else
					{ // save file etc.
						// Any other resource type is accepted only if its own name passes the
						// source file name check.
						isValid = ISeriesNativeObjectModelValidator.isValidSourceFileName(objectName);
					}
				}
				else
				{
					// An element that is not a system resource is rejected.
					isValid = false;
				}
			}
		}
		catch (Exception e)
		{
			// An exception while reading names, types or parents is logged and counts as an
			// invalid selection, never as acceptance.
			ProjectsPlugin.out.logError(null, e);
			isValid = false;
		}
		
		SystemMessage result = null;
		if (!isValid)
		{
			result = getInvalidSelectionSystemMessage();
		}
		
		return result;
	}

	
	/**
	 * Return the system message for an invalid remote selection
	 */
	private SystemMessage getInvalidSelectionSystemMessage()
	{
		// Builds the informational message shown when a dialog selection is rejected; it takes no
		// substitution values.
		return MessageUtil.bind("IPSP1013", IPSmessages.I_INVALID_SELECTION, IPSmessages.I_INVALID_SELECTION_DETAILS, 1, new Object[] {}); //$NON-NLS-1$
	}
		
}
