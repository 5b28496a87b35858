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

    /**
     * Add a keyword without parameters to the container.
     *
     * @param ddsType the kind of source the keyword is written for
     * @return the keyword added
     */
    Keyword createKeyword(KeywordId id, DdsType ddsType);

    /**
     * @return the keywords of the statement in source order; changes to the list change the
     *         statement
     */
    org.eclipse.emf.common.util.EList<Keyword> getKeywords();

    /**
     * @return the number of keywords in the container
     */
    int size();

    /**
     * @return the keyword at the index, in source order
     */
    Keyword getKeywordAt(int index);
}
