package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaElementSourceLocator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * Locates EGL source for an EGL stack frame.
 * The source is returned as an IFile.
 *
 */

public class EGLIntSourceLocator implements ISourceLocator, IJavaElementSourceLocator {

    private IProject fHomeProject = null;

	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002, 2004. All rights reserved.";

	/**
	 * Construct an EGLIntSourceLocator
	 */
	public EGLIntSourceLocator(IProject  fHomeProject)
	{
	    // Every lookup in findFile depends on this project being set.
	    this.fHomeProject = fHomeProject;
	}

	/**
	 * Leaves the home project null; initialize must be called before findFile.
	 */
	public EGLIntSourceLocator()
	{

	}

	/**
	 * Return the file from the project for this stack frame.
	 *
	 * @param stackFrame the stack frame to find source for.
	 * @return the source file for the stack frame or null if it cannot be found
	 */
	public Object getSourceElement(IStackFrame stackFrame) {

		IFile file = null;
		// Frames that do not adapt to EGLIntStackFrame yield null.
		EGLIntStackFrame eglStackFrame = stackFrame.getAdapter(EGLIntStackFrame.class);
		if (eglStackFrame != null) {
			IPath path = eglStackFrame.getSourceFile();
			if (path != null)
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		}

		return file;
	}

	/**
	 * Set the project that is to be searched for source.
	 */

	public void initialize(IProject fHomeProject)
	{
		this.fHomeProject = fHomeProject;
	}

	/**
	 * Return the IFile for the given name
	 *
	 * @param name the name of the file
	 * @return the IFile for the given name
	 */
	public IFile findFile(String name) {
		if (name == null) {
			return null;
		}
		// The name is resolved relative to the home project; with no project set, this throws
		// NullPointerException.
		return fHomeProject.getFile(name);
	}

	/**
	 * Return the Project that it is to search for source.
	 *
	 * @return the Project to be searched
	 */
	public IProject getHomeProject() {
		return fHomeProject;
	}


}
