package com.ibm.etools.iseries.dds.dom.annotation;

import org.eclipse.emf.ecore.EObject;

/**
 * Data that a tool keeps with a DDS statement in the source's comments, under an id of its own;
 * the designer keeps its record sequences under the id "RS".
 */
public interface UserExtension extends EObject
{
    /**
     * @return the id of the tool's data
     */
    String getId();
}
