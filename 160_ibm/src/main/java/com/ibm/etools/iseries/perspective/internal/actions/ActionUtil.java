package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesProjectPropertiesFactory;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesNativeObjectUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.dialogs.ISystemTypedObject;
import org.eclipse.rse.ui.dialogs.SystemRenameSingleDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.internal.ide.dialogs.IDEResourceInfoUtils;

/**
 * Static helpers shared by the navigator actions: metadata lookup, rename prompting and overwrite
 * prompting.
 */
public class ActionUtil {
	
	public static final String copyright = "\u00a9 Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Used by actions to find the meta data resource that corresponds to a given source side resource.
	 * Only searches if the resource exists.
	 * 
	 * @param resource the source side resource representing the real resource
	 * @param checkExist true, if when returning the instance of the associated meta resource, only return it if it exists
	 * @return the associated meta data resource instance, or null if it does not exist and checkExist is set
	 */
	public static IResource getMetaDataResourceFor(IResource resource, boolean checkExist) {
		return getMetaDataResourceFor(resource, checkExist, true);
	}
	
	/**
	 * Used by actions to find the meta data resource that corresponds to a given source side resource.
	 * Checking whether resource exists can be omitted by setting ifResourceExists to false.
	 * 
	 * @param resource the source side resource representing the real resource
	 * @param checkExist true, if when returning the instance of the associated meta resource, only return it if it exists
	 * @param ifResourceExists only search if the resource exists
	 * @return the associated meta data resource instance, or null if it does not exist and checkExist is set
	 */
	public static IResource getMetaDataResourceFor(IResource resource, boolean checkExist, boolean ifResourceExists) {
		// Starts true so that with ifResourceExists false the lookup still runs, even for a
		// resource that does not exist.
		boolean resourceExist = true;
		IResource metaResource = null;
		
		if (ifResourceExists) {
			resourceExist = resource.exists();
		}
		
		// Only look up the metadata resource if the resource exists
		if (resourceExist) {
			
			IProject project = resource.getProject();
			IISeriesProjectPropertiesFactory propFactory = PropertiesFactoryFactory.getPropertiesFactory(project);
			
			// Folders: the metadata resource is the parent of the properties file
			if (resource instanceof IFolder) {
				// Folders, and files inside save files or binary object files, all pass type value
				// 128. Other files pass 256 and projects pass 2. Each branch must pass the value
				// the properties factory expects for that kind of resource.
				IFile propFile = propFactory.getPropertiesFilePath(resource, 128);
				metaResource = propFile.getParent(); 
				// For folders the existence check is on the parent folder. The folder is returned
				// even when the properties file itself is absent.
				if (checkExist && !propFile.getParent().exists()) {
					metaResource = null;	
				}
			}
			// Handle objects in save files.
			else if (resource instanceof IFile && ISeriesNativeObjectUtil.isParentedSaveFile((IFile)resource)) {
				IFile propFile = propFactory.getPropertiesFilePath(resource, 128);
				metaResource = propFile; 
				if (checkExist && !propFile.exists())
				{
					metaResource = null;	
				}
			}
			// Handle objects in Binary object files.
			else if (resource instanceof IFile && ISeriesNativeObjectUtil.isParentedBinaryObjectFile((IFile)resource)) {
				IFile propFile = propFactory.getPropertiesFilePath(resource, 128);
				metaResource = propFile; 
				if (checkExist && !propFile.exists()) {
					metaResource = null;	
				}
			}
			  
			// Handle all other files
			else if (resource instanceof IFile) {
				IFile propFile = propFactory.getPropertiesFilePath(resource, 256);
				metaResource = propFile; 
				if (checkExist && !propFile.exists())
				{
					metaResource = null;	
				}
			}
			// Projects: the metadata resource is the parent of the properties file
			else if (resource instanceof IProject) {
				IFile propFile = propFactory.getPropertiesFilePath(resource, 2);
				metaResource = propFile.getParent(); 
				// Unlike folders, projects test the properties file itself but still return its
				// parent.
				if (checkExist && !propFile.exists()) {
					metaResource = null;	
				}
			}
		}
		// Null for any resource that is not a folder, file or project, such as the workspace root.
		return metaResource;
	} 
	
	/**
	 * Prompts for a new name for the given resource.
	 * Used when the user is renaming.
	 * 
	 * @param ires  the resource to be renamed
	 * @return the new local name, or null if the dialog was cancelled
	 */
	public static String promptForNewName(AbstractISeriesResource ires, Shell shell) {
		SystemRenameSingleDialog diag = new SystemRenameSingleDialog(shell);
		ISystemTypedObject input = new ISeriesResourceSystemType(ires);
		ISeriesResourceSystemValidator validator = new ISeriesResourceSystemValidator();
		validator.setIResource(ires);
		diag.setNameValidator(validator);
		diag.setInputObject(input);
		String newName = null;
		if (diag.open() == Window.OK) {
			newName = diag.getNewName();
		}
		// A blank or whitespace-only name is returned as entered, without upper-casing or
		// extension handling.
		if ((newName != null) && (newName.trim().length() > 0)) {
			newName = getNewLocalName(ires, newName);
		}
		return newName;
	}
			
	/**
	 * Builds the workspace name from the name typed in the dialog. Project names are returned
	 * unchanged. Other names are upper-cased unless they start with a quote, then escaped. For
	 * files, the old type.subtype (binary object files only) and then the old extension are
	 * appended, in that order, so the last extension stays the file extension.
	 */
	public static String getNewLocalName(AbstractISeriesResource ires, String inputNewName) {
		String newLocalName = inputNewName;
		if (!(ires instanceof AbstractISeriesProject)) {
			// Upper-case the name unless it starts with a quote,
			// which marks a case sensitive name.
			if (!newLocalName.startsWith("\"")) { //$NON-NLS-1$
				newLocalName = newLocalName.toUpperCase();
			}
			
			newLocalName = IBMiProjectResourceNameUtil.escapeFileName(newLocalName);
			
			IResource baseResource = ires.getBaseIResource();
			if (baseResource instanceof IFile) {
				IFile file = (IFile) baseResource;
				// The extension is taken from the existing resource, so a rename keeps it and the
				// dialog input never changes it.
				String ext = ires.getBaseIResource().getFileExtension();
				
				// binary object files also keep their type.subtype extension
				if (ISeriesNativeObjectUtil.isBinaryObjectLocalResourceFile(file)) {
					String typeSubtype = ISeriesNativeObjectUtil.getBinaryFileTypeAndSubtypeExtension(file);
					if ((typeSubtype != null) && (typeSubtype.length() > 0)) {
						newLocalName = newLocalName + "." + typeSubtype;					 //$NON-NLS-1$
					}
				}
				
				if ((ext != null) && (ext.length() > 0)) {
					newLocalName = newLocalName + "." + ext;					 //$NON-NLS-1$
				}
			}
		}
		return newLocalName;
	}	
	
	
	/**
	 * Prompt for overwrite given a source resource and destination resource.
	 * If the destination resource is a folder the user is asked whether to merge.
	 * 
	 * @param source the source resource
	 * @param destination the destination resource
	 * @return int the IDialogConstants id of the choice: YES_ID, YES_TO_ALL_ID, NO_ID,
	 *  or CANCEL_ID if the user cancelled or closed the dialog
	 */
	
	public static int promptForOverWrite(IResource source, IResource destination, Shell shell) {
		String message = "";  //$NON-NLS-1$
		if (destination.getType() == IResource.FOLDER) {
			message = NLS.bind(IDEWorkbenchMessages.CopyFilesAndFoldersOperation_overwriteMergeQuestion,
					destination.getFullPath().makeRelative());
		} else {
			String[] bindings = { IDEResourceInfoUtils.getLocationText(destination),
					IDEResourceInfoUtils.getDateStringValue(destination),
					IDEResourceInfoUtils.getLocationText(source),
					IDEResourceInfoUtils.getDateStringValue(source) };
			message = NLS.bind(IDEWorkbenchMessages.CopyFilesAndFoldersOperation_overwriteWithDetailsQuestion,
					bindings);
		}

		// The order of labels must match resultId below, because MessageDialog returns the index
		// of the pressed button.
		String[] labels = new String[]{ IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL,
				IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL };
		MessageDialog dialog = new MessageDialog(shell,
				IDEWorkbenchMessages.CopyFilesAndFoldersOperation_resourceExists, null, message,
				MessageDialog.QUESTION, labels, 0);
		dialog.open();
		// 1 is IDialogConstants.CANCEL_ID. MessageDialog returns -1 when the dialog is closed
		// without a button press.
		int result = 1;
		if (dialog.getReturnCode() == -1) {
			result = 1;
		} else {
			// Maps a button index to its id; 2 is IDialogConstants.YES_ID. For example, pressing
			// No at index 2 returns NO_ID.
			int[] resultId = new int[] { 2, IDialogConstants.YES_TO_ALL_ID,
					IDialogConstants.NO_ID, IDialogConstants.CANCEL_ID };
			result = resultId[dialog.getReturnCode()];
		}
		return result;
	}	
	
}
