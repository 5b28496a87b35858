/*
 * Declares a DDS selection source that views register with to follow the selected element, its
 * read-only state and DDS type, and that takes undo checkpoints.
 */
package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;

public interface IDdsParserAdapter
{
    public static final String copyright =
        "(c) Copyright IBM Corporation 2004, 2005."; //$NON-NLS-1$
    
    public void addStatementSelectionListener(IDdsParserListener listener);
    
    /**
     * Undoes a registration made through addStatementSelectionListener.
     */
    public void removeSelectionListener(IDdsParserListener listener);
    
    public IDdsElementWithSource getCurrentSelection();
    
    public boolean getReadOnlyState();
    
    public DdsType getDdsType();
    
    public void setUndoCheckpoint();
}// end interface IDdsParserAdapter
