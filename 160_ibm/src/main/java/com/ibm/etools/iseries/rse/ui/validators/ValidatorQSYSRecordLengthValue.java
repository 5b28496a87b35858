package com.ibm.etools.iseries.rse.ui.validators;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Is Record Length value string valid.
 * It must be a number between MIN_RL_VALUE and MAX_RL_VALUE.
 */
public class ValidatorQSYSRecordLengthValue extends ValidatorQSYSCCSIDValue
{

    public static final String	Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
    /**
     * Accepted record lengths are 13 through 32766 inclusive. The range check is done by the
     * inherited CCSID validation.
     */
    public static final int MIN_RL_VALUE = 13;
    public static final int MAX_RL_VALUE = 32766;
    
    
    /**
     * Constructor
     */
    public ValidatorQSYSRecordLengthValue()
    {
        super(false);
        setRange(MIN_RL_VALUE, MAX_RL_VALUE);
    }

    /**
     * Constructor
     */
    public ValidatorQSYSRecordLengthValue(boolean isEmptyAllowed)
    {
        // When isEmptyAllowed is true, empty text is not reported with the empty message.
        super(isEmptyAllowed);
        setRange(MIN_RL_VALUE, MAX_RL_VALUE);
    }


    
    /** Returns the message used when the record length is empty */
    @Override
    public SystemMessage getEmptyMessage()
    {
    	String msgTxt = IBMiUIResources.MSG_RECORD_LENGTH_EMPTY;
    	String msgDetails = IBMiUIResources.MSG_RECORD_LENGTH_EMPTY_DETAILS;
    	return new SimpleSystemMessage("EVFF1030", 4, msgTxt, msgDetails);
    }

    /** Returns the message used when the record length is not valid */
    @Override
    public SystemMessage getInvalidMessage(String substitutionString)
    {
    	String msgTxt = NLS.bind(IBMiUIResources.MSG_RECORD_LENGTH_NOTVALID, substitutionString);
    	String msgDetails = IBMiUIResources.MSG_RECORD_LENGTH_NOTVALID_DETAILS;
    	return new SimpleSystemMessage("EVFF1031", 4, msgTxt, msgDetails);
    }

    /**
     * Returns 5 
     */
    @Override
    public int getMaximumNameLength()
    {
        // 32766, the largest accepted value, has 5 digits, so no valid entry is longer than 5
        // characters.
        return 5;
    }

}
