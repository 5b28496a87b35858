// Stand-in for the IBM i communications layer's ISeriesSQLStatement (outside code, not on any registry): what the host's
// SQL statement check returns for one statement.
package com.ibm.etools.iseries.comm.interfaces;

public class ISeriesSQLStatement {

	private int recordNumberFirstByte;
	private int columnNumberFirstByte;
	private int recordNumberLastByte;
	private int columnNumberLastByte;
	private int recordNumberOfError;
	private int columnNumberOfError;
	private String messageID = "";
	private String state = "";
	private String messageReplacementText = "";

	/** Bytes of this entry: seven position words, message ID, state, replacement length and replacement text. */
	public int getInformationLength() { return 7 * 4 + 7 + 5 + 4 + getMessageReplacementLen(); }

	public int getRecordNumberFirstByte() { return recordNumberFirstByte; }

	public void setRecordNumberFirstByte(int value) { recordNumberFirstByte = value; }

	public int getColumnNumberFirstByte() { return columnNumberFirstByte; }

	public void setColumnNumberFirstByte(int value) { columnNumberFirstByte = value; }

	public int getRecordNumberLastByte() { return recordNumberLastByte; }

	public void setRecordNumberLastByte(int value) { recordNumberLastByte = value; }

	public int getColumnNumberLastByte() { return columnNumberLastByte; }

	public void setColumnNumberLastByte(int value) { columnNumberLastByte = value; }

	public int getRecordNumberOfError() { return recordNumberOfError; }

	public void setRecordNumberOfError(int value) { recordNumberOfError = value; }

	public int getColumnNumberOfError() { return columnNumberOfError; }

	public void setColumnNumberOfError(int value) { columnNumberOfError = value; }

	public String getMessageID() { return messageID; }

	public void setMessageID(String id) { messageID = id; }

	public String getState() { return state; }

	public void setState(String sqlState) { state = sqlState; }

	public String getMessageReplacementText() { return messageReplacementText; }

	public void setMessageReplacementText(String text) { messageReplacementText = text == null ? "" : text; }

	public int getMessageReplacementLen() { return messageReplacementText.length(); }
}
