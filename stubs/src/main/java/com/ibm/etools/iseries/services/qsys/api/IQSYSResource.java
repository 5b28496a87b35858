// Stand-in for the IBM i services layer's IQSYSResource (outside code, not on any registry): a library, object or member of the remote system.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSResource {

	String getName();

	/** The library the resource is in (for a library, its own name). */
	String getLibrary();

	/** The object type, e.g. *LIB, *FILE, *PGM, or the member type, e.g. RPGLE. */
	String getType();

	/** The attribute of the object, e.g. PF-SRC or SAVF. */
	String getSubType();

	String getDescription();

	/** LIB/OBJECT, or LIB/FILE(MEMBER) for a member. */
	String getAbsoluteName();

	/** The absolute name plus, for an object, its type: LIB/OBJECT.TYPE. */
	String getFullName();

	/** The resource holding this one: the file of a member, the library of an object, null for a library. */
	IQSYSResource getParent() throws SystemMessageException, InterruptedException;

	/** Renames the resource as this side sees it (after the system renamed it); kinds that keep no name of their own refuse. */
	default void setName(String name) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	/** Moves the resource to another library as this side sees it; kinds that keep no library of their own refuse. */
	default void setLibrary(String library) {
		throw new UnsupportedOperationException(getClass().getName());
	}
}
