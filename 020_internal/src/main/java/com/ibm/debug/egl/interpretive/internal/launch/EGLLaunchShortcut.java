package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.common.core.EGLBaseLaunchShortcut;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.core.ir.api.PartNotFoundException;
import com.ibm.etools.edt.internal.core.ide.builder.PartCompilationQueue;
import com.ibm.etools.edt.internal.sdk.generate.PartEnvironment;
import com.ibm.etools.egl.debug.interpretive.engine.ProgramFinder;
import com.ibm.etools.egl.internal.EGLBasePlugin;
import com.ibm.etools.egl.interpreter.communications.PartInfo;
import com.ibm.etools.egl.interpreter.utility.InterpUtility;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLElement;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Launch shortcut for EGL files.
 */
public class EGLLaunchShortcut extends EGLBaseLaunchShortcut {
	
	/**
	 * This method is the root of launch shortcuts for EGL files.
	 */
	public void launch (ISelection selection, String mode) {
		// Any selection that is not structured, including null, gets the usage error dialog and
		// nothing is launched.
		if (selection != null &&  selection instanceof IStructuredSelection) {
			IStructuredSelection structSelect = (IStructuredSelection )selection;
			Vector eglFiles = new Vector();
			// TODO: in case of a package or part, maybe iterate over the parts?

			Iterator iterator = structSelect.iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				// Both EGL model elements and plain workspace files are accepted; other selected
				// objects are ignored, and only names passing the EGL file-name check are kept.
				if (obj instanceof IEGLElement) {
					IEGLElement eGLElement = (IEGLElement)obj;
					try {
						//filter non-EGL files
						IResource resource = eGLElement.getUnderlyingResource();
						String fileName = resource.getName();
						if (EGLIntUtils.isEGLFileName(fileName)) {
							eglFiles.add(resource);
						}
					}
					catch (EGLModelException e) {
						//log the error in this case.
						e.printStackTrace();
					}	
				}
				else if (obj instanceof IFile){
					IFile file = (IFile)obj;
					String fileName = file.getName();
					if (EGLIntUtils.isEGLFileName(fileName)) {
						eglFiles.add(file);
					}
				}
			}
			// exactly one EGL file must be selected
			if(eglFiles.size() == 0) {
				MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_launch_shortcut_missing_file_error);
				return;
			}
			if(eglFiles.size() > 1) {
				MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_launch_shortcut_multiple_files_error);
				return;
			}

			IFile eglFile = (IFile) eglFiles.firstElement();
			IProject project = eglFile.getProject();
			
			// Compilation runs first but never stops the launch: if the part info or part cannot
			// be found it returns quietly and the launch still goes ahead.
			compileWork(eglFile);
     		
			try {
				EGLLaunchUtils.launchProgram(project, eglFile, mode);
			}
			catch (CoreException e) {
				// Launch failures are shown to the user in a dialog rather than rethrown.
				MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, e.getMessage());
			}  		
		}
		else {
			MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_launch_shortcut_usage);
		}
		return;
	}

	private void compileWork(IFile eglFile) {
		
		PartInfo partInfo = null;
		try
		{
			partInfo = ProgramFinder.getPartInfo( eglFile );
								
		}
		catch (EGLModelException e)
		{
			e.printStackTrace();
		}
			 
		// Null when the lookup threw or found nothing; there is then nothing to compile.
		if ( partInfo == null )
		{
			return;
		}
		 		 		 
    	PartEnvironment partEnv = InterpUtility.createPartEnvironment( partInfo.getIrLocations() );
    	Part part = null;
		try
		{
			part = partEnv.findPart( partInfo.getPartPackage(), partInfo.getPartName() );
		}
		catch (PartNotFoundException e)
		{
			e.printStackTrace();
		}
		
		if ( part == null)
		{
			return;
		}
		
		// Now, check for changed files and do the build for this part
		compilePartOnDemand(part, eglFile);		
	}
	private void compilePartOnDemand(Part part, IFile ifile) {
		// Check for build on change and do the compileOnDemand thing as appropriate
		if ( !EGLBasePlugin.getPlugin().getPreferenceStore().getBoolean("DeferPartCompilationOnChangeOption"))
		{
			return;
		}
		
		// Get it into the queue so when the debugger asks we are ready and prime the what has changed pump
		PartCompilationQueue cpq = new PartCompilationQueue();
		// The part is queued before compiling, since the compile step takes its targets from this
		// queue's operation.
		cpq.prepareForCompile(part.getFullyQualifiedName(), ifile);		

		// Now compile it
		cpq.getCompilePartsOperation().compilePart(cpq.getCompilePartsOperation().getCompilationTargetList());
	}
}
