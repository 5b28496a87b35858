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

    /**
     * @return the element that holds this one: the keyword container of a keyword, the statement
     *         of a keyword container, the record of a field; null at the top of the model
     */
    IDdsElement getParent();
}
