/*
 * Wraps a parser message as an editor annotation whose type is either error or fatal, with display
 * text made of the localized prefix for that type, a space and the message. The bare message is
 * kept so setFatal can rebuild the text with the fatal prefix later, and the current type also
 * picks the preference key used for next/previous navigation.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.rpgle.ui.Messages;

import org.eclipse.jface.text.source.Annotation;

public class RpgParserAnnotation extends Annotation
{
	public static final String TYPE_ERROR = "com.ibm.etools.iseries.rpgle.parser.error"; //$NON-NLS-1$
	public static final String TYPE_FATAL = "com.ibm.etools.iseries.rpgle.parser.fatal"; //$NON-NLS-1$

	/** Preference key prefix for remembering if a particular annotation type is "navigated" to */
	public static final String ERROR_NAVIGATE_NEXT_PREF= "com.ibm.etools.iseries.rpgle.parser.next";  //$NON-NLS-1$
	public static final String FATAL_NAVIGATE_NEXT_PREF= "com.ibm.etools.iseries.rpgle.parser.fatal.next";  //$NON-NLS-1$

	final String _unPrefixedText;
	
	public RpgParserAnnotation(String msg)
	{
		this(msg, false);
	}
	
	public RpgParserAnnotation(String msg, boolean isFatal)
	{
		// The second argument marks the annotation as not persistent.
		super(RpgParserAnnotation.getType(isFatal), false, new StringBuilder(String.valueOf(RpgParserAnnotation.getMessagePrefix(isFatal))).append(" ").append(msg).toString()); //$NON-NLS-1$
		_unPrefixedText = msg;
	}
	
	public static String getType(boolean isFatal)
	{
		return isFatal ? TYPE_FATAL : TYPE_ERROR;
	}
	
	public static String getMessagePrefix(boolean isFatal)
	{
		return isFatal ? Messages.ParseErrorPrefixFatal : Messages.ParseErrorPrefix;
	}
	
	public void setFatal()
	{
		// The guard skips a second conversion, and building from the bare text keeps the prefix
		// from doubling.
		if (!isFatal()) {
			setType(TYPE_FATAL);
			setText(new StringBuilder(String.valueOf(Messages.ParseErrorPrefixFatal)).append(" ").append(getUnPrefixedText()).toString()); //$NON-NLS-1$
		}
	}
	
	public String getUnPrefixedText()
	{
		return _unPrefixedText;
	}

	/* (non-Javadoc)
	 * Method declared on Object.
	 */
	public String toString() {
		return new StringBuilder("RpgAnnotation: '").append(getText()).append("'[").append(getId()).append("]").toString();  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * Last four hex digits of the hash code, used as a short "secondary ID"
	 */
	private String getId()
	{
		String hexString = Integer.toHexString(hashCode());
		// For example "1a2b3c" gives offset 2 and returns "2b3c", while "f3" gives offset 0 and is
		// kept whole.
		int offset = Math.max(hexString.length()-4, 0);
		return hexString.substring(offset);
	}
	
	public boolean isFatal()
	{
		// This tests the current type string, so a type changed through setType also changes this
		// result and the navigation key.
		return getType().equals(TYPE_FATAL);
	}
	
	public String getNextPrevNavigationKey()
	{
		return isFatal() ? FATAL_NAVIGATE_NEXT_PREF : ERROR_NAVIGATE_NEXT_PREF;
	}
}
