// Stand-in for the IBM i services layer's QSYSServiceSystemMessage (outside code, not on any registry): a message a
// command on the system returned: its id (e.g. CPF9812: component CPF, number 9812), type, severity (0-99) and texts,
// and for the message of a submitted job (CPC1221) the job.
package com.ibm.etools.iseries.services.qsys;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

import com.ibm.etools.iseries.comm.interfaces.ISeriesJobName;

public class QSYSServiceSystemMessage extends SystemMessage {

	public static final String TYPE_COMPLETION = "COMPLETION"; //$NON-NLS-1$
	public static final String TYPE_DIAGNOSTIC = "DIAGNOSTIC"; //$NON-NLS-1$
	public static final String TYPE_ESCAPE = "ESCAPE"; //$NON-NLS-1$
	public static final String TYPE_INFORMATIONAL = "INFORMATIONAL"; //$NON-NLS-1$

	private final String messageID;
	private final String msgType;
	private final int severity;
	private ISeriesJobName submittedJob;

	/**
	 * @param messageID seven characters: three of component and four of number
	 * @param msgType one of the TYPE_ values
	 * @param severity 0 to 99
	 */
	public QSYSServiceSystemMessage(String messageID, String msgType, int severity, String levelOneText, String levelTwoText) {
		super(messageID.length() >= 3 ? messageID.substring(0, 3) : messageID, "", //$NON-NLS-1$
				messageID.length() > 3 ? messageID.substring(3) : "", indicatorOf(msgType, severity), levelOneText, levelTwoText); //$NON-NLS-1$
		this.messageID = messageID;
		this.msgType = msgType;
		this.severity = severity;
	}

	private static char indicatorOf(String type, int severity) {
		if (TYPE_COMPLETION.equals(type)) return COMPLETION;
		if (TYPE_ESCAPE.equals(type) || severity >= 30) return ERROR;
		if (severity >= 10) return WARNING;
		return INFORMATION;
	}

	public String getMessageID() {
		return messageID;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getMessageSeverity() {
		return String.valueOf(severity);
	}

	public int getMessageSeverityInt() {
		return severity;
	}

	public ISeriesJobName getSubmittedJobInformation() {
		return submittedJob;
	}

	public void setSubmittedJobInformation(ISeriesJobName job) {
		submittedJob = job;
	}
}
