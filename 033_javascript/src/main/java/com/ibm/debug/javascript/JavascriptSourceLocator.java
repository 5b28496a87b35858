/*
 * Resolves a stack frame's URI name to a workspace file by matching only the last path segment
 * against file names, ignoring case. findFile(String) searches the home project first when one is
 * set, then every project in the workspace root, and remembers the last name with its result so a
 * repeated lookup can skip the search. Searches go depth first through folders and return the
 * first match, so with duplicate names the visiting order decides which file is chosen.
 */
package com.ibm.debug.javascript;

import com.ibm.debug.javascript.internal.JavascriptStackFrame;
import com.ibm.debug.javascript.internal.JavascriptUtils;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;

public class JavascriptSourceLocator implements ISourceLocator 
{
	private IWorkspace _workspace = null;
	private IProject _homeProject = null;
	private String _lastFileName = null;
	private IFile _lastFile = null;

	public JavascriptSourceLocator(IWorkspace workspace) 
	{
		_workspace = workspace;
	}

	public JavascriptSourceLocator() 
	{
		_workspace = ResourcesPlugin.getWorkspace();
	}

	public Object getSourceElement(IStackFrame stackFrame) 
	{
		// Frames of any other class give null.
		if (!(stackFrame instanceof JavascriptStackFrame))
		{
			return null;
		}
		
		String URIName = ((JavascriptStackFrame)stackFrame).getURIName();

		return findFile(URIName);
	}
	
	public void setHomeProject(IProject project) 
	{
		_homeProject = project;
	}

	public IProject getHomeProject() 
	{
		return _homeProject;
	}

	// Search the workspace root
	public IFile findFile(IWorkspaceRoot root, String name) 
	{
		JavascriptUtils.logText("JavascriptSourceLocator::findFile 1 - looking for " + name);
		IProject[] projects= root.getProjects();
		// Projects are tried in the order getProjects returns them; a closed project makes members
		// throw in the container search, which is logged and counted as no match.
		for (int i= 0; i < projects.length; i++) 
		{
			IFile result= findFile(projects[i], name);
			if (result != null) 
			{
				JavascriptUtils.logText("JavascriptSourceLocator::findFile 1 - match found");
				return result;
			}
		}
		return null;
	}

	// Search within a container and its folders by the last segment of the given path
	public IFile findFile(IContainer root, String name) 
	{
		try {
			IResource[] children= root.members();
			// Only the last segment counts, e.g. /app/scripts/Main.js matches a file main.js in
			// any folder; the recursion passes that segment down, so every level compares the same
			// name.
			Path path = new Path(name);
			String fileName = path.lastSegment();
			for (int i= 0; i < children.length; i++) 
			{
				IResource child= children[i];
				String segment = child.getLocation().lastSegment();
				if (child instanceof IFile && segment.equalsIgnoreCase(fileName)) 
				{
					// We hit a match
					return (IFile) child;
				}
				// Search each of our folders for the file as well.
				
				if (child instanceof IContainer) 
				{
					IContainer container = (IContainer) child;
					JavascriptUtils.logText("file name is: " + fileName);
					IFile result= findFile(container, fileName);
					if (result != null) 
					{
						return result;
					}
				}

			}
			
		} 
		catch (CoreException e) 
		{
			JavascriptUtils.logException(e);
		}

		return null;
	}
	
	public IFile findFile(String mapping) 
	{
		IFile sourceFile = null;
		
		if (mapping != null) 
		{
			// A hit needs a non-null cached file, so a name that was not found is searched again
			// on every call.
			if (mapping.equals(_lastFileName) && _lastFile != null)
			{
				return _lastFile;
			}

			if (_homeProject != null) 
			{
				sourceFile= findFile(_homeProject, mapping);	// search in the project
			}
			if (_workspace != null && sourceFile == null) 
			{
				IWorkspaceRoot root= _workspace.getRoot();
				sourceFile= findFile(root, mapping);	// search in the workspace
			}
			// Saved after each lookup with a non-null mapping, replacing the previous entry; a
			// null mapping returns null and leaves the cache as it is.
			_lastFileName = mapping;
			_lastFile = sourceFile;
		}
		return sourceFile;
	}
}
