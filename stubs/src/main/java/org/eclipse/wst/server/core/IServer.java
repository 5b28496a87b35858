// Stand-in for the Web Tools server framework's IServer (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.server.core;

/** A server defined in the workbench. */
public interface IServer {
	/** Returns the id of the server. */
	String getId();

	/** Returns the modules deployed on the server. */
	IModule[] getModules();
}
