package com.ibm.etools.iseries.dds.dom;

import java.util.List;

/**
 * A keyword of a DDS statement.
 */
public interface Keyword extends IDdsElement
{
    /**
     * @return which keyword this is
     */
    KeywordId getId();

    /**
     * @return the parameters of the keyword in source order; empty if it has none
     */
    List<KeywordParmComposite> getParms();

    /**
     * @return the parameter at a position of getParms()
     */
    KeywordParmComposite getParmAt(int index);

    /**
     * @return the option indicators conditioning the keyword as written in the source, for
     *         example "N03 04"; null if it has none
     */
    String getIndicatorExpression();

    /**
     * @return the keyword as written in the source, e.g. "SFLCTL"
     */
    String getName();

    /**
     * @return the decorated value of the first parameter; null if the keyword has none
     */
    String getDecoratedValue();

    /**
     * Set which keyword this is.
     */
    void setId(KeywordId id);

    /**
     * @return the kind of source the keyword is written for
     */
    DdsType getDdsType();

    /**
     * Set the kind of source the keyword is written for.
     */
    void setDdsType(DdsType ddsType);

    /**
     * @return where the keyword and its parameters stand in the source; null if it has no source
     */
    SourceLocation getSourceLocation();
}
