package com.ibm.etools.iseries.dds.dom;

/**
 * A keyword of a DDS statement.
 */
public interface Keyword extends IDdsElement
{
    /**
     * @return which keyword this is
     */
    KeywordId getId();
}
