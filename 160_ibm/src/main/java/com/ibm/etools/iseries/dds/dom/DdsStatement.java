package com.ibm.etools.iseries.dds.dom;

/**
 * A statement of DDS source: the file level, a record, a field or a help specification. Statements
 * nest: fields and help specifications belong to a record, records to the file level.
 */
public interface DdsStatement extends com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource
{
    /**
     * @return the statement that contains this one; null for the file level
     */
    DdsStatement getParentStatement();

    /**
     * @return the keywords of this statement
     */
    KeywordContainer getKeywordContainer();

    /**
     * @return the first source line of the statement; null for a statement not read from source
     */
    default DdsLine getFirstLine()
    {
        return null;
    }

    /**
     * @return the last source line of the statement, keywords included; null for a statement not
     *         read from source
     */
    default DdsLine getLastLine()
    {
        return null;
    }

    /**
     * @return the 0-based index of the statement's first source line; -1 for a statement without source
     */
    default int getLineIndex()
    {
        DdsLine line = getFirstLine();
        return line == null ? -1 : line.getLineIndex();
    }

    /**
     * @return the first source line of the statement, the one holding its name, type and position
     */
    default DdsLine getLine()
    {
        return getFirstLine();
    }
}
