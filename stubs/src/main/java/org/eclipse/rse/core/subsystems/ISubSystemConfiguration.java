// Stand-in for the Remote System Explorer's ISubSystemConfiguration (outside code, not on any registry): the kind of a subsystem.
package org.eclipse.rse.core.subsystems;

public interface ISubSystemConfiguration {

	String getId();

	String getName();

	String getCategory();

	/** Whether its subsystems connect by themselves (rather than only through their connector service). */
	boolean supportsSubSystemConnect();
}
