// Stand-in for the Java server tools' IWebModule (outside code, not on any registry): only the members this program calls.
package org.eclipse.jst.server.core;

import org.eclipse.wst.server.core.IModule;

/** A web module; it can carry other modules (utility jars, projects it references). */
public interface IWebModule extends IModule {
	/** Returns the modules this web module carries. */
	IModule[] getModules();
}
