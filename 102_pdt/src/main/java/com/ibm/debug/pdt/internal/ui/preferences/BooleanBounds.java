package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

/**
 * Represents a boolean value.  This also understands derivatives and 
 * abbreviations.  'y', 'yes', 't', 'true', '1' or 'on' (case insensitive
 * and leading and trailing whitespace removed) represent a value of 
 * <code>true</code>; all other values are <code>false</code>.
 * 
 */
public class BooleanBounds implements IValueBounds {
    // An array of the forms that indicate true
    protected static final String[] affirmative = {"y", "yes", "t", "true", "1", "on"};     //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    
    /**
     * Convert a String to a boolean value.
     * @param value the string representation of the boolean
     * @return <code>true</code> if value represents <code>true</code> otherwise <code>false</code>.
     */
    public boolean toBoolean(String value) {
        // A null value reads as false.
        if (value == null) {
            return false;
        }
        // Kill the white space and reduce it to all lower case
        value = value.toLowerCase().trim();
        // Loop through the affirmative array
        for (int i = 0; i < affirmative.length; i++) {
           // Grab the response from the array
            String response = affirmative[i];
            // See if the two are equal
            if (response.equals(value)) {
                // We have a match!
                return true;
            }
        }
        // We had no match
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IValueBounds#inBounds(java.lang.String)
     */
    @Override
    public boolean inBounds(String value) {
        // We can accept any string that is not null
        if (value == null) {
            // A null value is the only one rejected.
            return false;
        }
        else {
            // Any text passes, so "maybe" is valid and reads as false in toBoolean.
            return true;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.internal.ui.preferences.IValueBounds#setBounds(java.lang.String)
     */
    @Override
    public void setBounds(String range) throws InvalidRangeSyntaxException {
        //Ignore any value. Boolean can't be bound.
    }
}
