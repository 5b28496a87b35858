package com.ibm.debug.spd.oracle.internal.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents an exception encountered by the PSM Debugger.
 * <p>
 * A PSMDException can have an arbitrary list of text messages associated 
 * with it that provide more information about the exception.
 * 
 * @see #addExceptionText(String)
 * @see #getExceptionTexts()
 */
public class PSMDException extends Exception
{
	/**
	 * Serialization version ID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Return codes checked after router calls; only PSMD_OK (0) means success. The no-argument
	 * constructor defaults to it.
	 */
	public static final int PSMD_OK = 0;
	public static final int PSMD_ERR_FAILED = 1;
	public static final int PSMD_ERR_INVALID = 2;
	public static final int PSMD_ERR_NOTFOUND = 3;
	public static final int PSMD_ERR_NOMEMORY = 4;
	public static final int PSMD_ERR_DUPLICATE = 5;
	public static final int PSMD_ERR_TIMEOUT = 6;

	/**
	 * The exception title.
	 */
	private String exceptionTitle;
    private Vector<String> exceptionText;
    private int exceptionCode;

	/**
	 * Constructor.
	 */

	public PSMDException()
	{
		// The text list starts with room for 2 and grows by 2. This constructor leaves the message
		// and title null.
		exceptionText = new Vector<String>(2, 2);
		exceptionCode = PSMD_OK;
	}

	/**
	 * Constructor.
	 */
	public PSMDException(String s, String theTitle, int code)
	{
		super(s);
		exceptionTitle = theTitle;
		exceptionCode = code;
		exceptionText = new Vector<String>(2, 2);
	}

	/**
	 * Constructor; the title is set to null.
	 */
	public PSMDException(String s, int code)
	{
		this(s, null, code);
	}
	
	/** 
	 * Returns the error code of this exception.
	 */
	public int getExceptionCode()
	{
		return exceptionCode;
	}
	
	/** 
	 * Returns the title of the exception.
	 */
	public String getExceptionTitle()
	{
		return exceptionTitle;
	}

	/** 
	 * Adds text to the exception.
	 * <p>
	 * Having text associated with an exception provides more information about
	 * the conditions that led to the exception.
	 */
	public void addExceptionText(String ctrltext)
	{
		exceptionText.addElement(ctrltext);
	}

	/** 
	 * Removes text from the exception.
	 */
	public void removeExceptionText(String ctrltext)
	{
		// Removes only the first entry equal to the given text, so text added twice needs two
		// calls.
		exceptionText.removeElement(ctrltext);
	}

	/** 
	 * Returns an enumeration of text associated with this exception.
	 */
	public Enumeration<String> getExceptionTexts()
	{
		return exceptionText.elements();
	}

	/** 
	 * Returns the number of texts associated with this exception.
	 */
	public int getExceptionTextSize()
	{
		return exceptionText.size();
	}
	
	/** 
	 * Returns the text at the given index associated with this exception.
	 */
	public String getExceptionTextAt(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to getExceptionTextSize() -
		// 1.
		return exceptionText.elementAt(index);
	}
}
