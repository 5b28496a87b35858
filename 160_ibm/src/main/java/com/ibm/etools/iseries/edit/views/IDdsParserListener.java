/*
 * Declares the callbacks through which a DDS view follows selection changes and refreshes, can be
 * disabled, and reports whether it started the current selection.
 */
package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;

public interface IDdsParserListener
{
    public static final String copyright =
        "(c) Copyright IBM Corporation 2004, 2005."; //$NON-NLS-1$

    public void selectionChanged(IDdsElementWithSource ddsElement, boolean readOnly, Object initiator);
    
    public void disable();
    
    public void refresh(IDdsElementWithSource ddsElement, boolean readOnly);
    
    public boolean didInitiateSelection();
}// end interface IDdsParserListener
