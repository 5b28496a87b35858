/*
 * Finds the source element for a debugger stack frame. getSourceElement first asks the
 * StackFrameService singleton; only when that yields null and the frame is an SPDSQLStackFrame
 * does it ask the frame's routine for its source file within fProject. fProject is set by name
 * through setProject, by the constructor or later, and while it is null getResource falls back to
 * the debugger-wide resource and getFileFromFilename returns null.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * Locates the source code for a given IStackFrame.
 */
public class SPDSourceLocator implements ISourceLocator
{
    private IProject fProject;

    
	public SPDSourceLocator()
	{
		super();
	}
	
	public SPDSourceLocator(String projectName)
	{
		this();
		setProject(projectName);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ISourceLocator#getSourceElement(org.eclipse.debug.core.model.IStackFrame)
	 */
	public Object getSourceElement(IStackFrame stackFrame)
	{
		SPDUtils.logText("hplNote getSourceElement");
		SPDUtils.logText("SPDSourceLocator.getSourceElement() called");
        // The language service gets the first chance, so any non-null answer from it wins over the
        // SQL routine lookup below.
        Object candidateElement = StackFrameService.getInstance().getSourceElement(stackFrame, this);
		if (candidateElement != null)
		{
			return candidateElement;
		}
		if (!(stackFrame instanceof SPDSQLStackFrame))
		{
			SPDUtils.logText("SPDSourceLocator.getSourceElement() called with non-SPD stackframe:"+stackFrame);
			return null;
		}
		SPDSQLStackFrame frame = (SPDSQLStackFrame) stackFrame;
		PSMDRoutine routine = frame.getRoutine();
		//use false if you want to prompt user for file containing source
		IFile file = routine.getSourceFile(fProject, true);
		if (file != null)
		{ 
			SPDUtils.logText("SPDSourceLocator.getSourceElement returning "+file);		
		}
		
		return file;
	}

	public IProject getProject() 
	{
		return fProject;
	}

	public void setProject(String projectName) 
	{
		fProject = ProjectHelper.findProject(projectName);
	}

	public IResource getResource()
	{
		// Without a project the resource comes from StoredProcedureDebugger instead.
		return (fProject != null) ? (IResource) fProject : StoredProcedureDebugger.getResource();
	}

	public IFile getFileFromFilename(String filename)
	{
		if (fProject != null && filename != null)
		{
			return fProject.getFile(filename);
		}
		return null;
	}
}
