package com.ibm.etools.iseries.dds.dom;

/**
 * A parameter of a keyword that is a reserved word, such as BLU, HI or *TOP.
 */
public interface ReservedWordParm extends KeywordParmComposite
{
    /**
     * @return which reserved word this is
     */
    ReservedWordId getId();
}
