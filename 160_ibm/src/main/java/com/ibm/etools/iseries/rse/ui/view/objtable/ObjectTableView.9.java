package com.ibm.etools.iseries.rse.ui.view.objtable;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewMemberAction;
import com.ibm.etools.iseries.rse.ui.actions.cmds.QSYSNewSourceFileAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.util.QSYSUtil;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class ObjectTableView extends ViewPart implements IMenuListener,
		IObjectTableConstants, ISystemModelChangeListener, 
		ISystemRemoteChangeListener, ISystemResourceChangeListener
{

	protected Table table;
	protected ObjectTableViewer viewer;
	protected ObjectTableViewProvider vcp;
	private ColumnSizePreserver columnPreserver;

	private int iViewType;

	private boolean restoreFromMemento = false;

	// saved values from "memento", used for restoring prior settings
	private String savedViewLibFilterStr;
	private String savedViewObjFilterStr;
	private String savedViewMbrFilterStr;
	private String savedViewLib;
	private String savedViewFile;

	private static final Image _upI = RSEUIPlugin.getDefault().getImage(
			"org.eclipse.rse.ui.arrowup_objIcon"); //$NON-NLS-1$
	private static final Image _downI = RSEUIPlugin.getDefault().getImage(
			"org.eclipse.rse.ui.arrowdown_objIcon"); //$NON-NLS-1$

	private Collator _ebcdicCollator = null;
	private Object _ecViewerInput = null;
	private int _remoteCcsid = -1;

	private boolean runOptions = false;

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
					} catch (InterruptedException e) {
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

	/**
	 * Listens for resizing of any of the columns in the view so that the
	 * column widths can be preserved.
	 */
	private class ColumnSizeListener implements ControlListener
	{
		/**
		 * While set, column resize events are not recorded by the column preserver.
		 */
		private boolean _ignore = false; // ignore resize events while set

		public void controlResized(ControlEvent arg0)
		{
			if (!_ignore)
				columnPreserver.trackState();
		}

		public void controlMoved(ControlEvent arg0)
		{
			// do nothing
		}

		public void ignore(boolean arg)
		{
			_ignore = arg;
		}
	} // ColumnSizeListener

	private enum DCEVENTSRC {DCEVENT_NONE, DCEVENT_ENTER, DCEVENT_DBLCLK}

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
			if (event.eventType == 2)
			{
				if (event.sourceEvent instanceof MouseEvent && ((MouseEvent) event.sourceEvent).button == 1 )
				{

					// currCell remembers the last left-clicked cell. A second event of type 2 on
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
			else if (event.eventType == 3)
			{	
				// An event of type 3 always clears the pending first click, whatever it returns.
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

	/**
	 * Class provided to contain/store the state of the view when the view is
	 * initialized.
	 */
	private class OTViewInitState
	{
		public int viewType;
		public IHost sysConn;
		public String viewFilterStr;
		public boolean quickfilterOrigin;

		/**
		 * Constructor for OTViewInitState.
		 */
		public OTViewInitState(int viewType, IHost conn, String filterStr,
				boolean qfOrigin)
		{
			this.viewType = viewType;
			this.sysConn = conn;
			this.viewFilterStr = filterStr;
			this.quickfilterOrigin = qfOrigin;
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
				iViewType = 5;
			else
				iViewType = 4;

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
				   (this.viewInput.isQuickFilterOrigin() ? (100 + iViewType) : iViewType) + "///" + syscon; //$NON-NLS-1$

			IMemento elementMem = parentMemento.createChild("element"); //$NON-NLS-1$
			elementMem.putString("workWithAct", tmp); //$NON-NLS-1$
		}
	}
}
