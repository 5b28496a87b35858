package com.ibm.etools.iseries.remotebuild;

import org.eclipse.rse.ui.ISystemMassager;
import org.eclipse.rse.ui.MassagerAddQuotes;

/**
 * Many CL commands have parameters that are composed of strings.  Some
 * of the strings may be quoted, while some may not.  This class
 * supplies a mechanism that will allow a literal sting to be turned into
 * an acceptable command component.
 *
 * The most commmon problem we have is possible escaped and imbedded
 * single quotes.  We have to look not only at them, but at their
 * relative position to any bracketing quotes.  To make this even more
 * difficult, some CL commands give special meaning to certain words,
 * so that we must assume that we are dealing with some particular kind
 * of CL command before we can decide what special quoting rules apply
 * to the command.
 *
 * At the moment, only a few special values (*SAME, *BLANK, *NONE, *ALL)
 * are handled, with a hard-coded solution.
 */

public class CLString extends CLValue
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    private static final char Quote = '\'';

    private String value;

    public CLString(String s)
    {
        // A null value is stored as the empty string, so later calls never see null.
        if (s == null)
        {
            s = ""; //$NON-NLS-1$
        }
        this.value = s;
    }

    /**
     * Now that we know the string's value, we can translate it into
     * a version that can be fed to the command stream with no modifications
     */

    public String toString()
    {
        // Values accepted by isQuoted or isSpecial are returned exactly as stored, untrimmed; all
        // others go through MassagerAddQuotes.
        if (isQuoted())
        {
            return this.value;
        }
        if (isSpecial())
        {
            return this.value;
        }

        ISystemMassager m = new MassagerAddQuotes();
        return m.massage(this.value);
    }

    /**
     * Is this string already quoted?  Only the apostrophe is treated
     * as a quote.
     */

    private boolean isQuoted()
    {
        // The following states are used:
        // 0 - At the start
        // 1 - Inside a quoted section
        // 2 - Found text outside of quotes; the string is not quoted
        // 3 - Just after a closing quote; the accepting state

        char[] chars = this.value.toCharArray();
        // An empty value skips the loop and ends in state 0, so it is reported as not quoted.
        int n = chars.length;

        int state = 0;
        for (int i = 0;i < n;i++)
        {
            boolean isQuote = chars[i] == Quote;
            switch (state)
            {
                case 0:
                    if (isQuote)
                    {
                        state = 1;
                    }
                    else
                    {
                        state = 2;
                    }
                    break;

                case 1:
                    if (isQuote)
                    {
                        state = 3;
                    }
                    else
                    {
                        state = 1;
                    }
                    break;

                case 3:
                    if (isQuote)
                    {
                        state = 1;
                    }
                    else
                    {
                        state = 2;
                    }
                    break;
            }
        }

        if (state == 3)
        {
            return true;
        }

        return false;
    }

    /**
     * Is this string one of the special ones that we shouldn't mess with
     */

    private boolean isSpecial()
    {
        // Trimming and upper-casing make the check ignore case and surrounding blanks: " *none "
        // counts as special, yet toString still returns it with its blanks.
        String temp = this.value.toUpperCase().trim();
        if (temp.equals("*SAME")) //$NON-NLS-1$
        {
            return true;
        }
        if (temp.equals("*BLANK")) //$NON-NLS-1$
        {
            return true;
        }
        if (temp.equals("*NONE")) //$NON-NLS-1$
        {
            return true;
        }
        if (temp.equals("*ALL")) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }
}
