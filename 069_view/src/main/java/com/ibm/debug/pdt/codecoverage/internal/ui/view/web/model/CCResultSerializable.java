package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model;

import java.util.List;

/**
 * A coverage result as sent to the web report in JSON by Gson: the totals of the result and its
 * top level items (files or modules). Gson writes the field names as the JSON keys.
 */
public class CCResultSerializable
{
	private String name;
	private String analyzedDate;
	private int totalLines;
	private int totalCoveredLines;
	private int totalUncoveredLines;
	private int totalPercent;
	private double elapsedTime;
	private String[] messages;
	private String messagesErrorLevel;
	private List<CCTreeItemSerializable> results;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setAnalyzedDate(String analyzedDate)
	{
		this.analyzedDate = analyzedDate;
	}

	public void setTotalLines(int totalLines)
	{
		this.totalLines = totalLines;
	}

	public void setTotalCoveredLines(int totalCoveredLines)
	{
		this.totalCoveredLines = totalCoveredLines;
	}

	public void setTotalUncoveredLines(int totalUncoveredLines)
	{
		this.totalUncoveredLines = totalUncoveredLines;
	}

	public void setTotalPercent(int totalPercent)
	{
		this.totalPercent = totalPercent;
	}

	public void setElapsedTime(double elapsedTime)
	{
		this.elapsedTime = elapsedTime;
	}

	public void setMessages(String[] messages)
	{
		this.messages = messages;
	}

	public void setMessagesErrorLevel(String messagesErrorLevel)
	{
		this.messagesErrorLevel = messagesErrorLevel;
	}

	public void setResults(List<CCTreeItemSerializable> results)
	{
		this.results = results;
	}
}
