package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * Locates source code for a stack frame. First checks StackFrameService for
 * special source locations.  If no source, finds stored procedure source.
 */
public class SPDSourceLocator implements ISourceLocator
{
	private IProject fProject;
	
	/**
	 * Leaves fProject null until setProject is called, so getResource falls back and
	 * getFileFromFilename returns null.
	 */
	public SPDSourceLocator()
	{
	}
	
	public SPDSourceLocator(String projectName)
	{
		this();
		setProject(projectName);
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ISourceLocator#getSourceElement(org.eclipse.debug.core.model.IStackFrame)
	 */
	public Object getSourceElement(IStackFrame stackFrame)
	{
		SPDUtils.logText("SPDSourceLocator.getSourceElement() called");
		// Locations from StackFrameService take precedence; any non-null element ends the lookup
		// before the routine's own source file is tried.
		Object candidateElement = StackFrameService.getInstance().getSourceElement(stackFrame, this);
		if(candidateElement != null)
		{
			return candidateElement;
		}

		// Only SQL frames carry a routine; any other frame gets null, meaning no source.
		if(stackFrame instanceof SPDSQLStackFrame)
		{
			SPDSQLStackFrame sqlFrame = (SPDSQLStackFrame) stackFrame;
			PSMDRoutine routine = sqlFrame.getRoutine();
	
			// fProject is passed as is, even when null.
			IFile file = routine.getSourceFile(fProject);
	
			if(file != null)
			{
				SPDUtils.logText("SPDSourceLocator.getSourceElement returning " + file);
				return file;
			}
			return file;
		}
		else
		{
			SPDUtils.logText("SPDSourceLocator.getSourceElement() called with non-SPD stackframe:" + stackFrame);
			return null;
		}
	}
	
	/**
	 * Get the project.
	 * @return Returns a IProject
	 */
	public IProject getProject()
	{
		return fProject;
	}
	
	/**
	 * Set the project.
	 * @param projectName The name of the project to set
	 */
	public void setProject(String projectName)
	{
		fProject = ProjectHelper.findProject(projectName);
	}
	
	/**
	 * Get the resource containing the stored procedure.  Without a project, we can't
	 * find the actual file, so just return the resource containing the stored proc.
	 * @return Returns an IResource
	 */
	public IResource getResource()
	{
		// Without a project, the debugger-wide resource stands in for it.
		return (fProject != null) ? (IResource)fProject : StoredProcedureDebugger.getResource();
	}
	
	/**
	 * Get a file under the project based on the filename given.  If the filename is null,
	 * or we don't have a project, return null.
	 * @param filename The name of the file
	 * @return The IFile in the project which corresponds to the filename
	 */
	public IFile getFileFromFilename(String filename)
	{
		if(fProject != null && filename != null)
		{
			// The filename is taken relative to the project.
			return fProject.getFile(filename);
		}
		return null;
	}
}
