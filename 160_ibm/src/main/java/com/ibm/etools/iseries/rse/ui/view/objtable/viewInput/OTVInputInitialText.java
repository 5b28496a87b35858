/*
 * Wraps a fixed initial-text object so the table view can show its text without any connection,
 * history entry, saved filter or retrieval job.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesTableViewInitialText;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

public class OTVInputInitialText extends OTVInput
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    private ISeriesTableViewInitialText input;

    OTVInputInitialText(ObjectTableView tableView, ISeriesTableViewInitialText input) {
    	super(tableView);
        this.input = input;
    }
    
    @Override
    public IBMiConnection getIBMiConnection()
    {
        return null;
    }

    /**
     * Returns null directly, because the inherited version would call a method on the null
     * connection.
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
	 * Hands back the wrapped text on every call instead of the inherited job-based fetch, so
	 * newResults and the retrieval job are never used for this input.
	 */
	@Override
	public Object[] getElements()
	{
		return input.getText();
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
