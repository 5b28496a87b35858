package com.ibm.debug.pdt;

import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;

/**
 * Java source locator that looks for the source of a stack frame in every Java project of the
 * workspace, and in the projects and libraries they require.
 */
@SuppressWarnings("deprecation")
public class WorkspaceSourceLocator extends JavaSourceLocator {

	public WorkspaceSourceLocator() {
		setSourceLocations(getWorkspaceSourceLocations());
	}

	private static IJavaSourceLocation[] getWorkspaceSourceLocations() {
		try {
			IJavaProject[] projects = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects();
			return new JavaSourceLocator(projects, true).getSourceLocations();
		} catch (CoreException e) {
			PICLUtils.logError(e);
			return new IJavaSourceLocation[0];
		}
	}
}
