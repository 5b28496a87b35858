// Stand-in for the EGL development tools (outside code, not on any registry): IEGLSearchScope, only the members this program calls.
package com.ibm.etools.edt.core.ide.search;

import org.eclipse.core.resources.IProject;

/** The projects a search looks in. */
public interface IEGLSearchScope {
	IProject[] getProjects();
}
