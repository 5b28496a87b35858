/*
 * Checks member text for its length alone, with no rules on its characters, and keeps the latest
 * result so getSystemMessage can return it after isValid.
 */
package com.ibm.etools.iseries.rse.ui.validators;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ISystemValidator;

/**
 * Is a member text valid: up to 50 characters; a generic text may end in an asterisk beyond that length.
 */
public class ValidatorIBMiMemberText implements ISystemValidator
{
    public static final int MAX_TEXT_LENGTH = 50;
    private static final String PLUGIN_ID = "com.ibm.etools.iseries.rse.ui"; //$NON-NLS-1$
    private final boolean isEmptyAllowed;
    private final boolean isGenericAllowed;
    private SystemMessage currentMessage;

    public ValidatorIBMiMemberText(boolean isEmptyAllowed, boolean isGenericAllowed)
    {
        this.isEmptyAllowed = isEmptyAllowed;
        this.isGenericAllowed = isGenericAllowed;
    }

    public SystemMessage validate(String text)
    {
        // Null and "" are both empty; text of only spaces is not trimmed, so it counts as text and
        // passes.
        if (text == null || text.length() == 0)
            return isEmptyAllowed ? null : new SimpleSystemMessage(PLUGIN_ID, "EVFF1005", IStatus.ERROR, "A member text must be entered."); //$NON-NLS-1$ //$NON-NLS-2$
        // When generics are allowed, a trailing asterisk is not counted: 51 characters ending in *
        // count as 50 and pass, while 51 without one fail.
        int length = isGenericAllowed && text.endsWith("*") ? text.length() - 1 : text.length(); //$NON-NLS-1$
        if (length > MAX_TEXT_LENGTH)
            return new SimpleSystemMessage(PLUGIN_ID, "EVFF1006", IStatus.ERROR, //$NON-NLS-1$
                    NLS.bind("A member text has at most {0} characters.", Integer.valueOf(MAX_TEXT_LENGTH))); //$NON-NLS-1$
        return null;
    }

    public String isValid(String newText)
    {
        // The stored message is what getSystemMessage returns afterwards, and it is null after a
        // pass.
        currentMessage = validate(newText);
        return currentMessage == null ? null : currentMessage.getLevelOneText();
    }

    public String isValid(Object newValue)
    {
        // A value that is not a String is not checked and leaves currentMessage as it was.
        return newValue instanceof String ? isValid((String)newValue) : null;
    }

    public int getMaximumNameLength()
    {
        return MAX_TEXT_LENGTH;
    }

    public SystemMessage getSystemMessage()
    {
        return currentMessage;
    }
}
