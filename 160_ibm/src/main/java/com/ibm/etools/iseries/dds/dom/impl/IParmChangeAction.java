package com.ibm.etools.iseries.dds.dom.impl;

import org.eclipse.emf.common.notify.Notification;

/**
 * What to do when a parameter of a keyword changes.
 */
public interface IParmChangeAction
{
    /**
     * @param notification the change: a parameter added, removed or given another value
     */
    void parmChange(Notification notification);
}
