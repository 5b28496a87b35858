/*
 * Checks a class name typed into a field. The superclass is given a fixed punctuation set, minus
 * the caller's variant characters, as its special characters. isSyntaxOk then applies the name
 * rules. Surrounding single quotes are stripped first, and only a quoted name may contain
 * underscores or periods.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ValidatorSpecialChar;

/**
 * Validates a class name, optionally quoted, allowing the given variant characters.
 */
public class ValidatorClassName extends ValidatorSpecialChar
{
	/**
	 * Extra characters allowed anywhere in the name, including first. Must be non-null, because
	 * getInvalidChars and isSyntaxOk call methods on it.
	 */
	String _variantChars=null;

	public ValidatorClassName(String variantChars)
	{
		this(false,variantChars);
	}

	public ValidatorClassName(boolean isAllowEmpty, String variantChars)
	{
		super(getInvalidChars(variantChars),
			  isAllowEmpty,
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0022", 4,
					  	  IBMiEditWidzardResources.MSG_RPGWIZARD_CLASS_INVALID,
					  	  IBMiEditWidzardResources.MSG_RPGWIZARD_CLASS_INVALID_DETAILS),
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0021", 4,
			  			IBMiEditWidzardResources.MSG_RPGWIZARD_CLASS_EMPTY,
					  	IBMiEditWidzardResources.MSG_RPGWIZARD_CLASS_EMPTY_DETAILS));
		_variantChars=variantChars;
	}

	public SystemMessage isSyntaxOk(String newText)
	{
		if (newText != null)
		{
			boolean removedquotes = false;
			int len = newText.length();
			if (len>0)
			{
				if (len == 1)
				{
					// A lone quote is both the first and the last character, so without this check
					// substring(1, 0) would throw.
					if (newText.charAt(0) == '\'')
						return msg_Invalid;
				}
				if (newText.startsWith("'") && newText.endsWith("'"))
				{
					// Example: 'my.Class' becomes my.Class, and len drops from 10 to 8.
					newText = newText.substring(1, len-1); //removing the quotes
					removedquotes = true;
					len = len - 2;
				}

				// Also catches two bare quotes, which leave len at 0.
				if ((len < 1) || (len > 4096))
					return msg_Invalid;

				//1st character must be a letter or one of the variant chars
				if (!Character.isLetter(newText.charAt(0)) && _variantChars.indexOf(newText.charAt(0))<=-1)
					return msg_Invalid;

				//next can be numbers also
				for (int i = 0; i < len; i++) {
					char achar = newText.charAt(i);
					// Each character must be a variant char, letter, digit, underscore or period.
					// Underscore and period pass only after quotes were removed, so my_class fails
					// but 'my_class' passes.
					if (_variantChars.indexOf(achar)==-1 &&
						!Character.isLetter(achar) &&
						!Character.isDigit(achar) &&
						"_.".indexOf(achar)==-1)
						return msg_Invalid;
					else if ((removedquotes==false) && "_.".indexOf(achar)>-1)
						return msg_Invalid;
				}
				return null;
			}
		}
		// Null or empty text is never rejected by this method.
		return null;
	}

	/**
	 * Removes each variant character from the base punctuation set so the superclass is not given
	 * it. For example, with variant chars "#$" the last-index branch drops '#' and then '$', which
	 * is last by then. Characters not in the set return -1 and are skipped.
	 */
	private static String getInvalidChars(String variantChars) {
		String invalidChars=" `~!%^&*()+-=[]\\{}|;:\",/<>?@$#";
		// if any of variant chars fall in set of included invalid chars string, then change invalidchars string
		for(int i=0; i<variantChars.length();i++) {
			int charLoc = invalidChars.indexOf(variantChars.charAt(i));
			if ( charLoc==0 ) {
				invalidChars=invalidChars.substring(1);
			}
			else if ( charLoc == invalidChars.length()-1 ) {
				invalidChars=invalidChars.substring(0, charLoc);
			}
			else if ( charLoc>0 && charLoc<invalidChars.length() ) {
				invalidChars=invalidChars.substring(0, charLoc) + invalidChars.substring(charLoc+1);
			}
		}
		return invalidChars;
	}
}
