package com.ibm.etools.iseries.dds.dom;

import org.eclipse.emf.ecore.EObject;

/**
 * An element of a DDS document model.
 */
public interface IDdsElement extends EObject
{
    /**
     * @return the model the element belongs to; null while the element is in no model
     */
    DdsModel getModel();
}
