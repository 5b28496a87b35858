/*
 * Exception carrying a PSMD result code, an optional title and a growable list of extra text lines
 * that callers add, remove and read back by index or enumeration.
 */
package com.ibm.debug.spd.plsql.internal.core;

import java.util.Enumeration;
import java.util.Vector;

public class PSMDException extends Exception 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Result codes returned by getExceptionCode; PSMD_ERR_TIMEOUT is the code the TCP polling
	 * receiver treats as retryable.
	 */
	public static final int PSMD_OK = 0;
	public static final int PSMD_ERR_FAILED = 1;
	public static final int PSMD_ERR_INVALID = 2;
	public static final int PSMD_ERR_NOTFOUND = 3;
	public static final int PSMD_ERR_NOMEMORY = 4;
	public static final int PSMD_ERR_DUPLICATE = 5;
	public static final int PSMD_ERR_TIMEOUT = 6;

	private String exceptionTitle;
	private Vector<String> exceptionText;
	private int exceptionCode;

	/**
	 * Leaves the message and title null and the code PSMD_OK.
	 */
	public PSMDException()
	{
		super();
		this.exceptionText = new Vector<String>(2,2);
		exceptionCode = PSMD_OK;
	}
	
	public PSMDException(String s, String theTitle, int code)
	{
		super(s);
		this.exceptionTitle = theTitle;
		this.exceptionCode = code;
		this.exceptionText = new Vector<String>(2,2);

	}
	
	public PSMDException(String s, int code)
	{
		this(s,null,code);
	}

	public int getExceptionCode()
	{
		return exceptionCode;
	}
	
	public String getExceptionTitle()
	{
		return exceptionTitle;
	}

	public void addExceptionText(String ctrltext)
	{
		exceptionText.addElement(ctrltext);
	}
	/**
	 * Removes only the first equal entry; a text that is not present is ignored.
	 */
	public void removeExceptionText(String ctrltext)
	{
		exceptionText.removeElement(ctrltext);
	}
	
	public Enumeration<String> getExceptionTexts()
	{
		return exceptionText.elements();
	}
	public int getExceptionTextSize()
	{
		return exceptionText.size();
	}
	
	/**
	 * Valid i runs from 0 to getExceptionTextSize() minus 1; outside that range, Vector throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getExceptionTextAt(int i)
	{
		return exceptionText.elementAt(i);
	}

}
