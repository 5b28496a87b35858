package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSelectAllAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewSubsetAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableExportAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePositionToAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTablePrintAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickFilterToggleAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableQuickPanelSideSwapAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableRefreshAction;
import com.ibm.etools.iseries.rse.ui.preferences.ISeriesTableViewPreferencePage;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import java.util.Vector;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.rse.core.IRSEInitListener;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.CellEditorActionHandler;
import org.eclipse.ui.part.ViewPart;

public class ObjectTableView extends ViewPart implements IMenuListener, IObjectTableConstants,ISystemModelChangeListener, ISystemRemoteChangeListener, ISystemResourceChangeListener{

	protected Table table;
	protected ObjectTableViewer viewer;
	protected ObjectTableViewProvider vcp;

	private ColumnSizePreserver	columnPreserver;
	private ColumnSizeListener	columnListener;

	private IMemento mementoForColumnRestore = null;

	protected boolean	useQuickFilters;

	private ObjTableRefreshAction					refreshAction;
	private ObjTableQuickFilterToggleAction			quickFilterToggleAction;
	private ObjTableQuickPanelSideSwapAction		quickPanelSideSwapAction;

	private ISeriesTableViewSubsetAction			iseriesTableViewSubsetAction;
	private ObjTablePositionToAction						iseriesObjTableViewPositionToAction;
	protected ObjTablePrintAction							iseriesPrintTableViewAction;
	private ObjTableExportAction					iseriesTableViewExportAction;
	private CellEditorActionHandler					editorActionHandler;
	protected ISeriesTableViewSelectAllAction		iseriesTableViewSelectAllAction;


	/**
	 * Records what produced the last double-click event, because pressing Enter also fires the
	 * viewer's double-click callback and the two paths must be told apart.
	 */
	private enum DCEVENTSRC {DCEVENT_NONE, DCEVENT_ENTER, DCEVENT_DBLCLK};
	private	DCEVENTSRC	dblClkEventOrigin	= DCEVENTSRC.DCEVENT_NONE;

	private static String	columnMappingPrefMbrCustomized;
	private static String	columnMappingPrefObjCustomized;

	private IToolBarManager	toolBarMgr;

	private	String[]	aSubsetStates;
	private boolean		lockState;
	protected boolean	quickFilter_RightSide;

	private Menu menu;
	private int currentColumnTypeMbr, currentColumnTypeObj;

	private boolean restoreFromMemento = false;
	private boolean needsRefresh = false;

    private SystemViewSelectionListener	systemViewSelectionListener		= null;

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
					event.gc.setForeground(item.getDisplay().getSystemColor(23));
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

	private OTViewInitState	tmpInitState = null;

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
					case 2:
					case 3:

						ISeriesAbstractFilterString filterStr =
								ISeriesAbstractFilterString.createFilterStringObject(tmpInitState.viewFilterStr);
						IBMiConnection iseriesConnection = IBMiConnection.getConnection(tmpInitState.sysConn.getSystemProfileName(), tmpInitState.sysConn.getAliasName());

						// restoreFromMemento is true only for the duration of the displayNewView
						// call that redisplays saved state.
						restoreFromMemento = true;
			        	restoreOk = displayNewView(tmpInitState.viewType, (Object)filterStr, iseriesConnection, true);
			        	restoreFromMemento = false;


						break;

					case 4:
					case 5:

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
				navigateToNewView(1, new ISeriesTableViewInitialText(), null);
		}
		// Don't restore content/view state - start at view initialisation panel.
		else
			navigateToNewView(1, new ISeriesTableViewInitialText(), null);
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

	private IMemento deferMemento;

	private class ColumnSizeListener implements ControlListener {


		/**
		 * While this is true, column resizes are not recorded by the column size preserver.
		 */
		private boolean	_ignore = false;

		public void controlResized(ControlEvent arg0) {
			if (!_ignore)
				columnPreserver.trackState();
		}

		public void controlMoved(ControlEvent arg0) {
		}

		public void ignore(boolean arg)
		{
			_ignore = arg;
		}
	}

}
