/*
 * Stands in when the factory finds no usable input, so the table view gets no connection,
 * subsystem, elements, history entry or saved filter string.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * Class for handling when we have no usable input
 */
public class OTVInputEmpty extends OTVInput
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    OTVInputEmpty(ObjectTableView tableView) {
    	super(tableView);
    }
    
    @Override
    public IBMiConnection getIBMiConnection()
    {
        return null;
    }

    /**
     * Overridden because the inherited version calls getIBMiConnection(), which returns null here,
     * and would throw a NullPointerException.
     */
    @Override
    public QSYSObjectSubSystem getObjectSubSystem() {
    	return null;
    }
    
    @Override
    public String getTitle()
    {
        return "";
    }

    /**
     * Returns null at once instead of using the inherited behaviour, so no retrieval job is ever
     * scheduled for this input.
     */
    @Override
	public Object[] getElements()
	{
		return null;
	}

    @Override
    public String getHistoryEntryName()
    {
        return null;
    }

    @Override
	public String getSaveFilterString()
	{
		return null;
	}

}
