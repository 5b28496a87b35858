/*
 * Validates a name that may contain at most one period. isValid checks empty text, then
 * followNamingRule, then a second period, then isSyntaxOk. The first failure sets currentMessage,
 * which is substituted into the returned text. followNamingRule accepts a name starting with %
 * only if the inherited rule passes and there is no period. Other names are walked segment by
 * segment, and each segment is checked for reserved words unless reserved words are allowed.
 */
package com.ibm.etools.iseries.edit.wizards.validator;

import com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Validates a name that may be qualified once with a period.
 */
public class ValidatorQualifiedName extends ValidatorFieldType
{

	/**
	 * Reported when a name holds more than one period.
	 */
	protected SystemMessage msg_Complex_Name  = new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFW0001", 4, IBMiEditWidzardResources.MSG_RPGWIZARD_COMPLEX_NAME, IBMiEditWidzardResources.MSG_RPGWIZARD_COMPLEX_NAME_DETAILS);

	public ValidatorQualifiedName(String specialchars)
	{
		this(false, specialchars);
	}

	public ValidatorQualifiedName(boolean isAllowEmpty, SystemMessage emptymsg, SystemMessage invalidmsg, String specialchars)
	{
		super(isAllowEmpty,
			  emptymsg,
			  invalidmsg,
			  specialchars);
	}

	public ValidatorQualifiedName(boolean isAllowEmpty, String specialchars)
	{
		super(isAllowEmpty,
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0013", 4,
			  						IBMiEditWidzardResources.MSG_RPGWIZARD_PARAMETER_NAME_EMPTY,
			  						IBMiEditWidzardResources.MSG_RPGWIZARD_PARAMETER_NAME_EMPTY_DETAILS),
			  new SimpleSystemMessage("com.ibm.etools.iseries.edit", "EVFS0014", 4,
			  						IBMiEditWidzardResources.MSG_RPGWIZARD_PARAMETER_NAME_INVALID,
			  						IBMiEditWidzardResources.MSG_RPGWIZARD_PARAMETER_NAME_INVALID_DETAILS),
			 specialchars);
	}

	public String isValid(String newText) {
		// Cleared first so a message from an earlier call cannot appear in this result.
		currentMessage = null;
		if ((newText == null) || (newText.length() == 0)) {
			if (super.isEmptyAllowed())
				return null;
			currentMessage = msg_Empty;
		} else if (!followNamingRule(newText)) {
			currentMessage = msg_Invalid;
		} else if (newText.lastIndexOf('.') != newText.indexOf('.')) {
			currentMessage = msg_Complex_Name;
		} else {
			currentMessage = isSyntaxOk(newText);
		}
		return (currentMessage == null) ? null : doMessageSubstitution(currentMessage, newText);
	}

	@Override
	protected boolean followNamingRule(String text) {
		// Index of the last period seen. Starting at -1 makes index 0 the start of the first
		// segment.
		int periodInd = -1;
		char start = text.charAt(0);
		if( start == '%') {
			if( super.followNamingRule(text) && text.indexOf('.') == -1) {
				return true;
			} else {
				return false;
			}
		} else {
			// A trailing period would leave an empty last segment.
			if( text.endsWith(".")) {
				return false;
			}

		    for (int i = 0; i < text.length(); i++) {
		        if (!Character.isLetter(text.charAt(i)) && !isValidChar(text.charAt(i))) {
		        	// At a segment start, a character that is neither a letter nor accepted by
		        	// isValidChar is rejected. This covers .a and a..b.
		        	if( i == periodInd + 1 ) {
		        		return false;
		        	} else if (!Character.isDigit(text.charAt(i)) && text.charAt(i) != '_') {
		        		if( text.charAt(i) != '.') {
		        			return false;
		        		} else {
		        		    // At each period the finished segment is checked against reserved
		        		    // words before periodInd moves past it.
		        		    if( !super.isReservedAllowed() && isReserved(text.substring(periodInd+1, i))) {
		    		    		return false;
		    		    	} else {
		    		    		periodInd = i;
		    		    	}
		        		}
		        	}
		        }
		    }
		    // The segment after the last period, or the whole name if there is none, still needs
		    // the reserved-word check.
		    if( !super.isReservedAllowed() && isReserved(text.substring(periodInd+1))) {
	    		return false;
	    	} else {
	    		return true;
	    	}
		}
	}
}
