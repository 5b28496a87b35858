package com.ibm.etools.iseries.dds.dom;

import org.eclipse.emf.ecore.EObject;

/**
 * The document model of one DDS source member: it holds the file level, which holds the records.
 */
public interface DdsModel extends EObject
{
    /**
     * @return the file level statement of this source
     */
    FileLevel getFileLevel();
}
