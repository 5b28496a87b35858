package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.ParmName;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;

/**
 * The TEXT keyword: the description of a file, record or field, TEXT('description').
 */
public interface TEXT extends ConditionableKeyword
{
    /** The description parameter. */
    ParmName PRM_DESCRIPTION = new ParmName("description", 0, false); //$NON-NLS-1$

    /** @return the description without its quotes; null if the keyword has none */
    String getDescription();

    /** Set the description, written quoted. */
    void setDescription(String description);
}
