package com.ibm.debug.spd.plsql.internal.sourcelocator;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider that does not search the workspace for projects; it only supplies
 * the list of projects it was given.
 * <br>
 * The elements it provides are IProject objects instead of
 * String project names.
 * 
 */
public class DBProjectContentProvider implements IStructuredContentProvider
{
	/**
	 * The constructor keeps the caller's list itself, so later changes to that list show up in
	 * getElements.
	 */
	List<IProject> fDBProjects;

	public DBProjectContentProvider(List<IProject> dbProjects)
	{
		fDBProjects = dbProjects;
	}

	/**
	 * The input argument is ignored. The elements are the constructor's projects, in list order.
	 */
	public Object[] getElements(Object input)
	{
		return fDBProjects.toArray();
	}

	public void dispose()
	{
		// nothing to dispose
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{		
	}
}
