/*
 * Holds the comparison of two coverage results for the web report. Gson writes it to JSON by
 * reading its private fields, so the type has setters but no getters. Callers fill it through the
 * setters and then hand it to Gson. The field names become the JSON keys that the report reads, so
 * renaming a field changes the JSON.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.model;

import java.util.List;

/**
 * Two compared coverage results as sent to the web report in JSON by Gson: the totals of the
 * current result, the "prev" totals of the result it is measured against, and the compared items.
 * Gson writes the field names as the JSON keys.
 */
public class ComparedCCResultSerializable
{
	/**
	 * Reference fields that are never set stay null, and by default Gson leaves null fields out of
	 * the JSON, while unset int fields are written as 0.
	 */
	private String name;
	private String analyzedDate;
	private int totalLines;
	private int totalCoveredLines;
	private int totalUncoveredLines;
	private int totalPercent;
	private double elapsedTime;
	private String[] messages;
	private String messagesErrorLevel;
	/**
	 * The prev fields describe the result the current one is compared against; there is no prev
	 * elapsed time or prev messages, so only the current result carries those.
	 */
	private String prevName;
	private String prevAnalyzedDate;
	private int prevTotalLines;
	private int prevTotalCoveredLines;
	private int prevTotalUncoveredLines;
	private int prevTotalPercent;
	/**
	 * Each compared item holds its own children, so this list holds only the top level of the
	 * compared tree.
	 */
	private List<ComparedCCTreeItemSerializable> results;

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

	public void setPrevName(String prevName)
	{
		this.prevName = prevName;
	}

	public void setPrevAnalyzedDate(String prevAnalyzedDate)
	{
		this.prevAnalyzedDate = prevAnalyzedDate;
	}

	public void setPrevTotalLines(int prevTotalLines)
	{
		this.prevTotalLines = prevTotalLines;
	}

	public void setPrevTotalCoveredLines(int prevTotalCoveredLines)
	{
		this.prevTotalCoveredLines = prevTotalCoveredLines;
	}

	public void setPrevTotalUncoveredLines(int prevTotalUncoveredLines)
	{
		this.prevTotalUncoveredLines = prevTotalUncoveredLines;
	}

	public void setPrevTotalPercent(int prevTotalPercent)
	{
		this.prevTotalPercent = prevTotalPercent;
	}

	public void setResults(List<ComparedCCTreeItemSerializable> results)
	{
		this.results = results;
	}
}
