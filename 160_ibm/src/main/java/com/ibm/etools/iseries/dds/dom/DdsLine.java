package com.ibm.etools.iseries.dds.dom;

import org.eclipse.emf.ecore.EObject;

/**
 * A line of the DDS source.
 */
public interface DdsLine extends EObject
{
    /**
     * @return the index of the line in the source, counted from 0
     */
    int getLineIndex();

    /**
     * @return the text of the source line
     */
    String getText();
}
