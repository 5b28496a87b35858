/*
 * Drives the table view from an object filter string, using its text as title and saved filter and
 * recording the text and library on the table view when built. The history entry strips a trailing
 * match-everything object suffix when present. Up navigation shows the list of all libraries
 * unless the filter is library QSYS, type *LIB and object '*'.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * Class for handling object
 */
public class OTVInputObjectFilterString extends OTVInputString
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    private ISeriesObjectFilterString input;
    private String sViewFilterStr;
    /**
     * Compared only as an exact suffix of the filter text; filters ending in anything else keep
     * their full text in the history name.
     */
    private static final String OBJ_ALL_TYPE = "/* OBJTYPE(*:*)";
    
    OTVInputObjectFilterString(ObjectTableView tableView, ISeriesObjectFilterString input, IBMiConnection connection) {
    	super(tableView, input.toString(), connection, input);    
    	this.input = input;
        this.sViewFilterStr = input.toString();
        tableView.setSavedViewObjFilterStr(this.sViewFilterStr);
        tableView.setSavedViewLib(input.getLibrary());
    }
    
    public ISeriesObjectFilterString getInput()
    {
        return input;
    }
    
	@Override
    public String getTitle()
    {
        return sViewFilterStr;
    }
    
    @Override
    public String getHistoryEntryName()
    {
        if (sViewFilterStr.endsWith(OBJ_ALL_TYPE))
            return IBMiUIResources.ACTION_NFS_HIST_OBJ_LABEL + " " + sViewFilterStr.substring(0, sViewFilterStr.lastIndexOf(OBJ_ALL_TYPE)) + getAliasLabel();
        else
            return IBMiUIResources.ACTION_NFS_HIST_OBJ_LABEL + " " + sViewFilterStr + getAliasLabel();
    }

    @Override
	public String getSaveFilterString()
	{
		return sViewFilterStr;
	}
    
	@Override
	public void navigateTableViewUp(ObjectTableView tableView)
	{
		ISeriesObjectFilterString fs = input;
		// All three parts must match with case-sensitive equals; if any one differs, the
		// all-libraries list is shown.
		if (fs.getLibrary().equals("QSYS") && fs.getObjectType().equals("*LIB") && fs.getObject().equals("*"))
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
    	return input.getLibrary();
    }

	@Override
	public String getFileName()
	{
		return input.getObject();
	}
	
	@Override
	public PQFTableView.QFViewMode getFilterViewMode() {
		return PQFTableView.QFViewMode.OBJECT;
	}
	
}
