/*
 * Drives the table view from a member filter string, using its text as title and saved filter and
 * storing the text, library and file on the table view when built. The history entry drops a
 * trailing all-member-types suffix when present. Up navigation builds a new object filter string
 * for the same library and asks the table view to show an object list for it.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * Class for handling members
 */
public class OTVInputMemberFilterString extends OTVInputString
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    private ISeriesMemberFilterString input;
    private String sViewFilterStr;
    /**
     * Matched only as an exact suffix of the filter text; any other member or type selection keeps
     * the full text in the history name.
     */
    private static final String MBR_ALL_TYPE = "(*) MBRTYPE(*)";

    
    OTVInputMemberFilterString(ObjectTableView tableView, ISeriesMemberFilterString input, IBMiConnection connection) {
    	super(tableView, input.toString(), connection, input);
    	this.input = input;
    	this.sViewFilterStr = input.toString();
    	tableView.setSavedViewMbrFilterStr(this.sViewFilterStr);
    	tableView.setSavedViewLib(input.getLibrary());
    	tableView.setSavedViewFile(input.getFile());
    }
    
    public ISeriesMemberFilterString getInput()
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
        // Example: for filter text "LIB/SRC(*) MBRTYPE(*)" the text is cut at the last occurrence
        // of the suffix, leaving "LIB/SRC" before the alias label, while "LIB/SRC(A*)
        // MBRTYPE(RPG)" is kept whole.
        if (sViewFilterStr.endsWith(MBR_ALL_TYPE))
            return IBMiUIResources.ACTION_NFS_HIST_MBR_LABEL + " " + sViewFilterStr.substring(0, sViewFilterStr.lastIndexOf(MBR_ALL_TYPE)) + getAliasLabel();
        else
            return IBMiUIResources.ACTION_NFS_HIST_MBR_LABEL + " " + sViewFilterStr + getAliasLabel();
    }

    @Override
	public String getSaveFilterString()
	{
		return sViewFilterStr;
	}
    
    @Override
    public String getLibraryName()
    {
    	return input.getLibrary();
    }
    
    @Override
    public String getFileName()
    {
    	return input.getFile();
    }
    
	@Override
	public void navigateTableViewUp(ObjectTableView tableView)
	{
		// Only the library is set; object and type keep whatever defaults a new
		// ISeriesObjectFilterString has.
		ISeriesObjectFilterString ofs = new ISeriesObjectFilterString();
		ofs.setLibrary(getLibraryName());
		tableView.displayNewView(IObjectTableConstants.TABLE_VIEW_OBJ, ofs, getIBMiConnection(), true);
	}

	@Override
	public PQFTableView.QFViewMode getFilterViewMode() {
		return PQFTableView.QFViewMode.MEMBER;
	}
	
}
