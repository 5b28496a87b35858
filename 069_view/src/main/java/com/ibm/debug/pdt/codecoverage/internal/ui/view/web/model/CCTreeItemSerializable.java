package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model;

import java.util.List;

/**
 * One item of a coverage result tree (module, file, flow point...) as sent to the web report in
 * JSON by Gson, with its children. Gson writes the field names as the JSON keys.
 */
public class CCTreeItemSerializable
{
	private String name;
	private int percent;
	private int coveredLines;
	private int lines;
	private int uncoveredLines;
	private String[] messages;
	private String messagesErrorLevel;
	private String fileUUID;
	private int fpLineNumber;
	private boolean sourceAvailable;
	private List<CCTreeItemSerializable> children;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPercent(int percent)
	{
		this.percent = percent;
	}

	public void setCoveredLines(int coveredLines)
	{
		this.coveredLines = coveredLines;
	}

	public void setLines(int lines)
	{
		this.lines = lines;
	}

	public void setUncoveredLines(int uncoveredLines)
	{
		this.uncoveredLines = uncoveredLines;
	}

	public void setMessages(String[] messages)
	{
		this.messages = messages;
	}

	public void setMessagesErrorLevel(String messagesErrorLevel)
	{
		this.messagesErrorLevel = messagesErrorLevel;
	}

	public void setFileUUID(String fileUUID)
	{
		this.fileUUID = fileUUID;
	}

	public void setFpLineNumber(int fpLineNumber)
	{
		this.fpLineNumber = fpLineNumber;
	}

	public void setSourceAvailable(boolean sourceAvailable)
	{
		this.sourceAvailable = sourceAvailable;
	}

	public void setChildren(List<CCTreeItemSerializable> children)
	{
		this.children = children;
	}
}
