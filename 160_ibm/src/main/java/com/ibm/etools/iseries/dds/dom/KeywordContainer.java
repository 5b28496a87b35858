package com.ibm.etools.iseries.dds.dom;

import java.util.Iterator;

/**
 * The keywords of one DDS statement.
 */
public interface KeywordContainer extends IDdsElement
{
    /**
     * @return the first keyword of the id; null if the statement has none
     */
    Keyword findKeyword(KeywordId id);

    /**
     * @return the keywords of the id in source order
     */
    Iterator<Keyword> findKeywords(KeywordId id);
}
