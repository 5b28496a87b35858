/*
 * Holds one text string and one boolean flag; both are set once in the constructor and only read
 * afterward.
 */
package com.ibm.debug.internal.pdt.ui.util;

public class LogLine
{
	private boolean fInput;
	private String  fContent;

	public LogLine(String id, boolean inputVal)
  {
		fContent = id;
		fInput = inputVal;
	}

	public boolean isInput()
  {
		return fInput;
	}

	public String getContent()
  {
		return fContent;
	}
}
