/*
 * Declares the line-by-line access a verifier view provides: stepping to the next or previous line
 * from a reference, and reading a line's text or prefix text.
 */
package com.ibm.etools.iseries.edit.verifiers;

public interface IVerifierView
{
    public static final String copyright = "© Copyright IBM Corp 2002, 2008.";

    public abstract int getNextLine(int iReference);

    public abstract int getPreviousLine(int iReference);

    public abstract String getLineText(int lineNum);

    public abstract String getLinePrefixText(int lineNum);
}
