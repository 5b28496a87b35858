package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.LinkedHashMap;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;

/**
 * Input behind an object table view. It supplies the connection, the title, the history and
 * saved-filter text, and the elements to show, and it keeps an option entry per element. Getters
 * for library, file, filter, filter reference and resource return null where they do not apply.
 * hasMultipleFilterStrings returns an int, not a boolean. getOptionsCmds returns a LinkedHashMap,
 * so the launcher sees options in the order they were first entered.
 */
public interface IObjectTableViewInput 
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";

	/**
	 * Get the IBMiConnection for the input
	 */
	public IBMiConnection getIBMiConnection();

	/**
	 * Get the SubSystem for the input
	 */
	public QSYSObjectSubSystem getObjectSubSystem();

	/**
	 * Get the title text, which is usually the object that is used as input
	 */
	public String getTitle();

	/**
	 * Get the history entry name
	 */
	public String getHistoryEntryName();

	/**
	 * Get the string to save in the Work with Saved Filters view
	 */
	public String getSaveFilterString();

	/**
	 * Get the elements to display based on the present input You would use
	 * 'retrieveInput' in classes that this interface
	 */
	public Object[] getElements();

	/**
	 * Clear the elements that are currently held for display
	 */
	public void clearElements();

	/**
	 * Return the library name if one is applicable
	 */
	public String getLibraryName();

	/**
	 * Return the Filename name if one is applicable
	 */
	public String getFileName();

	/**
	 * Return the ISystemFilter used to get the list
	 */
	public ISystemFilter getSystemFilter();

	/**
	 * Return the ISystemFilterReference used to get the list
	 */
	public ISystemFilterReference getSystemFilterReference();

	/**
	 * Return the IQSYSResource used as input, if one is applicable
	 */
	public IQSYSResource getInputResource();

	/**
	 * Method to navigate "Up" one level from a Table View
	 * @param tableView
	 */
	public void navigateTableViewUp(ObjectTableView tableView);

	/**
	 * Return the quickfilter viewmode used to get the list
	 */
	public PQFTableView.QFViewMode getFilterViewMode();

	/**
	 * return whether the input originated from the quickfilter action
	 */
	public boolean isQuickFilterOrigin();

	/**
	 * set if the input originated from the quickfilter action
	 */
	public void setQuickfilterOrigin(boolean qfOrigin);
	
	/**
	 * Does the input support multiple filter strings?
	 */
	public int hasMultipleFilterStrings();

	/**
	 * Allow the input to cancel the job, if there is a retrieval job
	 */
	public void cancelRetrievalJob();
	
	/**
	 * Get the option column value for the object
	 * 
	 * @param object
	 * @return
	 */
	public String getOptionColumn(Object object);

	/**
	 * Store the input column value for the object
	 * 
	 * @param object
	 * @param option
	 */
	public void setOptionColumn(Object object, String option);

	/**
	 * Return the options cmds so that the Launcher can display them
	 * 
	 * @return LinkedHashMap
	 */
	public LinkedHashMap<Object, String> getOptionsCmds();
}
