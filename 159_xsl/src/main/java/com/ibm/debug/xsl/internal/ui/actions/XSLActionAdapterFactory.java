package com.ibm.debug.xsl.internal.ui.actions;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.IRunToLineTarget;

/**
 * Class that contains the list of adapters that can be obtained through the global adapter framework.
 */

public class XSLActionAdapterFactory implements IAdapterFactory
{
    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // Every request creates a new run-to-line target; any other adapter type yields null.
        if (adapterType == IRunToLineTarget.class)
            return new XSLRunToLineTarget();
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    public Class[] getAdapterList() {
        // Must list exactly the types getAdapter answers for, so that IRunToLineTarget requests
        // are routed to this factory.
        return new Class[] {IRunToLineTarget.class};
    }
}
