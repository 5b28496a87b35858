// Stand-in for the IBM i services layer's QSYSHostMessageDescription (outside code, not on any registry): a message
// description of a message file, holding the values set on it.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

/**
 * Keeps only the values set on it: the name is the message ID, the library and parent come from
 * the message file, and equality follows the absolute name.
 */
public class QSYSHostMessageDescription implements IQSYSMessageDescription {

	private String messageId;
	private String messageText;
	private String secondLevelText;
	private int severity;
	private IQSYSMessageFile messageFile;

	public QSYSHostMessageDescription() {
	}

	public String getMessageId() { return messageId; }

	public void setMessageId(String id) { messageId = id; }

	public String getMessageText() { return messageText; }

	public void setMessageText(String text) { messageText = text; }

	public String getSecondLevelText() { return secondLevelText; }

	public void setSecondLevelText(String text) { secondLevelText = text; }

	public int getSeverity() { return severity; }

	public void setSeverity(int severity) { this.severity = severity; }

	public IQSYSMessageFile getMessageFile() { return messageFile; }

	public void setMessageFile(IQSYSMessageFile file) { messageFile = file; }

	public String getName() { return messageId; }

	public String getLibrary() { return messageFile != null ? messageFile.getLibrary() : null; }

	public String getType() { return "*MSGD"; } //$NON-NLS-1$

	public String getSubType() { return ""; } //$NON-NLS-1$

	public String getDescription() { return messageText; }

	/** LIB/MSGF(MSGID). */
	public String getAbsoluteName() {
		// Without a message file this is just the ID in parentheses, e.g. "(MSG0001)".
		return (messageFile != null ? messageFile.getAbsoluteName() : "") + "(" + messageId + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String getFullName() { return getAbsoluteName(); }

	public IQSYSResource getParent() { return messageFile; }

	@Override
	public boolean equals(Object o) {
		return o instanceof QSYSHostMessageDescription && getAbsoluteName().equals(((QSYSHostMessageDescription) o).getAbsoluteName());
	}

	@Override
	public int hashCode() { return getAbsoluteName().hashCode(); }

	@Override
	public String toString() { return getAbsoluteName(); }
}
