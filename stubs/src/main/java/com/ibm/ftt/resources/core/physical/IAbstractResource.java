// Stand-in for the remote-system tools' IAbstractResource (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.core.physical;

/**
 * A resource (file, data set or member) of a remote system.
 */
public interface IAbstractResource {

	/** @return the name of the resource, e.g. a member name or a file name */
	String getName();
}
