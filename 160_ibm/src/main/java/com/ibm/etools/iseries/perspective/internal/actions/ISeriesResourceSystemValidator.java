package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObject;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObjectModelValidator;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ISystemValidator;

/**
 * Validates new names for iSeries resources and checks them for conflicts with existing resources.
 */

public class ISeriesResourceSystemValidator implements ISystemValidator {

	/**
	 * The resource whose new name is checked. validate dereferences it, so setIResource must be
	 * called before any validation.
	 */
	private AbstractISeriesResource m_iResource = null;

	private SystemMessage m_curMsg = null;

	/**
	 * Sets the iSeries resource for this validator
	 * @param res - The iSeries resource
	 */
	public void setIResource(AbstractISeriesResource res) {
		m_iResource = res;
	}

	public int getMaximumNameLength() {
		// Returns -1, so this validator sets no maximum length; any length rule is left to the
		// name checks in validate.
		return -1;		
	}

	public SystemMessage getSystemMessage() {
		return m_curMsg;
	}

	public String isValid(String newText) {
		SystemMessage msg = validate(newText);
		return msg == null ? null : msg.getLevelOneText();
	}

	public String isValid(Object newValue) {
		if (newValue instanceof String) {
			return isValid((String) newValue);
		} else {
			// Non-string values always pass, and the last message is cleared so getSystemMessage
			// does not report an earlier error.
			m_curMsg = null;
			return null;
		}		
	}

	public SystemMessage validate(String text)
	{
		String msgText = null;
		// A resource that is neither a member nor an object gets no name check, only the conflict
		// check.
		if (m_iResource instanceof AbstractISeriesNativeMember) {
			msgText = ISeriesNativeMemberModelValidator.validateMemberName(text);
		}
		else if (m_iResource instanceof AbstractISeriesNativeObject) 
		{
			msgText = ISeriesNativeObjectModelValidator.validateObjectName(text);
		}
		if (msgText != null) {
			m_curMsg = new SimpleSystemMessage("com.ibm.etools.iseries.projects", 4, msgText, ""); //$NON-NLS-1$
		}
		else {
			// The new name keeps the current resource's extension. For example, renaming
			// "ABC.RPGLE" to "XYZ" checks "XYZ.RPGLE".
			m_curMsg = checkConflict(m_iResource.getBaseIResource().getParent(), text, m_iResource.getBaseIResource().getFileExtension(), m_iResource.getType());
		}
		return m_curMsg;		
	}
	
	/**
	 * Check if a given resource conflicts with an already existing resource.
	 * @param parent
	 * @param name
	 * @param typeName
	 * @param type
	 * @return the SystemMessage error message, null if no error.
	 */
	public static SystemMessage checkConflict(IContainer parent, String name, String typeName, int type) 
	{
		String msgText = null;

		String fullName = name;
		IPath pathName;
		if (typeName != null) 
		{
			// For example, name "Q1" with typeName "SAVF" gives "Q1.SAVF". A null typeName leaves
			// the bare name.
			fullName = fullName + "." + typeName; //$NON-NLS-1$
		}
		
		// Type 2 looks for a container directly under the workspace root location, so parent is
		// not used on this path.
		if (type == 2) {
			IPath workspaceLocation = ProjectsPlugin.getWorkspace().getRoot().getLocation();
			IPath loc = workspaceLocation.append(fullName);
			IContainer container = ProjectsPlugin.getWorkspace().getRoot().getContainerForLocation(loc);
			if (container != null && container.exists())
				msgText = IPStrings.Message_Resource_Exists;	
		}
		else
		{
		
			pathName = parent.getProjectRelativePath().append(fullName);
			IFile file = parent.getProject().getFile(pathName);	
			IFolder folder = parent.getProject().getFolder(pathName);
			// Any file or folder with that path gives the generic message. The branches below may
			// replace it with a more specific message when the existing resource belongs to the
			// iSeries model.
			if ((file != null && file.exists()) || (folder != null && folder.exists()))
				msgText = IPStrings.Message_Resource_Exists;	
			
			if (type == 128)
			{
				// A save file "X.SAVF" and an extensionless folder "X" are treated as clashing, so
				// each is checked against the other.
				if (typeName != null && typeName.compareToIgnoreCase("SAVF") == 0) // if the resource we are creating is a save file //$NON-NLS-1$
				{
					if (file != null && file.exists()) 
					{
						AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(file);
						if (ires != null) // the existing file belongs to the iSeries model
						{ 
							msgText = IPStrings.Message_File_Exists;	
						}
					}
					else
					{	// does the matching extensionless folder exist?
						// The bare name is used, without the ".SAVF" extension.
						pathName = parent.getProjectRelativePath().append(name);
						folder = parent.getProject().getFolder(pathName);
						if (folder != null && folder.exists()) 
						{ 
							msgText = IPStrings.Message_Resource_Exists;	
							AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(folder);
							if (ires != null) // the existing folder belongs to the iSeries model
							{
								msgText = IPStrings.Message_File_Exists;	
							}
						}
					}
				}
				else if (typeName == null)
				{
					if (folder != null && folder.exists()) 
					{	// conflict with an existing extensionless folder
						AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(folder);
						if (ires != null) // the existing folder belongs to the iSeries model
						{ 
							msgText = IPStrings.Message_File_Exists;	
						}
					}
					else
					{ // conflict with an existing save file?
						// The path is relative to the project, not to parent. For example, name
						// "X" checks "X.SAVF" at the project level.
						IFile newFile = parent.getProject().getFile(name + ".SAVF"); //$NON-NLS-1$
						if (newFile != null && newFile.exists()) 
 						{ 
							msgText = IPStrings.Message_Resource_Exists;	
 							AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(newFile);
 							if (ires != null) // the existing save file belongs to the iSeries model
 							 {
								msgText = IPStrings.Message_File_Exists;	
 							 }
						}
					}
				}
			}
			else if (type == 256)
			{
				// Recomputes the same project-relative path and file as above.
				pathName = parent.getProjectRelativePath().append(fullName);
				file = parent.getProject().getFile(pathName);	
				if (file != null && file.exists()) 
				{
					AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(file);
					if (ires != null) // the existing file belongs to the iSeries model
					 {
						msgText = IPStrings.Message_Member_Exists;	
					 }
				} else {
					// No file with that name exists, so the parent is asked for a matching member
					// by bare name. The cast assumes any model resource found for the parent is an
					// ISeriesNativeObject.
					AbstractISeriesResource ires = ISeriesModelUtil.findISeriesResource(parent);
					if (ires != null) {
						ISeriesNativeObject sourceFile = (ISeriesNativeObject)ires;
						if (sourceFile.findMatchingMember(name, false, false, null)) {
							msgText = IPStrings.Message_Member_Exists;	
						}
					}
					
				}
			}
		}

		SystemMessage smsg = null;
		if (msgText != null)
			smsg = new SimpleSystemMessage("com.ibm.etools.iseries.projects", 4, msgText, ""); //$NON-NLS-1$
			
		return smsg;		
	}
}
