package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Is an object attribute valid: a name of up to 10 characters that may hold a dash (PF-SRC), or generic.
 */
public class ValidatorQSYSObjectAttr extends ValidatorIBMiObject
{
    public ValidatorQSYSObjectAttr(boolean isEmptyAllowed, boolean isGenericAllowed)
    {
        super(isEmptyAllowed, isGenericAllowed);
        setQuotesAllowed(false);
    }

    @Override
    protected boolean isValidChar(char c)
    {
        return super.isValidChar(c) || c == '-';
    }

    @Override
    public SystemMessage getEmptyMessage()
    {
        return new SimpleSystemMessage(PLUGIN_ID, "EVFF1003", IStatus.ERROR, "An object attribute must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public SystemMessage getInvalidMessage(String substitutionString)
    {
        return new SimpleSystemMessage(PLUGIN_ID, "EVFF1004", IStatus.ERROR, //$NON-NLS-1$
                NLS.bind("Object attribute {0} is not valid.", substitutionString)); //$NON-NLS-1$
    }
}
