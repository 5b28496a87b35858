package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Checks a move destination against every source resource. Returns ERROR with a message, or OK
 * with empty text.
 */
public class MoveSelectionValidator implements ISelectionStatusValidator{
	List sourceObjects = null;	
	public MoveSelectionValidator(List src) {
		sourceObjects = src;
	}
	public IStatus validate(Object selection){
		Object[] temp = new Object[1];
		temp[0] = selection;
		// A single selection is wrapped so both overloads share one rule set.
		return validate(temp);
	}
	public IStatus validate(Object[] selection) {
		// msgText is never reset, so any message set for one source makes the whole result ERROR.
		String msgText="";
		for (int i=0; i<sourceObjects.size(); i++) {
			
			IResource sourceResource = (IResource) sourceObjects.get(i);
			// Get the target resource
			IResource targetResource = null;
			if (selection!=null && selection.length>0) {
				// Only the first selected element is considered as the target.
				if (selection[0] instanceof AbstractISeriesResource) {
					targetResource = ((AbstractISeriesResource)selection[0]).getBaseIResource();
				}
				else if (selection[0] instanceof IResource) {
					targetResource = (IResource) selection[0];
				}						
			}
			// Do additional checks here because the move is very wide
			if (sourceResource instanceof IFolder) {
				// Folders and parented save or binary object files may only move into a project.
				// Other files may only move into a folder.
				if (targetResource==null || !(targetResource instanceof IProject)) {
					// Message: Select destination, must be project only
					msgText =IPStrings.Message_Select_Destination_Project;
					break;
				}
			}
			else if (sourceResource instanceof IFile && ISeriesNativeObjectUtil.isParentedSaveFile((IFile)sourceResource)) {
				if (targetResource==null || !(targetResource instanceof IProject)) {
					// Message: Select destination, must be project only
					msgText =IPStrings.Message_Select_Destination_Project;
					break;
				}
			}
			else if (sourceResource instanceof IFile && ISeriesNativeObjectUtil.isParentedBinaryObjectFile((IFile)sourceResource)) {
				if (targetResource==null || !(targetResource instanceof IProject)) {
					// Message: Select destination, must be project only
					msgText =IPStrings.Message_Select_Destination_Project;
					break;
				}
			}			
			else if (sourceResource instanceof IFile) {
				if (targetResource==null || !(targetResource instanceof IFolder)) {
					// Message: Select destination, must be source folder only
					msgText =IPStrings.Message_Select_Destination_SourceFolder;
					break;
				}
			}
			else {
				// Message: Not valid source type
				msgText =IPStrings.Message_Select_Destination_Invalid;
				break;
			}
			// Nested check: This checks for a project with same name so we don't
			// need to check for this specifically				
			if (sourceResource.getParent().getFullPath().toString().compareTo(targetResource.getFullPath().toString())==0) {
				// Message: Destination same as source
				msgText =IPStrings.Message_Select_Destination_Is_Source;
			}									
			// Check the build properties models are the same				
			IProject targetPrj = targetResource.getProject();
			IProject sourcePrj = sourceResource.getProject();
			// Source and target projects must both use, or both not use, the old properties model.
			if (IBMiProjectUtil.isUsingOldPropertiesModel(sourcePrj)!=IBMiProjectUtil.isUsingOldPropertiesModel(targetPrj)){
				// Message: Target and source properties model mismatch	
				msgText =IPStrings.Message_Select_Destination_Incompatible;
				break;
			}
			// Check for Other problem: duplicate name.
			AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(sourceResource);
			if (ires!=null) {
				String name = sourceResource.getName();
				String ext = sourceResource.getFileExtension();
				// Strips the extension and its dot, e.g. "PGM1.rpgle" with "rpgle" becomes "PGM1".
				if (ext!=null && ext.length()>0)
					name = name.substring(0,name.lastIndexOf(ext)-1);			
				SystemMessage msg = ISeriesResourceSystemValidator.checkConflict((IContainer)targetResource, name, ext, ires.getType());
				if (msg!=null) {
					// Message: Duplicate resource
					msgText =msg.getLevelOneText();
				}
			}
		}
		// For now all messages are error messages
		IStatus sts = null;
		// Every problem found is reported as an error.
		if (msgText.length()>0) {
			sts = new Status(IStatus.ERROR, "com.ibm.etools.iseries.projects", msgText); //$NON-NLS-1$
		}
		else {
			sts = new Status(IStatus.OK, "com.ibm.etools.iseries.projects", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sts;
	}
	
}
