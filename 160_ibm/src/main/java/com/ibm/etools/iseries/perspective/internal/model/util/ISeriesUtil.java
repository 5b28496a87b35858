/*
 * Static helpers for iSeries projects: getting a project handle, building a project name, finding
 * folders and files by case-insensitive name, and working out a source file's CCSID. The
 * project-level searches look only at direct members of the project and turn a CoreException into
 * an IllegalArgumentException, while the folder-level file search wraps it in a
 * SystemMessageException. The project searches compare file names without their extension, but the
 * folder search compares whole names. getCCSID tries the stored property first, then the remote
 * record format, then the connection's job CCSID, and returns -1 when none of these applies.
 */
package com.ibm.etools.iseries.perspective.internal.model.util;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class ISeriesUtil
{
      public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

      // -----------------------------------------------------------------------------------------------------
    // Utility methods for working with iSeries projects
    // -----------------------------------------------------------------------------------------------------
    /**
     * Gets the Project handle given a project name.
     */
    public static IProject getProjectHandle(String projectName)
    {
    	org.eclipse.core.resources.IWorkspaceRoot root = 
    		org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot();
    	// getProject returns a handle even when no project by that name exists; callers check
    	// exists() or open state themselves.
    	return root.getProject(projectName);
    }

    /**
     * Generate project name from properties collecting from new project wizard.
     */
    public static String makeISeriesProjectName(Properties projectProperties)
    {
        String connectionName = projectProperties.getProperty("com.ibm.etools.iseries.perspective.connection-name"); //$NON-NLS-1$
        String associatedLibraryName = projectProperties.getProperty("com.ibm.etools.iseries.perspective.associated-library-name"); //$NON-NLS-1$
        // For example, connection "SYS1" and library "LIB1" give "SYS1_LIB1"; a missing property
        // is concatenated as the text "null".
        return connectionName + "_" + associatedLibraryName; //$NON-NLS-1$
    }

    // -----------------------------------------------------------------------------------------------------
    // Utility methods for working with iSeries folders
    // -----------------------------------------------------------------------------------------------------
	  
	public static IFolder[] findMatchingFolders (IProject project, String sourceFileFolderName)  throws SystemMessageException{
		// Only direct children of the project are searched, not nested folders; the result may
		// hold several case variants of one name, or be empty.
		List <IFolder> candidates = new ArrayList(3);
		
		try {
            IResource[] children = project.members();

            for (int i = 0; i < children.length; i++) {
                if (children[i].getType() == IResource.FOLDER) {
                    IFolder folder = (IFolder) children[i];
                    if (folder.getName().equalsIgnoreCase(sourceFileFolderName)) {
                        candidates.add(folder);
                    }
                }

            }
		}catch (CoreException e) {
			// A CoreException, for example from a closed or missing project, is rethrown as an
			// unchecked IllegalArgumentException that carries only the message.
			throw new IllegalArgumentException(e.getMessage());
		}
		
		IFolder[] result = new IFolder[candidates.size()];
	 	candidates.toArray(result);
	 	return result;
    }
	/** Returns the first folder in the project whose name matches, ignoring case.
	 */
	public static IFolder findFirstMatchingFolder(IProject project, String folderName)  {
	
		try {
	 		IResource[] children = project.members();
	
		  	for (int i = 0; i < children.length; i++) {
				IResource resource = children[i];
				if (resource.getType() == IResource.FOLDER) {
					if (resource.getName().equalsIgnoreCase(folderName)){
						return (IFolder)resource;
					}					
				}
			}
			// Null when no direct child folder matches; the first match follows the order of
			// members().
			return null;
	    }catch(CoreException e) { 
	    	throw new IllegalArgumentException(e.getMessage());
	    } 
	}

	public static IFile[] findMatchingFiles (IProject project, String name) throws SystemMessageException{
		List <IFile> candidates = new Vector <IFile>();
		
		
		try {
				IResource[] children = project.members();

				for (int i = 0; i < children.length; i++) {
					if (children[i].getType() == IResource.FILE) {
						IFile file = (IFile) children[i];
						// The extension is dropped before comparing, so "PGM1.rpgle" is compared
						// as "PGM1" and matches a name of "pgm1".
						String fileName = getNameAsMemberName(file);
						if (fileName.equalsIgnoreCase(name)) {
							candidates.add(file);
						}
					}

				}
		}catch (CoreException e) { 
			throw new IllegalArgumentException(e.getMessage());
		}
	
		
		IFile[] result = new IFile[candidates.size()];
	 	candidates.toArray(result);
	 	return result;
    }


/** Returns the first file in the project whose name without extension matches, ignoring case.
 */
    public static IFile findFirstMatchingFile(IProject project, String fileName) {

    	try {
			IResource[] children = project.members();

			 for (int i = 0; i < children.length; i++) {
				 IResource resource = children[i];
				 if (resource.getType() == IResource.FILE) {
					 // Matches the same way as findMatchingFiles, but returns as soon as the first
					 // file in members() order matches.
					 String name = getNameAsMemberName((IFile) resource);
					 if (name.equalsIgnoreCase(fileName)) {
						 return (IFile)resource;
					 }
				 }
			 }  

			 return null;
		}catch (CoreException e) { 
			throw new IllegalArgumentException(e.getMessage());
		}

    }
    
  	  /**
  	   * This folder overload compares whole file names including the extension, so "PGM1" does not
  	   * match "PGM1.rpgle"; member listing failures become SystemMessageException IPSP3001.
  	   */
  	  public static IFile[] findMatchingFiles (IFolder folder, String name) throws SystemMessageException{
   	IResource[] children;
  	IFile file;
  	String fileName;
  	List matchingFiles = new Vector(5);
  	try {
		children = folder.members();
	    }
   	    catch (CoreException e) {
	    SystemMessage m = MessageUtil.bind("IPSP3001", IPSmessages.E_INTERNAL_ERROR, IPSmessages.E_INTERNAL_ERROR_DETAILS,  //$NON-NLS-1$ 
		    				 4, new Object[] {e} );
	    throw new SystemMessageException(m);
   	    }
   	    for (int i = 0; i < children.length; i++){
			IResource resource = children[i];
			if (resource.getType()== IResource.FILE){				
					file = (IFile) resource;
					fileName = file.getName();
					if (equalsAsMemberName(name,fileName)) {
						matchingFiles.add(file);

					}
			}
	    }
	 IFile [] result = new IFile[matchingFiles.size()]; 	
   	 matchingFiles.toArray(result);
   	 return result;
     }
    
    
   private static String getNameAsMemberName(IFile file){
    	String name = file.getName();
    	IPath path = new Path(name);
    	// Only the text after the last dot is removed, so "A.B.C" becomes "A.B", and a name with
    	// no dot stays unchanged.
    	path = path.removeFileExtension();
    	name = path.toString();
    	return name;
   }
   
   private static boolean equalsAsMemberName(String name1, String name2) {
    	return name1.equalsIgnoreCase(name2);
   }

   public static int getCCSID(AbstractISeriesNativeObject iseriesNativeObject) {
		// try to figure out from properties
		// try to figure out ourselves.
	   int result = -1;
	   // A stored CCSID property wins over any remote lookup.
	   Integer ccsidHolder = iseriesNativeObject.getPropertiesModel().getIntProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
	   if (ccsidHolder != null) {
		   result = ccsidHolder.intValue();
	   }
	   else {
		   if (iseriesNativeObject.getBaseISeriesObject() != null) {
		   // needs to check the properties and make a system call.
		   	IQSYSSourceFile sourceFile = (IQSYSSourceFile) iseriesNativeObject.getBaseISeriesObject();
		   	try {
		   		// This makes a system call; if it fails or is interrupted, the error is logged and
		   		// result stays -1.
		   		IQSYSDatabaseFileRecordFormat recordFormat = sourceFile.getRecordFormat(null);
		   		result = recordFormat.getCCSID();
		   } catch (SystemMessageException e) {
		   		Util.logInternalError(e, "attempting to obtain ccsid from source file"); 
		   } catch (InterruptedException e) {
				Util.logInternalError(e, "attempting to obtain ccsid from source file"); 
		   }
		  }
		  else {  // no remote object, fall back to the job CCSID when the property is *JOB
		  	String ccsidString = iseriesNativeObject.getPropertiesModel().getProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid"); //$NON-NLS-1$
		  	// Only the exact, case-sensitive value "*JOB" leads to the job CCSID; any other
		  	// non-numeric value, or a missing connection, leaves -1.
		  	if (ccsidString != null && ccsidString.equals("*JOB")){ //$NON-NLS-1$
		  		IBMiConnection connection = iseriesNativeObject.getISeriesProject().getConnection();
		  		if (connection != null)  {
		  			try {
		  				AS400 as400 = connection.getAS400ToolboxObject();		
						result = as400.getCcsid();
					} catch (SystemMessageException e) {
						// A failure to get the toolbox object is not logged and yields -1.
						result = -1;
					} // no messages
		  		}
		  	}
		  }
		}
		
		// -1 means the CCSID could not be determined; callers must handle it, not use it as a real
		// CCSID.
		return result;
	}


}
