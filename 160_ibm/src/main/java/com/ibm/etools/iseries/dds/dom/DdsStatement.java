package com.ibm.etools.iseries.dds.dom;

/**
 * A statement of DDS source: the file level, a record, a field or a help specification. Statements
 * nest: fields and help specifications belong to a record, records to the file level.
 */
public interface DdsStatement extends IDdsElement
{
    /**
     * @return the statement that contains this one; null for the file level
     */
    DdsStatement getParentStatement();

    /**
     * @return the keywords of this statement
     */
    KeywordContainer getKeywordContainer();
}
