package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.HelpResourceIDs;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLCompareReportsAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLExportLaunchAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLGenerateReportAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLOpenReportAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLRemoveLaunchAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLRenameLaunchAction;
import com.ibm.debug.pdt.codecoverage.internal.ui.actions.CLShowLaunchPropertiesAction;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoveragePreferenceChangedEvent;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.CodeCoveragePreferencePage;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.ICoveragePreferenceListener;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.control.CoverageLaunchLabelProvider;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;

/**
 * View that shows the history of the launches that have produced coverage
 * events during a session.
 *
 */

public class CLLaunchHistoryView extends ViewPart 
{
    /**
     * This must equal the date column's index in createTable and the comparator's date case.
     */
    private final int COLUMN_NUM_DATE = 2;

    /**
     * Receives service and preference events. It is registered in the constructor and removed when
     * the table is disposed.
     */
    class CLLaunchHistoryListener implements ICoverageServiceListener, ICoveragePreferenceListener 
    {
        public void coverageNotification(final CoverageServiceEvent event) 
        {
            // Only event types 4, 5 and 7 reload the table. Type 7 is also the type that
            // preferenceChanged fires below. The service's load may fire before the table exists.
            if (fTableViewer != null && (event.getType() == 4 || event.getType() == 5 || event.getType() == 7)) 
            {
                // update the content of the History View from the UI thread
                fTableViewer.getTable().getDisplay().syncExec(new Runnable() {
                    public void run() 
                    {
                        // refreshInput only schedules a UI job, so the caller is released quickly
                        // and the reload happens later.
                        refreshInput();
                    }
                });
            }
        }

        /**
         * Recomputes every launch's consistency state, fires one type-7 event and writes all
         * launches back to the history.
         */
        public void preferenceChanged(CLCoveragePreferenceChangedEvent event) 
        {
            CLCoverageLaunch[] launches = CLCoverageService.getInstance().getLaunches();
            for (CLCoverageLaunch launch : launches)
            {
                CoverageReport report = CLCoverageService.getInstance().getReportForLaunch(launch);
                if (report != null) 
                {
                    // Launches with a report get their state recomputed from it. Launches without
                    // one are reset to null.
                    Boolean state = CLCoverageViewerUtils.checkReportState(report);
                    CLCoverageService.getInstance().updateLaunchState(launch, state, false);
                }
                else
                {
                    // Force recalculation of launch state
                    CLCoverageService.getInstance().updateLaunchState(launch, null, false);
                }
            }
            
            // Update the launch state table view with the new consistency states 
            if (launches.length > 0)
            {
                // One event for the first launch is enough, because the refresh it triggers
                // reloads the whole launch list. With no launches nothing is fired.
                CLCoverageService.getInstance().fireExternalEvent(new CoverageServiceEvent(7, launches[0]));
            }
        }
    }


    /**
     * Toolbar action that reloads the table and, if any launch state is still null, reruns the
     * consistency pass.
     */
    class CoverageLaunchRefreshAction extends Action 
    {
        public CoverageLaunchRefreshAction() 
        {
            super(CoverageMessages.LaunchHistoryView_3);
            this.setToolTipText(CoverageMessages.LaunchHistoryView_3);
            this.setDescription(CoverageMessages.LaunchHistoryView_4);
            this.setImageDescriptor(CoverageUIPlugin.getImageDescriptor("$nl$/icons/view16/refresh_history.gif")); //$NON-NLS-1$
        }

        public void run() 
        {
            // The table is reloaded first, whether or not a consistency pass follows.
            refreshInput();
            
            // If there is any pending consistency checks still checking, lets force
            // a full pass to capture them all.
            boolean force = false;
            CLCoverageLaunch[] launches = CLCoverageService.getInstance().getLaunches();
            for (CLCoverageLaunch launch : launches)
            { 
                Boolean state = launch.getState();	            
                if (state == null) {
                    force = true;
                    // One unresolved state is enough to trigger the full pass over all launches.
                    break;
                }
            }
            if (force)
            {
                // This reuses the preference-change pass, which recomputes every launch's state,
                // fires a refresh event and saves the history. It runs only when at least one
                // state is still null.
                fListener.preferenceChanged(new CLCoveragePreferenceChangedEvent());
            }
        }
    }


    class OpenCoveragePreferencesAction extends Action 
    {
        public OpenCoveragePreferencesAction() 
        {
            super(Labels.CoverageLaunchHistoryView_code_coverage_preferences);
        }

        public void run() 
        {
            PreferenceManager pm = new PreferenceManager();
            // A private PreferenceManager holding only this node makes the dialog show just the
            // coverage page, with a new page instance on every run.
            PreferenceNode ln = new PreferenceNode("com.ibm.debug.pdt.codecoverage.ui.CodeCoveragePreferencePage", new CodeCoveragePreferencePage()); //$NON-NLS-1$
            pm.addToRoot(ln);
            PreferenceDialog pd = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), pm);
            pd.open();
        }
    }


    /**
     * Label provider that puts a state icon column in front of the columns of
     * CoverageLaunchLabelProvider.
     */
    class CLCoverageLaunchLabelProvider extends CoverageLaunchLabelProvider 
    {
        // Consistency State Images
        private Image fState_passed_image;
        private Image fState_failed_image;
        private Image fState_unknown_image;

        public Image getColumnImage(Object element, int columnIndex) 
        {
            // Only the state column has an image. Any other column or element gets null.
            if (columnIndex == 0 && element instanceof CLCoverageLaunch) 
            {
                CLCoverageLaunch launch = (CLCoverageLaunch)element;
                Boolean state = launch.getState();
                // A null state is shown with the unknown icon rather than as passed or failed.
                if (state != null)
                {
                    return state ? getStatePassedImage() : getStateFailedImage();
                }
                else {
                    return getStateUnknownImage();
                }                    
            }
            return null;
        }

        public String getColumnText(Object element, int columnIndex) 
        {
            // replace launch label column with label provider for state column
            if (columnIndex == 0) 
            {
                // The state column shows only an image, never text.
                return ""; //$NON-NLS-1$
            }

            // Column 0 is the state icon, so view column n shows the inherited provider's column
            // n-1. View column 1 gets its launch label and view column 2 its date.
            return super.getColumnText(element, columnIndex - 1);
        }

        // Force an update of the active launch so following sort works as expected.
        // The table is not refreshed in the sort..only on add remove of new launches.
        // Need to force active launch refresh if user changes launch history view tab
        // and then sorts the launches
        public void updateActiveLaunch()
        {
            // fActiveLaunch is inherited from CoverageLaunchLabelProvider. refreshInput calls this
            // before every setInput.
            fActiveLaunch = CLCoverageService.getInstance().getActiveLaunch();
        }

        private Image getStatePassedImage() 
        {
            // Each image is loaded once on first use and reused for every row.
            if (fState_passed_image == null) 
            {
                fState_passed_image =  CLCoverageUIPlugin.getImage("icons/obj16/state_passed.gif"); //$NON-NLS-1$
            }

            return fState_passed_image;
        }

        private Image getStateFailedImage() 
        {
            if (fState_failed_image == null) 
            {
                fState_failed_image =  CLCoverageUIPlugin.getImage("icons/obj16/state_failed.gif"); //$NON-NLS-1$
            }

            return fState_failed_image;
        }

        private Image getStateUnknownImage() 
        {
            if (fState_unknown_image == null) 
            {
                fState_unknown_image =  CLCoverageUIPlugin.getImage("icons/obj16/state_unknown.gif"); //$NON-NLS-1$
            }

            return fState_unknown_image;
        }
    }


    private Composite fParent;

    private Table fTable;
    private TableViewer fTableViewer;

    private TableColumn fStateColumn;
    private TableColumn fLaunchColumn;
    private TableColumn fDateColumn;

    // toolbar & menu actions
    private CLOpenReportAction fOpenReportAction;
    private Action fGenerateReportAction;
    private Action fCompareReportsAction;
    private CLRemoveLaunchAction fRemoveLaunchAction;
    private CLRenameLaunchAction fRenameLaunchAction;
    private CLExportLaunchAction fExportLaunchAction;
    private CLShowLaunchPropertiesAction fShowLaunchPropertiesAction;

    // toolbar actions
    private OpenCoveragePreferencesAction fOpenPreferencesAction;

    private CLCoverageLaunchLabelProvider fLabelProvider;
    private final CLLaunchHistoryViewComparator fLaunchComparator;

    private CLLaunchHistoryListener fListener = new CLLaunchHistoryListener();

    public CLLaunchHistoryView() 
    {
        // register as listener for launch events
        CLCoverageService.getInstance().addServiceListener(fListener);
        // Listeners are registered before any widget exists. Their removal is tied to disposal of
        // the table in createTable.
        CLCoverageService.getInstance().addPreferenceListener(fListener);

        fLaunchComparator = new CLLaunchHistoryViewComparator();
    }


    public void createPartControl(Composite parent) 
    {
        fParent = parent;
        createControls();

        // Create actions, toolbar and context menu
        createActions();
        createToolbar();
        createContextMenu();
    }


    /**
     * Create the table used to visualize the launch history
     *
     */
    private void createTable(Composite parent) 
    {
        // create the table widget and set its style
        fTable = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        // handle the dispose event, to deregister the launch history listener from the CLCoverageService
        fTable.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e) 
            {
                // The listeners registered in the constructor are removed here. Without this,
                // service and preference events would keep reaching the disposed viewer.
                CLCoverageService.getInstance().removeServiceListener(fListener);
                CLCoverageService.getInstance().removePreferenceListener(fListener);
            }
        });

        // turn on lines and header
        fTable.setLinesVisible(true);
        fTable.setHeaderVisible(true);

        // create columns
        fStateColumn = createColumns("S",30,0); //$NON-NLS-1$
        fStateColumn.setToolTipText(Labels.CoverageLaunchHistoryView_state_column);        
        fLaunchColumn = createColumns(CoverageMessages.LaunchHistoryView_0, 250, 1);
        fDateColumn = createColumns(CoverageMessages.LaunchHistoryView_2, 250, 2);
    }

    /**
     * Create a generic column for the table.
     * @param itemName the column name
     * @param width the column width
     * @param index the column index in the table         
     * @return the new column object
     */        
    private TableColumn createColumns(String itemName, int width, final int index) 
    {
        TableColumn column = new TableColumn(fTable, SWT.LEFT, index);
        column.setText(itemName);
        column.setWidth(width);
        column.setResizable(true);
        // Users can resize columns but cannot reorder them.
        column.setMoveable(false);

        // define the selection listener for manage the table sorting.
        column.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent e) 
            {
                if (e.getSource() instanceof TableColumn) 
                {
                    TableColumn newColumn = (TableColumn) e.getSource();

                    // toggle the sort direction
                    if (fTable.getSortDirection() == SWT.DOWN) 
                    {
                        fTable.setSortDirection(SWT.UP);
                    }
                    else
                    {
                        fTable.setSortDirection(SWT.DOWN);
                    }

                    // change the table sorter to apply it after the column is changed.
                    fTable.setSortColumn(newColumn);

                    // reorder table
                    int columnIndex = -1;
                    TableColumn column = fTable.getSortColumn();

                    if (column == fStateColumn) 
                    {
                        columnIndex = 0;
                    }
                    else if (column == fLaunchColumn) 
                    {
                        columnIndex = 1;
                    }
                    else if (column == fDateColumn)
                    {
                        columnIndex = 2;
                    }

                    fLaunchComparator.setSortColumn(columnIndex);
                    // refresh re-sorts the current rows with the updated comparator. It does not
                    // reload the launch list.
                    fTableViewer.refresh();
                }
            }
        });

        return column;
    }


    /**
     * Create the tables controls
     *
     */
    private void createControls()
    {
        createTable(fParent);

        fTableViewer = new TableViewer(fTable);
        fTableViewer.setContentProvider(new ArrayContentProvider());
        fLabelProvider = new CLCoverageLaunchLabelProvider();
        fTableViewer.setLabelProvider(fLabelProvider);
        // The sorter is set before any input arrives, so rows are sorted as soon as the job in
        // refreshInput fills the table.
        fTableViewer.setSorter(fLaunchComparator);

        // load data into table
        refreshInput();
        // The first call moves the comparator from its initial -1 to the date column with
        // descending direction, so the newest launch comes first. The header arrow is set to
        // match.
        fTable.setSortDirection(SWT.DOWN);
        fTable.setSortColumn(fDateColumn);
        fLaunchComparator.setSortColumn(COLUMN_NUM_DATE);
        // refreshInput only schedules a UI job, so this refresh may find no input yet. The later
        // setInput is sorted by the same comparator.
        fTableViewer.refresh();

        // Add a double-click listener that forces opening a coverage view report
        fTableViewer.addOpenListener(new IOpenListener() 
        {
            public void open(OpenEvent event) 
            {
                ISelection selection = event.getSelection();
                // Each double-click gets a new open action, which receives the event's selection
                // and runs at once, separate from the context menu's action.
                CLOpenReportAction openReport = new CLOpenReportAction();
                openReport.setSelection(selection);
                openReport.run();
            }
        });

        // set help
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchHelpSystem help = workbench.getHelpSystem();
        help.setHelp(fTable, HelpResourceIDs.LAUNCH_HISTORY_VIEW);
    }


    private void createActions()
    {
        // create actions for the menu        
        fOpenReportAction = new CLOpenReportAction();
        fGenerateReportAction = new CLGenerateReportAction(getSite().getShell());
        fCompareReportsAction = new CLCompareReportsAction();
        fRemoveLaunchAction = new CLRemoveLaunchAction();
        fRenameLaunchAction = new CLRenameLaunchAction(getSite().getShell());
        fExportLaunchAction = new CLExportLaunchAction(getSite().getShell());
        fShowLaunchPropertiesAction = new CLShowLaunchPropertiesAction(getSite().getShell());

        fOpenPreferencesAction = new OpenCoveragePreferencesAction();
    }


    private void createToolbar() 
    {
        IToolBarManager toolBarManager = this.getViewSite().getActionBars().getToolBarManager();

        // add actions on the toolbar
        toolBarManager.add(new CoverageLaunchRefreshAction());
    }


    private void createContextMenu() 
    {
        // register the context menu
        MenuManager menuManager = new MenuManager();
        // The menu is emptied before each showing, so fillContextMenu rebuilds it and recomputes
        // enablement from the current selection every time.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new IMenuListener() 
        {
            public void menuAboutToShow(IMenuManager mgr) 
            {
                fillContextMenu(mgr);
            }
        });

        Menu menu = menuManager.createContextMenu(fTableViewer.getControl());
        fTableViewer.getControl().setMenu(menu);
        // Registering with the site lets other plug-ins contribute entries to this menu.
        getSite().registerContextMenu(menuManager, fTableViewer);
    }


    /**
     * This method controls and fills the context menu items depending
     * on the selected items.
     * It tightly couples action enablement to selection. If you
     * have actions that are enabled and disabled by conditions other
     * than selection, then you may need to augment this code.
     *
     */
    private void fillContextMenu(IMenuManager manager) 
    {
        // update enablement
        TableItem[] selectedItems = fTable.getSelection();
        fOpenReportAction.setEnabled(selectedItems.length >= 1);
        fGenerateReportAction.setEnabled(selectedItems.length >= 1);
        // Compare needs exactly two launches. Rename, export and properties need exactly one.
        // Open, generate and remove accept any non-empty selection.
        fCompareReportsAction.setEnabled(selectedItems.length == 2);
        fRemoveLaunchAction.setEnabled(selectedItems.length >= 1);
        fRenameLaunchAction.setEnabled(selectedItems.length == 1);
        fExportLaunchAction.setEnabled(selectedItems.length == 1);
        fShowLaunchPropertiesAction.setEnabled(selectedItems.length == 1);

        // pass in the selection
        IStructuredSelection structuredSelection = (IStructuredSelection)fTableViewer.getSelection();
        // Every action gets the same selection. The generate and compare fields are declared as
        // Action and are cast to their concrete classes below.
        fOpenReportAction.setSelection(structuredSelection);
        ((CLGenerateReportAction)fGenerateReportAction).setSelection(structuredSelection);
        ((CLCompareReportsAction)fCompareReportsAction).setSelection(structuredSelection);
        fRemoveLaunchAction.setSelection(structuredSelection);
        fRenameLaunchAction.setSelection(structuredSelection);
        fExportLaunchAction.setSelection(structuredSelection);
        fShowLaunchPropertiesAction.setSelection(structuredSelection);

        // add them in to the manager
        manager.add(fOpenReportAction);
        manager.add(fGenerateReportAction);
        manager.add(fCompareReportsAction);
        manager.add(fRemoveLaunchAction);
        manager.add(fRenameLaunchAction);
        manager.add(fExportLaunchAction);
        manager.add(fShowLaunchPropertiesAction);

        // The preferences entry has no selection check and stays enabled even with nothing
        // selected.
        manager.add(fOpenPreferencesAction);
    }


    public void setFocus() 
    {
        // not used
    }


    protected void refreshInput() 
    {
        UIJob uiJob = new UIJob(CoverageMessages.LaunchHistoryView_5)
        {
            public IStatus runInUIThread(IProgressMonitor progressMonitor) 
            {
                // The null check lets beginTask and worked be called unconditionally.
                if (progressMonitor == null) 
                {
                   progressMonitor = new NullProgressMonitor();
                }

                progressMonitor.beginTask(CoverageMessages.LaunchHistoryView_5, 10);

                // get the launch list
                Object[] launchList = CLCoverageService.getInstance().getLaunches();

                // Update the current active launch so sorting works as expected
                fLabelProvider.updateActiveLaunch();
                // This reports 3 of 10 units. done() below completes the task.
                progressMonitor.worked(3);

                // set the inputs
                fTableViewer.setInput(launchList);
                progressMonitor.done();
                return Status.OK_STATUS;
            }
        };

        // A system job is kept out of the progress view. Being a UI job, it runs on the display
        // thread, where the viewer may be touched.
        uiJob.setSystem(true);
        uiJob.schedule();
    }

}
