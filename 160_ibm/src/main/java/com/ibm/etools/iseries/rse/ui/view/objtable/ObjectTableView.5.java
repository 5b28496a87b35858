package com.ibm.etools.iseries.rse.ui.view.objtable;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewHistoryAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.text.Collator;
import java.util.Vector;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class ObjectTableView extends ViewPart implements IMenuListener, IObjectTableConstants,
ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener {
	
	// Reference to table widget
	protected Table table;
	
	protected Shell shell;
	
	// The main viewer 
	protected ObjectTableViewer viewer;
	
	// Content provider to handle remote refresh events
	protected ObjectTableViewProvider vcp;
	

	private ColumnSizePreserver columnPreserver;
	
	private ColumnSizeListener columnListener;

	// True if quick filter state should be used
	protected boolean useQuickFilters;

	private CellEditor[] cellEditors = null;

	/**
	 * Entry i is the COLUMN_SPECS index shown in table column i; a value of 0 is treated as the
	 * name column.
	 */
	private int[] columnMappings;

	// Customized column lists
	private static String columnMappingPrefMbrCustomized;
	/**
	 * Static, so every instance of the view shares the customized column lists.
	 */
	private static String columnMappingPrefObjCustomized;

	private String sPositionToName = ""; //$NON-NLS-1$
	private String sPositionToType = ""; //$NON-NLS-1$
	
	// The menu manager
	private IMenuManager menuMgr;

	// Filters and filter status variables
	private ISeriesAbstractTableViewFilter iseriesTableViewFilter; 
	private String[] aSubsetStates;

	private int currentFormat;
	private int formatRequired;
	 
	/**
	 * 1 is the empty view, 2 and 4 are object views, and 3 and 5 are member views.
	 */
	private int iViewType; 
	/**
	 * Index of the current entry in vTableViewHistEntries; -1 while the history is empty.
	 */
	private int currentCounter = -1;
	private Vector vTableViewHistEntries = new Vector();
	private Vector<Object> vWorkWithHistAct = new Vector();
	private int currentColumnTypeMbr;
	private int currentColumnTypeObj;


	// Sort listener
	private HeaderSelectionListener headerListener = new HeaderSelectionListener();

	// Arrows for columns sorted in ascending/descending order
	private static final Image _upI = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowup_objIcon");	 //$NON-NLS-1$ 
	private static final Image _downI = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowdown_objIcon");	 //$NON-NLS-1$


	
	// Data structure used to preserve sort ordering across changes in the table format
	private class SavedSort 
	{
		public int colId;
		public boolean reverse;
		public int columnFormat;

		public SavedSort(int colid, boolean isReversed, int colformat)
		{
			colId = colid;
			reverse = isReversed;
			columnFormat = colformat;
		}
	}
	 

	/**
	 * Position to name and type specified
	 */
	public void positionTo() 
	{ 

		String sPreviousType = ""; //$NON-NLS-1$
		int iPositionToNameLen = sPositionToName.length();
		boolean bItemFound = false;
		boolean bTypeFound = false;
		int iLastIndexOfThisType = 0;
		
		// Nothing to do when neither a name nor a type was given.
		if (sPositionToName.equals("") && sPositionToType.equals("")) //$NON-NLS-1$ //$NON-NLS-2$
			return;
				
		Table table = viewer.getTable();

		// *TOP and *BOTTOM skip all name and type matching and only move the selection.
		if (sPositionToName.equals("*TOP"))  //$NON-NLS-1$
		{
			table.setSelection(0);
			table.setTopIndex(0);
			viewer.setSelection(viewer.getSelection(), true); 
			return; 
		} 
		else if (sPositionToName.equals("*BOTTOM"))  //$NON-NLS-1$
		{
			int iLastItem = table.getItemCount() - 1;
			table.setSelection(iLastItem);	
			table.setTopIndex(iLastItem); 
			viewer.setSelection(viewer.getSelection(), true); 
			return; 
		} 

		Collator ebcdicCollator = getEbcdicCollator();
		
		// If the name is enclosed in double quotes, drop the trailing quote for comparison.
		// The names in the table get the same treatment below.
		if (sPositionToName.startsWith("\"") && sPositionToName.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
			// This changes the field itself. A later call sees the name without its trailing quote
			// and does not strip it again.
			sPositionToName = sPositionToName.substring(0, iPositionToNameLen-1);
			iPositionToNameLen--;
		}

		// In object views an empty type is taken from the top visible row, so the search is always
		// restricted to a single type.
		if (sPositionToType.equals("") && //$NON-NLS-1$
			    (iViewType==2 || 
		  	 	 iViewType==4)) // Object view
		{ 
			// Use the type of the top visible item
			int topIndex = table.getTopIndex();
			IQSYSResource qElement = (IQSYSResource) table.getItem(topIndex).getData();
			sPositionToType = qElement.getType();
		}

		// First, sort by name
		ObjectTableSorter oldSorter = (ObjectTableSorter) viewer.getSorter();
		// The scan below needs rows in ascending name order. It re-sorts unless the current sort
		// is already ascending on the column whose mapping is 0, the name column.
		if (oldSorter != null && 
				(getColumnMappings()[oldSorter.getColumnNumber()] != 0 || oldSorter.isReversed())) 
		{
			// Turn off remote jobs while we make these changes
			vcp.setRemoteRefreshBypass(true);
			
			// Sort by name if user not currently sorting by name, or if they are sorting in reverse order.
			int nameCol = getColumnTypeIndex(0);
			// A negative index means no name column is shown in this format, so the existing sort
			// is left unchanged.
			if (nameCol >= 0)
				viewer.setSorter(new ObjectTableSorter(this, nameCol));

			// Turn remote jobs back on
			vcp.setRemoteRefreshBypass(false);
		}

		// Finds the first row, in table order, that starts with the position-to name or collates
		// at or after it.
		for (int idx=0; idx<table.getItemCount(); idx++) {

			IQSYSResource qElement = (IQSYSResource) table.getItem(idx).getData();
			String sName = qElement.getName();
			int iNameLen = sName.length();
			if (sName.startsWith("\"") && sName.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
				sName = sName.substring(0, iNameLen-1);
				iNameLen--;
			}
			
			if (iViewType!=3 &&     // Any view other than the member views
			    iViewType!=5) 
			{ 
				String sType = qElement.getType(); 
				// If the current type then match on name.
				if (sType.equals(sPositionToType)) {
					bTypeFound = true;
					iLastIndexOfThisType = idx;
					if (sPositionToName.equals("")) { 
						bItemFound = true;
					} else if (sName.startsWith(sPositionToName)) { 
						bItemFound = true;
					} else {
						String sPartialPositionToName;
						String sPartialName;
						// Pads or truncates the table name to the length of the position-to name
						// so the collator compares equal-length prefixes. For example, target
						// "ABD" against "ABCDEF" compares "ABC" with "ABD", which is less, so the
						// scan continues. Target "ABCD" against "AB" compares "AB  " with "ABCD".
						if (iPositionToNameLen > iNameLen) {							// pad	
							sPartialPositionToName = sPositionToName;
							sPartialName = sName+"         "; //$NON-NLS-1$
							sPartialName = sPartialName.substring(0, iPositionToNameLen);
						} else if (iPositionToNameLen < iNameLen) {						// truncate		
							sPartialName = sName.substring(0, iPositionToNameLen);
							sPartialPositionToName = sPositionToName;
						} else {
							sPartialName = sName;
							sPartialPositionToName = sPositionToName;		
						}
						int iCompareResult = ebcdicCollator.compare(sPartialName, sPartialPositionToName); 
						if (iCompareResult == 0) {							
							bItemFound = true;
						} else if (iCompareResult > 0) {
							bItemFound = true;
							// Stepping back one row selects the last item of this type that sorts
							// before the position-to name. Because the method returns right after,
							// the decrement cannot cause a loop.
							if (sType.equals(sPreviousType) && idx > 0) idx--;  // Okay to move back since sorted by type, name
						} 
					}
				} 		
				sPreviousType = sType;
					
			}
			else // Member view - match on member name only
			{
				if (sName.startsWith(sPositionToName)) 
				{ 
					bItemFound = true;
				}
				else
				{
					String sPartialPositionToName;
					String sPartialName;
					if (iPositionToNameLen > iNameLen)
					{
						sPartialPositionToName = sPositionToName;
						sPartialName = sName+"         "; //$NON-NLS-1$
						sPartialName = sPartialName.substring(0,iPositionToNameLen);
					}
					else if (iPositionToNameLen < iNameLen)
					{		
						sPartialName = sName.substring(0,iPositionToNameLen);
						sPartialPositionToName = sPositionToName;
					}
					else 
					{
						sPartialName = sName;
						sPartialPositionToName = sPositionToName;		
					}
					int iCompareResult = ebcdicCollator.compare(sPartialName, sPartialPositionToName); 
					if (iCompareResult == 0)
					{							
						bItemFound = true;
					}
					else if (iCompareResult > 0)
					{
						bItemFound = true;
						// The previous row sorted before the position-to name, so selecting it
						// lands on the last member before the requested position.
						if (idx > 0) idx--;  // Check previous
					} 	
				}
			} 

			if (bItemFound) {
				table.setSelection(idx);
				table.setTopIndex(idx);
				viewer.setSelection(viewer.getSelection(), true);
				setFocus();
				return;
			}
		}
		// When no row matched, object views fall back to the last row of the requested type. If no
		// row has that type, message EVFN1006 is shown with the type substituted in.
		if (iViewType!=3 &&     // Any view other than the member views
			iViewType!=5) 
		{		
			if (bTypeFound) {
				if (!bItemFound) {
					table.setSelection(iLastIndexOfThisType);
					table.setTopIndex(iLastIndexOfThisType);
					viewer.setSelection(viewer.getSelection(), true);
				}
	
			} else {
				String msgTxt = IBMiUIResources.MSG_NFS_TYPENOTFOUND; 
				SystemMessage msg =
					new SimpleSystemMessage(
						"EVFN1006",   //Don't translate //$NON-NLS-1$
						1,
						msgTxt);
				msg.makeSubstitution(sPositionToType);
				SystemMessageDialog.displayErrorMessage(shell, msg);
				
			} 
		}
		else
		{
			// Member views select the last row when every name sorts before the position-to name.
			if (!bItemFound) {
				int iLastItem = table.getItemCount() - 1;
				table.setSelection(iLastItem);
				table.setTopIndex(iLastItem);
				viewer.setSelection(viewer.getSelection(), true);
			}		
		}
		
		setFocus();

		
	} 

	/**
	 * Returns the filter to be used in retrieving objects, creating it if needed. 
	 * 
	 * @return ISeriesAbstractTableViewFilter iseriesTableViewFilter an object containing overriding filter
	 * 		values
	 */
	public ISeriesAbstractTableViewFilter getFilter() {
		
		// Created lazily. With quick filters the filter starts fresh; otherwise it is seeded with
		// the last filter state and the current format.
		if (iseriesTableViewFilter == null) {
			
			iseriesTableViewFilter = 
				useQuickFilters ? 
					 ISeriesAbstractTableViewFilter.createTableViewFilterObject(
							this,
							iViewType) :
             ISeriesAbstractTableViewFilter.createTableViewFilterObjectWithOldState(
                      this,
                      iViewType,
                      currentFormat);   // create new filter object with state of last filter 		
		}
		return iseriesTableViewFilter;
	}

	/**
	 * Removes the current table view filter
	 */
	private void removeFilterAndSorter() {
		
		// Turn off remote jobs while we make these changes
		vcp.setRemoteRefreshBypass(true);
		
		// Remove filter
		if (iseriesTableViewFilter != null) {
			// A NumberFormatException from resetting the filters is ignored. The filter is cleared
			// either way, so the next getFilter call builds a new one.
			try { viewer.resetFilters(); } catch (NumberFormatException compareEx) {}
			iseriesTableViewFilter = null; 
		} 

		// Turn remote jobs back on
		vcp.setRemoteRefreshBypass(false);
	}

	/**
	 * Remove column sort for the current table.  Used in preparation for a format change.
	 */
	private SavedSort removeSorter() {
		SavedSort oldSort = null;
		ObjectTableSorter oldSorter = (ObjectTableSorter) viewer.getSorter();
		if (oldSorter != null) 
		{
			vcp.setRemoteRefreshBypass(true);

			viewer.setSorter(null);
			
			vcp.setRemoteRefreshBypass(false);

			// Save the column id rather than the index; the sort is only restored in the same format.
			oldSort = new SavedSort(getColumnId(oldSorter.getColumnNumber()), oldSorter.isReversed(), currentFormat);
		}
		return oldSort;
	}


	/**
	 * Restores the column sort for the current table.
	 * Will not restore sort if the current format is in a different format than when
	 * the save was done (for example, if the caller changes the format.)
	 * @param oldSort - the saved sort to be restored
	 */
	private void restoreColumnSort(SavedSort oldSort)
	{
		if (oldSort == null) return;
		
		// setFormatTo records the sort before it updates currentFormat. So a sort survives only
		// when setFormatTo is called again with the format already in effect.
		if (oldSort.columnFormat != currentFormat) return;

		int newSortIdx = getColumnTypeIndex(oldSort.colId);
		// The saved column may not exist in the current mappings; in that case the table stays
		// unsorted.
		if (newSortIdx < 0) return;
		
		// Turn remote jobs off
		vcp.setRemoteRefreshBypass(true);
		
		// Add sort
		ObjectTableSorter newSort = new ObjectTableSorter(this, newSortIdx);
		// Sets the arrow on the sorted column header: down for a reversed sort, up otherwise.
		if (oldSort.reverse) newSort.setReversed(oldSort.reverse);
		viewer.setSorter(newSort, table.getColumn(newSortIdx), 
				oldSort.reverse ? _downI : _upI);
		
		// Turn remote jobs back on
		vcp.setRemoteRefreshBypass(false);
	}

	/**
	 * Sets the position criteria for positioning in the table
	 * @param sPositionToName	Name of first item of interest - can be *TOP or *BOTTOM
	 * @param sPositionToType	Type of first item of interest - can be blank
	 */
	public void setPositionTo(String sPositionToName, String sPositionToType) {
		this.sPositionToName = sPositionToName;
		this.sPositionToType = sPositionToType;
	}

	/**
	 * Returns a reference to the view's table widget
	 * 
	 * @return the table widget
	 */
	public Table getTable() {
		return this.table;
	}

	/**
	 * Returns an integer value indicating the current type of view (WRKOBJ or WRKMBR etc.)
	 * 
	 * @return integer the view type constant  
	 */
	public int getViewType() {
		return iViewType;
	}
	
	/**
	 * Returns an integer value indicating the current columns for the view
	 * 
	 * @return integer the column format constant
	 */
	public int getViewFormat() {
		return currentFormat;
	}

	/**
	 * Sets the current view type
	 * 
	 * @param iNewViewType integer constant indicating type of view
	 */
	public void setViewType(int iNewViewType) {
		iViewType = iNewViewType;
	}

	public String[] getSubsetStates() {
		return aSubsetStates;
	}

	/**
	 * Updates the sub-set states of the filter criterion that has last been used in retrieving the view
	 */
	public void updateSubsetStates() {
		
		if (useQuickFilters) {// No need as subset states will only be used during filter creation
			return;
		}
		
		// Requires a filter to exist and aSubsetStates to hold at least 9 entries. Object views
		// fill slots 0 to 5 and member views fill slots 6 to 8. The object case also requires the
		// filter to be an ISeriesObjectTableViewFilter.
		switch (iViewType) {
		
			case 2 :
			case 4 :		// Object views
			{
				ISeriesObjectTableViewFilter extraFilter = (ISeriesObjectTableViewFilter)iseriesTableViewFilter;
				aSubsetStates[4] = extraFilter.sFromSizeFilter;
				aSubsetStates[5] = extraFilter.sToSizeFilter;
				aSubsetStates[0] = extraFilter.sNameFilter;
				aSubsetStates[1] = extraFilter.sTypeFilter;
				aSubsetStates[2] = extraFilter.sAttributeFilter;
				aSubsetStates[3] = extraFilter.sTextFilter;
				break;
			}
				
			case 3 :
			case 5 :		// Member views
				aSubsetStates[6] = iseriesTableViewFilter.sNameFilter;
				aSubsetStates[7] = iseriesTableViewFilter.sTypeFilter;
				aSubsetStates[8] = iseriesTableViewFilter.sTextFilter;
				break;

			default:
				break;
		}
	}

	/**
	 * Navigate to a new type of view while updating history.  
	 * The view type is derived from the input object.
	 * 
	 * @param inputObj - Object representing the library/file or other object that will be searched
	 * @param connection - The connection to communicate with
	 * @param addToWorkWithHistory - true to add the view to the work with history
	 */
	public void displayNewView(Object inputObj, IBMiConnection connection, boolean addToWorkWithHistory) {

		int newViewType = -1;
		// Filter references map to view 5 when the filter type is "Member", otherwise to 4.
		// Libraries and other objects map to 2 and members to 3. Any other input leaves the type
		// at -1 and nothing is shown.
		if (inputObj == null) return;
		
		if (inputObj instanceof ISystemFilterReference)
		{
			ISystemFilterReference filterRef = (ISystemFilterReference)inputObj;  
			ISystemFilter filter = filterRef.getReferencedFilter(); 
			if (filter.getType().equals("Member")) //$NON-NLS-1$
				newViewType = 5;
			else
				newViewType = 4;
		}
		else if (inputObj instanceof ISystemFilterStringReference)
		{	    
			ISystemFilterStringReference filterRef = (ISystemFilterStringReference)inputObj;  
			ISystemFilter filter = filterRef.getParentSystemFilter(); 
			if (filter.getType().equals("Member")) //$NON-NLS-1$
				newViewType = 5;
			else
				newViewType = 4;
		}
		else if (inputObj instanceof IQSYSObject) {

			IQSYSObject deElement = (IQSYSObject) inputObj;
			
			if (ResourceTypeUtil.isLibrary(deElement)) {
				newViewType = 2;
			} else if (ResourceTypeUtil.isMember(deElement)) {
				newViewType = 3;
			} else {
				// Default to the object table
				newViewType = 2;
			}
		}
		
		if (newViewType > 0)
			displayNewView(newViewType, inputObj, connection, addToWorkWithHistory);
	}
	
	/**
	 * Navigate to a new type of view while updating history.  
	 * 
	 * @param iNewViewType int the view type to navigate to 
	 * @param inputObj - Object representing the library/file or other object that will be searched
	 * @param connection The iSeries connection to communicate with
	 * @param addToWorkWithHistory - true to add the view to the work with history
	 */
	public boolean displayNewView(int iNewViewType, Object inputObj, 
			IBMiConnection connection, boolean addToWorkWithHistory) 
	{
		if (!navigateToNewView(iNewViewType, inputObj, connection))
			return false;

		// Put the new view on the View list and update the actions
		IObjectTableViewInput viewInput = (IObjectTableViewInput) viewer.getInput();
		String historyName = viewInput.getHistoryEntryName();
		TableViewHistEntry tableViewHistEntry = createHistoryEntry(
				historyName, iViewType, viewInput, connection);
	
		if (tableViewHistEntry != null) 
		{			
				
			int iHistSize = vTableViewHistEntries.size(); 
		
			if (currentCounter < iHistSize-1) 
			{ 
				// Like browser history, entries after the current position are dropped before
				// appending. For example, with [A,B,C] and currentCounter 0, navigating to D gives
				// [A,D] with currentCounter 1.
				for (int idx=iHistSize-1; idx > currentCounter; idx--) {
					vTableViewHistEntries.removeElementAt(idx); // Remove any items after current counter						
				}
			}
			
			vTableViewHistEntries.add(tableViewHistEntry); 
			currentCounter = vTableViewHistEntries.size()-1;				
		} 
		
		updateActionStates();
		
	
		if (addToWorkWithHistory) 		
		{
			addToWorkWithHistory(tableViewHistEntry, historyName);
		}
		
		return true;
	}

	/**
	 * Add to the WRKOBJ/WRKMBR work with list
	 * 
	 * @param tableViewHistEntry
	 * @param historyName
	 */
	private void addToWorkWithHistory(
			TableViewHistEntry tableViewHistEntry, String historyName) 
	{

		if (tableViewHistEntry == null) return;
		
		int iHistSize = vWorkWithHistAct.size(); 
		for (int idx=0; idx<iHistSize; idx++) 
		{ 
			ISeriesTableViewHistoryAction histAct = (ISeriesTableViewHistoryAction) vWorkWithHistAct.elementAt(idx);
			// Entries are matched by history name only. A match is checked and moved to the front
			// instead of being duplicated; the immediate return makes removing while iterating
			// harmless.
			if (histAct.getTableViewHistEntry().getName().equals(historyName)) {
				histAct.setChecked(true);
				vWorkWithHistAct.remove(histAct); // Remove object
				vWorkWithHistAct.insertElementAt(histAct,0); // Add it to beginning
				return;
			} 
		}
		// Keeps at most 10 entries. When the list is full, the least recent entry at the end is
		// dropped before the new one is inserted at the front.
		if (iHistSize >= 10) // Max 10 entries
			vWorkWithHistAct.removeElementAt(iHistSize-1); // Remove last item
		
		// Create a new action
		ISeriesTableViewHistoryAction histAction = 
			new ISeriesTableViewHistoryAction(shell, this, null, tableViewHistEntry);

		histAction.setChecked(true);
		vWorkWithHistAct.insertElementAt(histAction,0);	// Insert at beginning					
	}

	/**
	 * Uncheck all actions on WRKOBJ and WRKMBR history menu
	 */
	public void unCheckAllWorkWithHistory() 
	{ 
		int iHistSize = vWorkWithHistAct.size(); 
		for (int idx=0; idx<iHistSize; idx++) 
		{ 
			ISeriesTableViewHistoryAction histAct = (ISeriesTableViewHistoryAction) vWorkWithHistAct.elementAt(idx);
			histAct.setChecked(false);	
		} 
	}

	/**
	 * Navigates to a new type of view but does NOT update history
	 *  
	 * @param iNewViewType int the view type to navigate to
	 * @param inputObj -- Library or file object for which object or member retrieval to be performed
	 * @param connection Handler to the iSeries connection on which retrieval should be performed
	 * @return true when the new view has been set up
	 */
	public boolean navigateToNewView(
	
			int iNewViewType,
			Object inputObj,
			IBMiConnection connection) 
	{
		// Cancel any retrieval still running for the previous input
		IObjectTableViewInput oldInput = (IObjectTableViewInput) viewer.getInput();
		// Cancels the retrieval for the previous input before the columns and input are replaced.
		if (oldInput != null) 
		{  
			oldInput.cancelRetrievalJob(); 
		} 
		
		unCheckAllWorkWithHistory(); 
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		// Remove filter
		removeFilterAndSorter();

		// Suspend redraw while the format changes
		table.setRedraw(false);

		// Establish view format from the column type preference of the new view
		switch (iNewViewType) 
		{
			case 1 :
				setFormatTo(0); // Empty format
				break;
				
			case 2 :
			case 4 :		// Object views
				// A column type of 2 means customized columns and 0 means basic columns; any other
				// value means all columns.
				if (currentColumnTypeObj == 2)
					formatRequired = 5;	// customized object columns
				else if (currentColumnTypeObj == 0)
					formatRequired = 1;	// basic object columns
				else
					formatRequired = 3;	// all object columns
				if (formatRequired != currentFormat)
					setFormatTo(formatRequired);
				break;
				
			case 3 :
			case 5 :		// Member views
				if (currentColumnTypeMbr == 2)
					formatRequired = 4;	// customized member columns
				else if (currentColumnTypeMbr == 0)
					formatRequired = 6;	// basic member columns
				else
					formatRequired = 2;	// all member columns
				if (formatRequired != currentFormat)
					setFormatTo(formatRequired);
				break;
				
			default:
				break;
		}

		// Set the new viewType to current
		setViewType(iNewViewType);

		// And set up the new input
		IObjectTableViewInput newInput = OTVInputFactory.createObjectTableViewInput(this, inputObj, iNewViewType, connection);
		viewer.setInput(newInput); 
		if (iNewViewType != 1) enableCmdSection();

		// The menu is rebuilt so its actions match the new view type.
		menuMgr.removeAll();
		addMenuActions(); 
   		updateTitle();
	
   		table.setRedraw(true);	
      setFocus();

    // Always returns true, so the history update in displayNewView always runs.
    return true;
	} 

	/**
	 * Enables the command section of the view. Does nothing by default.
	 */
	public void enableCmdSection()
	{
	}


	/**
	 * Rebuilds the table columns for a format. Existing columns are reused, and columns are only
	 * added or disposed at the end of the table.
	 */
	private void setFormatTo(int newFormat) 
	{
		// Turn redraw off and ignore listeners while we make these changes
		table.setRedraw(false);
		// Column width changes made while rebuilding must not be recorded as user resizes.
		columnListener.ignore(true);

		// Sort will be turned off, and always resets to default.  Remember sort so we can restore it.
		SavedSort oldSort = removeSorter(); 
		
		currentFormat = newFormat;

		// populate the right mapping array (ordering)
		switch (newFormat) {
		
			// The empty format hides the header and grid lines and turns off cell editing.
			case 0 :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_EMPTY;
				table.setLinesVisible(false);
				table.setHeaderVisible(false);
				
				// Can't modify this table - disable cell editing
				viewer.setCellModifier(null); 
				break;

			case 1 :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_BASIC_OBJ;
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;
				
			case 2 :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_MBR_ALL;
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;
				
			case 3 :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_OBJ_ALL;
				viewer.setCellModifier(cellModifier); 
				break;
				
			case 4 :
				columnMappings = convertColumnOrderPreferenceToColumnIndexes(columnMappingPrefMbrCustomized);
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;

			case 5 :
				columnMappings = convertColumnOrderPreferenceToColumnIndexes(columnMappingPrefObjCustomized);
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;

			case 6 :
				columnMappings = COLUMN_MAPPINGS_BASIC_MBR;
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;

			// Unknown formats keep the previous column mappings; currentFormat is still updated.
			default:
				break;
		} 
		
		
		// Add new columns or delete old ones.
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		int numCol = columnMappings.length;
		int columnCount = table.getColumnCount();
		int columnsNeeded = numCol;
		
		// more columns needed: create and configure the new ones
		if (columnsNeeded > columnCount) {
			for (int i=columnCount; i<columnsNeeded; i++) {
				TableColumn tc = new TableColumn(table, SWT.NONE, i);
				tc.addSelectionListener(headerListener);
				tc.addControlListener(columnListener);

			}
		}
		
		// fewer columns needed: destroy the surplus ones
		else if (columnsNeeded < columnCount) {		
			TableColumn[] cols = table.getColumns();
			// Listeners are removed before each column is disposed. The loop runs from the end so
			// that the remaining indexes in cols stay valid.
			for (int i=columnCount-1; i>=columnsNeeded; i--) {
				cols[i].removeSelectionListener(headerListener);
				cols[i].removeControlListener(columnListener);
				cols[i].dispose();
			}
		}
		 
		// Let the column preserver check the new format and column mappings
		columnPreserver.checkFormat(newFormat, columnMappings);
		
		
		// Now we need to configure the data in each column
		String[] columnProperties = new String[numCol];
		CellEditor[] oldCellEditors = cellEditors;
		cellEditors = new CellEditor[numCol];
		
		for (int i=0; i<numCol; i++) {
			
			TableColumn tc = table.getColumn(i);
			// Each value in columnMappings must be a valid index into COLUMN_SPECS.
			tc.setText(COLUMN_SPECS[columnMappings[i]].header);  
			tc.setWidth(columnPreserver.getColumnWidth(newFormat, i, columnMappings));  
			tc.setAlignment(COLUMN_SPECS[columnMappings[i]].alignment);
			tc.setResizable(true);
			columnProperties[i] = COLUMN_SPECS[columnMappings[i]].property;
			// The preserved width is used both as the column's pixel width and as its layout
			// weight.
			layout.addColumnData(new ColumnWeightData( columnPreserver.getColumnWidth(newFormat, i, columnMappings)));
			
			// Column id 10 gets the option cell editor, all others a text cell editor
  		cellEditors[i] = 10 == COLUMN_SPECS[columnMappings[i]].cid ? new OptionColumnCellEditor( table, this ) : new TextCellEditor( table );		
		}
		
		table.layout(); 
		// The empty format gets no cell editors, although they were created above.
		viewer.setCellEditors(newFormat == 0 ? null : cellEditors );
		viewer.setColumnProperties(columnProperties);
		
		// Restore the sort column and state if necessary
		if (newFormat != 0) restoreColumnSort(oldSort);
		
		// Turn back redraw and listeners
		table.setRedraw(true);
		columnPreserver.trackState();
		columnListener.ignore(false);

		// Dispose the old cell editors once the new ones are set
		if (oldCellEditors != null)
			for (int i=0; i<oldCellEditors.length; i++)
				if (oldCellEditors[i] != null) {
					oldCellEditors[i].dispose();
					oldCellEditors[i] = null;
				}
	}

}
