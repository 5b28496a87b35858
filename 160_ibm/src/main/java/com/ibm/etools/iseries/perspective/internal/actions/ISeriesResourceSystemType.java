package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.dialogs.ISystemTypedObject;

/**
 * This class wraps an AbstractISeriesResource and exposes details as required by DialogSelectionWizard.
 * See AbstractISeriesResource.getSystemType().
 */
public class ISeriesResourceSystemType implements ISystemTypedObject 
{
	
	private AbstractISeriesResource m_iResource = null;
	
	/**
	 * Constructor for ISeriesResourceSystemType
	 */
	public ISeriesResourceSystemType(AbstractISeriesResource ires) 
	{
		super();
		m_iResource = ires;
	}

	/**
	 * Obtain the name to display.
	 * @see org.eclipse.rse.ui.dialogs.ISystemTypedObject#getName()
	 */
	public String getName()
	{
		IResource baseResource = m_iResource.getBaseIResource();
		String name = baseResource.getName();
		
		if (baseResource instanceof IFile) {
			IFile file = (IFile) baseResource;

			// For binary objects, everything from the first dot is dropped, e.g. "ABC.X.Y" becomes
			// "ABC".
			if (ISeriesNativeObjectUtil.isBinaryObjectLocalResourceFile(file)) {
				// For binary file objects, strip everything from the first dot off the name
				int dotIndex = name.indexOf('.');
				if (dotIndex != -1) {
					name = name.substring(0, dotIndex);
				}
				return IBMiProjectResourceNameUtil.unEscapeFileName(name);
			}
			else {
				// Remove extension
				String ext = m_iResource.getBaseIResource().getFileExtension();
				// Otherwise only the last extension and its dot are removed, e.g. "A.B.C" becomes
				// "A.B".
				if (ext != null && ext.length() > 0) {
					name = name.substring(0, name.lastIndexOf(ext) - 1);
				}
			}
		}

		// Folders and projects keep their full name and are only unescaped.
		return IBMiProjectResourceNameUtil.unEscapeFileName(name);
	}

	/**
	 * Obtain the type of this object.
	 * @see org.eclipse.rse.ui.dialogs.ISystemTypedObject#getType()
	 */
	public String getType()
	{
		// Types not matched below return the empty string.
		String typeName = "";		
		int type = m_iResource.getType();
		
		// Set the type name based on the iSeries resource type.
		if (type == 32 || type == 256) {
			typeName = IPStrings.Resource_Type_Member;
		} else if (type == 2) {
			typeName = IPStrings.Resource_Type_Project;
		} else if (type == 128) {
			// A type 128 resource is a save file only when it is a parented save file, and a
			// source file only when it is a folder. Anything else stays empty.
			IResource resource = m_iResource.getBaseIResource();

			if ((resource instanceof IFile) && ISeriesNativeObjectUtil.isParentedSaveFile((IFile) resource)) {
				typeName = IPStrings.Resource_Type_SaveFile;
			}
			else if (resource instanceof IFolder) {
				typeName = IPStrings.Resource_Type_SourceFile;
			}
		}
		
		return typeName;
	}

	/**
	 * Return image descriptor to use with this type.  
	 * This is not provided here.
	 * @see org.eclipse.rse.ui.dialogs.ISystemTypedObject#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		// Returning null means no image is shown for this type.
		return null;
	}
}
