/*
 * Accepts a constant value as quoted text, a number of at most 40 characters, or a typed literal
 * whose prefix letter and content length fit its kind. isSyntaxOk strips quotes through ClSyntax
 * and accepts the text if its length changed. Otherwise it tries a float parse and falls back to
 * isLiteral. followNamingRule is overridden to return true.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;
import com.ibm.etools.iseries.rse.util.clprompter.ClSyntax;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates the value of a constant: a quoted string, a number or a typed literal.
 */
public class ValidatorConstantValue extends ValidatorFieldType
{
	public ValidatorConstantValue(String specialchars)
	{
		this(true, specialchars);
	}

	public ValidatorConstantValue(boolean isAllowEmpty, String specialchars)
	{
		super(isAllowEmpty,
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0057", 4,
										IBMiEditWidzardResources.MSG_DSPEC_CONST_EMPTY,
										IBMiEditWidzardResources.MSG_DSPEC_CONST_EMPTY_DETAILS),
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0058", 4,
				    					IBMiEditWidzardResources.MSG_DSPEC_CONST_INVALID,
				    					IBMiEditWidzardResources.MSG_DSPEC_CONST_INVALID_DETAILS),
			 specialchars);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.edit.wizards.validator.ValidatorFieldType#isSyntaxOk(java.lang.String)
	 */

	public SystemMessage isSyntaxOk(String newText) {

		String rest = ClSyntax.stripQuotes(newText,false);
		// Any length change from stripQuotes counts as quoted, and quoted text is accepted with no
		// further checks.
		boolean hadQuotes = newText.length() != rest.length();
		if( !hadQuotes) {

			//is it a number?   40 max
			try {
				// Only the exception matters; the parsed value is discarded. Forms such as 1.5, -3
				// or 1e10 parse.
				Float.valueOf(newText);
				// if it is and no longer than 40, its OK
				if( newText.length() > 40) {
					return msg_Invalid;
				}
			} catch (NumberFormatException e) {

				// is it a typed literal?

				if( isLiteral(newText)) {
					return null;
				}

				return msg_Invalid;
			}
		}
		return null;
	}

	@Override
	protected boolean followNamingRule(String text) {
	  return true;
	}

	private boolean isLiteral( String value) {

		//X'00A0'
		//D'1960-03-24'
		//T'23.00.00'

		//U'5200415A'
		//UCS-2 U'0000004100420043'
		//UTF-16 U'00410042'
		//UTF-8 U'41'

		//G'00420043'
		//GRAPH G'00420043'

		if( value.length() > 2 && value.charAt(1) == '\'' && value.charAt(value.length()-1) == '\'') {
			// iOff counts the characters between the two quotes. For example, X'00A0' has length
			// 7, so iOff is 4.
			int iOff = value.length() - 3;
			if( value.charAt(0) == 'X' || value.charAt(0) == 'x') {
				// Hex needs a nonzero even digit count, so X'0' fails and X'00' passes.
				return iOff > 0 && iOff % 2 == 0;
			}
			if( value.charAt(0) == 'T' || value.charAt(0) == 't' ) {
				// Time literals are accepted on shape alone, without checking their contents.
				return true;
			}
			if( value.charAt(0) == 'U' || value.charAt(0) == 'u' ) {
				// U needs a positive multiple of four characters, such as U'0041' with iOff 4.
				return iOff > 0 && iOff % 4 == 0;
			}
			if( value.charAt(0) == 'D' || value.charAt(0) == 'd' ) {
				// Date literals, like time ones, are not checked inside the quotes.
				return true;
			}
			if( value.charAt(0) == 'G' || value.charAt(0) == 'g' ) {
				// G needs only non-empty content.
				return iOff > 0;
			}
		}
		return false;
	}

	/**
	 * Returns true for a lone prefix letter or a prefix followed by a quote, such as "x" or
	 * "D'19", which is text that may still grow into a typed literal. Empty text gives false.
	 */
	public boolean isUnfinishedLiteral( String value) {
		int len = value.length();
		if( len > 0) {
			if( (value.charAt(0) == 'X' || value.charAt(0) == 'x') ||
				(value.charAt(0) == 'T' || value.charAt(0) == 't') ||
				(value.charAt(0) == 'U' || value.charAt(0) == 'u') ||
				(value.charAt(0) == 'D' || value.charAt(0) == 'd') ||
				(value.charAt(0) == 'G' || value.charAt(0) == 'g')) {
				if( len == 1) {
					return true;
				}

				if( len > 1) {
					if( value.charAt(1) == '\'') {
						return true;
					}
				}
			}
		}
		return false;
	}
}
