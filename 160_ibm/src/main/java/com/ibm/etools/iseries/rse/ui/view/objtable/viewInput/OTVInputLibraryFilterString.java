/*
 * Drives the table view from a library filter string: its text serves as title, history entry and
 * saved filter, and at construction it stores that text and the filter's library on the table
 * view. Up navigation shows the list of all libraries unless the filter's library is QSYS or the
 * wildcard '*'.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * Class for handling libraries
 */
public class OTVInputLibraryFilterString extends OTVInputString
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    public ISeriesLibraryFilterString input;
    private String sViewFilterStr;
    
    /**
     * The filter is used in the super call before any field is set, so it must be non-null; its
     * toString() is read there first.
     */
    OTVInputLibraryFilterString(ObjectTableView tableView, ISeriesLibraryFilterString input, IBMiConnection connection) {
    	super(tableView, input.toString(), connection, input);
    	this.input = input;
        this.sViewFilterStr = input.toString();
        tableView.setSavedViewLibFilterStr(this.sViewFilterStr);
        tableView.setSavedViewLib(input.getLibrary());
    }
    
	@Override
    public String getTitle()
    {
        return sViewFilterStr;
    }

    @Override
    public String getHistoryEntryName()
    {
        // Example: for a connection aliased dev the entry is the library history label, a space,
        // the filter text and " <dev>".
        return IBMiUIResources.ACTION_NFS_HIST_LIB_LABEL + " " + sViewFilterStr + getAliasLabel();
    }
    
    @Override
	public String getSaveFilterString()
	{
		return sViewFilterStr;
	}
    
	@Override
	public void navigateTableViewUp(ObjectTableView tableView)
	{
		ISeriesLibraryFilterString fs = input;
		// The comparison uses case-sensitive equals, so any library name not exactly QSYS or '*'
		// leads to the all-libraries list.
		if (fs.getLibrary().equals("QSYS") || fs.getLibrary().equals("*"))
			return;
		else
		{
			tableView.displayAllLibraries(getIBMiConnection());
			return;
		}
	}

	@Override
    public String getLibraryName()
    {
    	return input.getObject();
    }

	@Override
	public String getFileName()
	{
		return null;
	}
	
	@Override
	public PQFTableView.QFViewMode getFilterViewMode() {
		return PQFTableView.QFViewMode.LIBRARY;
	}
}
