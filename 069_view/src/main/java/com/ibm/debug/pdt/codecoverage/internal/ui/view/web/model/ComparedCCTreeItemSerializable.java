package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model;

import java.util.List;

/**
 * One item of a compared result tree as sent to the web report in JSON by Gson: the values of the
 * current item, the "prev" values of the same-named item in the other result, or newItem when the
 * other result has no such item. Gson writes the field names as the JSON keys.
 */
public class ComparedCCTreeItemSerializable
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
	private int prevPercent;
	private int prevCoveredLines;
	private int prevLines;
	private int prevUncoveredLines;
	private boolean newItem;
	private List<ComparedCCTreeItemSerializable> children;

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

	public void setPrevPercent(int prevPercent)
	{
		this.prevPercent = prevPercent;
	}

	public void setPrevCoveredLines(int prevCoveredLines)
	{
		this.prevCoveredLines = prevCoveredLines;
	}

	public void setPrevLines(int prevLines)
	{
		this.prevLines = prevLines;
	}

	public void setPrevUncoveredLines(int prevUncoveredLines)
	{
		this.prevUncoveredLines = prevUncoveredLines;
	}

	public void setNewItem(boolean newItem)
	{
		this.newItem = newItem;
	}

	public void setChildren(List<ComparedCCTreeItemSerializable> children)
	{
		this.children = children;
	}
}
