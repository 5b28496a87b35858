package com.ibm.etools.iseries.edit.codeassist.cobol;

/**
 * Keeps what the code assist knows of the source up to date: a change to the source or to one of
 * its included files marks the line from which the identifiers must be parsed again.
 */
class LanguageParser
{
    /** No change since the last parse. */
    static final int NO_CHANGE = Integer.MAX_VALUE;

    private int changedLine = NO_CHANGE; //first line in source to parse again

    /**
     * Marks the source as changed from the given line in the main source on; the earliest line
     * marked since the last parse is kept.
     */
    synchronized void setChangedLine(int line)
    {
        if (line < changedLine)
            changedLine = line;
    }

    /**
     * return the first line to parse again, NO_CHANGE when nothing changed; the mark is cleared.
     */
    synchronized int takeChangedLine()
    {
        int line = changedLine;
        changedLine = NO_CHANGE;
        return line;
    }
}
