/*
 * Maps a debug stack frame to the workspace file holding its source. StackFrameService is asked
 * first; only when it returns null does the locator fall back to the frame's PSMD routine and the
 * project set by setProject.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;

public class SPDSourceLocator implements ISourceLocator {
    private IProject fProject = null;
    
    public SPDSourceLocator() {
        super();
    }
    
    public SPDSourceLocator(String projectName) {
    	this();
        setProject(projectName);
    }
    
    public Object getSourceElement(IStackFrame stackFrame) {
        SPDUtils.logText("SPDSourceLocator.getSourceElement() called");
        
        // A non-null answer from the service is returned whatever the frame's type.
        Object candidateElement = StackFrameService.getInstance().getSourceElement(stackFrame, this);
        if (candidateElement != null)
        	return candidateElement;
        
        if (!(stackFrame instanceof SPDSQLStackFrame)) {
        	SPDUtils.logText("SPDSourceLocator.getSourceElement() called with non-SPD stackframe:"+stackFrame);
        	return null;
        }
        SPDSQLStackFrame frame = (SPDSQLStackFrame)stackFrame;
        PSMDRoutine routine = frame.getRoutine();
        // A null file is passed back as is, so the caller gets null when the routine has no source
        // file in the project.
        IFile file  = routine.getSourceFile(fProject);
        if (file != null) {
        	SPDUtils.logText("SPDSourceLocator.getSourceElement returning "+file);
        	return file;
        }

		return file;
    }
    
    public IProject getProject() {
        return fProject;
    }
    
    public void setProject(String projectName) {
    	fProject = ProjectHelper.findProject(projectName);
    }
    
    public IResource getResource() {
    	// Without a project, this returns StoredProcedureDebugger's resource instead.
    	return (fProject != null) ? fProject : StoredProcedureDebugger.getResource();
    }
    
    public IFile getFileFromFilename(String filename) {
    	// Returns null unless both a project and a file name are present.
    	return ((fProject != null) && (filename != null)) ? fProject.getFile(filename) : null;
    }
    
}
