package com.ibm.etools.iseries.dds.dom;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A reference of a DDS element to a definition elsewhere, which is resolved to take the
 * definition's attributes. Listeners of the reference are told after each resolve whether it
 * succeeded.
 */
public interface Reference extends IDdsElement
{
    /**
     * @return true if the last resolve found the definition
     */
    boolean isResolved();

    /**
     * Look the definition up.
     * 
     * @param model the model the referencing element belongs to
     * @param monitor progress of the look-up; may be null
     */
    void resolve(DdsModel model, IProgressMonitor monitor);

    /**
     * @return the field whose definition refers to another field
     */
    NamedField getReferencingField();
}
