package com.ibm.etools.iseries.dds.dom.synch;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * An element of the DDS model that stands on a range of source lines.
 */
public interface IDdsElementWithSource extends IDdsElement
{
    /**
     * @return the first source line of the element; null if it has no source
     */
    DdsLine getFirstLine();

    /**
     * @return the last source line of the element; null if it has no source
     */
    DdsLine getLastLine();
}
