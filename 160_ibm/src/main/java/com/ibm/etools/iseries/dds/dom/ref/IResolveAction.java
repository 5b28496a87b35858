package com.ibm.etools.iseries.dds.dom.ref;

import com.ibm.etools.iseries.dds.dom.Reference;

/**
 * What to do when a reference has been resolved, or could not be.
 */
public interface IResolveAction
{
    void referenceResolved(Reference ref);

    void referenceNotResolved(Reference ref);
}
