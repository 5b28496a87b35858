package com.ibm.etools.iseries.rse.ui.validators;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Is object type string valid.
 * A non-empty object type must start with an asterisk.
 */
public class ValidatorQSYSObjectType extends ValidatorIBMiObject
{

    /**
     * Empty input gets the empty-object-type message.
     */
    public static final String	Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
    public static final int MAX_OBJTYPE_LENGTH = 10;
    
    /**
     * Kept so the not-valid message shows the text exactly as typed, asterisk included, even after
     * the leading asterisk is stripped.
     */
    private String originalText;
    
    private boolean asteriskAllowed = false;

    /**
     * Constructor
     */
    public ValidatorQSYSObjectType()
    {
        super(false,false);
        setQuotesAllowed(false);
        maxLength = MAX_OBJTYPE_LENGTH;
    }

    /**
     * Set whether asterisk is a valid value for this type. Normally, it is not. For some commands it is.
     */
    public void setAsteriskAllowed(boolean allowed)
    {
    	this.asteriskAllowed  = allowed;
    }
    
    
    /**
     * Returns MAX_OBJTYPE_LENGTH
     */
    @Override
    public int getMaximumNameLength()
    {
        return MAX_OBJTYPE_LENGTH;
    }

    /**
     * Is this input string valid?
     * @see org.eclipse.jface.dialogs.IInputValidator#isValid(String)
     */
    @Override
    public String isValid(String newText) 
    {
     	// Both messages are rebuilt on every call because the not-valid text is bound to the
     	// current input.
     	originalText = newText;

    	boolean nonEmptyInput = ((newText != null) && (newText.length() > 0));
        msg_Invalid = getInvalidMessage(originalText);
        msg_Empty   = getEmptyMessage();     	

        // an object type starts with an asterisk
        if (nonEmptyInput && (newText.charAt(0) == '*')) {
            // A lone "*" passes only when setAsteriskAllowed(true) was called. It never reaches
            // the name check.
            if (newText.length() == 1) {
                if (asteriskAllowed) {
                	return null;
                }
                else {
                	return getSystemMessageText(msg_Invalid);
                }
            }
           	// Only the part after the asterisk goes to the inherited name check. For example,
           	// "*PGM" is checked as "PGM", while "PGM" is rejected above.
           	newText = newText.substring(1); // run remainder of string through other valid name check method
        }
        else if (nonEmptyInput) {
        	return getSystemMessageText(msg_Invalid);
        }
        else if (!nonEmptyInput){
        	return getSystemMessageText(msg_Empty);
        }

        return super.isValid(newText);
    }
    
    
    /** Returns the message used when the object type is empty */
    @Override
    public SystemMessage getEmptyMessage()
    {
    	String msgTxt = IBMiUIResources.MSG_OBJTYPE_EMPTY;
    	String msgDetails = IBMiUIResources.MSG_OBJTYPE_EMPTY_DETAILS;
    	return new SimpleSystemMessage("EVFF1005", 4, msgTxt, msgDetails);
    }

    /** Returns the message used when the object type is not valid */
    @Override
    public SystemMessage getInvalidMessage(String substitutionString)
    {
    	String msgTxt = NLS.bind(IBMiUIResources.MSG_OBJTYPE_NOTVALID, substitutionString);
    	String msgDetails = IBMiUIResources.MSG_OBJTYPE_NOTVALID_DETAILS;
    	return new SimpleSystemMessage("EVFF1006", 4, msgTxt, msgDetails);
    }
    
}
