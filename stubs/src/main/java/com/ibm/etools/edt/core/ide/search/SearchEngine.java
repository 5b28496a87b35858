// Stand-in for the EGL development tools (outside code, not on any registry): SearchEngine, only the members this program calls.
package com.ibm.etools.edt.core.ide.search;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/** Builds search scopes. */
public class SearchEngine {
	public static IEGLSearchScope createWorkspaceScope() {
		return new IEGLSearchScope() {
			public IProject[] getProjects() {
				return ResourcesPlugin.getWorkspace().getRoot().getProjects();
			}
		};
	}

	public static IEGLSearchScope createProjectScope(final IProject project) {
		return new IEGLSearchScope() {
			public IProject[] getProjects() {
				return new IProject[] { project };
			}
		};
	}
}
