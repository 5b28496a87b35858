package com.ibm.debug.spd.internal.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to represent an exception when communicating with the PSMD.
 *
 */

public class PSMDException extends Exception
{
	/**
	 * Codes held in exceptionCode; PSMD_OK is what the no-argument constructor sets.
	 */
	public static final int PSMD_OK = 0;
	public static final int PSMD_ERR_FAILED = 1;
	public static final int PSMD_ERR_INVALID = 2;
	public static final int PSMD_ERR_NOTFOUND = 3;
	public static final int PSMD_ERR_NOMEMORY = 4;
	public static final int PSMD_ERR_DUPLICATE = 5;
	public static final int PSMD_ERR_TIMEOUT = 6;

	/**
	 * Stays null unless the three-argument constructor is given a title.
	 */
	private String exceptionTitle;
	private Vector exceptionText;
	private int exceptionCode;








	// public PSMDException()
	// ______________________

	/**
	 * Constructor for the PSMDException object.
	 */

	public PSMDException()
	{
		super();
		// Every constructor creates the Vector, starting at capacity 2 and growing by 2, so the
		// text methods never find it null.
		exceptionText = new Vector(2, 2);
		exceptionCode = PSMD_OK;
	}









	// public PSMDException(String, String, int)
	// _________________________________________

	/**
	 * Constructor for the PSMDException object
	 *
	 * @param errorMsg            Error Message
	 * @param title               Title of the error message. Can be null.
	 * @param code                Exception code
	 */

	public PSMDException(String errorMsg, String title, int code)
	{
		super(errorMsg);
		exceptionTitle = title;
		exceptionCode = code;
		exceptionText = new Vector(2, 2);
	}









	// public PSMDException(String, int)
	// _________________________________

	/**
	 * Constructor for the PSMDException object
	 *
	 * @param errorMsg            Error Message
	 * @param code                Exception code
	 */

	public PSMDException(String errorMsg, int code)
	{
		// No title is set, so getExceptionTitle returns null for exceptions built this way.
		this(errorMsg, null, code);
	}









	// getExceptionCode()
	// __________________

	/**
	 * Return the exception code
	 *
	 * @return      exception code
	 */

	public int getExceptionCode()
	{
		return(exceptionCode);
	}









	// getExceptionTitle()
	// ___________________

	/**
	 * Return the exception title
	 *
	 * @return      title
	 */

	public String getExceptionTitle()
	{
		return(exceptionTitle);
	}









	// addExceptionText(String)
	// ________________________

	/**
	 * Add some text to the exception
	 *
	 * @param text      the text
	 */

	public void addExceptionText(String text)
	{
		exceptionText.addElement(text);
	}









	// removeExceptionText(String)
	// ___________________________

	/**
	 * Remove some text from the exception
	 *
	 * @param text      the text
	 */

	public void removeExceptionText(String text)
	{
		// Removes only the first equal entry; text that is not present is ignored.
		exceptionText.removeElement(text);
	}









	// getExceptionTexts()
	// ___________________

	/**
	 * Return an Enumeration of the text associated with the exception
	 *
	 * @return      the Enumeration
	 */

	public Enumeration getExceptionTexts()
	{
		return(exceptionText.elements());
	}









	// getExceptionTextSize()
	// ______________________

	/**
	 * Return the number of text strings associated with the exception
	 *
	 * @return      The number of Strings in the exception text
	 */

	public int getExceptionTextSize()
	{
		return(exceptionText.size());
	}









	// getExceptionTextAt(int)
	// _______________________

	/**
	 * Return a string of exception text at a given index
	 *
	 * @param index   the index
	 * @return      The text
	 */

	public String getExceptionTextAt(int index)
	{
		// Throws ArrayIndexOutOfBoundsException unless index is from 0 to size minus one; the cast
		// assumes only Strings were added.
		return((String) exceptionText.elementAt(index));
	}

}
