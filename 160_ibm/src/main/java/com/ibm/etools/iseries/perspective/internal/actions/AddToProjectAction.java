package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObjectModelValidator;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.rse.actions.RSEMakeOfflineAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLogicalFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class represents an action to make remote IBMi resources locally available
 * by downloading them into their iSeries project.
 * The action is valid when all selected resources belong to the same iSeries project and:
 * 1. all are source physical files, or
 * 2. all are save files or binary objects (no logical files), or
 * 3. all are members.
 */
public class AddToProjectAction extends ISeriesNavigatorWorkspaceModifyAction {
	
	/**
	 * The copyright string.
	 */
	public static final String COPYRIGHT = "© Copyright IBM Corp 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * The resource to be selected in IBMi projects view.
	 */
	private IResource resourceToSelect = null;
	
	/**
	 * Array of RSE objects to be downloaded when objects are selected.
	 */
	protected IQSYSObject[] rseObjectArray = null;
	
	/**
	 * Array of RSE source physical file members to be downloaded when a member or members is/are selected.
	 */
	protected IQSYSMember[] rseMemberArray = null;

	/**
	 * Constructor
	 * @param navigator - The navigator view
	 */
	public AddToProjectAction(ISeriesNavigator navigator) {
		super(navigator, IPStrings.Navigator_Actions_addToProject);
		this.setHelp("com.ibm.etools.iseries.projects.act06");
	}

	/**
	 * Constructor that can be used to override the text in subclass
	 * @param navigator - The navigator view
	 * @param text - The action text
	 */
	public AddToProjectAction(ISeriesNavigator navigator, String text) {
		super(navigator, text);
	}
	
	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.ISeriesNavigatorWorkspaceModifyAction#doRun(org.eclipse.core.runtime.IProgressMonitor, com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator)
	 */

	protected void doRun(IProgressMonitor monitor,
			ISeriesNavigator navigator) throws SystemMessageException {
		
		// Only the first element decides which array is downloaded. The arrays were filled by
		// updateSelection for this selection, so doRun relies on it having returned true.
		AbstractISeriesResource iseriesResource = (AbstractISeriesResource) getStructuredSelection().getFirstElement();
		IProject project = iseriesResource.getISeriesProject().getBaseIProject();
		resourceToSelect = project;
		
		if (iseriesResource instanceof AbstractISeriesNativeMember){
			RSEMakeOfflineAction.scheduleDownloadJob(rseMemberArray, project,
					null, getShell());
		} else if (iseriesResource instanceof AbstractISeriesNativeObject){
			RSEMakeOfflineAction.scheduleDownloadJob(rseObjectArray, project,
					null, getShell());
		}
		
	}

	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.ISeriesNavigatorWorkspaceModifyAction#endRun(com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator)
	 */
	protected void endRun(ISeriesNavigator navigator) {
		
		// select and reveal in iseries projects view
		ISeriesModelUtil.selectRevealInISeriesProjectView(resourceToSelect, true);
		
	}

	/**
	 * @see com.ibm.etools.iseries.perspective.internal.actions.ISeriesNavigatorWorkspaceModifyAction#updateSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
				
		boolean result = false;
		
		// Cleared first so that arrays built for an earlier selection are never downloaded for
		// this one.
		rseObjectArray = null;
		rseMemberArray = null;	
		
		// Only a selection of a single resource type is checked further
		if (singleTypeSelection(selection)) {
			AbstractISeriesResource iseriesResource = (AbstractISeriesResource) selection.getFirstElement();
			if (iseriesResource instanceof AbstractISeriesNativeObject){
				// Source physical files are tried first. The save file or binary object check runs
				// only if that fails.
				result = validateSRCPFSelection(selection) || validateSAVFOrBinaryObjectSelection(selection);
			} else if (iseriesResource instanceof AbstractISeriesNativeMember){
				// Member selections return the member check directly and skip the object checks.
				return validateMemberSelection(selection);
			}
		} 
		return result;
	}
	
	/**
	 * Do the single resource type test
	 * Return true if the selected resources are all of type 128 or all of type 256
	 * @param selection
	 * @return boolean
	 */
	
	protected boolean singleTypeSelection(IStructuredSelection selection) {
		// A selection that mixes type 128 and type 256 resources fails.
		if (!ISeriesModelUtil.allISeriesResourcesAreOfType(selection, 128) &&
				!ISeriesModelUtil.allISeriesResourcesAreOfType(selection, 256)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Verify the resources are from a single parent project.
	 * @param resources - Objects selected
	 * @return boolean
	 */
	protected boolean allResourcesBelongToSameProject(AbstractISeriesResource[] resources) {
		// Checking for single parent project by simple object identity
		AbstractISeriesProject iSeriesProject = resources[0].getISeriesProject();		
		// Requires a non-empty array, since resources[0] is read first. Projects are compared by
		// reference, so two distinct objects for one project count as different.
		for (int i=0; i<resources.length; i++) {
			if (resources[i].getISeriesProject() != iSeriesProject) {
				return false;
	    	}		
		}
		return true;
	}
	
	/**
	 * Validates selection of source physical files.
	 * @param selection - The selected elements
	 * @return true if all selected elements are source physical files
	 */
	protected boolean validateSRCPFSelection(IStructuredSelection selection) {
		// selected objects are all of AbstractISeriesNativeObject from the same parent project
		// and are of type PF-SRC (returns true for isSourceFile)
		Object[] selectionArray = selection.toArray();
		AbstractISeriesNativeObject[] nativeObjects = new AbstractISeriesNativeObject[selectionArray.length];
		// Copying into the typed array throws ArrayStoreException if any selected element is not
		// an AbstractISeriesNativeObject.
		Arrays.asList(selectionArray).toArray(nativeObjects);

		if (!allResourcesBelongToSameProject(nativeObjects)) {
			return false;
		}	
		
		rseObjectArray = new IQSYSObject[selectionArray.length];
		for (int i = 0; i < nativeObjects.length; i++) {
			AbstractISeriesNativeObject iseriesObject = nativeObjects[i];
			// Local objects and leaf objects are rejected. Only remote objects that are source
			// files with a valid name pass.
			if ( iseriesObject.getIsLocal() ) {
				return false;
			}
			if ( iseriesObject.isLeafObject() ) {
				return false;
			}
			IQSYSObject object = iseriesObject.getBaseISeriesObject();
			boolean validSRCPFname = ISeriesNativeObjectModelValidator.isValidSourceFileName(object.getName());
			if (!iseriesObject.isSourceFile() || !validSRCPFname) {
				return false;
			}
			rseObjectArray[i] = iseriesObject.getBaseISeriesObject();
		}
		
		return true;
	}
	
	/**
	 * Validates selection of source physical file members for the member download action. 
	 * @param selection - The selected elements
	 * @return true if all selected elements are source physical file members
	 */
	protected boolean validateMemberSelection(IStructuredSelection selection) {
		// selected objects are AbstractISeriesNativeMember from the same parent project

		Object[] selectionArray = selection.toArray();
		AbstractISeriesNativeMember[] nativeMembers = new AbstractISeriesNativeMember[selectionArray.length];
		// Copying into the typed array throws ArrayStoreException if any selected element is not
		// an AbstractISeriesNativeMember.
		Arrays.asList(selectionArray).toArray(nativeMembers);

		if (!allResourcesBelongToSameProject(nativeMembers)) {
			return false;
		}	
		
		rseMemberArray = new IQSYSMember[selectionArray.length];
		for (int i = 0; i < nativeMembers.length; i++) {
			AbstractISeriesNativeMember iseriesMember = nativeMembers[i];
			// Each member must pass the location check before its name is looked at.
			if ( !hasValidLocationMask ( iseriesMember )) {
				return false;
			}
			// Stays true for local members, which skip the name checks.
			boolean validMemberName = true;
			IQSYSMember member = iseriesMember.getBaseISeriesMember();
			if ( !iseriesMember.getIsLocal() ) {
				// remote members need names that are valid for the local file system
				String remoteMemberName = member.getName();
				String remoteMemberType = member.getType();
				String srcpfName = iseriesMember.getParentObject().getBaseISeriesObject().getName();
				validMemberName = ISeriesNativeMemberModelValidator.isValidMemberNameAndExtension(remoteMemberName, remoteMemberType);
				validMemberName = validMemberName && ISeriesNativeObjectModelValidator.isValidSourceFileName(srcpfName);				
			}
			if (!validMemberName) {
				return false;
			}
			rseMemberArray[i] = member;
		}
		
		return true;
	}
	
	/**
	 * Validates selection of save files or binary object files for the download action. 
	 * 
	 * @param selection - The selected elements
	 * @return true if all selected elements are savs or binary object files
	 */
	protected boolean validateSAVFOrBinaryObjectSelection(IStructuredSelection selection)
	{
		// selected objects are AbstractISeriesNativeObject from the same parent project and are of type SAVF or binary files
		boolean isValid = false;

		int n = selection.size();
		AbstractISeriesNativeObject[] nativeObjects = new AbstractISeriesNativeObject[n];
		Object[] selectionArray = selection.toArray();
		// arraycopy into the typed array throws ArrayStoreException if any selected element is not
		// an AbstractISeriesNativeObject.
		System.arraycopy(selectionArray,0,nativeObjects,0,n);
			
		if (allResourcesBelongToSameProject(nativeObjects)) 
		{
			// isValid stays false if the projects differ. Otherwise the loop stops at the first
			// element that fails.
			isValid = true;
			IQSYSObject[] rseObjects = new IQSYSObject[n];
			for(int i=0; i<n && isValid; i++) 
			{
				AbstractISeriesNativeObject iseriesObject = nativeObjects[i];
				// disallow if not proper location types
				isValid = hasValidLocationMask ( iseriesObject );
				if ( isValid  ) {				
					IQSYSObject baseObject = iseriesObject.getBaseISeriesObject();
					// Save file and binary object names go through the same source file name
					// check.
					isValid = ISeriesNativeObjectModelValidator.isValidSourceFileName(baseObject.getName());
					if (isValid) {
						// logical files cannot be downloaded
						if (baseObject instanceof IQSYSLogicalFile) {
							isValid = false;
						}	
						else {
							rseObjects[i] = baseObject;
						}
					}
				} else {
					// disallow if contains invalid selections
					isValid = false;
				}
			}

			if (isValid)
			{
				// rseObjectArray is assigned only when every element passes, so a failed check
				// leaves its previous value.
				rseObjectArray = rseObjects;
			}
		}

		return isValid;
	}
	
	/**
	 * Checks to see if a location is of valid type for download.
	 * @param resource the resource to check
	 * @return true if valid
	 */
	protected boolean hasValidLocationMask(AbstractISeriesResource resource) {
		// Only allow download of resources with location mask 2 or 3
		int location = resource.getLocationMask();
		boolean result = (location == 2) || 
							(location == 3);
		return result;
	}
	
}
