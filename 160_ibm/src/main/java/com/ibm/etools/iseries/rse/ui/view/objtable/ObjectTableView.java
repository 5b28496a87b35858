package com.ibm.etools.iseries.rse.ui.view.objtable;
import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.ResourceTypeUtil;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddToLiblAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSChgCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemotePropertiesAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewMemberAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewSourceFileAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeInputAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewGoAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewHistoryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewLockAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveDownLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveUpLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewPDMAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewPDMActionFactory;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSelectAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowColumnsCascadingAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewShowPreferencesAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableCascadingNewAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableExportAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePositionToAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePrintAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickFilterToggleAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickPanelSideSwapAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableRefreshAction;
import com.ibm.etools.iseries.rse.ui.dialogs.ISeriesPropertyDialog;
import com.ibm.etools.iseries.rse.ui.preferences.ISeriesTableViewPreferencePage;
import com.ibm.etools.iseries.rse.ui.propertypages.CommandExecutionPropertyPage;
import com.ibm.etools.iseries.rse.ui.uda.NFSUDActionSubsystem;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputEmpty;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputFactory;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputLibraryFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputResource;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputResourceFile;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;
import com.ibm.etools.iseries.rse.util.QSYSUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiAbsoluteName;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteDatabaseFile;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteLibrary;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteObject;
import com.ibm.etools.iseries.util.NlsUtil;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSEInitListener;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.actions.SystemCommonDeleteAction;
import org.eclipse.rse.internal.ui.actions.SystemCommonRenameAction;
import org.eclipse.rse.internal.ui.actions.SystemSubMenuManager;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewMenuListener;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionElement;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionManager;
import org.eclipse.rse.internal.useractions.ui.uda.actions.SystemWorkWithUDAsAction;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.actions.ISystemAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.CellEditorActionHandler;
import org.eclipse.ui.part.ViewPart;

/**
 * A table view of IBM i objects.
 */
public class ObjectTableView
extends ViewPart
implements IMenuListener, IObjectTableConstants, ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener
{
	public static final String copyright =
		"\u00A9 Copyright IBM Corporation 2002, 2008."; //$NON-NLS-1$

	private static final String DEFAULT_SPECIAL_CHARS = "@$#\""; //$NON-NLS-1$

	
	// should columns and col width info be saved?
	private static final boolean SAVE_COLUMN_WIDTH = true;

	protected Table table;

	protected Shell shell;
	protected ObjectTableViewer viewer;
	protected ObjectTableViewProvider vcp;

	// optimization to preserve column widths
	private ColumnSizePreserver columnPreserver;
	private ColumnSizeListener columnListener;
	private IMemento mementoForColumnRestore = null;

	// Incorporate quickfilters into the QSYS tableView 
	protected boolean useQuickFilters;

	private QSYSAddLiblEntryAction addLibleAction;
	private QSYSAddToLiblAction addToLibleAction;
	private QSYSChgCurLibAction chgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction moveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction moveDownLibAction;
	private QSYSMoveLiblEntryAction moveLibAction;
	private QSYSRemoveLiblEntryAction removeLibAction;
	private ISeriesTableViewAddLiblEntryAction tableViewAddLibleAction;
	private ISeriesTableViewRemoveLiblEntryAction tableViewRemoveLibAction;
	private ISeriesTableViewChangeCurLibAction tableViewChgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction tableViewMoveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction tableViewMoveDownLibAction;
	private ISeriesTableViewMoveLiblEntryAction tableViewMoveLibAction;
	private ISeriesTableViewLockAction iseriesTableViewLockAction;
	private ObjTableRefreshAction refreshAction;
	private ISeriesTableViewGoAction iseriesTableViewGoBackwardAction;
	private ISeriesTableViewGoAction iseriesTableViewGoForwardAction;
	private ISeriesTableViewGoAction iseriesTableViewGoUpAction;
	// action for quickFilterToggle 
	private ObjTableQuickFilterToggleAction quickFilterToggleAction;
	// action for swap the panel side
	private ObjTableQuickPanelSideSwapAction quickPanelSideSwapAction;
	// get input for table view
	private ISeriesTableViewChangeInputAction iseriesChangeInputAction;
	// filter object or member types
	private ISeriesTableViewSubsetAction iseriesTableViewSubsetAction;
	// position to string in the table
	private ObjTablePositionToAction iseriesObjTableViewPositionToAction;
	// print action
	protected ObjTablePrintAction iseriesPrintTableViewAction;
	// a reference to the go to preferences window action
	private ISeriesTableViewShowPreferencesAction iseriesTableViewShowPreferencesAction;
	// export action
	private ObjTableExportAction iseriesTableViewExportAction;
	// show and hide columns
	private ISeriesTableViewShowColumnsCascadingAction iseriesShowColumnsCascadingAction;
	// a reference to the ShowAll action
	private ISeriesTableViewShowAllAction iseriesTableViewShowAllAction;

	private SystemCommonDeleteAction deleteAction;
	private SystemCommonRenameAction renameAction;
	private QSYSRemotePropertiesAction remotePropertyDialogAction;
	private ObjTableCascadingNewAction cascadingNewSubmenuAction;

	// created on demand
	private CellEditor[] cellEditors = null;

	private CellEditorActionHandler editorActionHandler;

	// select all action
	protected ISeriesTableViewSelectAllAction iseriesTableViewSelectAllAction;

	// origin of a double-click or enter event
	private enum DCEVENTSRC { DCEVENT_NONE, DCEVENT_ENTER, DCEVENT_DBLCLK }
	/**
	 * This stays DCEVENT_NONE until an enter or double-click sets its origin.
	 */
	private DCEVENTSRC dblClkEventOrigin = DCEVENTSRC.DCEVENT_NONE;

	/**
	 * Holds the connection, view type, filter string and quick-filter origin so the view can be
	 * rebuilt from prior input.
	 */
	private class OTViewInitState
	{
		public int viewType;
		public IHost sysConn;
		public String viewFilterStr;
		public boolean quickfilterOrigin;
		
		public OTViewInitState(int viewType, IHost conn, String filterStr, boolean qfOrigin)
		{
			this.viewType = viewType;
			sysConn = conn;
			viewFilterStr = filterStr;
			quickfilterOrigin = qfOrigin;
		}
	}

	// -----------------
	// N E S T E D
	// -----------------

	/**
	 * Tracks column resizes so that column widths can be preserved.
	 */
	private class ColumnSizeListener
	implements ControlListener
	{
		/**
		 * While this is true, resize events are not passed to the column preserver.
		 */
		private boolean _ignore = false;
		public void controlResized(ControlEvent ce)
		{
			if(!_ignore)
				columnPreserver.trackState();
		}
		public void controlMoved(ControlEvent ce) { }
		
		public void ignore(boolean ignore)
		{
			_ignore = ignore;
		}
	}

	/**
	 * Decides which events activate the cell editor: column 10 opens on a
	 * left mouse click, other columns on a repeated click on the same cell.
	 */
	private class EditorActivationStrategy extends
			ColumnViewerEditorActivationStrategy
	{

		private ViewerCell currCell = null;
		
		public EditorActivationStrategy(ColumnViewer viewer)
		{
			super(viewer);
			
		}

		protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event)
		{
			if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION)
			{
				if (event.sourceEvent instanceof MouseEvent && ((MouseEvent) event.sourceEvent).button == 1 )
				{

					// currCell remembers the last left-clicked cell. A second single click on
					// the same row and column activates the editor and resets the tracking, so a
					// third click starts a new pair. Column id 10 activates on the first click.
					ViewerCell prevCell = currCell;
					currCell = (ViewerCell) event.getSource();
					if (getColumnId(currCell.getColumnIndex()) == 10) 
						return true;
					boolean result = (prevCell != null 
						&& (prevCell.getColumnIndex() == currCell.getColumnIndex())
						&& (prevCell.getViewerRow().getItem() == currCell.getViewerRow().getItem()));
					if (result)
						currCell = null;
					return result;
				}
				else
				{
					// Any non-left-button event breaks the pair, so the next left click counts as
					// the first one again.
					currCell = null;
					return false;
				}
			}
			else if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION)
			{	
				// A double click always clears the pending first click, whatever it returns.
				currCell = null;
				if (event.sourceEvent instanceof MouseEvent && ((MouseEvent) event.sourceEvent).button == 1 )
				{					
					ViewerCell cell = (ViewerCell) event.getSource();
					if (getColumnId(cell.getColumnIndex()) == 10) 
						return true;
					return false;
				}
				else
				{
					return false;
				}
			}
			else 
			{
				return super.isEditorActivationEvent(event);
			}
		}
	}


	/**
	 * Listener for header selections. Sorts and restores the table according
	 * the selected column.
	 */
	private class HeaderSelectionListener extends SelectionAdapter
	{

		public HeaderSelectionListener()
		{
		}

		public void widgetSelected(SelectionEvent e)
		{
			TableColumn tcolumn = (TableColumn) e.widget;
			int column = table.indexOf(tcolumn);
			// column 10 is not sortable
			if (10 == getColumnId(column)) 
				return;
			
			ObjectTableSorter oldSorter = (ObjectTableSorter) viewer
					.getSorter();
			if (oldSorter != null && column == oldSorter.getColumnNumber())
			{
				// already sorted by this column, so reverse it
				vcp.setRemoteRefreshBypass(true);
				oldSorter.setReversed(!oldSorter.isReversed());
				if (!oldSorter.isReversed())
				{
					tcolumn.setImage(_upI);
				}
				else
				{
					tcolumn.setImage(_downI);
				}
				viewer.refresh();
				vcp.setRemoteRefreshBypass(false);
			}
			else
			{
				// The arrow image is removed from the previously sorted column, and the new column
				// starts unreversed with the up arrow.
				if (oldSorter != null)
				{
					TableColumn tc = table.getColumn(oldSorter
							.getColumnNumber());
					tc.setImage(null);
				}
				vcp.setRemoteRefreshBypass(true);

				viewer.setSorter(new ObjectTableSorter(ObjectTableView.this,
						column), tcolumn, _upI);
				vcp.setRemoteRefreshBypass(false);
			}
		}
	}

	/*
	 * Class to save off current sort information to resort after.
	 */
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

	private class SystemViewSelectionListener implements
			ISelectionChangedListener
	{

		private SystemView systemView;

		public SystemViewSelectionListener()
		{
			IWorkbenchPage ourPage = null;

			if (null == ourPage)
			{
				// If there is no active page, no System view reference, or the view part is not
				// instantiated, the constructor returns early. systemView then stays null, no
				// listener is registered, and dispose does nothing.
				ourPage = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				if (null == ourPage) { return; }
			}

			String SYSTEM_VIEW_ID = "org.eclipse.rse.ui.view.systemView"; //$NON-NLS-1$
			IViewReference viewRef = ourPage
					.findViewReference(SYSTEM_VIEW_ID);
			if (null == viewRef) { return; }

			// getView(false) does not restore the view, so this listener only hooks a System view
			// that has already been created.
			SystemViewPart systemViewPart = (SystemViewPart) viewRef
					.getView(false);
			if (null == systemViewPart) { return; }

			systemView = systemViewPart.getSystemView();
			systemView.addSelectionChangedListener(this);
		}

		public void dispose()
		{
			if (null != systemView)
			{
				systemView.removeSelectionChangedListener(this);
				systemView = null;
			}
		}

		public void selectionChanged(SelectionChangedEvent event)
		{

			// Ignore the System view selections while this view is locked
			if (getLockState())
				return;

			ISelection sel = event.getSelection();
			if (!(sel instanceof IStructuredSelection)) { return; }
			IStructuredSelection isel = (IStructuredSelection) sel;
			Object first = isel.getFirstElement();
			// Only filter references that belong to a QSYSObjectSubSystem drive this table; every
			// other selection is ignored.
			if (!(first instanceof SystemFilterReference)) { return; }

			SystemFilterReference fref = (SystemFilterReference) first;
			Object ss = fref.getSubSystem();
			if (!(ss instanceof QSYSObjectSubSystem)) { return; }
			ISystemFilterReference fr = fref;
			SubSystem subsystem = (SubSystem) (fr
					.getFilterPoolReferenceManager().getProvider());
			ISystemFilter filter = fr.getReferencedFilter();

			// Filters of type "Member" select view type 5, and all other filter types select view
			// type 4.
			if (filter.getType().equals("Member")) //$NON-NLS-1$
				iViewType = TABLE_VIEW_FILTER_MBR;
			else
				iViewType = TABLE_VIEW_FILTER_OBJ;

			IHost sysCon = subsystem.getHost();
			IBMiConnection connection = IBMiConnection.getConnection(sysCon.getSystemProfileName(), sysCon.getAliasName());
			
			displayNewView(iViewType, fref, connection, true);
		}
	}

	/**
	 * Class to contain history information for a displayed view
	 */
	public class TableViewHistEntry
	{
		String name;
		IObjectTableViewInput viewInput;
		int iViewType;
		IBMiConnection historyConnection;

		public TableViewHistEntry(String name, int iViewType, IObjectTableViewInput tableViewObject, IBMiConnection connection)
		{
			this.name = name;
			this.iViewType = iViewType;
			this.viewInput = tableViewObject;
			this.historyConnection = connection;
		}

		public int getViewType()
		{
			return iViewType;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public IObjectTableViewInput getTableViewObject()
		{
			return viewInput;
		}

		public IBMiConnection getConnection()
		{
			return historyConnection;
		}

		public void saveState(IMemento parentMemento)
		{
			// Save the profile and alias name of the host with the filter string and view type
			IHost host = this.viewInput.getIBMiConnection().getHost();
			String syscon = host.getSystemProfileName() + "." + host.getAliasName(); //$NON-NLS-1$
			// Fields are joined with "///" as name, filter string, view type, then
			// "profile.alias". A view opened from a quick filter stores its type plus 100, so type
			// 4 is saved as 104. A name or filter string containing "///" cannot be split back
			// into the same fields.
			String tmp = this.name + "///" + this.viewInput.getSaveFilterString() + "///" +  //$NON-NLS-1$ //$NON-NLS-2$
				   (this.viewInput.isQuickFilterOrigin() ? (QUICKFILTER_STATE_SAVE_ADJUST + iViewType) : iViewType) + "///" + syscon; //$NON-NLS-1$

			IMemento elementMem = parentMemento.createChild("element"); //$NON-NLS-1$
			elementMem.putString("workWithAct", tmp); //$NON-NLS-1$
		}
	}


	/*
	 *  run user defined options and actions
	 */
	private void runUserDefinedAction(IQSYSResource abE, String routine)
	{
		((PQFTableView)this).setStatusLineMessage(null, false);

		// The result picks the path: 0 reports an undefined option, a positive value is a PDM
		// option number, and -1 (any non-digit, including a leading sign) sends the text to the
		// user-defined action lookup.
		int uda = isValidPDMOption(routine, abE);

		// user defined option must be either valid PDM option or UDA
		if(uda == 0)
		{
			((PQFTableView)this).setStatusLineMessage(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_PDMOPTION_NOT_DEFINED, (new String[] { routine })), false);
		}
		else
		{
			if(uda > 0)
			{
				// The PDM action is built around the viewer, so the target row is made the only
				// selection before run. The user's prior selection is put back afterwards.
				ISeriesTableViewPDMAction pdmAct = ISeriesTableViewPDMActionFactory.makePDMAction(uda, getShell(), viewer); 
				ISelection savedIselection = viewer.getSelection();
				StructuredSelection sselection = new StructuredSelection(abE);
				viewer.setSelection(sselection, false);
				pdmAct.run();
				// This restores the saved selection and reveals it, so the view returns to where
				// it was before the option ran.
				viewer.setSelection(savedIselection, true);
			}
			else
			{
				// User defined options (UDA)

				QSYSObjectSubSystem uSystem = viewer.getObjectSubSystem();

				// A new user-action subsystem is built on each call from the viewer's object
				// subsystem, its configuration and its profile.
				NFSUDActionSubsystem uSubSystem = new NFSUDActionSubsystem(uSystem, uSystem.getSubSystemConfiguration(), uSystem.getSystemProfile());
				SystemUDActionManager udaMgr = uSubSystem.getUDActionManager();
				Vector actions = new Vector();
				// action domain: 1 for members, 0 otherwise
				int type = 0;

				// Members look up member-domain actions (1). Every other resource uses domain 0.
				if(abE instanceof IQSYSMember)
				{
					type = 1;
				}

				SystemUDActionElement udaAction = null;
				Object obj = null;

				// Entries that are not SystemUDActionElement are skipped. The first name that
				// matches ignoring case wins, so "myact" finds "MYACT".
				udaMgr.getActions(actions, uSystem.getSystemProfile(), type);
				Iterator it = actions.iterator();
				while(it.hasNext())
				{
					obj = it.next();
					if(!(obj instanceof SystemUDActionElement))
						continue;
					SystemUDActionElement ae = (SystemUDActionElement)obj;
					if (routine.equalsIgnoreCase(ae.getName()))
					{
						udaAction = ae;
						break;
					}
				}

				// If no action matches, only a status message is shown and nothing runs.
				if (udaAction != null)
				{
					StructuredSelection sselection = new StructuredSelection(abE);
					uSubSystem.run(this.getShell(), udaAction, sselection, null);
				}
				else
				{
					((PQFTableView)this).setStatusLineMessage(NLS.bind(IBMiUIResources.MSG_TABLEVIEW_USERACTION_NOT_DEFINED, (new String[] { routine })), false);
				}
			}
		}
	}

	/**
	 * Returns -1 for a non-numeric value, the option number for a PDM option valid for
	 * the resource type, and 0 otherwise.
	 */
	private int isValidPDMOption(String valueForUDA, IQSYSResource abE)
	{
		// A single non-digit character makes the value an action name. An empty string passes this
		// loop and reaches parseInt.
		for(int i = 0; i < valueForUDA.length(); i++)
		{
			if(!Character.isDigit(valueForUDA.charAt(i)))
			{
				return -1;
			}
		}

		// parseInt throws on an empty string or on a digit run too large for an int, such as
		// "99999999999". Both cases return 0 and are reported as undefined options.
		try
		{
			int Uval = Integer.parseInt(valueForUDA);
			// Only numbers from 2 to 55 are checked further. For example, "1" and "56" both return
			// 0 without consulting the resource type.
			if((Uval < 2) || (Uval > 55))
			{
				return 0; // outside the PDM option range
			}
			// A number inside the range is accepted only if it appears in the option set for this
			// resource's type.
			int[] iLegalOptionsForType = ISeriesTableViewPDMActionFactory.getPdmActionSetforResourceType(abE);
			boolean isValid = false;
			for(int j = 0; j < iLegalOptionsForType.length; j++)
			{
				if(iLegalOptionsForType[j] == Uval)
				{
					isValid = true;
					break;
				}
			}

			// if option is not valid, return 0, valid actionID otherwise
			return isValid ? Uval : 0;
		} catch(NumberFormatException e)
		{
			return 0;
		}
	}
	
	/**
	 * The first argument of each spec equals its array index. The names "Name", "Type", "Text" and
	 * "Action" are the property strings the cell modifier tests for.
	 */
	protected static final ObjectTableColumnSpec[] COLUMN_SPECS = {
	new ObjectTableColumnSpec(0, "NAME", 120, "Name", false, IBMiUIResources.RESID_PP_PROPERTY_NAME_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(1, "TYPE", 100, "Type", false, IBMiUIResources.RESID_PP_PROPERTY_TYPE_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(2, "ATTR", 100, "Attrib", false, IBMiUIResources.RESID_PP_PROPERTY_ATTRIBUTE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(3, "TEXT", 250, "Text", false, IBMiUIResources.RESID_PP_PROPERTY_TEXT_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	50, 50),
	new ObjectTableColumnSpec(4, "MOD", 100, "Modified", true, IBMiUIResources.RESID_PROPERTY_MODIFIEDDATE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	40, 10),
	new ObjectTableColumnSpec(5, "CRT", 100, "Created", true,IBMiUIResources.RESID_PROPERTY_CREATIONDATE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	40, 10),
	new ObjectTableColumnSpec(6, "SIZE", 70, "Size", true, IBMiUIResources.RESID_PROPERTY_SIZE_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10, SWT.RIGHT),
	new ObjectTableColumnSpec(7, "FILE", 100, "File", false, IBMiUIResources.RESID_DEFAULT_FILTER_RECORD_FILE,	//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(8, "LIB", 100, "Lib", false, IBMiUIResources.RESID_PROPERTY_LIBRARY_LABEL,		//$NON-NLS-1$ //$NON-NLS-2$
	10, 10),
	new ObjectTableColumnSpec(9, "LASTUSED", 100, "Used", true, IBMiUIResources.RESID_PP_PROPERTY_LASTUSEDDATE_LABEL,	//$NON-NLS-1$ //$NON-NLS-2$
	40, 10),
	new ObjectTableColumnSpec(10, "ACTION", 60, "Action", false, IBMiUIResources.RESID_NFS_TABLEVIEW_OPTON_COLUMN_LABEL,//$NON-NLS-1$ //$NON-NLS-2$
	0, 0) 
	
	};

	private ColumnWeightData ZERO_WEIGHT = new ColumnWeightData(0);
	private int[] columnMappings;
	
	private static String columnMappingPrefMbrCustomized;
	private static String columnMappingPrefObjCustomized;

	/**
	 * The position-to name and type start empty.
	 */
	private String sPositionToName = ""; //$NON-NLS-1$
	private String sPositionToType = ""; //$NON-NLS-1$

	private IMenuManager menuMgr;
	private IToolBarManager toolBarMgr;

	private ISeriesAbstractTableViewFilter iseriesTableViewFilter; // actual filter

	/**
	 *  subset state strings, cached here, order is important (radio button selection ordering)
	 */
	private String[] aSubsetStates;

	/**
	 *  constants
	 */
	private static final int MAX_HIST_SIZE = 10; // history is bound to 10 entries

	private int currentFormat; // current format of the table view
	private int formatRequired;

	/**
	 *  cached values
	 */
	private int iViewType; // the type of this view

	private boolean lockState; // is table locked?

	protected boolean quickFilter_RightSide;

	/**
	 *  UI Elements
	 */
	private Menu menu;

	/**
	 * -1 means no history entry is current.
	 */
	private int currentCounter = -1; // counter for history entries, default to bottom

	/**
	 *  Table View specific entries
	 */
	private Vector vTableViewHistEntries = new Vector();
	private Vector<Object> vWorkWithHistAct = new Vector<>();

	protected boolean menuListenerAdded = false;
	private boolean viewMenuListenerAdded = false;

	// current column types
	private int currentColumnTypeMbr;
	private int currentColumnTypeObj;

	/**
	 * Both column-type backups start at 3 until a toggle records the real prior value.
	 */
	private int columnTypeBeforeToggleObj = TABLE_VIEW_SHOW_COLUMN_UNKNOWN; // if we have to temporarily toggle a prf the forget prior state
	private int columnTypeBeforeToggleMbr = TABLE_VIEW_SHOW_COLUMN_UNKNOWN; // if we have to temporarily toggle a prf the forget prior state

	private IMemento deferMemento;
	
	private static final int QUICKFILTER_STATE_SAVE_ADJUST = 100; //Used to store/retrieve persistent state
	private boolean restoreFromMemento = false;
	private boolean needsRefresh       = false;

	private static final String MSG_ERR_EVENT = "ObjectTableView: Error while checking event."; //$NON-NLS-1$

	private String savedViewLibFilterStr;
	private String savedViewObjFilterStr;
	private String savedViewMbrFilterStr;
	private String savedViewLib;
	private String savedViewFile;

	private HeaderSelectionListener headerListener = new HeaderSelectionListener();
	private SystemViewSelectionListener systemViewSelectionListener = null;

	// Table headers will have up/down arrow icons for sorting
	private static final Image _upI   = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowup_objIcon"); 
	private static final Image _downI = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowdown_objIcon"); 

	private ICellModifier cellModifier = new ICellModifier()
		{
			public Object getValue(Object element, String property)
			{
				// These property strings match the column names given in COLUMN_SPECS.
				if (property.equals("Action")) //$NON-NLS-1$
				{
					return ((IObjectTableViewInput)viewer.getInput()).getOptionColumn(element);
				}
				else
				{
					// Properties other than Text, Name and Type yield an empty string.
					String sValue = "";//$NON-NLS-1$
					IQSYSResource deElement = (IQSYSResource)element;
					if (property.equals("Text"))//$NON-NLS-1$
					{
						sValue = deElement.getDescription();
					}
					else if (property.equals("Name"))//$NON-NLS-1$
					{
						sValue = deElement.getName();
					}
					else if (property.equals("Type"))//$NON-NLS-1$
					{
						sValue = deElement.getType();
					}
					return sValue;
				}
			}

			// Name and Text are editable; for source members Type is editable too.

			public boolean canModify(Object element, String property)
			{
				// Action is editable on every row. Source members allow Name, Type and Text. All
				// other resources allow only Name and Text.
				boolean modifiable = true;
				if (property.equals("Action"))//$NON-NLS-1$
				{
					return true;
				}
				else
				{
					IQSYSResource deElement = (IQSYSResource)element;
					if (ResourceTypeUtil.isSrcMember(deElement))
					{
						if ((property.equals("Name"))//$NON-NLS-1$
							|| (property.equals("Type"))//$NON-NLS-1$
							|| (property.equals("Text"))) //$NON-NLS-1$
						{						
							modifiable = true;
						}
						else
						{
							modifiable = false;
						}
					}
					else if ((property.equals("Name"))//$NON-NLS-1$
						|| (property.equals("Text")))//$NON-NLS-1$
					{						
						modifiable = true;
					}
					else
					{
						modifiable = false;
					}
					
					
					return modifiable;
				}
			}

			public void modify(Object element, String property, Object value)
			{
				// The element passed here is the table item, not the resource, unlike getValue and
				// canModify. The resource is taken from its data.
				TableItem t = (TableItem)element;
				IQSYSResource deElement = (IQSYSResource)t.getData();

				String sNewValue = (String)value;
				String sOldValue = ""; //$NON-NLS-1$

				// Edited values are trimmed, so an entry of only blanks becomes empty.
				sNewValue = sNewValue.trim();

				if (property.equals("Action")) //$NON-NLS-1$
				{
					((IObjectTableViewInput)viewer.getInput()).setOptionColumn(deElement,sNewValue);
					// The flag is cleared before runOptionsColumn, so a modify triggered while the
					// options run does not start them a second time.
					if (runOptions)
					{
						runOptions = false;
						runOptionsColumn();
					}
					// The option column value is stored through the view input and not on the
					// host. The local refresh makes the edited cell show it.
					refreshLocal();
					return;
				}
				else if (property.equals("Text"))//$NON-NLS-1$
				{
					sOldValue = deElement.getDescription();
					// The description is changed on the host only when the trimmed text differs
					// from the current description.
					if (!sOldValue.equals(sNewValue))
					{
						QSYSNfsCommandHandler nch = new QSYSNfsCommandHandler(shell,true,true);
						IHost host = ((IRemoteObjectContextProvider)deElement).getRemoteObjectContext().getObjectSubsystem().getHost();						
						nch.setCommandSubSystem(IBMiConnection.getConnection(host).getCommandSubSystem());
						// A positive result from the handler shows its return message. Other
						// results show nothing.
						if (nch.changeDescription(deElement, sNewValue) > 0)
						{
							nch.getReturnMsg().displaySystemMessage(shell);
						}
					}
				}
				else if (property.equals("Name"))//$NON-NLS-1$
				{
					sOldValue = deElement.getName();

					// an empty name leaves the name unchanged
					if (sNewValue.equals("")) //$NON-NLS-1$
					{
						return;
					}

					// quoted names keep their case and get a closing quote if missing
					if (sNewValue.startsWith("\"")) //$NON-NLS-1$
					{
						if (!sNewValue.endsWith("\"")) //$NON-NLS-1$
						{
							sNewValue =
								new StringBuilder(String.valueOf(sNewValue))
									.append("\"").toString(); //$NON-NLS-1$
						}
					}
					else
					{
						// the name is not inside quotes, make it uppercase
						sNewValue = NlsUtil.toUpperCase(sNewValue);
					}

					// The host command runs only when the normalized name differs from the current
					// one.
					if (!sOldValue.equals(sNewValue))
					{
						QSYSNfsCommandHandler nch = new QSYSNfsCommandHandler(shell,true,true);
						IHost host = ((IRemoteObjectContextProvider)deElement).getRemoteObjectContext().getObjectSubsystem().getHost();						
						nch.setCommandSubSystem(IBMiConnection.getConnection(host).getCommandSubSystem());
						if (nch.rename(deElement, sNewValue, false) > 0)
						{
							nch.getReturnMsg().displaySystemMessage(shell);
						}
					}
				}
				else if (property.equals("Type"))//$NON-NLS-1$
				{
					sOldValue = deElement.getType();
					// Types are uppercased before the comparison, so a change of case alone issues
					// no command.
					sNewValue = sNewValue.toUpperCase(); // only upper case allowed

					if (!sOldValue.equals(sNewValue))
					{
						QSYSNfsCommandHandler nch = new QSYSNfsCommandHandler(shell,true,true);
						IHost host = ((IRemoteObjectContextProvider)deElement).getRemoteObjectContext().getObjectSubsystem().getHost();						
						nch.setCommandSubSystem(IBMiConnection.getConnection(host).getCommandSubSystem());
						if (nch.changeType(deElement, sNewValue) > 0)
						{
							nch.getReturnMsg().displaySystemMessage(shell);
						}
					}
				}
			}
		};

	// Allow view to be restored from prior INPUT.  
	//        - integer indicates table type QSYS, IFS, etc.
	//        - IHost object
	//        - filter string
	//        - boolean indicates requestor
	private OTViewInitState tmpInitState= null; 

	// collation and CCSID state for EBCDIC sorting
	private Collator _ebcdicCollator = null;
	private Object   _ecViewerInput = null;
	private int _remoteCcsid = -1;

	/**
	 * This is consumed and cleared by the first Action cell edit that sees it set.
	 */
	private boolean runOptions = false;

    /**
     * The constructor.
     */
	public ObjectTableView()
	{
		// Setting the default first makes a missing lock preference read as true.
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.tableview.lock", true);
		lockState = IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.lock");

		// Default for restoring the last view state
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.tableview.restore", true);

		// These fields are static, so each new view overwrites the values for all instances.
		columnMappingPrefMbrCustomized = ISeriesTableViewPreferencePage.getMemberCustomizedlOrderPreference();
		columnMappingPrefObjCustomized = ISeriesTableViewPreferencePage.getObjectCustomizedOrderPreference();

		useQuickFilters = ISeriesTableViewPreferencePage.getUseQuickFilterPreference();

                IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.tableview.quickfilter.rightside", true);
                quickFilter_RightSide = IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.quickfilter.rightside");
	}

        public ObjectTableViewer getViewer() {
            return this.viewer;
        }

    /**
     * Passing the focus request to the viewer's control.
     */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	// Are quick filter toolbars turned on?
	public boolean useQuickfilters()
	{
		return useQuickFilters;
	}

    /**
     * This is a callback that will allow us
     * to create the viewer and initialize it.
     */
	public void createPartControl(Composite parent)
	{
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.tableview.lock", true);
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypembr", 0);
		IBMiRSEPlugin.getDefault().getPreferenceStore().setDefault("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypeobj", 0);
		lockState = IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.lock");
		currentColumnTypeMbr = IBMiRSEPlugin.getDefault().getPreferenceStore().getInt("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypembr");
		currentColumnTypeObj = IBMiRSEPlugin.getDefault().getPreferenceStore().getInt("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypeobj");
		parent.setLayout(new GridLayout());
		table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		viewer = new ObjectTableViewer(table);
		vcp = new ObjectTableViewProvider(getShell(), this);
		viewer.setContentProvider(vcp);
		viewer.setLabelProvider(vcp);

                // Create column width listener
		this.columnPreserver = new ColumnSizePreserver(this);
		// Tap into columns settings, if available.
		columnPreserver.restorePersistedState(mementoForColumnRestore);
		// The saved column state is applied once, then dropped so it cannot be reapplied.
		mementoForColumnRestore = null;

		this.columnListener = new ColumnSizeListener();

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		table.setLayoutData(gridData);

		viewer.addDoubleClickListener(
				new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent event) {
						// Enter triggers a double click as well.
						if (dblClkEventOrigin == DCEVENTSRC.DCEVENT_ENTER)
						{
							handleTableEnterKey();
						}
						// The origin is reset after every double-click callback, so a later mouse
						// double-click is not taken for Enter.
						dblClkEventOrigin = DCEVENTSRC.DCEVENT_NONE;
					}
				});

		viewer.getControl().addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				handleKeyPressed(e);
			}
			public void keyReleased(KeyEvent e)
			{
				handleKeyReleased(e);
			}
		});

		table.addListener(SWT.MouseDoubleClick, new Listener()
		{
			public void handleEvent(Event event)
			{
				Point pt = new Point(event.x, event.y);
				ViewerCell cell = viewer.getCell(pt);
				// Double-clicks on cells whose column id is 10 do not open the selection. Clicks
				// outside any cell only update the origin flag below.
				if (cell != null)
					if (getColumnId(cell.getColumnIndex()) != 10)
					{
						handleDoubleClick(new DoubleClickEvent(viewer, viewer.getSelection()));
					}
				// Marking this as a mouse double-click keeps the viewer's double-click callback
				// from running the Enter handling.
				event.doit = false;
				dblClkEventOrigin = DCEVENTSRC.DCEVENT_DBLCLK;
			}
		});

		// Enable editing (of columns)
		TableViewerEditor.create(viewer, new EditorActivationStrategy(viewer), ColumnViewerEditor.DEFAULT);

		table.addListener(SWT.PaintItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The listener is registered only for PaintItem, so this guard does not normally
				// return.
				if (event.type != SWT.PaintItem)
				{
					return;
				}
				int colIndex = event.index;
				// Only cells whose column id is 10 get the extra underline. These are the same
				// cells that skip double-click handling above.
				if (10 == getColumnId(colIndex))
				{
					TableItem item = (TableItem)event.item;
					Table swtTable = item.getParent();
					// The underline stops short of the right edge. With a column width of 100,
					// width is 98 and the line runs from event.x to event.x + 93 on the cell's
					// last pixel row (y + height - 1).
					int width = swtTable.getColumn(colIndex).getWidth() -2;
					int height = event.height;
					event.gc.setForeground(item.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BORDER));
					// Draw a line along the bottom of the cell.
					event.gc.drawLine(event.x, event.y + event.height -1, event.x + width-5, event.y + event.height -1);
				}
			}
		});

		MenuManager menuMgr = new MenuManager("#ISeriesTableView");
		menu = menuMgr.createContextMenu(viewer.getControl());

		menuMgr.addMenuListener(this);
		// The context menu is emptied before each showing and refilled by menuAboutToShow on this
		// view.
		menuMgr.setRemoveAllWhenShown(true);

		viewer.getControl().setMenu(menu);


		// The actions must exist before the Select All, print, refresh and export handlers and the
		// toolbar refer to them.
		makeActions();

		// Assign action to the Edit > Select All menu item.
		editorActionHandler = new CellEditorActionHandler(getViewSite().getActionBars());
		editorActionHandler.setSelectAllAction(iseriesTableViewSelectAllAction);

		// Assign print, refresh and export actions to the global action handlers
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.PRINT.getId(), iseriesPrintTableViewAction);
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.REFRESH.getId(), refreshAction);
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.EXPORT.getId(), iseriesTableViewExportAction);

		// Fill the view's local toolbar.
		fillLocalToolBar();

		SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.rse.ui.nfvo0000");

		updateActionStates();

        // If the RSE model hasn't finished loading yet, wait until it is ready before setting the view input, else do it now.
        if (!RSECorePlugin.isInitComplete(0))
            RSECorePlugin.addInitListener(new IRSEInitListener()
            {
                public void phaseComplete(int phase)
                {
                    if (phase == 0)
                    {
                        // The init listener may be called off the UI thread, so the input is set
                        // synchronously on the display thread. The listener removes itself so the
                        // input is set only once.
                        Display.getDefault().syncExec(new Runnable() {
                            public void run()
                            {
                                initViewInput();
                            }
                        });
                        RSECorePlugin.removeInitListener(this);
                    }
                }
            });
        else
            initViewInput();

		getSite().registerContextMenu(menuMgr, viewer);
		getSite().setSelectionProvider(viewer);

		viewer.getControl().addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent arg0)
			{
				// A pending refresh is run when the table regains focus. The flag is cleared first
				// so it fires once.
				if (needsRefresh)
				{
					needsRefresh = false;
					fireRefresh();
				}

			}

			public void focusLost(FocusEvent arg0)
			{
			}
		});

		// Listen to click events from System View if locking is dropped
		if (!lockState)
			systemViewSelectionListener = new SystemViewSelectionListener();
	}

    /**
     * The labels describe switching away from the current mode: while quick filters are on, the
     * action offers to disable them. The side-swap button is on the toolbar only while quick
     * filters are on.
     */
    protected void toggleQuickFilterMode()
    {
    	quickFilterToggleAction.setText(useQuickFilters ? IBMiUIResources.RESID_NFS_QUICKFILTER_DISABLE_LABEL : IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_LABEL);
    	quickFilterToggleAction.setToolTipText(useQuickFilters ? IBMiUIResources.RESID_NFS_QUICKFILTER_DISABLE_TOOLTIP : IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_TOOLTIP);

           if (useQuickFilters)
           {
        	   toolBarMgr.add(quickPanelSideSwapAction);
           }
           else
           {
        	   toolBarMgr.remove(quickPanelSideSwapAction.getId());
           }
        // The toolbar is forced to update so the add or remove shows at once.
        toolBarMgr.update(true);
		getViewSite().getActionBars().updateActionBars();

    }

	/* Register the model listeners and restore the last view state, or show the initial panel.
	 */
	private void initViewInput()
	{
        // Model, remote and resource listeners are registered only here, after RSE initialization
        // is complete.
        RSECorePlugin.getTheSystemRegistry().addSystemModelChangeListener(this);
        RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(this);
        RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);

    	if (IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.restore"))
		{
			boolean restoreOk = false;

			// Restore obj table
			if (tmpInitState != null)
			{
				// View types 2 and 3 are rebuilt from a filter string. Types 4 and 5 are rebuilt
				// from a filter reference name or a quick filter string. Any other type restores
				// nothing.
				switch (tmpInitState.viewType)
				{
					case TABLE_VIEW_OBJ:
					case TABLE_VIEW_MBR:

						ISeriesAbstractFilterString filterStr =
								ISeriesAbstractFilterString.createFilterStringObject(tmpInitState.viewFilterStr);
						IBMiConnection iseriesConnection = IBMiConnection.getConnection(tmpInitState.sysConn.getSystemProfileName(), tmpInitState.sysConn.getAliasName());

						// restoreFromMemento is true only for the duration of the displayNewView
						// call that redisplays saved state.
						restoreFromMemento = true;
			        	restoreOk = displayNewView(tmpInitState.viewType, (Object)filterStr, iseriesConnection, true);
			        	restoreFromMemento = false;


						break;

					case TABLE_VIEW_FILTER_OBJ:
					case TABLE_VIEW_FILTER_MBR:

						 iseriesConnection = IBMiConnection.getConnection(tmpInitState.sysConn.getSystemProfileName(), tmpInitState.sysConn.getAliasName());

						if (tmpInitState.quickfilterOrigin == false)
						{
							// Get the filter reference from the name
							QSYSObjectSubSystem objectSubSystem = iseriesConnection.getQSYSObjectSubSystem();
							ISystemFilterReference sfr = getSysFilterRef(objectSubSystem, tmpInitState.viewFilterStr);
							if (sfr != null)
							{
								ISystemFilter filter = sfr.getReferencedFilter();

								// For library list filters, Position To and Subset are disabled.
								if (filter.getType().equals("LibraryList"))
								{
									this.iseriesObjTableViewPositionToAction.setEnabled(false);
									this.iseriesTableViewSubsetAction.setEnabled(false);
								}

								restoreFromMemento = true;
					        	restoreOk = displayNewView(tmpInitState.viewType, sfr, iseriesConnection, true);
					        	restoreFromMemento = false;
							}
						}
						// Quickfilter string to qualified object filter
						else
						{
							ISeriesAbstractFilterString fs = ISeriesAbstractFilterString.createFilterStringObject(tmpInitState.viewFilterStr);
							// If the saved string cannot be turned into a filter, nothing is shown
							// here and the initial panel is used instead.
							if (fs != null)
							{
								IObjectTableViewInput newInput =
									OTVInputFactory.createObjectTableViewInput(this, fs, tmpInitState.viewType, iseriesConnection);
								newInput.setQuickfilterOrigin(true);

								restoreFromMemento = true;
					        	restoreOk = displayNewView(tmpInitState.viewType, (Object)newInput, iseriesConnection, true);
					        	restoreFromMemento = false;
							}
						}

						break;
				}

				// The saved state is used once and then discarded.
				tmpInitState = null;
			}

			// View type 1 with the initial text is the fallback when there is no saved state, the
			// view type is not matched, or the restore fails.
			if (!restoreOk)
				navigateToNewView(TABLE_VIEW_EMPTY, new ISeriesTableViewInitialText(), null);
		}
		// Don't restore content/view state - start at view initialisation panel.
		else
			navigateToNewView(TABLE_VIEW_EMPTY, new ISeriesTableViewInitialText(), null);
	}

	/**
	 * Initializes the view from the saved memento: subset states,
	 * quick filter state, column settings and deferred view contents.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		init(site);
		// Nine subset slots are used. "*" is the value when nothing was saved. Saved tokens fill
		// the slots in order starting at index 0.
		aSubsetStates = new String[9];

		if (memento == null)
		{
			aSubsetStates[0] = "*";
			aSubsetStates[1] = "*";
			aSubsetStates[2] = "*";
			aSubsetStates[3] = "*";

			aSubsetStates[4] = "*";
			aSubsetStates[5] = "*";
			aSubsetStates[6] = "*";

			aSubsetStates[7] = "*";
			aSubsetStates[8] = "*";
		}
		else // receive saved value if available
		{
			String sSubset = memento.getString("subset");
			if (sSubset != null)
			{
				Vector v = SystemViewPart.tokenize(sSubset, "///"); //$NON-NLS-1$
				for (int idx = 0; idx < v.size();idx++)
				{
					String token = (String)v.elementAt(idx);
					aSubsetStates[idx] = token;
				}
			}
			else
			{
				aSubsetStates[0] = "*";
				aSubsetStates[1] = "*";
				aSubsetStates[2] = "*";
				aSubsetStates[3] = "*";

				aSubsetStates[4] = "*";
				aSubsetStates[5] = "*";
				aSubsetStates[6] = "*";

				aSubsetStates[7] = "*";
				aSubsetStates[8] = "*";
			}
		}

		// Without a memento only the subset defaults apply: no quick filter state, column settings
		// or deferred content are restored.
		if(memento == null)
			return;

		initQFViewState(memento);

		// The memento is kept so that createPartControl, which runs after init, can restore column
		// widths from it.
		this.mementoForColumnRestore = memento;

		// Defer actual loading of view contents (initDeferred()) until RSE is ready.
		this.deferMemento = memento;
        if (RSECorePlugin.isInitComplete(0))
        {
        	this.initDeferred(deferMemento);
        	deferMemento = null;
        }
        else
        {
            RSECorePlugin.addInitListener(new IRSEInitListener()
            {
                public void phaseComplete(int phase)
                {
                    if (phase == 0)
                    {
                        Display.getDefault().syncExec(new Runnable() {
                            public void run()
                            {
                                initDeferred(deferMemento);
                            }
                        });
                        RSECorePlugin.removeInitListener(this);
                        deferMemento = null;
                    }
                }
            });
        }
	}

    /**
     * Notification that the menu is about to be shown.
     * @param menu The menu manager.
     */
    public void menuAboutToShow(IMenuManager menu)
    {
        // The context menu is refilled on every show, but the SWT listener that makes selection
        // cascading work is attached only once. If the SWT menu doesn't exist yet, the flag stays
        // false and the next show tries again.
        fillContextMenu(menu);
        // for selection cascading to work...must do this once
       	if (!menuListenerAdded && (menu instanceof MenuManager))
      	{
       		Menu m = ((MenuManager)menu).getMenu();
    	    if (m != null)
    	    {
         		menuListenerAdded = true;
      			SystemViewMenuListener ml = new SystemViewMenuListener();
      			m.addMenuListener(ml); 
	    	}
     	}         
    }	        

	/**
	 * Rebuilds the work-with history actions from the "workWith" memento child, then, if the
	 * restore preference is on, reads the last table view state. History is restored whatever that
	 * preference says.
	 */
	private void initDeferred(IMemento memento) 
	{      
        IMemento childMem = null;
        
        // Restore the work with histories.
        childMem = memento.getChild("workWith");
        if (childMem != null)
        {
          // Restore elements        	
         	String sActName = "";
         	Object actObj = null;
         	int iActViewType = 0;
            // These locals live outside the element loop, so an element with fewer than four
            // tokens keeps the name, filter, view type and connection left by the element before
            // it.
            QSYSObjectSubSystem tmpQsysObjectSubSystem  = null;
           	IBMiConnection iseriesConnection = null;
           	String sPrevConnToken = "";
          	String filterRefName = "";
         	IMemento[] elementMem = childMem.getChildren("element");
        	for (int i=0; i<elementMem.length; i++) 
        	{
        		// Unlike the locals above, the quick filter flag is reset for every element.
        		boolean isQuickfilterOrigin = false;
        		String sAction = elementMem[i].getString("workWithAct");
         		// Each entry is a "///" separated list: name, filter string, view type, then the
         		// profile and connection token.
         		Vector vAction = SystemViewPart.tokenize(sAction, "///");
         		
         		for (int idx=0; idx<vAction.size(); idx++)
         		{
     	    		String token = (String)vAction.elementAt(idx);
     	    		switch (idx)
     	    		{
     	    		case 0:
     	    			sActName = token;  
     	    			break;
     	    		case 1:
     	    			filterRefName = token; 
     	    			// For view types 4 and 5 this object is replaced below by the subsystem's
     	    			// filter reference.
     	    			actObj = ISeriesAbstractFilterString.createFilterStringObject(token); 
     	    			break;
     	    		case 2:
     	    			// The view type carries the quick filter flag as an offset of 100. For
     	    			// example, 104 restores as view type 4 with quick filter origin, matching
     	    			// what saveState writes.
     	    			iActViewType = Integer.parseInt(token); 
     	    			// View types of 100 and above mark a quick filter origin
     	    			if (iActViewType >= QUICKFILTER_STATE_SAVE_ADJUST)
     	    			{
    	    					isQuickfilterOrigin = true;
    	    					iActViewType = iActViewType - QUICKFILTER_STATE_SAVE_ADJUST; 	    					
    	    			}
     	    			break;
     	    		case 3:
	     				// Reuse connection 
	     				if (!token.equals(sPrevConnToken))
	     				{
	     					// Cleared first so a failed connection lookup can't leave the previous
	     					// element's subsystem in use.
	     					tmpQsysObjectSubSystem  = null;     	 
	     					// The token is split at its first dot into profile name and connection
	     					// name.
	     					int index = token.indexOf('.');
	     					iseriesConnection = IBMiConnection.getConnection(token.substring(0, index), token.substring(index + 1));
	     					if (iseriesConnection != null) {
	     						tmpQsysObjectSubSystem = iseriesConnection.getQSYSObjectSubSystem();
	     					}   	 
	     					// Recorded even when the lookup failed, so later elements with the
	     					// same token reuse the failed result rather than retrying.
	     					sPrevConnToken = token;
	     				}      	    			
     				// Case 3 falls through here, and default only breaks.
     				default:
     					break;
     	    		}
     	    	}
        	
         		// Filter based view types resolve the saved filter reference
         		if (!isQuickfilterOrigin && (iActViewType == TABLE_VIEW_FILTER_MBR || iActViewType == TABLE_VIEW_FILTER_OBJ))
     	    	{	
     		    	// An element whose subsystem or filter reference can't be found is dropped
     		    	// from the history without notice.
     		    	if (tmpQsysObjectSubSystem  == null)
     		    		continue;
     		    
     	    		// Reuse or recreate filter strings    	    		
        	    	actObj = getSysFilterRef(tmpQsysObjectSubSystem, filterRefName);
        	    	if (actObj == null)
        	    		continue; // Filter doesn't exist anymore.
      	    	}
        	    
    	    	// Entries without a resolved connection are not restored.
    	    	if (iseriesConnection != null)
    	    	{
       	    		IObjectTableViewInput histViewInput = OTVInputFactory.createObjectTableViewInput(this, actObj, iActViewType, iseriesConnection);
    	    		histViewInput.setQuickfilterOrigin(isQuickfilterOrigin);
            	    // Create a history entry.
             		TableViewHistEntry histEntry = createHistoryEntry(sActName, iActViewType,  histViewInput, iseriesConnection);
        	    	if (histEntry != null)
        	    	{
        	    		// Add the action to the menu as well as the stack.
        	    		ISeriesTableViewHistoryAction histAction = new ISeriesTableViewHistoryAction(shell, this, null, histEntry);
        	    		// Add the action to the history vector.
        	    		vWorkWithHistAct.add(histAction); 
        	    	}    	    		
      	    	}
        	}    		
       }
	        
 	    /*
         * Restore the table view data saved in the last session
         */
	    if (IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.restore"))
	    	restoreState(memento);
	}
	   
	/*
	 * Restore view state from memento: the system connection, the input view type
	 * and the underlying filter string.
	 */
	private void restoreState(IMemento memento)
	{
         ISystemProfile profile = null;
         ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
	     // A missing key means nothing was saved, which also happens when the restore preference
	     // was off at save time.
	     String sConnection = memento.getString("tableViewConn");
	     if (sConnection == null)
	    	 return; // no state has been written from last session
	     // Split at the first dot, the inverse of the "profile.alias" form written by saveState.
	     int index = sConnection.indexOf('.');
	     profile = sr.getSystemProfile(sConnection.substring(0, index));
	     
	     // With an unknown profile, tmpInitState stays null and nothing is restored.
	     if (profile != null)
	     {
	    	 IHost savConn = sr.getHost(profile, sConnection.substring(index + 1));
	    	 if (savConn == null)
	    		 return; // no such connection anymore
	    	 
	    	 int savViewType = memento.getInteger("tableViewType");
	    	 String savViewFilterStr = memento.getString("tableViewFilterStr");
	    	 boolean savViewFilterQck = false;

	    	 // Same +100 quick filter encoding as the history entries and saveState.
	    	 if (savViewType >= QUICKFILTER_STATE_SAVE_ADJUST)    	    
	    	 {
	    		 savViewFilterQck = true;
	    		 savViewType -= QUICKFILTER_STATE_SAVE_ADJUST;	
	    	 }	    	 
	    	 // Only stored here. This method doesn't apply the state to the viewer.
	    	 tmpInitState = new OTViewInitState(savViewType, savConn, savViewFilterStr, savViewFilterQck);
	     }
	}
	
	/**
	 * Save view state to memento.
	 */
	public void saveState(IMemento memento)
	{
		
		// Quick filter mode saves its own state instead of the subset string.
		if (!useQuickFilters)
		{
			StringBuffer sbBuffer= new StringBuffer();
			// aSubsetStates must hold at least nine entries. Their order is the saved format,
			// joined with "///".
			sbBuffer.append(aSubsetStates[0]).append("///")
					.append(aSubsetStates[1]).append("///")
					.append(aSubsetStates[2]).append("///")
					.append(aSubsetStates[3]).append("///")
					.append(aSubsetStates[4]).append("///")
					.append(aSubsetStates[5]).append("///")
					.append(aSubsetStates[6]).append("///")
					.append(aSubsetStates[7]).append("///")
					.append(aSubsetStates[8]);
			memento.putString("subset", sbBuffer.toString());
		}
		else
			saveQFViewState(memento);
				
		ISeriesTableViewHistoryAction histAction = null;        
        // Save the work with history   
		if (!vWorkWithHistAct.isEmpty())
		{
			// Every history entry writes into this one child, in vector order, which is the order
			// initDeferred restores.
			IMemento selectionMem = memento.createChild("workWith");
          
			for (int i=0; i<vWorkWithHistAct.size(); i++)
			{
				histAction = (ISeriesTableViewHistoryAction)(vWorkWithHistAct.elementAt(i));
				TableViewHistEntry histEntry = histAction.getTableViewHistEntry();
				histEntry.saveState(selectionMem);
			}
		}    
		// Column sizes are saved before the preference check below, so they persist even when
		// table restore is off.
		columnPreserver.saveState(memento);
		
		/*
		 * Save the system connection key and the view input viewer setting into the 
		 * memento
		 */
		if (!IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.rse.ui.preferences.tableview.restore"))
			return; // Do not write out the current connection as specified in user preferences
		
		// With no input or no connection, no connection, type or filter keys are written, so the
		// next restoreState finds nothing.
		IObjectTableViewInput viewTarget = (IObjectTableViewInput) viewer.getInput();
		if (viewTarget == null)
			return;					
		
		IBMiConnection conn = viewTarget.getIBMiConnection();
		if (conn == null)
			return;
		IHost sysConn = conn.getHost();
		String sConn = sysConn.getSystemProfileName()+"."+sysConn.getAliasName();
		memento.putString("tableViewConn", sConn);
		// Adds 100 for quick filter origin. For example, view type 4 from a quick filter is saved
		// as 104.
		memento.putInteger("tableViewType", viewTarget.isQuickFilterOrigin() ? QUICKFILTER_STATE_SAVE_ADJUST + iViewType : iViewType);
		memento.putString("tableViewFilterStr", viewTarget.getSaveFilterString());
	}	      
	
	/**
	 * Create the view's actions.
	 */
	public void makeActions()
	{
        // The shell must be set before any action is built, since every action takes it.
        // initDeferred also passes this field to the history actions it creates.
        shell = getSite().getWorkbenchWindow().getShell();	
		// Select All Action
		iseriesTableViewSelectAllAction = new ISeriesTableViewSelectAllAction(shell, this);
		// Lock action.
		iseriesTableViewLockAction = new ISeriesTableViewLockAction(shell,this);
		// Refresh action
		refreshAction = new ObjTableRefreshAction(shell, this);
        // Goback/goforward action.   
        iseriesTableViewGoBackwardAction = new ISeriesTableViewGoAction
        (                                            
            shell,
            this, 
            (IBMiUIResources.ACTION_NFS_NAVIGATEBACKWARD_TABLEVIEW_LABEL),   
            (IBMiUIResources.ACTION_NFS_NAVIGATEBACKWARD_TABLEVIEW_TOOLTIP),
            IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_BACK_ID),
            TABLE_VIEW_GO_BACKWARD
        );
        // The final constructor argument selects the navigation for the shared action class: 1 for
        // back, 2 for forward, 3 for up.
        iseriesTableViewGoBackwardAction.setDisabledImageDescriptor(IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_BACK_DISABLE_ID));        
        iseriesTableViewGoForwardAction = new ISeriesTableViewGoAction
        (                                            
            shell,
            this, 
            (IBMiUIResources.ACTION_NFS_NAVIGATEFORWARD_TABLEVIEW_LABEL),   
            (IBMiUIResources.ACTION_NFS_NAVIGATEFORWARD_TABLEVIEW_TOOLTIP),
            IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_FORWARD_ID),
            TABLE_VIEW_GO_FORWARD
        );
        iseriesTableViewGoForwardAction.setDisabledImageDescriptor(IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_ERRORLIST_GO_FORWARD_DISABLE_ID));
	
        // Go Up action
        iseriesTableViewGoUpAction = new ISeriesTableViewGoAction
        (                                            
            shell,
            this, 
            (IBMiUIResources.ACTION_NFS_NAVIGATEUPWARD_TABLEVIEW_LABEL),   
            (IBMiUIResources.ACTION_NFS_NAVIGATEUPWARD_TABLEVIEW_TOOLTIP),
            IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_TABLEVIEW_UP_ID),
            TABLE_VIEW_GO_UP
        );
        iseriesTableViewGoUpAction.setDisabledImageDescriptor(IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_TABLEVIEW_UP_DISABLED_ID));
		// Subset action.
        iseriesTableViewSubsetAction = new ISeriesTableViewSubsetAction(shell, this);
        // Position to action.
        iseriesObjTableViewPositionToAction = new ObjTablePositionToAction(shell, this);
		// Change input action.
		iseriesChangeInputAction =  new ISeriesTableViewChangeInputAction(shell, this, vWorkWithHistAct);
		
		// Show Columns Cascading action.
		iseriesShowColumnsCascadingAction = new ISeriesTableViewShowColumnsCascadingAction(shell, this, vWorkWithHistAct);
		// Show All columns action.
		iseriesTableViewShowAllAction = new ISeriesTableViewShowAllAction(shell, this);
        // Print View action.
        iseriesPrintTableViewAction = new ObjTablePrintAction(shell, this);
        // Preferences action
        iseriesTableViewShowPreferencesAction =  new ISeriesTableViewShowPreferencesAction(shell);
        // Export action;
        iseriesTableViewExportAction = new ObjTableExportAction(shell, this);
        // Quickfilter view enable/disable
        quickFilterToggleAction = new ObjTableQuickFilterToggleAction(shell, this);
        // Quickfilters layout action.
        quickPanelSideSwapAction = new ObjTableQuickPanelSideSwapAction(shell, this);
 				        
    }
	
	/*
	 * Fill the local toolbar and the view menu.
	 */
	public void fillLocalToolBar()
	{		
		IActionBars actionBars = getViewSite().getActionBars();

 		toolBarMgr = actionBars.getToolBarManager();		
 						
		// Add the required actions
		// Lock
		iseriesTableViewLockAction.setChecked(lockState);
		// The lock button's checked state and tooltip follow lockState when the toolbar is built.
		if (lockState)
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP2);
		else
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP);				
		toolBarMgr.add(iseriesTableViewLockAction);		
 		toolBarMgr.add(refreshAction);
		toolBarMgr.add(iseriesTableViewGoBackwardAction);
		toolBarMgr.add(iseriesTableViewGoForwardAction);
		toolBarMgr.add(iseriesTableViewGoUpAction);
		// Quickfilter toggle  - toolbar entries
		quickFilterToggleAction.setText( useQuickFilters ?	IBMiUIResources.RESID_NFS_QUICKFILTER_DISABLE_LABEL:IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_LABEL);
	    quickFilterToggleAction.setToolTipText(useQuickFilters ?	IBMiUIResources.RESID_NFS_QUICKFILTER_DISABLE_TOOLTIP:IBMiUIResources.RESID_NFS_QUICKFILTER_ENABLE_TOOLTIP);
	    toolBarMgr.add(quickFilterToggleAction);
	    // layout of quickfilter panel add toolbar if quickfilter enabled
	    if (useQuickFilters)
	    	toolBarMgr.add(quickPanelSideSwapAction);
		
		/*
		 * Retrieve the main menu object for view 
		 */
		menuMgr = actionBars.getMenuManager();
		// menuMgr must be assigned before the menu actions are added.
		addMenuActions();
	}

	/**
		 * Called from Eclipse to populate the popup context menu for the objects.
		 * This is the main place we have to register our actions.
		 */
	public void fillContextMenu(IMenuManager menu)
	{
		// The menu is only filled when it is empty, so a menu that already has items is left alone
		// and no action is appended twice.
		if (!menu.isEmpty())
			return;

		// Views of this type get no context menu at all.
		if (iViewType == TABLE_VIEW_EMPTY)
		{
			return;
		}

		try
		{
			// add out standard groups IF they were not already there
			SystemView.createStandardGroups(menu);

			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

			// don't add any actions if user selected nothing
			if (selection.isEmpty())
				return;

			menu.appendToGroup("group.reorganize", getRenameAction());
			menu.appendToGroup("group.reorganize", getDeleteAction());
			SystemMenuManager ourMenu = new SystemMenuManager(menu);
			// Find the adapter shared by all selected elements
			Iterator elements = selection.iterator();
			// The adapter's own actions are added only when every selected element has the same
			// adapter. The loop stops at the first element whose adapter differs.
			ISystemViewElementAdapter adapter = null, currentAdapter = null;
			boolean skipAdapterActions = false;
			Object element = null;
			while (elements.hasNext() && !skipAdapterActions)
			{
				element = elements.next();
				currentAdapter = viewer.getViewAdapter(element);
				if (adapter == null)
				{
					adapter = currentAdapter;
					currentAdapter.setViewer(viewer);
				}
				else if (adapter != currentAdapter)
				{
					// The differing adapter is still given the viewer before the loop stops.
					currentAdapter.setViewer(viewer);
					skipAdapterActions = true;
				}
			}

			// ask for actions from that adapter

			if ((!skipAdapterActions) && (adapter != null))
			{
				Shell shell = getShell();
				adapter.addActions(ourMenu, selection, shell, "group.adapters");
				if (adapter instanceof AbstractSystemViewAdapter)
				{
					AbstractSystemViewAdapter qvadapter = (AbstractSystemViewAdapter) adapter;
					qvadapter.addCommonRemoteActions(ourMenu, selection, shell, "group.adapters");
				}
			}

			// After the loop, element holds the last element visited. The subtype checks below
			// look only at that one element, even when several are selected.
			if (iViewType == TABLE_VIEW_FILTER_OBJ)
			{
				IObjectTableViewInput tableViewObject = (IObjectTableViewInput) viewer.getInput();
				if (tableViewObject != null)
				{
					ISystemFilterReference filterReference = tableViewObject.getSystemFilterReference();
					ISystemFilter filter = tableViewObject.getSystemFilter();
					if (filter != null)
					{
						String type = filter.getType();
						// A null filter type is treated as empty so the equals checks below can
						// run without a null test.
						if (type == null)
						{
							type = ""; //$NON-NLS-1$
						}
						if (type.equals("LibraryList"))
						{
							createLibraryListActions(shell, filterReference);
							String subtype = ((IQSYSResource) element).getSubType();
							// A library-list entry whose subtype ends in "-CUR" gets only the
							// change-current-library action. Every other entry gets add, remove,
							// move up, move down and move.
							if (subtype != null && subtype.endsWith("-CUR"))
							{
								menu.appendToGroup(chgCurLibAction.getContextMenuGroup(), chgCurLibAction);
							}
							else
							{
								menu.appendToGroup(addLibleAction.getContextMenuGroup(), addLibleAction);
								menu.appendToGroup(removeLibAction.getContextMenuGroup(), removeLibAction);
								menu.appendToGroup(moveUpLibAction.getContextMenuGroup(), moveUpLibAction);
								menu.appendToGroup(moveDownLibAction.getContextMenuGroup(), moveDownLibAction);
								menu.appendToGroup(moveLibAction.getContextMenuGroup(), moveLibAction);
							}
						}
						else if (type.equals("Library"))
						{
							if (addToLibleAction == null)
							{
								addToLibleAction = new QSYSAddToLiblAction(null);
							} // endif
							addToLibleAction.setShell(shell);
							// This assumes a filter of type "Library" always comes with a filter
							// reference whose provider is a SubSystem.
							addToLibleAction.setConnection(((SubSystem) filterReference.getProvider()).getHost());
							addToLibleAction.setParentFilter(filterReference);

							menu.appendToGroup(addToLibleAction.getContextMenuGroup(), addToLibleAction);
						}
					}
				}
			}
			else if (iViewType == TABLE_VIEW_OBJ)
			{

				// This starts empty, so any input that is not a string-based input never matches
				// "*LIBL".
				String sViewFilterStr = ""; //$NON-NLS-1$

				IObjectTableViewInput tableViewObject = (IObjectTableViewInput) viewer.getInput();

				if (tableViewObject instanceof OTVInputLibraryFilterString)
				{
					sViewFilterStr = ((OTVInputLibraryFilterString) tableViewObject).input.toString();
				}
				else if (tableViewObject instanceof OTVInputString)
				{
					sViewFilterStr = ((OTVInputString) tableViewObject).input;
				}

				if (sViewFilterStr.equals("*LIBL")) //$NON-NLS-1$
				{
					createTableViewLibraryListActions(shell);
					String subtype = ((IQSYSResource) element).getSubType();
					if (subtype != null && subtype.endsWith("-CUR"))
					{
						menu.appendToGroup(tableViewChgCurLibAction.getContextMenuGroup(), tableViewChgCurLibAction);
					}
					else
					{
						menu.appendToGroup(tableViewAddLibleAction.getContextMenuGroup(), tableViewAddLibleAction);
						menu.appendToGroup(tableViewRemoveLibAction.getContextMenuGroup(), tableViewRemoveLibAction);
						menu.appendToGroup(tableViewMoveUpLibAction.getContextMenuGroup(), tableViewMoveUpLibAction);
						menu.appendToGroup(tableViewMoveDownLibAction.getContextMenuGroup(), tableViewMoveDownLibAction);
						menu.appendToGroup(tableViewMoveLibAction.getContextMenuGroup(), tableViewMoveLibAction);
					}
				}
			}

			// Every system action and submenu in the menu, including those added by the adapter,
			// receives the current shell, viewer and selection.
			boolean foundNew = false;
			IContributionItem[] items = menu.getItems();
			for (int idx = 0; idx < items.length; idx++)
			{
				// give every system action and submenu the current inputs
				if (items[idx] instanceof ActionContributionItem)
				{
					IAction h = ((ActionContributionItem) items[idx]).getAction();
					if (h instanceof ISystemAction)
					{
						ISystemAction item = (ISystemAction) ((ActionContributionItem) items[idx]).getAction();
						item.setInputs(getShell(), viewer, selection);
					} // end if
				} // end if
				else if (items[idx] instanceof SystemSubMenuManager)
				{
					SystemSubMenuManager item = (SystemSubMenuManager) items[idx];
					item.setInputs(getShell(), viewer, selection);
				} // end if
				if (items[idx].getId() != null && items[idx].getId().equals("menu.new"))
				{
					foundNew = true;
				}
			} // end for
			// The New cascade is added only when no item with id "menu.new" is present already. It
			// is appended after the loop, so it does not get setInputs here.
			if (!foundNew)
			{
				menu.appendToGroup("group.new", getNewCascadeAction().getSubMenu());
			} // end if
			menu.add(new Separator());
			QSYSRemotePropertiesAction pdAction = getRemotePropertyDialogAction();
			// The properties entry appears only when the action accepts the current selection. Its
			// selection is refreshed in getRemotePropertyDialogAction.
			if (pdAction.isApplicableForSelection())
				menu.appendToGroup("group.properties", pdAction);
		}
		catch (Exception e)
		{
			// Failures while building the menu are logged and shown to the user instead of being
			// thrown out of the menu listener.
			IBMiRSEPlugin.logError("Exception when creating table view popup actions", e); //$NON-NLS-1$
			SystemMessageDialog.displayExceptionMessage(shell, e);
			SystemMessageDialog.displayMessage(shell, "Exception received when creating table view popup actions"); //$NON-NLS-1$
		}
		catch (Throwable t)
		{
			IBMiRSEPlugin.logError("Throwable when creating table view popup actions", t); //$NON-NLS-1$
			SystemMessageDialog.displayMessage(shell, "Throwable received when creating table view popup actions"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns this view as the workbench part.
	 */
	protected IWorkbenchPart getWorkbenchPart()
	{
		return this;
	}

	/**
	 * Return the shell for this view, fetching it from the view site on first use.
	 * @return the outter shell to this view.
	 */
	public Shell getShell()
	{
		// The shell is looked up from the view site on first use and cached after that.
		if (shell == null)
			shell = this.getViewSite().getShell();
		return shell;
	}

	/**
	 * Called by framework to close this view
	 */
	@Override
	public void dispose()
	{
		// All three listener registrations are removed, so the registry stops calling a closed
		// view. If the registry is null, nothing is removed.
		ISystemRegistry sysReg = RSECorePlugin.getTheSystemRegistry();
		if (sysReg != null)
		{
			sysReg.removeSystemModelChangeListener(this);
			sysReg.removeSystemRemoteChangeListener(this);
			sysReg.removeSystemResourceChangeListener(this);
		}

		if (systemViewSelectionListener != null)
		{
			systemViewSelectionListener.dispose();
			systemViewSelectionListener = null;
		}

		if (cellEditors != null)
			for (int i = 0; i < cellEditors.length; i++)
				if (cellEditors[i] != null)
					cellEditors[i].dispose();
		if (editorActionHandler != null)
			editorActionHandler.dispose();
		super.dispose();
	}

	/**
	 * Compute the title of the view
	 * The title changes when the view is filtered
	 */
	public String getNewTitle()
	{

		String sTitle = ""; //$NON-NLS-1$

		IObjectTableViewInput input = (IObjectTableViewInput) viewer.getInput();

		if (input == null)
		{
			return ""; //$NON-NLS-1$
		}

		String sViewTitleName = input.getTitle();

		// Check the viewer filters
		if (viewer.getFilters().length != 0 && iseriesTableViewFilter != null && iseriesTableViewFilter.tableViewIsFiltered()
				&& iseriesTableViewFilter.bFilterRequired)
		{
			// Get the total number
			int iTotalNumber = 0;
			iTotalNumber = vcp.getElementCount();

			// The first parm is the type or name
			// The second parm is the number shown
			// The third parm is the total number

			switch (iViewType)
			{
				case TABLE_VIEW_OBJ :
					// In this branch the singular template is picked by the total count, not by
					// the number shown.
					if (iTotalNumber == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWSUBSETTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWSUBSETTABLEVIEWP_TITLE;
					}
					break;
				case TABLE_VIEW_MBR :
					if (iTotalNumber == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRSUBSETTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRSUBSETTABLEVIEWP_TITLE;
					}
					break;
				case TABLE_VIEW_FILTER_OBJ :
				// Type 4 and type 5 share the subset templates here. Only the unfiltered branch
				// has member variants for type 5.
				case TABLE_VIEW_FILTER_MBR :
					if (input instanceof OTVInputSystemFilterReference)
					{
						if (iTotalNumber == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSUBSETTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSUBSETTABLEVIEWP_TITLE;
						}
					}
					else
					{
						if (iTotalNumber == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRSUBSETTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRSUBSETTABLEVIEWP_TITLE;
						}
					}
					break;
				default :
					// The default case returns the generic title without a connection prefix.
					return IBMiUIResources.RESID_NFS_TITLE_TABLE_VIEW;
			}

			// {0} is the name, {1} the rows shown and {2} the total. For example, 3 of 10 rows
			// gives the arguments (name, "3", "10"), and the result is then prefixed with
			// "connection: ".
			sTitle = NLS.bind(sTitle, new String[]
			{ sViewTitleName, String.valueOf(table.getItemCount()), String.valueOf(iTotalNumber) });

			// Add connection name
			String connectionName = input.getIBMiConnection().getConnectionName();
			sTitle = connectionName + ": " + sTitle; //$NON-NLS-1$

			// hasMultipleFilterStrings returns a count. The suffix is added only when there are at
			// least 2 filter strings.
			if (useQuickFilters && input.hasMultipleFilterStrings() > 1)
			{
				sTitle = sTitle + " - " //$NON-NLS-1$
						+ NLS.bind(IBMiUIResources.RESID_NFS_TABLEVIEW_TITLE_FILTERSTRING_COUNT, new String[]
						{ String.valueOf(input.hasMultipleFilterStrings()) });

			}

		}
		else
		{
			// No filters applied

			if (table == null)
			{
				// With no table yet, the title is a single space.
				return " "; //$NON-NLS-1$
			}

			int iItemCount = table.getItemCount();

			// The first parameter is the type or name
			// The second parameter is the number shown
			switch (iViewType)
			{
				case TABLE_VIEW_OBJ :
					if (iItemCount == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWTABLEVIEWP_TITLE;
					}
					break;
				case TABLE_VIEW_MBR :
					if (iItemCount == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRTABLEVIEWP_TITLE;
					}
					break;
				case TABLE_VIEW_FILTER_OBJ :
					if (input instanceof OTVInputSystemFilterReference)
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEWP_TITLE;
						}
					}
					else
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEWP_TITLE;
						}
					}
					break;
				case TABLE_VIEW_FILTER_MBR :
					if (input instanceof OTVInputSystemFilterReference)
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEW_MBR_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEWP_MBR_TITLE;
						}
					}
					else
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEW_MBR_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEWP_MBR_TITLE;
						}
					}
					break;
				default :
					return IBMiUIResources.RESID_NFS_TITLE_TABLE_VIEW;
			}

			sTitle = NLS.bind(sTitle, new String[]
			{ sViewTitleName, String.valueOf(iItemCount) });

			if (input.getIBMiConnection() != null)
			{
				String connectionName = input.getIBMiConnection().getConnectionName();
				sTitle = connectionName + ": " + sTitle; //$NON-NLS-1$
			}

			if (useQuickFilters && input.hasMultipleFilterStrings() > 1)
			{
				sTitle = sTitle + " - " //$NON-NLS-1$
						+ NLS.bind(IBMiUIResources.RESID_NFS_TABLEVIEW_TITLE_FILTERSTRING_COUNT, new String[]
						{ String.valueOf(input.hasMultipleFilterStrings()) });
			}
		}

		return sTitle;

	}

	/**
	 * Update the title of the view
	 */
	public void updateTitle()
	{

		setContentDescription(getNewTitle());
	}

	/*
	 * Refresh just this view, bypassing the remote refresh.
	 */
	private void refreshLocal()
	{
		// With the bypass set, refresh redraws the table without asking the remote system again.
		// The flag is cleared right afterwards so that later refreshes go remote.
		vcp.setRemoteRefreshBypass(true);
		viewer.refresh();
		vcp.setRemoteRefreshBypass(false);
	}

	protected QSYSRemotePropertiesAction getRemotePropertyDialogAction()
	{
		if (remotePropertyDialogAction == null)
			remotePropertyDialogAction = new QSYSRemotePropertiesAction(getShell());
		// The selection is updated on every call so the cached action always sees the current
		// selection.
		remotePropertyDialogAction.setSelection(viewer.getSelection());
		return remotePropertyDialogAction;
	}

	protected IAction getRenameAction()
	{
		if (renameAction == null)
			renameAction = new SystemCommonRenameAction(shell, viewer);
		return renameAction;
	}

	protected IAction getDeleteAction()
	{
		if (deleteAction == null)
			deleteAction = new SystemCommonDeleteAction(shell, viewer);
		return deleteAction;
	}

	private ObjTableCascadingNewAction getNewCascadeAction()
	{
		if (cascadingNewSubmenuAction == null)
			cascadingNewSubmenuAction = new ObjTableCascadingNewAction(shell, this);
		return cascadingNewSubmenuAction;
	}

	/**
	 * Reset the view to show everything
	 */
	public void showAll()
	{
		// Order matters here. The filter is told to show all before the viewer filters are
		// removed, and the bypass stops that removal from triggering a remote fetch.
		iseriesTableViewFilter.showAll();
		vcp.setRemoteRefreshBypass(true);
		viewer.resetFilters();
		if (useQuickFilters)
		{
			iseriesTableViewFilter = null;
		}
		vcp.setRemoteRefreshBypass(false);

		// The title and menu are rebuilt only after the filters are gone, so the counts and
		// actions match the full list.
		updateTitle();
		menuMgr.removeAll();
		addMenuActions();

		updateQuickSubsetFlds(true);

	}

	/**
	 * Run a filter against the list of objects
	 */
	public void filterChanged(boolean updateQuickSubset) {
		// The filter is marked as required before the refresh, so the title logic sees a filtered
		// view.
		iseriesTableViewFilter.setFilterRequiredMaster();
		vcp.setRemoteRefreshBypass(true);
		viewer.getFilters();

		// The first time, addFilter puts the subset filter in place and refreshes the viewer.
		// After that the filter is already installed, so an explicit refresh reapplies it.
		if (viewer.getFilters().length == 0) {
			viewer.addFilter(iseriesTableViewFilter);
		} else {
			viewer.refresh();
		}
		vcp.setRemoteRefreshBypass(false);

		// The title is updated after the refresh so the shown count reflects the filtered rows.
		updateTitle();
		menuMgr.removeAll();
		addMenuActions();

		updateSubsetStates();

		if (updateQuickSubset) {
			updateQuickSubsetFlds(false);
		}
	}

	/**
	 * This hook does nothing here. showAll calls it with true, and filterChanged calls it with
	 * false only when asked to.
	 */
	protected void updateQuickSubsetFlds(boolean isShowAll) {
	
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
			    (iViewType==TABLE_VIEW_OBJ || 
		  	 	 iViewType==TABLE_VIEW_FILTER_OBJ)) // Object view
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
			
			if (iViewType!=TABLE_VIEW_MBR &&     // Any view other than the member views
			    iViewType!=TABLE_VIEW_FILTER_MBR) 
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
		if (iViewType!=TABLE_VIEW_MBR &&     // Any view other than the member views
			iViewType!=TABLE_VIEW_FILTER_MBR) 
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
		
			case TABLE_VIEW_OBJ :
			case TABLE_VIEW_FILTER_OBJ :		// Object views
			{
				ISeriesObjectTableViewFilter extraFilter = (ISeriesObjectTableViewFilter)iseriesTableViewFilter;
				aSubsetStates[INDEX_SUBSET_OBJ_FROM_SIZE_FILTER] = extraFilter.sFromSizeFilter;
				aSubsetStates[INDEX_SUBSET_OBJ_TO_SIZE_FILTER] = extraFilter.sToSizeFilter;
				aSubsetStates[INDEX_SUBSET_OBJ_NAME_FILTER] = extraFilter.sNameFilter;
				aSubsetStates[INDEX_SUBSET_OBJ_TYPE_FILTER] = extraFilter.sTypeFilter;
				aSubsetStates[INDEX_SUBSET_OBJ_ATTRIB_FILTER] = extraFilter.sAttributeFilter;
				aSubsetStates[INDEX_SUBSET_OBJ_TEXT_FILTER] = extraFilter.sTextFilter;
				break;
			}
				
			case TABLE_VIEW_MBR :
			case TABLE_VIEW_FILTER_MBR :		// Member views
				aSubsetStates[INDEX_SUBSET_MBR_NAME_FILTER] = iseriesTableViewFilter.sNameFilter;
				aSubsetStates[INDEX_SUBSET_MBR_TYPE_FILTER] = iseriesTableViewFilter.sTypeFilter;
				aSubsetStates[INDEX_SUBSET_MBR_TEXT_FILTER] = iseriesTableViewFilter.sTextFilter;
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
				newViewType = TABLE_VIEW_FILTER_MBR;
			else
				newViewType = TABLE_VIEW_FILTER_OBJ;
		}
		else if (inputObj instanceof ISystemFilterStringReference)
		{	    
			ISystemFilterStringReference filterRef = (ISystemFilterStringReference)inputObj;  
			ISystemFilter filter = filterRef.getParentSystemFilter(); 
			if (filter.getType().equals("Member")) //$NON-NLS-1$
				newViewType = TABLE_VIEW_FILTER_MBR;
			else
				newViewType = TABLE_VIEW_FILTER_OBJ;
		}
		else if (inputObj instanceof IQSYSObject) {

			IQSYSObject deElement = (IQSYSObject) inputObj;
			
			if (ResourceTypeUtil.isLibrary(deElement)) {
				newViewType = TABLE_VIEW_OBJ;
			} else if (ResourceTypeUtil.isMember(deElement)) {
				newViewType = TABLE_VIEW_MBR;
			} else {
				// Default to the object table
				newViewType = TABLE_VIEW_OBJ;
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
		if (iHistSize >= MAX_HIST_SIZE) // Max 10 entries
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
			case TABLE_VIEW_EMPTY :
				setFormatTo(TABLE_VIEW_FORMAT_EMPTY); // Empty format
				break;
				
			case TABLE_VIEW_OBJ :
			case TABLE_VIEW_FILTER_OBJ :		// Object views
				// A column type of 2 means customized columns and 0 means basic columns; any other
				// value means all columns.
				if (currentColumnTypeObj == TABLE_VIEW_SHOW_COLUMN_CUSTOMIZED)
					formatRequired = TABLE_VIEW_FORMAT_CUSTOMIZED_OBJ;	// customized object columns
				else if (currentColumnTypeObj == TABLE_VIEW_SHOW_COLUMN_DEFAULT)
					formatRequired = TABLE_VIEW_FORMAT_DEFAULT_OBJ;	// basic object columns
				else
					formatRequired = TABLE_VIEW_FORMAT_ALL_OBJ;	// all object columns
				if (formatRequired != currentFormat)
					setFormatTo(formatRequired);
				break;
				
			case TABLE_VIEW_MBR :
			case TABLE_VIEW_FILTER_MBR :		// Member views
				if (currentColumnTypeMbr == TABLE_VIEW_SHOW_COLUMN_CUSTOMIZED)
					formatRequired = TABLE_VIEW_FORMAT_CUSTOMIZED_MBR;	// customized member columns
				else if (currentColumnTypeMbr == TABLE_VIEW_SHOW_COLUMN_DEFAULT)
					formatRequired = TABLE_VIEW_FORMAT_DEFAULT_MBR;	// basic member columns
				else
					formatRequired = TABLE_VIEW_FORMAT_ALL_MBR;	// all member columns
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
		if (iNewViewType != TABLE_VIEW_EMPTY) enableCmdSection();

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
			case TABLE_VIEW_FORMAT_EMPTY :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_EMPTY;
				table.setLinesVisible(false);
				table.setHeaderVisible(false);
				
				// Can't modify this table - disable cell editing
				viewer.setCellModifier(null); 
				break;

			case TABLE_VIEW_FORMAT_DEFAULT_OBJ :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_BASIC_OBJ;
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;
				
			case TABLE_VIEW_FORMAT_ALL_MBR :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_MBR_ALL;
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;
				
			case TABLE_VIEW_FORMAT_ALL_OBJ :
				columnMappings = IObjectTableConstants.COLUMN_MAPPINGS_OBJ_ALL;
				viewer.setCellModifier(cellModifier); 
				break;
				
			case TABLE_VIEW_FORMAT_CUSTOMIZED_MBR :
				columnMappings = convertColumnOrderPreferenceToColumnIndexes(columnMappingPrefMbrCustomized);
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;

			case TABLE_VIEW_FORMAT_CUSTOMIZED_OBJ :
				columnMappings = convertColumnOrderPreferenceToColumnIndexes(columnMappingPrefObjCustomized);
				
				// Can modify this table - enable cell editing
				viewer.setCellModifier(cellModifier); 
				break;

			case TABLE_VIEW_FORMAT_DEFAULT_MBR :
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
		viewer.setCellEditors(newFormat == TABLE_VIEW_FORMAT_EMPTY ? null : cellEditors );
		viewer.setColumnProperties(columnProperties);
		
		// Restore the sort column and state if necessary
		if (newFormat != TABLE_VIEW_FORMAT_EMPTY) restoreColumnSort(oldSort);
		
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
		if (iViewType == TABLE_VIEW_EMPTY)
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
			if (iViewType == TABLE_VIEW_MBR ||
					iViewType == TABLE_VIEW_FILTER_MBR)
			{
				iseriesShowColumnsCascadingAction.setActionChecked(currentColumnTypeMbr);
			}
			else if (iViewType == TABLE_VIEW_OBJ ||
					iViewType == TABLE_VIEW_FILTER_OBJ)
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

			if (iViewType == TABLE_VIEW_FILTER_OBJ)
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
		if (!viewMenuListenerAdded)
		{
			viewMenuListenerAdded = true;
			menuMgr.addMenuListener(new SystemViewMenuListener(false));
		}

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
		case TABLE_VIEW_OBJ:
		case TABLE_VIEW_FILTER_OBJ:
			if (currentColumnTypeObj == TABLE_VIEW_SHOW_COLUMN_ALL)
			{
				// A stored 3 means no type was remembered before the switch to 1, so the view
				// falls back to type 0 instead.
				if (columnTypeBeforeToggleObj == TABLE_VIEW_SHOW_COLUMN_UNKNOWN)
				{
					showColumns(TABLE_VIEW_SHOW_COLUMN_DEFAULT);
				}
				else
				{
					showColumns(columnTypeBeforeToggleObj);
				}
			}
			else
			{
				columnTypeBeforeToggleObj = currentColumnTypeObj;
				showColumns(TABLE_VIEW_SHOW_COLUMN_ALL);
			}
			break;
		case TABLE_VIEW_MBR:
		case TABLE_VIEW_FILTER_MBR:
			if (currentColumnTypeMbr == TABLE_VIEW_SHOW_COLUMN_ALL)
			{
				if (columnTypeBeforeToggleMbr == TABLE_VIEW_SHOW_COLUMN_UNKNOWN)
				{
					showColumns(TABLE_VIEW_SHOW_COLUMN_DEFAULT);
				}
				else
				{
					showColumns(columnTypeBeforeToggleMbr);
				}
			}
			else
			{
				columnTypeBeforeToggleMbr = currentColumnTypeMbr;
				showColumns(TABLE_VIEW_SHOW_COLUMN_ALL);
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
		if (iViewType == TABLE_VIEW_EMPTY)
		{
			return;
		}

		IStructuredSelection s = (IStructuredSelection)event.getSelection();
		Object element = s.getFirstElement();
		if (element == null)
		{
			return;
		}

		AbstractSystemViewAdapter adapter = IBMiRSEPlugin.getSystemViewQSYSAdapterFactory().getAdapter(element, AbstractSystemViewAdapter.class);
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
			displayNewView(TABLE_VIEW_OBJ, element, connection, true);
		}
		else if (ResourceTypeUtil.isMemberFile(element))
		{
			displayNewView(TABLE_VIEW_MBR, element, connection, true);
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
		case TABLE_VIEW_GO_BACKWARD:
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
		case TABLE_VIEW_GO_FORWARD:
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
		case TABLE_VIEW_GO_UP:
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

			displayNewView(TABLE_VIEW_OBJ,ofs,newConnection, true);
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
		if (iViewType == TABLE_VIEW_EMPTY)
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

	void handleKeyPressed(KeyEvent event)
	{		
		
		// View type 1 ignores all key handling here.
		if(iViewType == TABLE_VIEW_EMPTY)
		{
			return;
		}
		
		// Compared with ==, so only Shift on its own qualifies; Shift with Ctrl or Alt falls
		// through to no branch at all. Shift+F2..F9 are the PDM keys F14..F21.
		if (event.stateMask == SWT.SHIFT)
		{
			// Shift with one of these characters positions the table to entries starting with that
			// character.
			if (event.character == '@' || event.character == '#' || event.character == '$'|| event.character == '"')
			{
				// Only keys typed in the table itself position it; the same keys in other controls
				// are left alone.
				if (event.getSource() != table)
				{
					return;
				}
				
				ObjTablePositionToAction iseriesObjTableViewPositionToAction = new ObjTablePositionToAction(shell, this);
				iseriesObjTableViewPositionToAction.setPostionToName(new String(new StringBuffer().append(event.character)));
				iseriesObjTableViewPositionToAction.run();
				// Consumes the key so the character is not processed again after positioning.
				event.doit = false;
				
				return;
			}
			
			switch (event.keyCode)
			{
			  case SWT.F2: //shift + f2
			    toggleFormat();
				break;
			  case SWT.F4: //shift + f4, work with user actions
			  {
				    // Only this branch and Shift+F6 read the object subsystem; Shift+F6 returns
				    // quietly when it is null.
				    QSYSObjectSubSystem subsys = this.viewer.getObjectSubSystem();
				    NFSUDActionSubsystem nfsSubSystem = new NFSUDActionSubsystem(subsys, 
				    		subsys.getSubSystemConfiguration(),
				    		subsys.getSystemProfile());				    
				    SystemWorkWithUDAsAction workWithUDA = new SystemWorkWithUDAsAction(shell, subsys, nfsSubSystem);
                    workWithUDA.run();				    
                    break;
			  }
			  case SWT.F6: //shift + f6, prompt for command to run
			  {
                  QSYSObjectSubSystem objectSubSystem = this.viewer.getObjectSubSystem();
                  if(objectSubSystem == null)
                    return;
                 
                  // The property page is shown alone in a one-node preference manager; the node id
                  // only has to be unique within that manager.
                  CommandExecutionPropertyPage cmdPropertyPage = new CommandExecutionPropertyPage();
                  cmdPropertyPage.setElement(objectSubSystem);
                  cmdPropertyPage.setTitle(IBMiUIResources.ACTION_NFS_CMD_EXEC_LABEL);

                  PreferenceManager prefMgr = new PreferenceManager();
                  prefMgr.addToRoot(new PreferenceNode("tempid", cmdPropertyPage)); //$NON-NLS-1$
                  ISeriesPropertyDialog dialog = new ISeriesPropertyDialog(shell, prefMgr, IBMiUIResources.ACTION_NFS_CMD_EXEC_LABEL);
                  dialog.open();
                  break;
			  }
			  case SWT.F9: //shift + f9, print
			  {
				ObjTablePrintAction iseriesPrintTableViewAction = new ObjTablePrintAction(shell, this);
				iseriesPrintTableViewAction.run();				
				break;
			  }
			  default:
				break;
			}
		}
		else if (event.stateMask == 0)
		{
			// With no modifiers, DEL deletes the selection, Enter is only recorded and letters
			// position the table.
			if (event.character == SWT.DEL)
			{
				if (event.getSource() != table)
				{
					return;
				}
				// DEL key deletes the current selection
				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
				if (selection.isEmpty())
				{
					return;
				}
				// Ends any open cell edit before the selected rows are deleted.
				viewer.cancelEditing();
				SystemCommonDeleteAction systemCommonDeleteAction = new SystemCommonDeleteAction(shell, viewer);
				systemCommonDeleteAction.setSelection(selection);				
				systemCommonDeleteAction.run();
				return;
			}
			
			//gets ENTER on table
			if (event.character == '\r')
			{
				// Enter does no work here; it only sets dblClkEventOrigin and lets the event
				// continue.
				this.dblClkEventOrigin = DCEVENTSRC.DCEVENT_ENTER;
				return;
			}
			
			// Unlike the Shift branch, only letters trigger positioning here; digits and symbols
			// pass through.
			if (Character.isLetter(event.character))
			{
				if (event.getSource() != table)
				{
					return;
				}
				ObjTablePositionToAction iseriesObjTableViewPositionToAction = new ObjTablePositionToAction(shell, this);
				iseriesObjTableViewPositionToAction.setPostionToName(new String(new StringBuffer().append(event.character)));
				iseriesObjTableViewPositionToAction.run();
				event.doit = false;
			}
		}		
	}

    
	/**
	 * Toggles the lock state, stores it in the preferences and updates the toolbar.
	 */
	public void toggleLockState() 
	{
		// The new state is written to the preference store before the listener change, so it
		// persists even if the toolbar update fails.
		this.lockState = !lockState;
		IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.lock", lockState);
		if(lockState){
        	// Locking disposes and drops the selection listener; unlocking creates one only if
        	// none exists, so repeated toggles never leave two.
        	if (this.systemViewSelectionListener != null){
        		this.systemViewSelectionListener.dispose();
        		this.systemViewSelectionListener = null;
        	}
        }else{
        	if (this.systemViewSelectionListener == null) 
        		this.systemViewSelectionListener = new SystemViewSelectionListener();
        }
        showLock();
	}
	/**
	 * @return Returns the lockState.
	 */
	public boolean getLockState() 
	{
		return lockState;
	}
	public void showLock() {
		// The toolbar is rebuilt from scratch so the buttons keep a fixed order and none is added
		// twice.
		toolBarMgr.removeAll();
		iseriesTableViewLockAction.setChecked(this.lockState);
		if(this.lockState){			
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP2);
		}else{			
			iseriesTableViewLockAction.setToolTipText(IBMiUIResources.ACTION_NFS_LOCKTABLEVIEW_TIP);
		}
		updateActionStates();
		toolBarMgr.add(iseriesTableViewLockAction);
		toolBarMgr.add(refreshAction);
	    toolBarMgr.add(iseriesTableViewGoBackwardAction);
		toolBarMgr.add(iseriesTableViewGoForwardAction);
		toolBarMgr.add(iseriesTableViewGoUpAction);
		toolBarMgr.add(quickFilterToggleAction);
		
		// The side-swap button is only offered while quick filters are on.
		if (useQuickFilters){
	    	toolBarMgr.add(quickPanelSideSwapAction);
	    }
	}
	public void updateActionStates(){
	    if (iViewType == TABLE_VIEW_EMPTY)
	      this.refreshAction.setEnabled(false);
	    else
	      this.refreshAction.setEnabled(true);
	    
	    // Back is disabled with no history (-1) or at the first entry (0).
	    if ((this.currentCounter == -1) || (this.currentCounter == 0))
            	iseriesTableViewGoBackwardAction.setEnabled(false);
          else
          	iseriesTableViewGoBackwardAction.setEnabled(true);
	
	      // history stuff 
		    if ((currentCounter == (vTableViewHistEntries.size() - 1)))
		    	iseriesTableViewGoForwardAction.setEnabled(false);
		    else
		    	  iseriesTableViewGoForwardAction.setEnabled(true);
	}

	
	/**
	 * Returns the first filter reference whose name matches exactly, case-sensitively, or null
	 * when the subsystem is null or nothing matches. filterRefNameRequired must not be null.
	 */
	private ISystemFilterReference getSysFilterRef(QSYSObjectSubSystem fileSubSystemImpl, String filterRefNameRequired)
	    {
	    	ISystemFilterReference sfr  = null;
	    	if (fileSubSystemImpl==null ) return null;
			ISystemFilterReference[] filterRefs = fileSubSystemImpl.getFilterPoolReferenceManager().
			               getSystemFilterReferences(fileSubSystemImpl);
			
			if (filterRefs != null)
	        { 
	            for (int r = 0; r < filterRefs.length; r++)
	            {
	            	  ISystemFilterReference filterRef = filterRefs[r];
		            
		            String filterRefName = filterRef.getName();
		            boolean matchesNameRequired = filterRefNameRequired.equals(filterRefName);
		            
		            if (matchesNameRequired)
		            {
		            	sfr = filterRef;
		            	return sfr;
		            }
	            }
	        }
			return sfr;
	    }

    /**
     * Returns array of columnMappings
     *
     * @return columnMappings
     */
    public int[] getColumnMappings() {
        return columnMappings;
    }
/*
 * Returns the position of the given column spec index in the column mappings, or -1.
 */
	private int getColumnTypeIndex(int coltype)
	{
		// Returns the first position holding coltype, or -1 if that column spec is not shown.
		for(int i = 0; i < columnMappings.length;i++)
		{
			if(coltype == columnMappings[i])
			{
				return i;
			}
		}
		return -1;
	}


/**
 * jfaceColumnNumber must be a valid index into columnMappings. For mappings {3,0,5}, column 1
 * gives spec 0 and so COLUMN_SPECS[0].cid.
 */
protected int getColumnId(int jfaceColumnNumber) {
  int columnSpecIndex = columnMappings[jfaceColumnNumber];
  return COLUMN_SPECS[columnSpecIndex].cid;
  }


	/*
	 * Converts an array of column spec indexes into the matching column headers.
	 */
	public static String[] getOrderedColumnHeaders(int[] columns) {
        String[] columnOrders = new String[columns.length];
        for (int idx=0;idx<columns.length;idx++) {
            columnOrders[idx] = COLUMN_SPECS[columns[idx]].header;
        }
        return columnOrders;
    }	
	
	/**
	 * Parses whitespace-separated preference symbols into column spec indexes. Unknown symbols are
	 * skipped, duplicates are kept, and an empty value gives an empty array. If the first token is
	 * all digits, the whole value is read in the old digit format from that token alone.
	 */
	public static int[] convertColumnOrderPreferenceToColumnIndexes(String prefValue) {
        boolean firstToken = true;
        StringTokenizer st = new StringTokenizer(prefValue);
        ArrayList<Integer> results = new ArrayList<Integer>();
        while (st.hasMoreElements()) {
            String token = (String)st.nextElement();
            if (firstToken) { // check for previous style order pref
                firstToken = false;
                boolean isOldPref = true;
                for (int i=0; i<token.length(); i++) // if all numerics, treat as old order pref
                {
                    if (!Character.isDigit(token.charAt(i))) {
                        isOldPref = false;
                        break;
                    }
                }
                if (isOldPref)
                    return ObjectTableView.convertOldColumnOrderPreferenceToColumnIndexes(token);
            }
            // Example: if the two tokens match specs 2 and 0, the result is {2,0}.
            for (int j = 0; j < COLUMN_SPECS.length; j++) { 
                if (COLUMN_SPECS[j].preferenceSymbol.equals(token)) {
                    results.add(new Integer(j));
                    break;
                }
            }
        }
        int[] resi = new int[results.size()];
        int i=0;
        for (Iterator<Integer> iterator = results.iterator(); iterator.hasNext();) {
            resi[i++] = iterator.next().intValue();
        }
        return resi;
    }	

	/**
	 * Each digit 0-6 names a column spec index; other characters are skipped. Example: "0312"
	 * gives {0,3,1,2}; "0123789" gives {0,1,2,3}.
	 */
	private static int[] convertOldColumnOrderPreferenceToColumnIndexes(String numberArray) {
		int numberArrayLen = numberArray.length();
        int numCols = 0;
        for (int i=0; i<numberArrayLen; i++) {
            char c = numberArray.charAt(i);
            if (c=='0' || c=='1' || c=='2' || c=='3' || c=='4' || c=='5' || c=='6')
               numCols++;
        }
		int[] columnMappings = new int[numCols];
		int j = 0;
        if (numberArrayLen > 7) numberArrayLen = 7; // only the first 7 digits are used
		for (int idx=0; idx < numberArrayLen; idx++) {
            if (idx < numberArrayLen) {
                char c = numberArray.charAt(idx);
                if (c=='0')
                    columnMappings[j++] = 0;
                else if (c=='1')
                    columnMappings[j++] = 1;
                else if (c=='2')
                  columnMappings[j++] = 2;
                else if (c=='3')
                    columnMappings[j++] = 3;
                else if (c=='4')
                  columnMappings[j++] = 4;
                else if (c=='5')
                  columnMappings[j++] = 5;
                else if (c=='6')
                  columnMappings[j++] = 6;
            }
		}
		return columnMappings;
	}
	
	/**
	 * Headers with no matching spec are dropped. The trailing space is harmless because the
	 * tokenizer in convertColumnOrderPreferenceToColumnIndexes ignores it.
	 */
	public static String convertOrderedHeadersToPreference(String[] headers) {
		// return the ordered column headers as a string of preference symbols
        int count = headers.length;
		StringBuffer result = new StringBuffer();
		for (int idx=0;idx<count;idx++) {
            String header = headers[idx];
            for (int j = 0; j < COLUMN_SPECS.length; j++) { 
                if (COLUMN_SPECS[j].header.equals(header)) {
                    result.append(COLUMN_SPECS[j].preferenceSymbol+" ");
                    break;
                }
            }
		}
        return result.toString();
	}
	
	/**
	 * Re-reads the quick filter and customized column order preferences and
	 * refreshes the view if they affect the current format.
	 */
	public void setColumnOrderChanged(){
		boolean refreshView = false;
		
		boolean oldUseQF = useQuickFilters;
		useQuickFilters = ISeriesTableViewPreferencePage.getUseQuickFilterPreference();
		if(oldUseQF != useQuickFilters){
			this.toggleQuickFilterMode();		
			refreshView = true;			
		}
		     
	    // The static values are shared by every instance of this view. The old values must be read
	    // before being overwritten and must already be non-null, since equals is called on them.
	    String oldColumnMappingPrefMbrCustomized = columnMappingPrefMbrCustomized;
	    String oldColumnMappingPrefObjCustomized = columnMappingPrefObjCustomized;
	    columnMappingPrefMbrCustomized = ISeriesTableViewPreferencePage.getMemberCustomizedlOrderPreference();
	    columnMappingPrefObjCustomized = ISeriesTableViewPreferencePage.getObjectCustomizedOrderPreference();
	    
	  switch (this.iViewType)
	  {
	    case TABLE_VIEW_OBJ:
	    case TABLE_VIEW_FILTER_OBJ:
	      // A changed customized order only matters when the view is currently showing the
	      // customized format for its view type.
	      if ((this.currentFormat == TABLE_VIEW_FORMAT_CUSTOMIZED_OBJ) && (!oldColumnMappingPrefObjCustomized.equals(columnMappingPrefObjCustomized)))
	        refreshView = true;
	      break;
	    case TABLE_VIEW_MBR:
	    case TABLE_VIEW_FILTER_MBR:
	      if ((this.currentFormat == TABLE_VIEW_FORMAT_CUSTOMIZED_MBR) && (!oldColumnMappingPrefMbrCustomized.equals(columnMappingPrefMbrCustomized)))
	        refreshView = true;
	      break;
	    default:
	      break;
	  }
	  
	  if (refreshView)
	  {
		  // Detail state is sampled before and after the format change. Only a format that newly
		  // needs extra detail forces a fresh remote retrieve.
		  boolean oldRetrieveExtraDetail = vcp.extractExtraDetail();
		  
		  setFormatTo(currentFormat);
			
		  boolean newRetrieveExtraDetail = vcp.extractExtraDetail();
		  boolean refreshWithDetail = false;
		  if(newRetrieveExtraDetail && !oldRetrieveExtraDetail)
		  {
				refreshWithDetail = true;
		  }
		  // Otherwise the bypass is set around the refresh so the new layout reuses existing
		  // elements. It must be cleared afterwards or later refreshes would also skip the remote
		  // call.
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(true);
		  viewer.refresh();
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(false);
		  else
			  updateTitle();
	  }
	}

	/***************************************************************/
	public void showColumns(int columnType)
	{
	  // Must be sampled before setFormatTo changes the format.
	  boolean oldRetrieveExtraDetail = vcp.extractExtraDetail();
	  switch (this.iViewType)
	  {
	  case TABLE_VIEW_OBJ:
	  case TABLE_VIEW_FILTER_OBJ:
	    // For each view type, column type 2, 0 or any other maps to a fixed format, and the choice
	    // is stored as a preference. Other view types leave formatRequired unchanged.
	    if (this.currentColumnTypeObj != columnType)
	    {
	    	if (columnType == TABLE_VIEW_SHOW_COLUMN_CUSTOMIZED)
	        {
	          this.formatRequired = TABLE_VIEW_FORMAT_CUSTOMIZED_OBJ;
	        }
	    	else if(columnType == TABLE_VIEW_SHOW_COLUMN_DEFAULT)
	    	{
	    		this.formatRequired = TABLE_VIEW_FORMAT_DEFAULT_OBJ;
	    	}
	    	else
	        {
	          this.formatRequired = TABLE_VIEW_FORMAT_ALL_OBJ;
	        }
	        this.currentColumnTypeObj = columnType;
	        IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypeobj", columnType);
	    }
	    break;
	  case TABLE_VIEW_MBR:
	  case TABLE_VIEW_FILTER_MBR:
	    if (this.currentColumnTypeMbr != columnType)
	    {
	      if (columnType == TABLE_VIEW_SHOW_COLUMN_CUSTOMIZED)
	        this.formatRequired = TABLE_VIEW_FORMAT_CUSTOMIZED_MBR;
	      else if(columnType == TABLE_VIEW_SHOW_COLUMN_DEFAULT){
	    	  this.formatRequired = TABLE_VIEW_FORMAT_DEFAULT_MBR;
	      }
	      else
	        this.formatRequired = TABLE_VIEW_FORMAT_ALL_MBR;
	      this.currentColumnTypeMbr = columnType;
	      
	      IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.tableview.coltypembr", columnType);		  	
	    }
	    break;
	  default:
	    break;
	  }
	  
	  iseriesShowColumnsCascadingAction.setActionChecked(columnType);
	  
	  if (this.formatRequired != this.currentFormat)
	  {
	    setFormatTo(this.formatRequired);
	    // The old sorter is dropped because the column layout has changed.
	    viewer.setSorter(null);
	    
	    boolean newRetrieveExtraDetail = vcp.extractExtraDetail();
		  boolean refreshWithDetail = false;
		  if(newRetrieveExtraDetail && !oldRetrieveExtraDetail)
		  {
				refreshWithDetail = true;
				// Cached elements lack the newly needed detail, so they are cleared before the
				// remote refresh.
				vcp.clearElements();
		  }
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(true);
		  
		  viewer.refresh();
		  
		  if(!refreshWithDetail)
			  vcp.setRemoteRefreshBypass(false);
		  else
			  updateTitle();
	  }
	}

	private void fireRefresh()
	{
		// A hidden view only sets needsRefresh instead of refreshing now.
		if(viewer.getControl().isVisible())
		{
			viewer.refresh();
			this.updateTitle();
		}else{
			needsRefresh = true;
		}
	}

	// ---------------------------------------------------
	// METHODS RELATED TO INTERFACE SYSTEM MODEL CHANGES...
	// ---------------------------------------------------

	/**
	 * Events fired due to changes in the RSE model
	 * @see org.eclipse.rse.core.events.ISystemModelChangeListener#systemModelResourceChanged(ISystemModelChangeEvent)
	 */
	public void systemModelResourceChanged(ISystemModelChangeEvent event)
	{
		switch(event.getResourceType())
		{
		case 32: // filter
			{
				int eventType = event.getEventType();
				Object resource = event.getResource();
				if(!(resource instanceof ISystemFilter))
					return;

				// The RSE model change is passed on for every filter event, including the event
				// types ignored below.
				handleRSEModelChange(event);

				String filterName = ""; //$NON-NLS-1$
				String newName = ""; //$NON-NLS-1$

				if (eventType == 8) // renamed
				{
					newName = ((ISystemFilter)resource).getName();
					filterName = event.getOldName();
				}
				else if (eventType == 2) // removed
				{
					filterName = ((ISystemFilter)resource).getName();
				}
				else if (eventType == 4) // changed
				{
					filterName = ((ISystemFilter)resource).getName();
				}
				else
				{
					// something we don't care about
					return;
				}

				// Walk backwards so that remove(idx) only shifts entries already visited and none
				// are skipped.
				for (int idx = vWorkWithHistAct.size() - 1; idx > -1; --idx)
				{
					ISeriesTableViewHistoryAction histAction = (ISeriesTableViewHistoryAction)vWorkWithHistAct.elementAt(idx);
					TableViewHistEntry histEntry = histAction.getTableViewHistEntry();

					IObjectTableViewInput tableObj = histEntry.getTableViewObject();
					if (!(tableObj instanceof OTVInputSystemFilterReference))
						continue;

					String histName = histEntry.getName();
					String front = ""; //$NON-NLS-1$
					String back = ""; //$NON-NLS-1$

					int idxColon = histName.indexOf(":"); //$NON-NLS-1$
					if (idxColon >= 0)
					{
						// The prefix keeps the colon and the one character after it. For "Filter:
						// F1 <SYS1>" the prefix is "Filter: " and the rest is "F1 <SYS1>".
						front = histName.substring(0, idxColon + 2);
						histName = histName.substring(idxColon + 2, histName.length());

						int idxOpenBracket = histName.lastIndexOf("<"); //$NON-NLS-1$
						if (idxOpenBracket >= 0)
						{
							// The suffix starts one character before the last '<' and so keeps the
							// separating space. For "F1 <SYS1>", back is " <SYS1>" and histName is
							// "F1". A rename then rebuilds the name as front + newName + back.
							back = histName.substring(idxOpenBracket-1, histName.length());
							histName = histName.substring(0, idxOpenBracket-1);
						}
					}

					// An entry without a colon is compared by its whole name.
					if (histName.equals(filterName))
					{
						if (eventType == 2)
						{
							if (histAction.isChecked())
							{
								navigateToNewView(
										1,
										new ISeriesTableViewInitialText(), null);
							}

							// A removed filter drops every matching entry, because this branch has
							// no break. If the removed entry was the active one, the view first
							// goes to the initial text.
							vWorkWithHistAct.remove(idx);
						}
						else if (eventType == 8)
						{
							histEntry.setName(front + newName + back);

							// The entry is renamed in place and wrapped in a new action so the
							// history action shows the new name. Only the first match from the end
							// is replaced, because of the break below.
							ISeriesTableViewHistoryAction newHistAction =
								new ISeriesTableViewHistoryAction(shell, this, null, histEntry);
							vWorkWithHistAct.set(idx, newHistAction);

							if (histAction.isChecked())
							{
								navigateToNewView(histEntry.getViewType(),
										histEntry.getTableViewObject(),
										histEntry.getConnection());

								newHistAction.setChecked(true);
							}
							break;
						}
						else
						{
							// A changed filter keeps its entry. If it is the active one, the view
							// navigates to the same input again so it reloads, and the action
							// stays checked.
							if (histAction.isChecked())
							{
								navigateToNewView(histEntry.getViewType(),
										histEntry.getTableViewObject(),
										histEntry.getConnection());
								histAction.setChecked(true);
							}
							break;
						}
					}
				}
				// Control continues below the switch. A filter resource is never an IHost, so the
				// connection code returns there.
				break;
			}
		// Connection events are handled after the switch.
		case 2: // connection
			{
				break;
			}
		default:
			// All other resource types are ignored.
			return;
		}

		int eventType = event.getEventType();
		Object resource = event.getResource();
		if(!(resource instanceof IHost))
			return;

		String newSysConnName = ""; //$NON-NLS-1$
		String eventSysConnName;
		IHost eventSysConn;

		// Only IBM i connections reach handleRSEModelChange. History entries are updated for
		// connections of every system type.
		if( "org.eclipse.rse.systemtype.iseries".equals( //$NON-NLS-1$
		   (((IHost)resource).getSystemType()).getId()) )
		{
			handleRSEModelChange(event);
		}

		if (eventType == 2) // removed
		{
			eventSysConn = (IHost) resource;
			// This is an identity comparison with the host of the current input. Removing that
			// connection sends the view to the initial text.
			if (eventSysConn == viewer.getIHost())
			{
				navigateToNewView(TABLE_VIEW_EMPTY,
						new ISeriesTableViewInitialText(), null);
			}
			// The alias name is the key that matches the "<name>" suffix of the history names.
			eventSysConnName = eventSysConn.getAliasName();
		}
		else if (eventType == 8) // renamed
		{
			eventSysConn = (IHost) resource;
			newSysConnName = eventSysConn.getAliasName();
			// For a rename, entries are matched by the old alias and rewritten with the new one.
			eventSysConnName = event.getOldName();
		}
		else
		{
			// something we don't care about
			return;
		}

		for (int idx = vWorkWithHistAct.size() - 1; idx > -1; --idx)
		{
			ISeriesTableViewHistoryAction histAction = (ISeriesTableViewHistoryAction)vWorkWithHistAct.elementAt(idx);
			TableViewHistEntry histEntry = histAction.getTableViewHistEntry();

			// names of table history entries end with the system connection
			// name in the form '<' <SYSTEM_CONNECTION_NAME> '>'
			String histName = histEntry.getName();

			// check for system connection name in the history entry name
			int idxOpenBracket = histName.lastIndexOf("<"); //$NON-NLS-1$
			if (idxOpenBracket >= 0)
			{
				// This assumes the name ends in '>' right after the connection name. For "LIB/F1
				// <SYS1>", back is "SYS1" and histName is "LIB/F1 ", with the space kept. That
				// space survives the rebuild at line 245.
				String back = histName.substring(idxOpenBracket+1, histName.length()-1);
				histName = histName.substring(0, idxOpenBracket);

				if (back.equals(eventSysConnName))
				{
					// Unlike the filter loop, there is no break here: every entry for the
					// connection is removed or renamed.
					if (eventType == 2)
					{
						vWorkWithHistAct.remove(idx);
					}
					else
					{
						histEntry.setName(histName + "<" + newSysConnName + ">"); //$NON-NLS-1$ //$NON-NLS-2$

						ISeriesTableViewHistoryAction newHistAction =
							new ISeriesTableViewHistoryAction(shell, this, null, histEntry);
						vWorkWithHistAct.set(idx, newHistAction);
					}
				}
			}
		}
	}

	// ----------------------------------------------------
	// METHODS RELATED TO INTERFACE REMOTE OBJECT CHANGES...
	// ----------------------------------------------------
	public void  systemRemoteResourceChanged(ISystemRemoteChangeEvent event)
	{
		// --------------------------------------
		// does the event happen in the subsystem
		// we are referring to ?
		// --------------------------------------
		IObjectTableViewInput tableViewObject = (IObjectTableViewInput)viewer.getInput();
		if (tableViewObject == null)
			return;
		Object eventObject = event.getResource();
		QSYSObjectSubSystem objSS = tableViewObject.getObjectSubSystem();
		ISubSystem eventSS = event.getSubSystem();
		// Some events carry no subsystem, only a list of resources. The subsystem is then taken
		// from the context of the first element only.
		if (eventSS == null && eventObject instanceof List)
		{
			List eventObjList = (List)eventObject;
			if (eventObjList.size() > 0)
			{
				 Object eo = eventObjList.get(0);
				 IRemoteObjectContext eoc = null;
				 if (eo instanceof IRemoteObjectContextProvider)
					 eoc = ((IRemoteObjectContextProvider)eo).getRemoteObjectContext();
				 if (eoc != null)
					 eventSS = eoc.getObjectSubsystem();
			}
		}

		// Subsystems are compared by identity. An event whose subsystem stays unresolved (null) is
		// ignored unless the input also has no subsystem.
		if (eventSS != objSS)
			return;

		switch( event.getEventType() )
		{
			case 1: // created
			{
				Object eventParentObj = event.getResourceParent();
				if (eventParentObj instanceof IQSYSResource)
				{
					IQSYSResource eventParent = (IQSYSResource)eventParentObj;
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
			        	IQSYSResource viewResource = tableViewObject.getInputResource();

				    	// --------------------------------------------------------------------------------
				    	// does the parent match the resource being displayed ?
				    	// --------------------------------------------------------------------------------
				    	if ((eventParent != null) && eventParent.equals(viewResource))
				    	{
				    		fireRefresh();
				    		return;
				    	}
					}
				}
				else if (eventParentObj instanceof String)
				{
					// Here the parent is given as an absolute name. Only *FILE parents are
					// matched, and only against a file input.
					IBMiAbsoluteName absParent = new IBMiAbsoluteName((String)eventParentObj);
					if (tableViewObject instanceof OTVInputResourceFile && "*FILE".equals(absParent.getObjectType())) //$NON-NLS-1$
					{
						// name of parent is FILE/LIB, so both file and library have to match
						IQSYSResource viewResource = tableViewObject.getInputResource();
						if (viewResource.getName().equals(absParent.getObjectName())&& viewResource.getLibrary().equals(absParent.getLibraryName()))
						{
				    		fireRefresh();
				    		return;
						}
					}
				}

				// Resource inputs that did not match also fall through to here, but this check
				// only applies to string and filter inputs.
				if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
				{
					//assume a filter string that could possibly match
					if (checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS))
						return;
				}
				break;
			}

			case 2: // deleted
			{
				// Stop at the first deleted item that caused a refresh or navigation; that one
				// action already covers the rest of the list.
				if (eventObject instanceof List)
				{
					List items = (List) eventObject;
					for (int i=0; i < items.size(); i++)
					{
						Object item = items.get(i);
						if (checkDeletedSingleResourceEvent(tableViewObject, item, objSS))
							return;
					}
				}
				else
				{
					// The result is ignored because the case ends right after.
					checkDeletedSingleResourceEvent(tableViewObject, eventObject, objSS);
				}

				break;
			}

			case 8: // renamed
			{
				if (eventObject instanceof IQSYSResource)
				{
					IQSYSResource eventResource = (IQSYSResource)eventObject;
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
						IQSYSResource viewResource = tableViewObject.getInputResource();
			        	// ------------------------------------
				    	// does the input match the changed resource
				    	// ------------------------------------
						if (eventResource.equals(viewResource))
						{
							// The input resource itself was renamed, so only the title needs
							// updating.
							updateTitle();
							return;
						}
				    	else if (eventResource instanceof QSYSRemoteLibrary)
				    	{
				    		// -----------------------------------
				    		// does the renamed library match the
				    		// current resource or its library ?
				    		// -----------------------------------
				    		String[] tmp = event.getOldNames();
				    		// Only the first old name is used. It is parsed as an absolute name
				    		// and compared by its object-name part.
				    		if ((tmp != null) && (tmp.length > 0))
				    		{
				    			String oldname = tmp[0];
				    			IBMiAbsoluteName absname = new IBMiAbsoluteName(oldname);
				    			String soname = absname.getObjectName();

				    			// check parent
				    			if (viewResource instanceof QSYSRemoteLibrary)
				    			{
				    				// TODO: the library name change may occur in history, not only on active input
				    				if (viewResource.getName().equals(soname))
				    				{
				    					// The input resource is updated in place so that it names
				    					// the library by its new name.
				    					viewResource.setName(eventResource.getName());

				    					updateTitle();
				    					return;
				    				}
				    			}
				    			else if (viewResource.getLibrary().equals(soname))
				    			{
				    				// TODO: the library name change may occur in history, not only on active input
				    				viewResource.setLibrary(eventResource.getName());

				    				updateTitle();
				    				return;
				    			}
				    		}
				    	}
				    	else if (eventResource instanceof QSYSRemoteObject)
				    	{
				    		// -----------------------------------
				    		// does the renamed object match the
				    		// current resource or its library ?
				    		// -----------------------------------
				    		String[] tmp = event.getOldNames();
				    		if ((tmp != null) && (tmp.length > 0))
				    		{
				    			String oldname = tmp[0];
				    			IBMiAbsoluteName absname = new IBMiAbsoluteName(oldname);
				    			String soname = absname.getObjectName();

				    			// check parent
				    			if (viewResource instanceof QSYSRemoteLibrary)
				    			{
				    				// An object inside the displayed library was renamed, so the
				    				// listing is reloaded.
				    				if (eventResource.getLibrary().equals(viewResource.getName()))
				    				{
				    					fireRefresh();
				    					return;
				    				}
				    			}
				    			else
				    			{
				    				// TODO: the object rename may occur in history, not only on active input
				    				if (viewResource.getLibrary().equals(eventResource.getLibrary()) &&
				    					viewResource.getName().equals(soname))
				    				{
				    					viewResource.setName(eventResource.getName());

				    					updateTitle();
				    					return;
				    				}
				    			}
				    		}
				    	}
				    	else if ((eventResource instanceof QSYSRemoteMember) &&
				    			 (viewResource instanceof QSYSRemoteDatabaseFile))
				    	{
				    		// -----------------------------------
				    		// does parent of changed member match
				    		// current resource ?
				    		// -----------------------------------
				    		QSYSRemoteMember eventMember = (QSYSRemoteMember)eventResource;
				    		// A member of the displayed database file was renamed, so the member
				    		// list is reloaded.
				    		if (eventMember.getLibrary().equals(viewResource.getLibrary()) &&
				    			eventMember.getFile().equals(viewResource.getName()))
				    		{
				    			fireRefresh();
				    			return;
				    		}
				    	}
					}
					else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				else if (eventObject instanceof String)
				{
					if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						//assume a filter string that could possibly match
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				break;
			}

			case 86:
			{
				if (eventObject instanceof IQSYSResource)
				{
					IQSYSResource eventResource = (IQSYSResource)eventObject;
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
						IQSYSResource viewResource = tableViewObject.getInputResource();
						// The input itself changed, so only the title is updated. A change to one
						// of its children reloads the table instead.
						if (eventResource.equals(viewResource))
						{
							updateTitle();
							return;
						}

						// does the changed resource belong to the active resource ?
						IQSYSResource eventParent = getParentResource(eventResource);
						if ((eventParent != null) && eventParent.equals(viewResource))
						{
							fireRefresh();
							return;
						}
					}
					else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				else if (eventObject instanceof String)
				{
					if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						//assume a filter string that could possibly match
						checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
					}
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Returns true only when the view was refreshed. Only the first element of a Vector is
	 * checked. Events that are neither a resource nor a String give false.
	 */
	private boolean checkEventAgainstViewStringOrFilter(Object eventObject, IObjectTableViewInput tableViewObject, QSYSObjectSubSystem objSS)
	{
		String absname = null;

		if (eventObject instanceof Vector)
		{
			Vector evec = (Vector)eventObject;
			if (!evec.isEmpty())
				eventObject = evec.firstElement();
		}

		if (eventObject instanceof IQSYSResource)
		{
			absname = ((IQSYSResource)eventObject).getAbsoluteName();
		}
		else if (eventObject instanceof String)
		{
			absname = (String)eventObject;
		}

		if (absname != null)
		{
			if (tableViewObject instanceof OTVInputSystemFilterReference)
			{
				ISystemFilterReference viewFilterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
				// The cast requires the reference to be a SystemFilterReference.
				ISystemFilter viewFilter = ((SystemFilterReference)viewFilterRef).getReferencedFilter();
				if (objSS.doesFilterMatch(viewFilter, absname))
				{
					fireRefresh();
					return true;
				}
			}
			else if (tableViewObject instanceof OTVInputString)
			{
				if (objSS.doesFilterStringMatch(((OTVInputString)tableViewObject).input, absname, true))
				{
					fireRefresh();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when the view was refreshed or navigated away. The order matters: the input
	 * itself is checked first, then a deleted child of the input, then a deleted container of the
	 * input.
	 */
	private boolean checkDeletedSingleResourceEvent(IObjectTableViewInput tableViewObject, Object eventObject, QSYSObjectSubSystem objSS)
	{
		if (eventObject instanceof IQSYSResource)
		{
			IQSYSResource eventResource = (IQSYSResource)eventObject;

			if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
			{
				IQSYSResource viewResource = tableViewObject.getInputResource();

		    	// --------------------------------------------------------------------------------
		    	// does the input match the deleted resource ?
		    	// --------------------------------------------------------------------------------
				if (eventResource.equals(viewResource))
				{
		    		navigateToNewView(TABLE_VIEW_EMPTY,
		    				new ISeriesTableViewInitialText(), null);
		    		return true;
				}

	    		// does active resource cover event resource ?
				IQSYSResource eventParent = getParentResource(eventResource);
				if ((eventParent != null) && eventParent.equals(viewResource))
				{
		    		fireRefresh();
		    		return true;
				}

	    		// does event resource cover active resource ?
				IQSYSResource viewParent = getParentResource(viewResource);
				// The container of the input was deleted, so the input no longer exists and the
				// view goes to the initial text.
				if ((viewParent != null) && viewParent.equals(eventResource))
				{
		    		navigateToNewView(TABLE_VIEW_EMPTY,
		    				new ISeriesTableViewInitialText(), null);
		    		return true;
				}
			}
			else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
			{
				return checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
			}
		}
		else if (eventObject instanceof String)
		{
			if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
			{
				return checkEventAgainstViewStringOrFilter(eventObject, tableViewObject, objSS);
			}
			else if (tableViewObject instanceof OTVInputResource)
			{
				// Only name types 4 and 5 are considered, and only against a library input, by
				// comparing library names.
				IBMiAbsoluteName evtObjName = new IBMiAbsoluteName((String)eventObject);
				int nameType = evtObjName.getObjectNameType();
				if ((4 == nameType) || (5 == nameType))
				{
					IQSYSResource viewResource = ((OTVInputResource)tableViewObject).getInputResource();
					if (viewResource instanceof IQSYSLibrary)
					{
						String viewLibName = ((IQSYSLibrary)viewResource).getName();
						// A null library name never matches.
						if (viewLibName != null && viewLibName.equals(evtObjName.getLibraryName()))
						{
							fireRefresh();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	//////////////// Resource Change Events ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void systemResourceChanged(ISystemResourceChangeEvent event)
	{
		IObjectTableViewInput tableViewObject = (IObjectTableViewInput)viewer.getInput();
		if (tableViewObject == null)
			return;

		Object eventObject = event.getSource();
		switch( event.getType() )
		{
			// ----------------------------------------------------------------
			// event on a filter: refresh if it is the listed filter
			// ----------------------------------------------------------------
			case 25:
				{
				if (tableViewObject instanceof OTVInputSystemFilterReference)
				{
					// --------------------------------------
					// if pass-in is the filter being listed
					// in the same subsystem, we refresh
					// --------------------------------------
					ISystemFilterReference filterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
					// The filter must be the referenced filter, and the grandparent must be the
					// reference's own subsystem. Otherwise the same filter shown under another
					// subsystem would trigger a refresh.
					if (eventObject == filterRef.getReferencedFilter())
					{
						Object egp = event.getGrandParent();
						if (filterRef.getSubSystem() == egp)
						{
							fireRefresh();
							return;
						}
					}
				}
				}
				break;
			// ----------------------------------------------------------------
			// event on the input resource or filter reference itself
			// ----------------------------------------------------------------
			case 85:
				{
				if (eventObject instanceof IQSYSResource)
				{
					// Exits the switch; other input kinds ignore this event.
					if (!(tableViewObject instanceof OTVInputResource ||
						  tableViewObject instanceof OTVInputResourceFile))
						break;

					IQSYSResource eventResource = (IQSYSResource)eventObject;
					IQSYSResource viewResource = tableViewObject.getInputResource();

			    	// --------------------------------------------------------------------------------
			    	// does the input match the changed resource ?
			    	// --------------------------------------------------------------------------------
					if ((eventResource != null) &&
						eventResource.equals(viewResource) &&
						(ResourceTypeUtil.getObjectSubSystem(eventResource)==ResourceTypeUtil.getObjectSubSystem(viewResource)))
					{
			    		fireRefresh();
			    		return;
					}
				}
				else if (eventObject instanceof ISystemFilterReference)
				{
					if (tableViewObject instanceof OTVInputSystemFilterReference)
					{
						ISystemFilterReference viewFilterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
						if (viewFilterRef == eventObject)
						{
							// --------------------------------------
							// input filter reference is changing
							// --------------------------------------
							fireRefresh();
							return;
						}
					}
				}
				}
				break;

			// ----------------------------------------------------------------
			// event on a resource that may be listed in the view
			// ----------------------------------------------------------------
			case 86:
				{
				if (eventObject instanceof IQSYSResource)
				{
					if (tableViewObject instanceof OTVInputResource || tableViewObject instanceof OTVInputResourceFile)
					{
						IQSYSResource eventResource = (IQSYSResource)eventObject;
						IQSYSResource viewResource = tableViewObject.getInputResource();
						IQSYSResource eventParent = getParentResource(eventResource);

				    	// -----------------------------------------------------
				    	// does parent of changed resource match the
				    	// active resource ?
				    	// -----------------------------------------------------
						if ((eventParent != null) && eventParent.equals(viewResource) &&
							(ResourceTypeUtil.getObjectSubSystem(eventParent)==ResourceTypeUtil.getObjectSubSystem(viewResource)))
						{
				    		fireRefresh();
				    		return;
						}
					}
					else if (tableViewObject instanceof OTVInputString || tableViewObject instanceof OTVInputSystemFilterReference)
					{
						IQSYSResource eventResource = (IQSYSResource)eventObject;

				    	// -----------------------------------------------------
				    	// does the changed resource match the
				    	// active filter string ?
				    	// -----------------------------------------------------
						QSYSObjectSubSystem objSS = ResourceTypeUtil.getObjectSubSystem(eventObject);
						// The event's subsystem must be the one of the input's connection before
						// the filter is tested.
						if (objSS == tableViewObject.getIBMiConnection().getQSYSObjectSubSystem())
						{
							if (tableViewObject instanceof OTVInputSystemFilterReference)
							{
								ISystemFilterReference viewFilterRef = ((OTVInputSystemFilterReference)tableViewObject).getSystemFilterReference();
								ISystemFilter viewFilter = ((SystemFilterReference)viewFilterRef).getReferencedFilter();
								if (objSS.doesFilterMatch(viewFilter, eventResource.getAbsoluteName()))
								{
									fireRefresh();
									return;
								}
							}
							else if (tableViewObject instanceof OTVInputString)
							{
								if (objSS.doesFilterStringMatch(((OTVInputString)tableViewObject).input, eventResource.getAbsoluteName(), true))
								{
									fireRefresh();
									return;
								}
							}
						}
					}
				}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns null when the parent cannot be read. A SystemMessageException is logged and an
	 * interruption is ignored. Callers treat null as "no match".
	 */
	private static IQSYSResource getParentResource(IQSYSResource element)
	{
		try
		{
			return element.getParent();
		}
		catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("ObjectTableView: Error while checking event.", e); //$NON-NLS-1$
		}
		catch (InterruptedException e)
		{
			//ignore this one
		}
		return null;
	}

	/**
	 * Get Special Characters for a specific CCSID
	 * 
	 * @param ccsid    The CCSID to determine the special characters for
	 * @return The special characters as a string
	 */
	private String getSpecialChars(int ccsid)
	{

		// CCSID 0 and 65535 skip the lookup and use the same default set as a null result from the
		// helper.
		if ((ccsid == 0) || (ccsid == 65535)) { return "@$#\""; }; //$NON-NLS-1$

		char[] resultSpecialChars = CCSIDStaticHelpers.getSpecialChars(ccsid);
		if (resultSpecialChars != null)
		{
			return new String(resultSpecialChars);
		}
		return "@$#\""; //$NON-NLS-1$
	}

	/**
	 * Get the CCSID of the remote system
	 * 
	 * @return The CCSID of the remote system
	 */
	private int getRemoteCcsid()
	{
		int iCCSID = 0;
		iCCSID = QSYSUtil.getCCSID(viewer.getIBMiConnection());
		return iCCSID;
	}

	/**
	 * Get the EBCDIC collator
	 * 
	 * @return The Collator
	 */

	public Collator getEbcdicCollator()
	{
		// The collator is cached. The CCSID is re-read only when the viewer input object changes
		// (identity, not equals), and the collator is rebuilt only if that CCSID differs. A new
		// input on a system with the same CCSID keeps the old collator.
		if (_ebcdicCollator != null)
		{
			if (viewer.getInput() != _ecViewerInput)
			{
				_ecViewerInput = viewer.getInput();
				int newCcsid = getRemoteCcsid();
				if (newCcsid != _remoteCcsid)
				{
					_remoteCcsid = newCcsid;
					_ebcdicCollator = getNewEbcdicCollator(_remoteCcsid);
				}
			}
		}
		else
		{
			// On first use, the input and the CCSID are recorded so later calls can tell whether
			// either has changed.
			_ecViewerInput = viewer.getInput();
			_remoteCcsid = getRemoteCcsid();
			_ebcdicCollator = getNewEbcdicCollator(_remoteCcsid);
		}

		return _ebcdicCollator;
	}

	private Collator getNewEbcdicCollator(int ccsid)
	{
		// This cast assumes the default locale collator is rule based; any other Collator type
		// would throw ClassCastException here.
		RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance();
		String specialChars = getSpecialChars(ccsid);
		// The four special characters are ranked in the order 1, 2, 0, 3 and not in string order.
		// With the default set "@$#\"" that gives $ < # < @ < ". The string must hold at least
		// four characters, or charAt throws.
		String scRule = " < '" + specialChars.charAt(1) + "' < '" //$NON-NLS-1$ //$NON-NLS-2$
				+ specialChars.charAt(2)
				+ "' < '" //$NON-NLS-1$
				+ specialChars.charAt(0)
				+ "' < '" //$NON-NLS-1$
				+ specialChars.charAt(3)
				+ "' " //$NON-NLS-1$
				;

		try
		{
			// These relations are appended after the locale's own rules, then all lowercase
			// letters, then uppercase, then digits. If a special character breaks the rule syntax,
			// the ParseException branch returns the plain locale collator instead.
			RuleBasedCollator ebcdicCollator = new RuleBasedCollator(
					collator.getRules()
							+ scRule
							+ "< a < b < c < d < e < f < g < h < i < j < k < l < m < n < o < p < q < r < s < t < u < v < w < x < y < z < A < B < C < D < E < F < G < H < I < J < K < L < M < N < O < P < Q < R < S < T < U < V < W < X < Y < Z < 0 < 1 < 2 < 3 < 4 < 5 < 6 < 7 < 8 < 9"); //$NON-NLS-1$

			return ebcdicCollator;
		}
		catch (ParseException e)
		{
			IBMiRSEPlugin.logError("Error creating EBCDIC collator", e); //$NON-NLS-1$
			return collator;
		}
	}

	public IBMiConnection getConnection()
	{
		if (viewer == null)
			return (null);

		// This returns null both before the viewer exists and before it has an input.
		IObjectTableViewInput input = (IObjectTableViewInput) viewer.getInput();
		if (input == null)
			return (null);

		return (input.getIBMiConnection());
	}

	public QSYSObjectSubSystem getObjectSubSystem()
	{
		IObjectTableViewInput input = (IObjectTableViewInput) viewer.getInput();
		if (input == null)
			return (null);

		IBMiConnection conn = input.getIBMiConnection();
		if (conn == null)
			return (null);

		return (conn.getQSYSObjectSubSystem());
	}

	public ObjectTableViewProvider getViewContentProvider()
	{
		return (vcp);
	}

	public String getSavedViewLibFilterStr()
	{
		return savedViewLibFilterStr;
	}

	public void setSavedViewLibFilterStr(String savedViewLibFilterStr)
	{
		this.savedViewLibFilterStr = savedViewLibFilterStr;
	}

	public String getSavedViewObjFilterStr()
	{
		return savedViewObjFilterStr;
	}

	public void setSavedViewObjFilterStr(String savedViewObjFilterStr)
	{
		this.savedViewObjFilterStr = savedViewObjFilterStr;
	}

	public String getSavedViewMbrFilterStr()
	{
		return savedViewMbrFilterStr;
	}

	public void setSavedViewMbrFilterStr(String savedViewMbrFilterStr)
	{
		this.savedViewMbrFilterStr = savedViewMbrFilterStr;
	}

	public String getSavedViewLib()
	{
		return savedViewLib;
	}

	public void setSavedViewLib(String savedViewLib)
	{
		this.savedViewLib = savedViewLib;
	}

	public String getSavedViewFile()
	{
		return savedViewFile;
	}

	public void setSavedViewFile(String savedViewFile)
	{
		this.savedViewFile = savedViewFile;
	}

	public boolean getRestoreFromMemento()
	{
		return restoreFromMemento;
	}

	private void handleF6_Create() 
	{
		IObjectTableViewInput input = (IObjectTableViewInput) viewer.getInput();
		if (input == null) {
			return;
		}
		
		IBMiConnection conn = input.getIBMiConnection();
		if (conn == null) {
			return;
		}
		
		PQFTableView.QFViewMode mode = input.getFilterViewMode();
		switch (mode)
		{
			case LIBRARY:
			{
				QSYSNewLibraryAction crtLib = new QSYSNewLibraryAction(getShell());
				crtLib.setSelection(new StructuredSelection(conn.getHost()));
				crtLib.run();
				break;
			}
			case OBJECT:
			{
				QSYSNewSourceFileAction crtSrcf = new QSYSNewSourceFileAction(getShell());
				crtSrcf.setSelection(new StructuredSelection(conn.getHost()));
				crtSrcf.run();
				// Cancelled create dialogs skip the lookup entirely. The LIBRARY case does no
				// matching against the view.
				if (!crtSrcf.wasCancelled())
				{
					IQSYSFile file = null;
					try {
						// Lookup failures are only printed and leave file null, so the table is
						// simply not updated for the new object.
						file = conn.getFile(crtSrcf.getLibraryName(), crtSrcf.getObjectName(), null);
					} catch (SystemMessageException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (file != null)
					{
						// The input is read again after the modal create action has run and is
						// null-checked before use. The new object is then added only if it matches
						// this view's filter.
						IObjectTableViewInput tableViewObject = (IObjectTableViewInput) viewer.getInput();
						if (tableViewObject == null) {
							return;
						}

	                    QSYSObjectSubSystem objSS = tableViewObject.getObjectSubSystem();
						this.checkEventAgainstViewStringOrFilter(((IQSYSObject) file).getAbsoluteName(), tableViewObject, objSS);
					}
				}
				break;
			}
			case MEMBER:
			{
				QSYSNewMemberAction crtMbr = new QSYSNewMemberAction(getShell());
				crtMbr.setSelection(new StructuredSelection(conn.getHost()));
				crtMbr.run();
				if (!crtMbr.wasCancelled())
				{
					IQSYSMember newMbr = null;
					try {
						newMbr = conn.getMember(crtMbr.getLibraryName(), crtMbr.getFileName(), crtMbr.getMemberName(), null);
					} catch (SystemMessageException e) {
						e.printStackTrace();
					}
					if (newMbr != null)
					{
						IObjectTableViewInput tableViewObject = (IObjectTableViewInput) viewer.getInput();
						if (tableViewObject == null) {
							return;
						}

                        QSYSObjectSubSystem objSS = tableViewObject.getObjectSubSystem();
						this.checkEventAgainstViewStringOrFilter(newMbr.getAbsoluteName(), tableViewObject, objSS);
					}
				}
				break;
			}
		}
	}

	private void handleTableEnterKey()
	{
		if (runOptionsColumn())
			return;

		// The Enter key falls back to the double-click action only when no option commands are
		// pending.
		handleDoubleClick(new DoubleClickEvent(viewer, viewer.getSelection()));
	}

	protected void runOptionsColumnNext()
	{
		runOptions = true;
	}


	protected boolean hasPendingOptionsCmds()
	{
		// An empty or null command map both mean there are no pending commands.
		LinkedHashMap<Object, String> cmds = ((IObjectTableViewInput) viewer.getInput()).getOptionsCmds();
		if (cmds != null && !cmds.isEmpty())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * internal method used to run the command entered in the options column
	 */
	protected boolean runOptionsColumn()
	{
		LinkedHashMap<Object, String> cmds = ((IObjectTableViewInput) viewer.getInput()).getOptionsCmds();
		if (cmds != null && !cmds.isEmpty())
		{
			// LinkedHashMap keeps insertion order, so commands run in the order they were entered.
			// Every key must be an IQSYSResource, or the cast throws.
			Iterator<Map.Entry<Object, String>> cmdlist = cmds.entrySet().iterator();
			while(cmdlist.hasNext())
			{
				Map.Entry<Object, String> cmd = cmdlist.next();
				runUserDefinedAction((IQSYSResource) cmd.getKey(), cmd.getValue());
			}
			// The pending commands are cleared only after all of them have run, and only then is
			// the table refreshed.
			cmds.clear();
			refreshLocal();
			// Returning true stops the Enter key from also running the double-click action.
			return true;
		}
		return false;
	}

	public void resetColumnSizes()
	{
		if (columnPreserver != null)
		{
			columnPreserver.reset();
		}
	}

	public static ObjectTableColumnSpec getColumnSpec(int columnIndex)
	{
		return COLUMN_SPECS[columnIndex];
	}

    protected void handleRSEModelChange(ISystemModelChangeEvent event) 
    {
        // intentionally empty, subclasses may override
    }
    
	/**
	 * Hook for providing concrete view with perspective of user input
	 * @param newInput - new input associated with the viewer
	 */

	protected void tableInputChanged(Object newInput)
	{
		// intentionally empty
	}

	public void setFocusQuickSubset()
	{
		// intentionally empty
	}

	/**
	 * saves the state of this view when it is saved for a later session,
	 *  should be overridden by subclasses
  	 * @param memento the memento where the state is placed
  	 */
	protected void saveQFViewState(IMemento memento)
	{
		// should be overridden by subclasses
	}

	/**
	 * initializes the state of this tableview, should be overridden by subclasses
	 */
	protected void initQFViewState(IMemento aMemento)
	{
		// should be overridden by subclasses
	}

}
