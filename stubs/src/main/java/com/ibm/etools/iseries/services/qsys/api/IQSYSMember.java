// Stand-in for the IBM i services layer's IQSYSMember (outside code, not on any registry): a member of a file.
package com.ibm.etools.iseries.services.qsys.api;

import java.util.Date;

public interface IQSYSMember extends IQSYSResource {

	/** The name of the file the member is in. */
	String getFile();

	Date getDateModified();
}
