// Stand-in for the IBM i services layer's IQSYSMember (outside code, not on any registry): a member of a file.
package com.ibm.etools.iseries.services.qsys.api;

import java.util.Date;

public interface IQSYSMember extends IQSYSResource {

	/** The name of the file the member is in. */
	String getFile();

	Date getDateModified();

	/** Whether the member is still on the system; members that cannot ask the system cannot tell. */
	default boolean exists() throws org.eclipse.rse.services.clientserver.messages.SystemMessageException, InterruptedException {
		throw new UnsupportedOperationException("The member cannot ask the system."); //$NON-NLS-1$
	}

	/** Whether the user may change the member; members that cannot ask the system cannot tell. */
	default boolean canWrite() throws org.eclipse.rse.services.clientserver.messages.SystemMessageException {
		throw new UnsupportedOperationException("The member cannot ask the system."); //$NON-NLS-1$
	}

	/** Forgets properties read from the system; a member that keeps none has nothing to forget. */
	default void clearCachedProperties() {
	}

	/** Sets the source type of the member. */
	default void setType(String type) {
		throw new UnsupportedOperationException("The member's type cannot be set."); //$NON-NLS-1$
	}
}
