// Stand-in for the IBM i services layer's IQSYSMessageDescription (outside code, not on any registry): a message of a message file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSMessageDescription extends IQSYSResource {

	String getMessageId();

	String getMessageText();

	int getSeverity();

	IQSYSMessageFile getMessageFile();
}
