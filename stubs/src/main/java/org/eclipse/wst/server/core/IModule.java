// Stand-in for the Web Tools server framework's IModule (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;

/** A deployable module of a server, made from a workspace project. */
public interface IModule {
	/** Returns the project the module comes from, or null. */
	IProject getProject();
}
