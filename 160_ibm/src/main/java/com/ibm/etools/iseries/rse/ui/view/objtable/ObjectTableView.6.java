package com.ibm.etools.iseries.rse.ui.view.objtable;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSChgCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeInputAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewHistoryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveDownLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveUpLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowColumnsCascadingAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowPreferencesAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableExportAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePositionToAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePrintAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickFilterToggleAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableRefreshAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputEmpty;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import java.util.Vector;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.view.SystemViewMenuListener;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;

public class ObjectTableView 
extends ViewPart 
implements IMenuListener, 
		IObjectTableConstants,
	 	ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener 
{

	protected Shell shell; 

	/* The viewer for this view */
	protected ObjectTableViewer viewer;

	/* These actions are created only if the view is called directly from the library workwith submenu*/

	private QSYSAddLiblEntryAction   addLibleAction;
	private QSYSChgCurLibAction      chgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction   moveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction   moveDownLibAction;
	private QSYSMoveLiblEntryAction  moveLibAction;
	private QSYSRemoveLiblEntryAction     removeLibAction;
	
	/* These actions are always necessary*/

	private ISeriesTableViewAddLiblEntryAction             tableViewAddLibleAction;
	private ISeriesTableViewRemoveLiblEntryAction          tableViewRemoveLibAction;
	private ISeriesTableViewChangeCurLibAction             tableViewChgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction            tableViewMoveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction          tableViewMoveDownLibAction;
	private ISeriesTableViewMoveLiblEntryAction            tableViewMoveLibAction;

	private ObjTableRefreshAction               refreshAction;
	private ObjTableQuickFilterToggleAction     quickFilterToggleAction;

	private ISeriesTableViewChangeInputAction              iseriesChangeInputAction;
	private ISeriesTableViewSubsetAction                   iseriesTableViewSubsetAction;
	private ObjTablePositionToAction       iseriesObjTableViewPositionToAction;
	protected ObjTablePrintAction                   iseriesPrintTableViewAction;
	private ISeriesTableViewShowPreferencesAction          iseriesTableViewShowPreferencesAction;
	private ObjTableExportAction                    iseriesTableViewExportAction;
	private ISeriesTableViewShowColumnsCascadingAction     iseriesShowColumnsCascadingAction;
	private ISeriesTableViewShowAllAction                  iseriesTableViewShowAllAction;

	private IMenuManager menuMgr;

	/* The filter for the table view. Used to filter input and the refresh will overwrite the input
   * with this filter.
   */
	private ISeriesAbstractTableViewFilter iseriesTableViewFilter;

	private int iViewType;

	/* Table view history                                            */
	private int currentCounter = -1;
	private Vector vTableViewHistEntries = new Vector();

	/* Works with history actions                                    */
	private Vector<Object> vWorkWithHistAct = new Vector<Object>();            

	/* This variables hold the actual column type. It's used together with the Column format toggle.      */
	private int currentColumnTypeMbr;       /* The current column type of the member level   */
	private int currentColumnTypeObj;       /* The current column type of the object level   */
	/**
	 * 3 is the "nothing remembered" marker that toggleFormat checks for. Don't use 3 as a column
	 * type passed to showColumns from the toggle.
	 */
	private int columnTypeBeforeToggleObj = 3;           /* The previous column type of the object level   */
	private int columnTypeBeforeToggleMbr = 3;           /* The previous column type of the member level   */

	/* ***************************************************************************  */
	/* Adds the actions to the view menu and sets their enablement                  */
	/* ***************************************************************************  */
	public void addMenuActions()
	{

		// Menu order matters: input, then subset/show-all/columns/position-to, then print/export,
		// subclass additions, the quick filter toggle, and preferences last.
		menuMgr.add(iseriesChangeInputAction.getSubMenu());

		menuMgr.add(new Separator());

		menuMgr.add(iseriesTableViewSubsetAction);
		menuMgr.add(iseriesTableViewShowAllAction);
		menuMgr.add(iseriesShowColumnsCascadingAction.getSubMenu());
		menuMgr.add(iseriesObjTableViewPositionToAction);

		menuMgr.add(new Separator());
		menuMgr.add(iseriesPrintTableViewAction);
		menuMgr.add(iseriesTableViewExportAction);

		// Subclasses insert their own items here, between export and the quick filter toggle.
		addSubclassActions(menuMgr);
		menuMgr.add(quickFilterToggleAction);

		menuMgr.add(new Separator());

		menuMgr.add(iseriesTableViewShowPreferencesAction);

		// View type 1 is the filter level, where subsetting, positioning, column changes, print
		// and export are all disabled.
		if (iViewType == 1)
		{
			// Show all is still added to the menu here, but it stays disabled for the filter
			// level.
			iseriesObjTableViewPositionToAction.setEnabled(false);
			iseriesTableViewSubsetAction.setEnabled(false);
			iseriesTableViewShowAllAction.setEnabled(false);
			iseriesShowColumnsCascadingAction.setEnabled(false);
			iseriesPrintTableViewAction.setEnabled(false);
			iseriesTableViewExportAction.setEnabled(false);
		}
		else
		{
			iseriesObjTableViewPositionToAction.setEnabled(true);
			iseriesTableViewSubsetAction.setEnabled(true);
			iseriesShowColumnsCascadingAction.setEnabled(true);
			iseriesPrintTableViewAction.setEnabled(true);
			iseriesTableViewExportAction.setEnabled(true);

			/* Now set the column type radio
       * Use the current column type member for member level views
       * Use the current column type obj for object level views
       */
			if (iViewType == 3 ||
					iViewType == 5)
			{
				iseriesShowColumnsCascadingAction.setActionChecked(currentColumnTypeMbr);
			}
			else if (iViewType == 2 ||
					iViewType == 4)
			{
				iseriesShowColumnsCascadingAction.setActionChecked(currentColumnTypeObj);
			}

			/* First of all check if this view has a filter, otherwise "Show all" must be disabled*/
			if (iseriesTableViewFilter == null)
			{
				iseriesTableViewShowAllAction.setEnabled(false);
			}
			else if (iseriesTableViewFilter.tableViewIsFiltered() &&
					iseriesTableViewFilter.bFilterRequired) 
			{
				iseriesTableViewShowAllAction.setEnabled(true);
			}
			else
			{
				iseriesTableViewShowAllAction.setEnabled(false);
			}

			if (iViewType == 4)
			{

				//Get fixed object filter.            
				IObjectTableViewInput tableViewObject = (IObjectTableViewInput)viewer.getInput();
				if (tableViewObject instanceof OTVInputSystemFilterReference)
				{
					ISystemFilter filter = tableViewObject.getSystemFilter();
					// Fixed library-list filters cannot be subset or positioned into, so those two
					// actions are switched off even though they were enabled above.
					if (filter.getType().equals("LibraryList"))
					{
						iseriesObjTableViewPositionToAction.setEnabled(false);
						iseriesTableViewSubsetAction.setEnabled(false);
					}
				}
			}
			
		}
		menuMgr.addMenuListener(new SystemViewMenuListener(false));

	}
	
	protected void addSubclassActions(IMenuManager menu) {}
	
	/* ***************************************************************************  */
	public void toggleFormat()
	{
		// Column type 1 works as a two-way switch. Leaving it restores the type that was showing
		// before, and entering it remembers that type first. Example: the object level shows type
		// 2, so toggling stores 2 and shows 1, and toggling again shows 2. Object views (2, 4) and
		// member views (3, 5) each keep their own pair of values.
		switch (iViewType)
		{
		case 2:
		case 4:
			if (currentColumnTypeObj == 1)
			{
				// A stored 3 means no type was remembered before the switch to 1, so the view
				// falls back to type 0 instead.
				if (columnTypeBeforeToggleObj == 3)
				{
					showColumns(0);
				}
				else
				{
					showColumns(columnTypeBeforeToggleObj);
				}
			}
			else
			{
				columnTypeBeforeToggleObj = currentColumnTypeObj;
				showColumns(1);
			}
			break;
		case 3:
		case 5:
			if (currentColumnTypeMbr == 1)
			{
				if (columnTypeBeforeToggleMbr == 3)
				{
					showColumns(0);
				}
				else
				{
					showColumns(columnTypeBeforeToggleMbr);
				}
			}
			else
			{
				columnTypeBeforeToggleMbr = currentColumnTypeMbr;
				showColumns(1);
			}	
			break;
		}
	}

	/* *********************************************************************************/
	/**
	 * Create the additional Library list actions if the view is called from the iSeries library workwith
	 */
	private void createLibraryListActions(Shell shell, ISystemFilterReference parentFilter)
	{
		// lazy instantiation
		if (addLibleAction == null)
		{
			addLibleAction = new QSYSAddLiblEntryAction(null);
			removeLibAction = new QSYSRemoveLiblEntryAction(null);
			chgCurLibAction = new QSYSChgCurLibAction(null);
			moveUpLibAction = new ISeriesTableViewMoveUpLibraryAction(null);
			moveDownLibAction = new ISeriesTableViewMoveDownLibraryAction(null);
			moveLibAction = new QSYSMoveLiblEntryAction(null);
		}

		addLibleAction.setShell(shell);
		removeLibAction.setShell(shell);
		chgCurLibAction.setShell(shell);
		moveUpLibAction.setShell(shell);
		moveDownLibAction.setShell(shell);
		moveLibAction.setShell(shell);

		// The parent filter's provider is cast to SubSystem to reach the host. A provider of any
		// other type throws ClassCastException.
		IHost connection = ((SubSystem)parentFilter.getProvider()).getHost();
		IBMiConnection conn400 = IBMiConnection.getConnection(connection);
		
		addLibleAction.setAS400Connection(conn400);
		removeLibAction.setAS400Connection(conn400);
		chgCurLibAction.setAS400Connection(conn400);
		moveUpLibAction.setAS400Connection(conn400);
		moveDownLibAction.setAS400Connection(conn400);
		moveLibAction.setAS400Connection(conn400);
		
		addLibleAction.setParentFilter(parentFilter);
		removeLibAction.setParentFilter(parentFilter);
		chgCurLibAction.setParentFilter(parentFilter);
		moveUpLibAction.setParentFilter(parentFilter);
		moveDownLibAction.setParentFilter(parentFilter);
		moveLibAction.setParentFilter(parentFilter);		
	}

	/* *********************************************************************************/
	/**
	 * There are different Library list actions which contains new objects, they needs 
	 * to be created always
	 */
	private void createTableViewLibraryListActions(Shell shell)
	{

		// Created once and reused. Unlike the actions above, the connection comes from the
		// viewer's current input, not from a filter.
		if (tableViewAddLibleAction == null)
		{
			tableViewAddLibleAction = new ISeriesTableViewAddLiblEntryAction(null);
			tableViewRemoveLibAction = new ISeriesTableViewRemoveLiblEntryAction(null);
			tableViewChgCurLibAction = new ISeriesTableViewChangeCurLibAction(null);
			tableViewMoveUpLibAction = new ISeriesTableViewMoveUpLibraryAction(null);
			tableViewMoveDownLibAction = new ISeriesTableViewMoveDownLibraryAction(null);
			tableViewMoveLibAction = new ISeriesTableViewMoveLiblEntryAction(null);
		}

		tableViewAddLibleAction.setShell(shell);
		tableViewRemoveLibAction.setShell(shell);
		tableViewChgCurLibAction.setShell(shell);
		tableViewMoveUpLibAction.setShell(shell);
		tableViewMoveDownLibAction.setShell(shell);
		tableViewMoveLibAction.setShell(shell);

		IBMiConnection conn400 = viewer.getIBMiConnection();

		tableViewAddLibleAction.setAS400Connection(conn400);
		tableViewRemoveLibAction.setAS400Connection(conn400);
		tableViewChgCurLibAction.setAS400Connection(conn400);
		tableViewMoveUpLibAction.setAS400Connection(conn400);
		tableViewMoveDownLibAction.setAS400Connection(conn400);
		tableViewMoveLibAction.setAS400Connection(conn400);

		// Each action is given this view so it can act on the table it was started from.
		tableViewMoveUpLibAction.setTableView(this);
		tableViewMoveDownLibAction.setTableView(this);
		tableViewRemoveLibAction.setTableView(this);
		tableViewChgCurLibAction.setTableView(this);
		tableViewAddLibleAction.setTableView(this);
		tableViewMoveLibAction.setTableView(this);

	}

	/**
	 * Handles double clicking in the table: lets the adapter handle it first, otherwise
	 * drills down into libraries and member files.
	 */
	private void handleDoubleClick(DoubleClickEvent event) 
	{
		/* No double click on the filter level */
		if (iViewType == 1)
		{
			return;
		}

		IStructuredSelection s = (IStructuredSelection)event.getSelection();
		Object element = s.getFirstElement();
		if (element == null)
		{
			return;
		}

		AbstractSystemViewAdapter adapter = (AbstractSystemViewAdapter)IBMiRSEPlugin.getSystemViewQSYSAdapterFactory().getAdapter(element, AbstractSystemViewAdapter.class);
		// The adapter gets the first chance. When it reports the click as handled, no drill-down
		// happens.
		if (adapter != null)
		{
			if (adapter.handleDoubleClick(element))
			{
				return;
			}
		}

		if (!(element instanceof IQSYSResource))
			return;

		// Every IQSYSResource reaching this line is cast to IRemoteObjectContextProvider to find
		// its host connection.
		IBMiConnection connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider)element).getRemoteObjectContext().getObjectSubsystem().getHost());

		// Libraries open an object-level view (2) and member files open a member-level view (3).
		// Other resources do nothing.
		if (ResourceTypeUtil.isLibrary(element))
		{
			displayNewView(2, element, connection, true);
		}
		else if (ResourceTypeUtil.isMemberFile(element))
		{
			displayNewView(3, element, connection, true);
		}
	}	

	/* ***************************************************************************  */
	/* View Items                                                                   */
	/* ***************************************************************************  */
	public void navigate(int iDirection)
	{
		int iViewHistorySize = vTableViewHistEntries.size();

		TableViewHistEntry tableViewHistEntry;
		// Direction 1 steps back, 2 steps forward and 3 goes up a level through the current input.
		// Back stops at index 0 and forward stops at the last entry, so the counter always stays a
		// valid index.
		switch (iDirection)
		{
		case 1:
			if(currentCounter <= 0)
			{
				return;
			}

			currentCounter--;
			tableViewHistEntry = (TableViewHistEntry)vTableViewHistEntries.get(currentCounter);
			navigateToNewView(tableViewHistEntry.getViewType(), tableViewHistEntry.getTableViewObject(), tableViewHistEntry.getConnection());
			int iHistSize = vWorkWithHistAct.size();
			// The history action is matched by entry name. When several entries share a name, only
			// the first matching action is checked.
			for(int idx = 0; idx < iHistSize; idx++)
			{
				ISeriesTableViewHistoryAction histAct = (ISeriesTableViewHistoryAction)vWorkWithHistAct.elementAt(idx);
				if (histAct.getTableViewHistEntry().getName().equals(tableViewHistEntry.getName()))
				{
					histAct.setChecked(true);
					break;
				}
			}
			updateActionStates();
			break;
		case 2:
			if(currentCounter == vTableViewHistEntries.size() - 1)
			{
				return;
			}
			currentCounter++;
			tableViewHistEntry = (TableViewHistEntry)vTableViewHistEntries.get(currentCounter);
			navigateToNewView(tableViewHistEntry.getViewType(), tableViewHistEntry.getTableViewObject(), tableViewHistEntry.getConnection());
			iHistSize = vWorkWithHistAct.size();
			for(int idx = 0; idx < iHistSize; idx++)
			{
				ISeriesTableViewHistoryAction histAct = (ISeriesTableViewHistoryAction)vWorkWithHistAct.elementAt(idx);
				if (histAct.getTableViewHistEntry().getName().equals(tableViewHistEntry.getName()))
				{
					histAct.setChecked(true);
					break;
				}
			}
			updateActionStates();
			break;
		case 3:
			IObjectTableViewInput viewInput = (IObjectTableViewInput)viewer.getInput();
			viewInput.navigateTableViewUp(this);
			break;
		}
	}

	/* ***************************************************************************  */
	/* This method is used on the object level.                                     */
	/* - The method creates a message, that all libraries are going to be displayed */
	/* - If you answer the question with "NO" there isn't any new view             */
	/* - otherwise a new view is opened                                            */
	/*                                                                              */
	/* ***************************************************************************  */
	public void displayAllLibraries(IBMiConnection newConnection)
	{
		String msgTxt = IBMiUIResources.MSG_NFS_DISPLAY_ALL_LIB; 

		SystemMessage msg = new SimpleSystemMessage("EVFN1011",
				                                    IStatus.INFO,
				                                    msgTxt);
		SystemMessageDialog msgDlg = new SystemMessageDialog(shell,msg);
		boolean bDisplayAllLib = false;

		/* The openQuestion method returns if user
		 * clicked Ok or not
		 */
		try
		{
			// Any failure while the question is shown is swallowed. The flag then stays false and
			// no view opens.
			bDisplayAllLib = msgDlg.openQuestion();
		}
		catch (Exception e)
		{

		}
		// Display all libraries even when not coming from a library level view
		if(bDisplayAllLib) 
		{
			// Listing objects of type *LIB in QSYS gives the full set of libraries, which is shown
			// as an object-level view.
			ISeriesObjectFilterString ofs = new ISeriesObjectFilterString();
			ofs.setLibrary("QSYS");
			ofs.setObjectType("*LIB");

			displayNewView(2,ofs,newConnection, true);
		}
	}
	/* ***************************************************************************  */
	public TableViewHistEntry createHistoryEntry(String name, int iViewType, IObjectTableViewInput tableViewObject, IBMiConnection connection)
	{
		// Null and empty inputs produce no history entry, so callers must handle a null return.
		if (tableViewObject == null)
		{
			return null;
		}
		if (tableViewObject instanceof OTVInputEmpty)
		{
			return null;
		}

		return new TableViewHistEntry(name, iViewType, tableViewObject, connection);
	}
	
	/* ***************************************************************************  */
	void handleKeyReleased(KeyEvent event)
	{

		// On filter level, no key functions are available
		if (iViewType == 1)
		{
			return;
		}

		if(event.keyCode == SWT.F5)
		{
			//**** Shift Refresh = Show all, Is keystroke for a quicky subset reset  
			if (event.stateMask == SWT.SHIFT)
			{
				// A fresh subset action is built for each key press and runs with this view as its
				// target.
				ISeriesTableViewSubsetAction iseriesTableViewSubsetAction = new ISeriesTableViewSubsetAction(shell,this);
				iseriesTableViewSubsetAction.run();
			}
			else
			{
				refreshAction.run();
			}
		}
		else if (event.keyCode == SWT.F2 && event.stateMask == 0)
		{
			// F2 starts in-place editing of the column of type 10. It does nothing when that
			// column is not shown or nothing is selected.
			int colIndex = getColumnTypeIndex(10);
			if (colIndex < 0)
				return;
			
			IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
			if (selection.isEmpty())
				return;
			
			// Only the first selected element is edited.
			viewer.editElement(selection.getFirstElement(), colIndex);
		}
		else if (event.keyCode == SWT.F6 && event.stateMask == 0)
		{
			/* 
			 * Use F6 in table view 
			 * -> for create/opt type = 1
			 */
			handleF6_Create();
		}
		else if (event.keyCode == SWT.F9 && event.stateMask == 0)
		{
			((PDMTableView)this).processF9FromTable();
		}

	} 

}
