/*
 * Provides a launch-configuration tab for choosing IMS transactions to isolate for debugging,
 * registering them on the host and starting or stopping their regions. Data flows from the stored
 * configuration into the fTransactions list through initializeFrom and generateTransactionList. It
 * is shown in a checkbox table whose input is that same list, and goes back to the configuration
 * in performApply as comma-separated attributes keyed by transaction name. Host work (connect,
 * refresh, register, remove, region start and stop, pattern update) runs through ModalContext with
 * the shared progress part, and results reach the table through syncExec on the UI thread. Button
 * and table state is recomputed by enableFields after each validation.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo.REGION_STATUS;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSModelFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.IMSIsolationUIPlugin;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * IMS Transaction tab allow to select the transaction and the MPP regions to be isolated for IMS local address space debugging
 */
@SuppressWarnings("restriction")
public class IMSTransactionTab extends AbstractLaunchConfigurationTab implements
    IConnectionSettingsCompositeListener, IConnectionProvider, ApplicationLaunchConstants,
    ICheckStateListener
{

    /**
     * Passed to startRegion when no step-library provider has been set, so the region call
     * receives an empty array rather than null.
     */
    private static final String[] EMPTY_STEPLIBS = new String[0];
    /**
     * Delimiter for every stored list here: the transaction names, the PSB/IMS id pair, the
     * routing triple and the key built by getKey.
     */
    private static final String SEPARATOR = ",";

    /**
     * Transaction column text comes from NameColumnColumnProvider's styled text, wrapped so
     * IMSTransactionDecorator can add its decorations; unlike the static providers this is one per
     * tab.
     */
    private final CellLabelProvider fNameColumnLabelProvider = new DecoratingStyledCellLabelProvider(new NameColumnColumnProvider(),
        new IMSTransactionDecorator(),
        new DecorationContext());

    /**
     * Static and holds no state, so one instance serves the IMS id column of every tab. Rows with
     * no subsystem show the not-available label in italics, setting them apart from real ids shown
     * in the normal dialog font.
     */
    private final static CellLabelProvider fIMSColumnLabeProvider = new IMSCellLabelProvider() {
        @Override
        protected void update(ViewerCell cell, IIMSTransactionInfo info)
        {
            if (info.subsystem() != null)
            {
                cell.setText(info.subsystem().id());
                cell.setFont(JFaceResources.getFontRegistry()
                    .get(JFaceResources.DIALOG_FONT));
            }
            else
            {
                cell.setText(Labels.NOT_AVAILABLE);
                cell.setFont(JFaceResources.getFontRegistry()
                    .getItalic(JFaceResources.DIALOG_FONT));
            }
        }

        // A hover appears only on rows lacking a subsystem; returning null for every other row
        // suppresses it.
        @Override
        public String getToolTipText(Object element)
        {
            if ((element instanceof IIMSTransactionInfo)
                && (((IIMSTransactionInfo) element).subsystem() == null))
            {
                return Labels.DATA_NA;
            }
            return null;
        }
    };

    /**
     * Region column, decorated by IMSRegionDecorator; the plain text comes from
     * RegionLabelProvider.
     */
    private final CellLabelProvider fRegionColumnLabelProvider = new DecoratingStyledCellLabelProvider(new RegionLabelProvider(),
        new IMSRegionDecorator(),
        new DecorationContext());

    /**
     * Routing column: the cell stays empty when there is no pattern message. Otherwise the text is
     * hex flag, case flag, optional user id and message; for example hex "N", case "Y", user ""
     * and message "ABC" give "N,Y,ABC". The display puts hex before case, while getRoutingString
     * stores case before hex.
     */
    private final static CellLabelProvider fRoutingColumnLabelProvider = new IMSCellLabelProvider() {
        @Override
        protected void update(ViewerCell cell, IIMSTransactionInfo info)
        {
            StringBuilder sb = new StringBuilder();
            if(info.pmMessage() != null && !info.pmMessage().isEmpty()) {
                sb.append(info.pmHex());
                sb.append(',');
                sb.append(info.pmCase());
                sb.append(',');
                // The user id and its trailing comma are written only when the id is non-empty, so
                // an empty id leaves no doubled comma.
                if(!info.pmUserID().isEmpty()) {
                    sb.append(info.pmUserID());
                    sb.append(',');
                }
                sb.append(info.pmMessage());
            }
            cell.setText(sb.toString());
        }

        // Casts without an instanceof check, so this provider must only see IIMSTransactionInfo
        // elements; a message that is blank after trimming gives no hover.
        @Override
        public String getToolTipText(Object element)
        {
            IIMSTransactionInfo info = (IIMSTransactionInfo) element;
            if(info.pmMessage().trim().isEmpty()) {
                return null;
            }
            // Any flag value other than "Y" is reported as No. Arguments fill the hover template
            // in the order user id, message, case, hex.
            return NLS.bind(Labels.ROUTING_HOVER, new Object[] {info.pmUserID(), info.pmMessage(), (info.pmCase().equals("Y") ? Labels.YES : Labels.NO), (info.pmHex().equals("Y") ? Labels.YES : Labels.NO)}); //$NON-NLS-1$
        }
    };

    /**
     * Supplies the transaction name both as plain cell text and as the styled text read by the
     * decorating provider that wraps it.
     */
    static class NameColumnColumnProvider extends IMSCellLabelProvider
    {

        @Override
        protected void update(ViewerCell cell, IIMSTransactionInfo info)
        {
            cell.setText(info.transactionName());
        }

        @Override
        public StyledString getStyledText(Object element)
        {
            return new StyledString(((IIMSTransactionInfo) element).transactionName());
        }
    }

    /**
     * update writes nothing to the cell, so the region name reaches the table only through
     * getStyledText as used by the decorating provider that wraps this class.
     */
    static class RegionLabelProvider extends IMSCellLabelProvider
    {

        @Override
        protected void update(ViewerCell cell, IIMSTransactionInfo info)
        {

        }

        @Override
        public StyledString getStyledText(IIMSTransactionInfo element)
        {
            return new StyledString(element.regionName());
        }

    }

    /**
     * Ascending by transaction name using String.compareTo, so case-sensitive; it orders
     * fTransactions itself after loading and after adding, separately from any column sort the
     * user picks in the viewer.
     */
    private final static Comparator<? super IIMSTransactionInfo> fTransactionSorter = new Comparator<IIMSTransactionInfo>()
    {
        public int compare(IIMSTransactionInfo o1, IIMSTransactionInfo o2)
        {
            return o1.transactionName().compareTo(o2.transactionName());
        }
    };

    /**
     * Connection settings widget, created in createControl; it is null before then, which
     * getConnection and addConnectionsSettingCompositeListener check for.
     */
    private IMSConnectionsComposite fConnectionsComposite;

    private CheckboxTableViewer fTableViewer;

    private Button fAdd;

    private Button fRemove;

    private Button fPattern;

    private Button fRegion;

    private Button fRefresh;

    /**
     * Listeners registered before createControl wait here; createControl passes them to the
     * composite and clears the set.
     */
    private Set<IConnectionSettingsCompositeListener> fListeners = new HashSet<IConnectionSettingsCompositeListener>();

    /**
     * The model behind the table: the viewer's input is this same list object and it is never
     * reassigned, so changes appear after a viewer refresh. It is changed both by UI-thread code
     * and by ModalContext background runnables.
     */
    private List<IIMSTransactionInfo> fTransactions = new ArrayList<IIMSTransactionInfo>();

    /**
     * Optional; while null, regions are started with an empty step-library array.
     */
    private IStepLibProvider fStepLibProvider = null;

    /**
     * True while initializeFrom fills the tab, making performApply return without writing so the
     * half-loaded state is not saved.
     */
    private boolean fInitializing = false;

    /**
     * Shared progress area for every ModalContext run in this tab; the connections composite
     * reports into it too.
     */
    private ProgressMonitorPart fProgressMonitor;
    
    /**
     * Last configuration loaded by initializeFrom; loading an equal configuration again is
     * skipped.
     */
    private ILaunchConfiguration fCurrentConfig;    

    /**
     * Constructor 
     */
    public IMSTransactionTab()
    {

    }

    /**
     * Set steplib provider
     * @param provider
     */
    public void setStepLibProvider(IStepLibProvider provider)
    {
        fStepLibProvider = provider;
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
        // The tab is one column: a connectivity group, then the IMS group with table and buttons,
        // then the progress area.
        Composite main = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().applyTo(main);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(main);
        setControl(main);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(
            main,
            "com.ibm.debug.pdt.idz.launches.ims.isolation.ui.transactiontab"); //$NON-NLS-1$

        Group group = new Group(main, SWT.NONE);
        group.setText(Labels.CONNECTIVITY);
        GridLayoutFactory.swtDefaults().applyTo(group);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(group);

        fConnectionsComposite = new IMSConnectionsComposite(group, SWT.NONE, this);

        // Hands over listeners buffered by addConnectionsSettingCompositeListener before the
        // composite existed; later listeners go straight to it.
        if (fListeners.size() > 0)
        {
            for (IConnectionSettingsCompositeListener l : fListeners)
            {
                fConnectionsComposite.addConnectionsSettingCompositeListener(l);
            }
            fListeners.clear();
        }

        Group imsGroup = new Group(main, SWT.NONE);
        imsGroup.setText(Labels.IMS_CONFIG);
        // Three columns: the table composite takes the first two and the buttons stack in the
        // third.
        GridLayoutFactory.swtDefaults().numColumns(3).applyTo(imsGroup);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(imsGroup);

        Composite tableComposite = new Composite(imsGroup, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(tableComposite);
        // Spanning nine rows lets the table sit beside the seven cells of the button column: Add,
        // Remove, a blank label, Set Pattern, Start Region, another blank label and Refresh.
        GridDataFactory.fillDefaults().grab(true, true).span(2, 9).applyTo(tableComposite);

        // One checkbox per row; its state is bound to host registration through checkStateChanged.
        fTableViewer = CheckboxTableViewer.newCheckList(
            tableComposite,
            SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        fTableViewer.getTable().setHeaderVisible(true);
        fTableViewer.getTable().setLinesVisible(true);

        // Needed for the label providers' getToolTipText results to be shown as hovers.
        ColumnViewerToolTipSupport.enableFor(fTableViewer);

        GridDataFactory.fillDefaults().grab(true, true).applyTo(fTableViewer.getTable());

        TableViewerColumn nameCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        nameCol.getColumn().setText(Labels.TRANSACTION);
        nameCol.setLabelProvider(fNameColumnLabelProvider);
        // Each header click toggles or resets the direction through setSortColumn, then installs a
        // fresh comparator; setting a comparator makes the viewer re-sort.
        nameCol.getColumn().addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event)
            {
                setSortColumn(nameCol);
                if (fTableViewer.getTable().getSortDirection() != SWT.NONE)
                {
                    fTableViewer.setComparator(new ViewerComparator(){
                        @Override
                        public int compare(Viewer viewer, Object e1, Object e2)
                        {
                            if(e1 instanceof IIMSTransactionInfo && e2 instanceof IIMSTransactionInfo) {
                                // Direction is read at compare time, not when the comparator is
                                // built: SWT.UP gives ascending (factor 1), anything else
                                // descending (factor -1).
                                int mult = fTableViewer.getTable().getSortDirection() == SWT.UP ? 1 : -1;
                                return mult * ((IIMSTransactionInfo) e1).transactionName().compareTo(((IIMSTransactionInfo) e2).transactionName());
                            }
                            return super.compare(viewer, e1, e2);
                        }});
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }});
        
        TableViewerColumn imsCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        imsCol.getColumn().setText(Labels.IMS_ID);
        imsCol.setLabelProvider(fIMSColumnLabeProvider);
        // Sorts by subsystem id; rows without a subsystem sort by the not-available label text
        // through imsIdForSort.
        imsCol.getColumn().addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event)
            {
                setSortColumn(imsCol);
                if (fTableViewer.getTable().getSortDirection() != SWT.NONE)
                {                    
                    fTableViewer.setComparator(new ViewerComparator() {
                        @Override
                        public int compare(Viewer viewer, Object e1, Object e2)
                        {
                            if (e1 instanceof IIMSTransactionInfo && e2 instanceof IIMSTransactionInfo)
                            {
                                int mult = fTableViewer.getTable().getSortDirection() == SWT.UP ? 1 : -1;
                                return mult * imsIdForSort((IIMSTransactionInfo) e1)
                                    .compareTo(imsIdForSort((IIMSTransactionInfo) e2));
                            }
                            return super.compare(viewer, e1, e2);
                        }
                    });
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }});

        TableViewerColumn regionCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        regionCol.getColumn().setText(Labels.REGION);
        regionCol.setLabelProvider(fRegionColumnLabelProvider);
        regionCol.getColumn().addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event)
            {
                setSortColumn(regionCol);
                if (fTableViewer.getTable().getSortDirection() != SWT.NONE)
                {                    
                    fTableViewer.setComparator(new ViewerComparator() {
                        @Override
                        public int compare(Viewer viewer, Object e1, Object e2)
                        {
                            if (e1 instanceof IIMSTransactionInfo && e2 instanceof IIMSTransactionInfo)
                            {
                                int mult = fTableViewer.getTable().getSortDirection() == SWT.UP ? 1 : -1;
                                // Null region names compare as the empty string, so they come
                                // first ascending and last descending.
                                String r1 = ((IIMSTransactionInfo) e1).regionName() == null ? "" : ((IIMSTransactionInfo) e1).regionName(); //$NON-NLS-1$
                                String r2 = ((IIMSTransactionInfo) e2).regionName() == null ? "" : ((IIMSTransactionInfo) e2).regionName(); //$NON-NLS-1$
                                return mult * r1.compareTo(r2);
                            }
                            return super.compare(viewer, e1, e2);
                        }
                    });
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }});
        
        TableViewerColumn routingCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        routingCol.getColumn().setText(Labels.ROUTING_PATTERN);
        
        // Widths are relative weights 20, 15, 25 and 40, summing to 100, so the routing column
        // gets 40% of the width; false keeps columns from being resized by the user.
        TableColumnLayout layout = new TableColumnLayout();
        routingCol.setLabelProvider(fRoutingColumnLabelProvider);

        layout.setColumnData(nameCol.getColumn(), new ColumnWeightData(20, false));
        layout.setColumnData(imsCol.getColumn(), new ColumnWeightData(15, false));
        layout.setColumnData(regionCol.getColumn(), new ColumnWeightData(25, false));
        layout.setColumnData(routingCol.getColumn(), new ColumnWeightData(40, false));
        tableComposite.setLayout(layout);

        // Each button reports to this tab's widgetSelected, which dispatches on the source widget.
        fAdd = new Button(imsGroup, SWT.PUSH);
        fAdd.setText(Labels.ADD);
        fAdd.addSelectionListener(this);
        GridDataFactory.fillDefaults().span(1, 1).applyTo(fAdd);

        fRemove = new Button(imsGroup, SWT.PUSH);
        fRemove.setText(Labels.REMOVE);
        fRemove.addSelectionListener(this);
        GridDataFactory.fillDefaults().span(1, 1).applyTo(fRemove);

        // Blank cell separating the Add/Remove pair from the next buttons in the third column.
        GridDataFactory.fillDefaults().span(1, 1).applyTo(new Label(imsGroup, SWT.NONE));

        fPattern = new Button(imsGroup, SWT.PUSH);
        fPattern.setText(Labels.SET_PATTERN);
        fPattern.addSelectionListener(this);
        GridDataFactory.fillDefaults().span(1, 1).applyTo(fPattern);

        fRegion = new Button(imsGroup, SWT.PUSH);
        fRegion.setText(Labels.START_REGION);
        fRegion.addSelectionListener(this);
        GridDataFactory.fillDefaults().span(1, 1).applyTo(fRegion);

        GridDataFactory.fillDefaults().span(1, 1).applyTo(new Label(imsGroup, SWT.NONE));

        fRefresh = new Button(imsGroup, SWT.PUSH);
        fRefresh.setText(Labels.REFRESH);
        fRefresh.addSelectionListener(this);
        GridDataFactory.fillDefaults().span(1, 1).applyTo(fRefresh);

        // The content provider turns the fTransactions list into table rows.
        fTableViewer.setContentProvider(new IMSTransactionContentProvider());

        // Passing the field itself ties the table to fTransactions; later code only clears, sorts,
        // adds to or removes from it.
        fTableViewer.setInput(fTransactions);
        // Table selections also reach widgetSelected; its last branch ignores Table sources,
        // leaving them to the selection-changed listener below.
        fTableViewer.getTable().addSelectionListener(this);

        // Any change of row selection revalidates and recomputes button states; enableFields runs
        // twice here since doValidation also calls it.
        fTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event)
            {
                doValidation();
                enableFields();
            }
        });

        // Checking or unchecking a row registers or deregisters that transaction on the host.
        fTableViewer.addCheckStateListener(this);

        fProgressMonitor = new ProgressMonitorPart(main, null, 15);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fProgressMonitor);
        
        // The composite reports its own progress in the same area.
        fConnectionsComposite.setProgressMonitor(fProgressMonitor);
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
    {
        // Defaults: no connection name or port, private region on, and the cp037 code page.
        configuration.setAttribute("com.ibm.ftt.debug.remotemvsconnectionname", ""); //$NON-NLS-1$ //$NON-NLS-2$
        configuration.setAttribute("com.ibm.ftt.debug.pdtools.port", ""); //$NON-NLS-1$ //$NON-NLS-2$
        configuration.setAttribute("com.ibm.ftt.debug.private.region", true); //$NON-NLS-1$
        configuration.setAttribute("com.ibm.ftt.debug.pdtools.codepage", "cp037"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(org.eclipse.debug.core.ILaunchConfiguration)
     */
    public void initializeFrom(ILaunchConfiguration configuration)
    {
        // Relies on ILaunchConfiguration.equals; when the dialog shows the configuration already
        // loaded, the in-memory list and table are left as they are.
        if(configuration.equals(fCurrentConfig)) {
            //the configuration already matches, do nothing
            return;
        }
        
        // Set before any widget changes so performApply writes nothing until loading ends.
        fInitializing = true;
        fCurrentConfig = configuration;
        
        try
        {
            // Clearing the viewer's input list drops the rows of the previously loaded
            // configuration.
            fTransactions.clear();

            String systemName = configuration.getAttribute("com.ibm.ftt.debug.remotemvsconnectionname", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String port = configuration.getAttribute("com.ibm.ftt.debug.pdtools.port", (String) null); //$NON-NLS-1$
            String codepage = configuration.getAttribute("com.ibm.ftt.debug.pdtools.codepage", (String) null); //$NON-NLS-1$

            // port and codepage are null when their attributes are absent and are passed to init
            // as they are.
            fConnectionsComposite.init(systemName, port, codepage);
            // Builds the model only from stored attributes; host state is added afterwards by
            // doRefresh when connected.
            generateTransactionList(configuration, fTransactions);

            Collections.sort(fTransactions, fTransactionSorter);

            for (IIMSTransactionInfo t : fTransactions)
            {
                boolean register = configuration.getAttribute(
                    "com.ibm.ftt.debug.transaction.register." + t.transactionName(), //$NON-NLS-1$
                    false);
                // Rows stored as registered are shown grayed; check marks are set from the host
                // during doRefresh.
                fTableViewer.setGrayed(t, register);
            }
            fTableViewer.refresh();

            // doRefresh runs only when the IMS host connection is already open at this point.
            IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();
            if ((connection != null) && connection.isConnected())
            {
                doRefresh();
            }

            doValidation();
            enableFields();
        }
        catch (CoreException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        // Outside the try, so after a CoreException is logged the flag is still cleared.
        fInitializing = false;
    }

    /**
     * @param configuration
     * @param transactionList
     * @throws CoreException
     */
    public static void generateTransactionList(ILaunchConfiguration configuration,
        List<IIMSTransactionInfo> transactionList) throws CoreException
    {
        // Being static, it rebuilds the list from a configuration without a tab instance. The name
        // list splits on commas, e.g. "T1,T2" yields T1 and T2; an absent attribute yields a
        // single empty entry, skipped below.
        String[] transactions = configuration.getAttribute("com.ibm.ftt.debug.transactions", "").split(SEPARATOR); //$NON-NLS-1$ //$NON-NLS-2$
        for (String t : transactions)
        {
            if (!t.isEmpty())
            {
                // Value written by performApply as PSB name then IMS id, e.g. "P1,IMS1".
                String key = configuration.getAttribute("com.ibm.ftt.debug.transaction." + t, ""); //$NON-NLS-1$ //$NON-NLS-2$
                String[] transactionInfo = key.split(SEPARATOR);
                // split drops trailing empty strings, so "P1," gives one field and the IMS id
                // falls back to ""; an empty value gives one empty field, and a value of only
                // commas gives none, so that transaction is skipped.
                if(transactionInfo.length > 0) {
                    boolean register = configuration.getAttribute("com.ibm.ftt.debug.transaction.register." + t, false); //$NON-NLS-1$
                    // The stored register flag is passed to the factory together with the name,
                    // PSB and IMS id.
                    IIMSTransactionInfo info = IMSModelFactory.getInstance().createIMSTransactionModel(t, transactionInfo[0], transactionInfo.length > 1 ? transactionInfo[1] : "", register); //$NON-NLS-1$
                    transactionList.add(info);
                    
                    // Routing value is case flag, hex flag, then message, as getRoutingString
                    // writes it. Tracing "Y,N,ABC": the comma at index 1 gives case true, the next
                    // at index 3 gives hex false from "N", and the message is "ABC".
                    if(configuration.hasAttribute("com.ibm.ftt.debug.transaction.routing." + t)) { //$NON-NLS-1$
                        String routingInfo = configuration.getAttribute("com.ibm.ftt.debug.transaction.routing." + t, ""); //$NON-NLS-1$ //$NON-NLS-2$
                        if(!routingInfo.isEmpty()) {
                                boolean isCaseSensitive = false;
                                boolean isHex = false;
                                String patternMessage = ""; //$NON-NLS-1$
                        
                                int idx = routingInfo.indexOf(SEPARATOR);
                                int oldIdx = 0;
                                if(idx > -1) {
                                    isCaseSensitive = routingInfo.substring(0, idx).equals("Y"); //$NON-NLS-1$
                                }
                                // With no comma idx is -1, so oldIdx becomes 0 and the second
                                // search from 0 finds nothing; the message stays empty and no
                                // pattern is set.
                                oldIdx = idx + 1;
    
                                idx = routingInfo.indexOf(SEPARATOR, idx + 1);
                                if(idx > -1) {
                                    isHex = routingInfo.substring(oldIdx, idx).equals("Y"); //$NON-NLS-1$
                                }
    
                                // The message is everything after the second comma, so commas
                                // inside it survive; it is trimmed, and a blank message sets no
                                // pattern.
                                if(idx > -1) {
                                    patternMessage = routingInfo.substring(idx + 1).trim();
                                }
    
                                if(!patternMessage.isEmpty()) {
                                    info.setPattern(patternMessage, isHex, isCaseSensitive);
                                }
                            }
                        }
                }               
            }
        }
    }

    /**
     * Validation of the IMS host connection and transactions settings
     */
    private void doValidation()
    {
        // The composite's error takes priority; only when it reports none is a disconnected system
        // flagged with this tab's own message.
        fConnectionsComposite.validateConnection();
        setErrorMessage(fConnectionsComposite.getErrorMessage());
        if (getErrorMessage() == null)
        {
            if (!fConnectionsComposite.getConnection().isConnected())
            {
                setErrorMessage(Messages.CRRDG8206);
            }
        }
        enableFields();
    }

    /**
     * Enable / disable buttons appropriately
     */
    private void enableFields()
    {
        // Connection-dependent controls are off when the system, the port (null or empty) or the
        // IMS host connection is missing.
        boolean isConnectionEmpty = (fConnectionsComposite.getConnection() == null)
            || (fConnectionsComposite.getPort() == null) || fConnectionsComposite.getPort().isEmpty()
            || (fConnectionsComposite.getIMSHostConnection() == null);

        ISelection s = fTableViewer.getSelection();
        // Starts true and is recalculated only for a structured selection; an empty structured
        // selection has size 0 and so counts as not single.
        boolean singleSelection = true;
        boolean emptySelection = s.isEmpty();
        IIMSTransactionInfo selectedItem = null;
        if(s instanceof IStructuredSelection) {
            singleSelection = ((IStructuredSelection)s).size() == 1;
            // selectedItem is set only when exactly one row is selected, and the lines below read
            // it only when singleSelection is true.
            selectedItem = (singleSelection && (((IStructuredSelection) s).getFirstElement() instanceof IIMSTransactionInfo))
               ? (IIMSTransactionInfo)((IStructuredSelection) s).getFirstElement() : null;
        }

        // The table accepts input only when both the z/OS system and the IMS host connection
        // report connected.
        fTableViewer.getTable().setEnabled(
            !isConnectionEmpty && fConnectionsComposite.getConnection().isConnected()
                && fConnectionsComposite.getIMSHostConnection().isConnected());
        fAdd.setEnabled(!isConnectionEmpty);
        // Refresh also needs at least one transaction, since it only re-reads rows already listed.
        fRefresh.setEnabled(!isConnectionEmpty && fTransactions.size() > 0);
        fRemove.setEnabled(!emptySelection);

        // Region and pattern actions need exactly one row with an IMS subsystem; the pattern
        // action additionally requires the transaction to be registered.
        fRegion.setEnabled(singleSelection && (selectedItem.subsystem() != null));
        if (singleSelection)
        {
            // Unregistered rows offer Start, and doRegion registers them first; registered rows
            // offer Stop only while the region is STARTED and Start when STOPPED or NONE; any
            // other status leaves the label unchanged.
            if (!selectedItem.isRegistered())
            {
                fRegion.setText(Labels.START_REGION);
            }
            else
            {
                switch (selectedItem.regionStatus())
                {
                    case STARTED:
                        fRegion.setText(Labels.STOP_REGION);
                        break;
                    case STOPPED:
                    case NONE:
                        fRegion.setText(Labels.START_REGION);
                        break;
                    default:
                        break;
                }
            }
            // The new label may change the button's width, so the button column is laid out again.
            fRegion.getParent().layout(true);
        }
        fPattern.setEnabled(singleSelection && (selectedItem.subsystem() != null)
            && selectedItem.isRegistered());

        // Lets the launch dialog pick up the new error message and button states.
        updateLaunchConfigurationDialog();
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
     */
    public void performApply(ILaunchConfigurationWorkingCopy configuration)
    {
        // Nothing is written while loading or without a connected system, so the stored
        // configuration keeps its earlier values in those cases.
        if (fInitializing || (fConnectionsComposite.getConnection() == null)
            || !fConnectionsComposite.getConnection().isConnected())
        {
            return;
        }

        configuration.setAttribute(
            "com.ibm.ftt.debug.remotemvsconnectionname", //$NON-NLS-1$
            fConnectionsComposite.getConnection().getName());
        configuration.setAttribute("com.ibm.ftt.debug.pdtools.port", fConnectionsComposite.getPort()); //$NON-NLS-1$
        configuration.setAttribute("com.ibm.ftt.debug.pdtools.codepage", fConnectionsComposite.getCodepage()); //$NON-NLS-1$

        // Collects transaction names for the list attribute, e.g. "T1,T2," trimmed to "T1,T2"
        // after the loop.
        StringBuilder sb = new StringBuilder();

        for (IIMSTransactionInfo transaction : fTransactions)
        {
            String key = getKey(transaction);
            // The -1 limit keeps trailing empty fields, so a key "T1,P1," with an empty IMS id
            // still yields three values and values[2] is "".
            String[] values = key.split(SEPARATOR, -1);
            
            sb.append(values[0]);

            // Per-transaction attributes are keyed by name alone; the stored value is PSB then IMS
            // id, the order generateTransactionList reads back.
            configuration.setAttribute("com.ibm.ftt.debug.transaction." + values[0], values[1] + SEPARATOR //$NON-NLS-1$
                + values[2]);
            configuration.setAttribute(
                "com.ibm.ftt.debug.transaction.register." + values[0], //$NON-NLS-1$
                transaction.isRegistered());

            // A routing attribute exists only for transactions with a pattern message; removing it
            // otherwise stops an old pattern from being reloaded.
            if(!transaction.pmMessage().isEmpty()) {
                configuration.setAttribute("com.ibm.ftt.debug.transaction.routing." + values[0], getRoutingString(transaction)); //$NON-NLS-1$
            } else {
                configuration.removeAttribute("com.ibm.ftt.debug.transaction.routing." + values[0]); //$NON-NLS-1$
            }

            sb.append(SEPARATOR);
        }

        // Remove last ,
        if (sb.length() > 0)
        {
            // Drops the final comma; with no transactions the list attribute is written as "".
            sb.deleteCharAt(sb.length() - 1);
        }
        configuration.setAttribute("com.ibm.ftt.debug.transactions", sb.toString()); //$NON-NLS-1$
    }

    /**
     * Format read back by generateTransactionList: case flag, hex flag, message, e.g. "Y,N,ABC".
     */
    private String getRoutingString(IIMSTransactionInfo value)
    {
        return value.pmCase() + SEPARATOR + value.pmHex() + SEPARATOR + value.pmMessage();
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
     */
    public String getName()
    {
        return Labels.IMS_CONFIG;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent event)
    {
        doValidation();
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent event)
    {
        // Dispatch by source widget; the table is registered too, and its events fall through to
        // the last test.
        if (event.widget == fAdd)
        {
            doAdd();
        }
        else if (event.widget == fRemove)
        {
            doRemove();
        }
        else if (event.widget == fRegion)
        {
            doRegion();
        }
        else if(event.widget == fPattern)
        {
            doPattern();
        }
        else if (event.widget == fRefresh)
        {
            doRefresh();
        }
        else if (!(event.getSource() instanceof Table))
        {
            // Other sources revalidate; table selections are skipped because the selection-changed
            // listener already validates.
            doValidation();
        }
    }

    private void doRefresh()
    {
        // Opens the connection if needed and validates, then re-reads every listed transaction
        // from the host on a background thread.
        connect();

        doValidation();
        try
        {
            final IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();
            // fork is true, so the runnable runs off the UI thread while the dialog stays
            // responsive; widget access inside is wrapped in syncExec.
            ModalContext.run(new IRunnableWithProgress() {

                public void run(IProgressMonitor monitor) throws InvocationTargetException,
                    InterruptedException
                {
                    monitor.beginTask(Labels.REFRESH_TRANS, IProgressMonitor.UNKNOWN);
                    try
                    {
                        // If connecting failed there is nothing to refresh and the runnable just
                        // ends its task.
                        if (connection.isConnected())
                        {
                            // Registered transactions become the checked rows and
                            // setCheckedElements unchecks every other row, so check marks mirror
                            // host registration after each refresh.
                            final List<Object> checked = new ArrayList<Object>();
                            for (IIMSTransactionInfo t : fTransactions)
                            {
                                t.refresh(connection);
                                if (t.isRegistered())
                                {
                                    checked.add(t);
                                }
                            }
                            fTableViewer.getTable().getDisplay().syncExec(new Runnable() {
                                public void run()
                                {
                                    fTableViewer.setCheckedElements(checked.toArray());
                                    fTableViewer.refresh();
                                }
                            });
                        }
                    }
                    catch (IMSIsolationException e)
                    {
                        // The first host error ends the loop; later rows are not refreshed and the
                        // check marks are not updated.
                        handleException(e);
                    }
                    finally
                    {
                        monitor.done();
                    }
                }
            },
                true,
                fProgressMonitor,
                fConnectionsComposite.getDisplay());
        }
        catch (InvocationTargetException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
    }

    private void doPattern()
    {
        // Validates first so a connection problem is shown before the dialog opens.
        doValidation();
        
        ISelection s = fTableViewer.getSelection();
        if(s instanceof IStructuredSelection) {
            // Only the first selected row is edited; the button is enabled only for a single
            // selection.
            final IIMSTransactionInfo transaction = (IIMSTransactionInfo)((IStructuredSelection) s).getFirstElement();
            IMSPatternDialog dialog = new IMSPatternDialog(getShell(), transaction);
            if (dialog.open() == Window.OK)
            {
                transaction.setPattern(dialog.getPatternMessage(), dialog.isHex(), dialog.isCase());
                // The new pattern is sent to the host through updateTransaction.
                updateTransaction(transaction, true);
            }
        }
    }

    private void updateTransaction(final IIMSTransactionInfo transaction, boolean refresh)
    {
        // Without a subsystem there is no host target, so no host call is made.
        if (transaction.subsystem() == null)
        {
            return;
        }

        try
        {
            final IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();
            ModalContext.run(new IRunnableWithProgress() {

                public void run(IProgressMonitor monitor) throws InvocationTargetException,
                    InterruptedException
                {
                    monitor.beginTask(
                        NLS.bind(Messages.CRRDG8211, transaction.transactionName()),
                        IProgressMonitor.UNKNOWN);
                    try
                    {
                        // Sends the change, then re-reads the transaction so its row shows host
                        // state; only that row is refreshed.
                        transaction.update();
                        transaction.refresh(connection);
                        fTableViewer.getTable().getDisplay().syncExec(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fTableViewer.refresh(transaction);
                            }
                        });
                    }
                    catch (IMSIsolationException e)
                    {
                        handleException(e);
                    }
                    finally
                    {
                        monitor.done();
                    }
                }
            },
                true,
                fProgressMonitor,
                fConnectionsComposite.getDisplay());
        }
        catch (InvocationTargetException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
    }

    private void doRemove()
    {
        try
        {
            doValidation();
            // The selection is copied on the UI thread before forking, so the background runnable
            // does not read widgets.
            final List<Object> items = new ArrayList<Object>();
            ISelection s = fTableViewer.getSelection();
            if (s instanceof IStructuredSelection)
            {
                items.addAll(Arrays.asList(((IStructuredSelection) s).toArray()));
            }
            ModalContext.run(new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException,
                    InterruptedException
                {
                    monitor.beginTask(Messages.CRRDG8216, IProgressMonitor.UNKNOWN);
                    try
                    {
                        // Deregistration failures are logged and flagged instead of stopping the
                        // loop, so the other selected transactions are still handled.
                        boolean error = false;
                        for (IIMSTransactionInfo t : fTransactions)
                        {
                            try
                            {
                                // Unregistered rows need no host call and are simply dropped from
                                // the list.
                                if (items.contains(t) && t.isRegistered())
                                {
                                    t.deregisterTransaction();
                                }
                            }
                            catch (IMSIsolationException e)
                            {
                                IMSIsolationUIPlugin.log(e);
                                error = true;
                            }
                        }
                        // Removal happens after the loop because removing while iterating
                        // fTransactions would fail; every selected row is removed even when its
                        // deregistration failed.
                        fTransactions.removeAll(items);
                        fTableViewer.getTable().getDisplay().syncExec(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fTableViewer.refresh();
                            }
                        });

                        // One summary message covers all failures and is set on the UI thread.
                        if (error)
                        {
                            fTableViewer.getTable().getDisplay().syncExec(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    setErrorMessage(Messages.CRRDG8214);
                                }
                            });
                        }
                    }
                    finally
                    {
                        monitor.done();
                    }
                }
            },
                true,
                fProgressMonitor,
                fConnectionsComposite.getDisplay());
        }
        catch (InvocationTargetException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
    }

    /**
     * @param transaction
     * @return key
     */
    public static String getKey(IIMSTransactionInfo transaction)
    {
        // Identity of a transaction: name, PSB and IMS id joined by commas, e.g. "T1,P1,IMS1";
        // hasTransaction compares these keys and performApply splits them back into parts.
        return transaction.transactionName() + SEPARATOR + transaction.psbName() + SEPARATOR
            + transaction.getIMSId();
    }

    private void doRegion()
    {
        try
        {
            doValidation();
            // Step libraries are read on the UI thread before forking; without a provider an empty
            // array is used.
            final String[] stepLibs = fStepLibProvider == null ? EMPTY_STEPLIBS
                : fStepLibProvider.getStepLibs();

            final IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();

            ModalContext.run(new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException,
                    InterruptedException
                {
                    monitor.beginTask(Messages.CRRDG8213, IProgressMonitor.UNKNOWN);
                    List<Object> items = new ArrayList<Object>();
                    // The selection is read through syncExec because this runs on a background
                    // thread; only the first selected element is acted on.
                    fConnectionsComposite.getDisplay().syncExec(new Runnable() {
                        public void run()
                        {
                            ISelection s = fTableViewer.getSelection();
                            if (s instanceof IStructuredSelection)
                            {
                                Object item = ((IStructuredSelection) s).getFirstElement();
                                items.add(item);
                            }
                        }
                    });
                    for (Object item : items)
                    {
                        if (item instanceof IIMSTransactionInfo)
                        {
                            try
                            {
                                // A STARTED region is stopped; otherwise the transaction is
                                // registered if needed and refreshed from the host before its
                                // region is started with the step libraries.
                                if (((IIMSTransactionInfo) item).regionStatus() == REGION_STATUS.STARTED)
                                {
                                    ((IIMSTransactionInfo) item).stopRegion();
                                }
                                else
                                {
                                    if(!((IIMSTransactionInfo) item).isRegistered())
                                    {
                                        ((IIMSTransactionInfo) item).registerTransaction();
                                        ((IIMSTransactionInfo) item).refresh(connection);
                                    }
                                    ((IIMSTransactionInfo) item).startRegion(stepLibs);
                                }
                            }
                            catch (IMSIsolationException e)
                            {
                                handleException(e);
                            }

                            // Re-read after the action even if it failed, so the row reflects the
                            // host.
                            try
                            {
                                ((IIMSTransactionInfo) item).refresh(connection);
                            }
                            catch (IMSIsolationException e)
                            {
                                // If the action already produced an error message, this one is
                                // only logged so the first message stays visible.
                                if (getErrorMessage() == null)
                                {
                                    handleException(e);
                                }
                                else
                                {
                                    IMSIsolationUIPlugin.log(e);
                                }
                            }
                            // A full doRefresh on the UI thread then re-reads every transaction
                            // and updates check marks, starting its own ModalContext run.
                            fConnectionsComposite.getDisplay().syncExec(new Runnable()
                            {
                                public void run()
                                {
                                    doRefresh();
                                }
                            });
                        }
                    }
                }
            },
                true,
                fProgressMonitor,
                fConnectionsComposite.getDisplay());

        }
        catch (InvocationTargetException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        finally
        {
            // Clears the shared progress area even when the run fails.
            fProgressMonitor.done();
        }
    }

    private void handleException(IMSIsolationException e)
    {
        // The exception is logged in every case; what is shown depends on its cause.
        IMSIsolationUIPlugin.log(e);
        final Throwable cause = e.getCause();
        // Nothing is shown once the table has been disposed.
        if (!fTableViewer.getTable().isDisposed())
        {
            fTableViewer.getTable().getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    try
                    {

                        // First match wins: a SystemMessageException cause gives its level-one
                        // text; else the cause's message, else the message of the cause's own
                        // cause. Only if the tab still has no error message is the exception's own
                        // message used, so an error already shown is kept.
                        if (cause instanceof SystemMessageException)
                        {
                            setErrorMessage(((SystemMessageException) cause).getSystemMessage()
                                .getLevelOneText());
                        }
                        else
                        {
                            if (cause != null)
                            {
                                if (cause.getMessage() != null)
                                {
                                    setErrorMessage(cause.getMessage());
                                }
                                else if (cause.getCause() != null && cause.getCause().getMessage() != null)
                                {
                                    setErrorMessage(cause.getCause().getMessage());
                                }
                            }
                            if (getErrorMessage() == null)
                            {
                                setErrorMessage(e.getMessage());
                            }
                        }
                        // setErrorMessage alone does not update the dialog's message area, so the
                        // dialog is asked to refresh it.
                        getLaunchConfigurationDialog().updateMessage();
                    }
                    catch (SWTException swte)
                    {
                        // An SWTException here is logged rather than propagated.
                        IMSIsolationUIPlugin.log(e);
                    }
                }
            });
        }
    }

    private void doAdd()
    {
        // Connects and validates first; nothing further happens unless the IMS host connection is
        // then connected.
        connect();

        doValidation();
        final IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();

        if (connection.isConnected())
        {
            // Show available transactions.
            try
            {
                // The progress area shows this task while the selection dialog is open.
                fProgressMonitor.beginTask(Messages.CRRDG8217, IProgressMonitor.UNKNOWN);

                IMSTransactionSelectionDialog dialog = new IMSTransactionSelectionDialog(
                    fConnectionsComposite.getShell(),
                    connection);

                if (dialog.open() == Window.OK)
                {
                    // The dialog's array is wrapped as a fixed-size list that is only read.
                    final List<IIMSTransactionInfo> transactions = Arrays.asList(dialog.getSelectedTransactions());

                    // Existing check marks are captured on the UI thread before forking, then
                    // extended with newly added registered transactions and applied together, so
                    // current checks are kept.
                    final List<Object> checkedItems = new ArrayList<Object>();
                    checkedItems.addAll(Arrays.asList(fTableViewer.getCheckedElements()));

                    ModalContext.run(new IRunnableWithProgress() {
                        public void run(IProgressMonitor monitor) throws InvocationTargetException,
                            InterruptedException
                        {
                            try
                            {
                                for (IIMSTransactionInfo t : transactions)
                                {
                                    // Duplicates are found by getKey: with "T1,P1,IMS1" listed,
                                    // choosing T1/P1/IMS1 and T2/P2/IMS1 adds only T2.
                                    if (!hasTransaction(t))
                                    {
                                        fTransactions.add(t);
                                        if (t.isRegistered())
                                        {
                                            checkedItems.add(t);
                                        }
                                    }
                                }

                                // Keeps the list in name order; refresh runs before
                                // setCheckedElements so the new rows exist in the table when they
                                // are checked.
                                Collections.sort(fTransactions, fTransactionSorter);

                                fTableViewer.getTable().getDisplay().syncExec(new Runnable() {
                                    public void run()
                                    {
                                        fTableViewer.refresh();
                                        fTableViewer.setCheckedElements(checkedItems.toArray());
                                        doValidation();
                                    }
                                });
                            }
                            finally
                            {
                                monitor.done();
                            }
                        }
                    },
                        true,
                        fProgressMonitor,
                        fConnectionsComposite.getDisplay());
                }
            }
            catch (InvocationTargetException e)
            {
                IMSIsolationUIPlugin.log(e);
            }
            catch (InterruptedException e)
            {
                IMSIsolationUIPlugin.log(e);
            }
            finally
            {
                fProgressMonitor.done();
            }
        }
    }

    private boolean hasTransaction(IIMSTransactionInfo transaction)
    {
        // Linear scan comparing getKey strings, so distinct objects with the same name, PSB and
        // IMS id count as already listed.
        String key = getKey(transaction);
        for (IIMSTransactionInfo t : fTransactions)
        {
            if (key.equals(getKey(t)))
                return true;
        }
        return false;
    }

    private void connect()
    {
        // Ensures the IMS host connection is open; without a connection object there is nothing to
        // open, so validation shows why.
        final IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();
        if (connection == null)
        {
            doValidation();
            return;
        }
        if (!connection.isConnected())
        {
            try
            {
                // fork is false, so connecting runs on the UI thread; that is why enableFields can
                // touch widgets directly inside run.
                ModalContext.run(new IRunnableWithProgress() {

                    public void run(IProgressMonitor monitor) throws InvocationTargetException,
                        InterruptedException
                    {
                        monitor.beginTask(
                            NLS.bind(
                                Messages.CRRDG8208,
                                fConnectionsComposite.getConnection().getName()),
                            IProgressMonitor.UNKNOWN);
                        try
                        {
                            connection.connect();
                            fConnectionsComposite.refresh();
                            enableFields();

                        }
                        catch (IMSIsolationException e)
                        {
                            handleException(e);
                        }
                        finally
                        {
                            monitor.done();
                        }
                        // Runs after success or failure, so the buttons reflect the outcome either
                        // way.
                        enableFields();
                    }
                },
                    false,
                    fProgressMonitor,
                    fConnectionsComposite.getDisplay());
            }
            catch (InvocationTargetException e)
            {
                IMSIsolationUIPlugin.log(e);
            }
            catch (InterruptedException e)
            {
                IMSIsolationUIPlugin.log(e);
            }
            finally
            {
                fProgressMonitor.done();
            }
        }
    }

    /**
     * Edits in the connection settings revalidate the tab.
     */
    public void modifyText(ModifyEvent event)
    {
        doValidation();
    }

    /**
     * Return the current z/OS connection
     * @return connection
     */
    public IZOSSystemImage getConnection()
    {
        // Null before createControl, since the composite does not exist yet.
        return fConnectionsComposite == null ? null : fConnectionsComposite.getConnection();
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage()
     */
    public Image getImage()
    {
        return IMSIsolationUIPlugin.getDefault().getImageRegistry().get("icons/ims_app.gif"); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IConnectionProvider#addConnectionsSettingCompositeListener(com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener)
     */
    public void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener)
    {
        // Before createControl the listener is buffered in fListeners and handed to the composite
        // once it is built.
        if (fConnectionsComposite != null)
        {
            fConnectionsComposite.addConnectionsSettingCompositeListener(listener);
        }
        else
        {
            fListeners.add(listener);
        }
    }

    private static String imsIdForSort(IIMSTransactionInfo info)
    {
        // Rows without a subsystem sort under the not-available label, the same text the IMS
        // column shows for them.
        return info.subsystem() == null ? Labels.NOT_AVAILABLE : info.subsystem().id();
    }

    private void setSortColumn(TableViewerColumn column)
    {
        if (fTableViewer.getTable() != null)
        {
            TableColumn sortColumn = fTableViewer.getTable().getSortColumn();
            // Clicking the sorted column again flips the direction; clicking another column makes
            // it the sort column in ascending order. Clicking name, name, then IMS gives UP, DOWN,
            // then UP on IMS.
            if ((sortColumn != null)
                && (sortColumn == column.getColumn()))
            {
                fTableViewer.getTable().setSortColumn(column.getColumn());
                if (fTableViewer.getTable().getSortDirection() == SWT.DOWN)
                {
                    fTableViewer.getTable().setSortDirection(SWT.UP);
                }
                else
                {
                    fTableViewer.getTable().setSortDirection(SWT.DOWN);
                }
            }
            else
            {
                fTableViewer.getTable().setSortColumn(column.getColumn());
                fTableViewer.getTable().setSortDirection(SWT.UP);
            }
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
     */
    public void checkStateChanged(CheckStateChangedEvent event)
    {
        // The new check state is the requested registration; oldState keeps the prior registration
        // to restore on failure.
        final boolean register = event.getChecked();
        if (event.getElement() instanceof IIMSTransactionInfo)
        {
            IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();
            final IIMSTransactionInfo transaction = (IIMSTransactionInfo) event.getElement();
            boolean oldState = transaction.isRegistered();
            try
            {
                // Connects synchronously on the UI thread here, without connect() and its progress
                // display.
                if (!connection.isConnected())
                {
                    connection.connect();
                }
                if (connection.isConnected())
                {
                    String message = null;
                    // A message is built only for a real change; when check and state already
                    // agree it stays null and registerTransaction still refreshes the row.
                    if (register && !transaction.isRegistered())
                    {
                        message = NLS.bind(Messages.CRRDG8209, transaction.transactionName());
                    }
                    else if (!register && transaction.isRegistered())
                    {
                        message = NLS.bind(Messages.CRRDG8210, transaction.transactionName());
                    }
                    registerTransaction(message, transaction, register, oldState);
                }
            }
            catch (IMSIsolationException e)
            {
                // Puts the checkbox back to its state before the click, since the host action did
                // not go through.
                event.getCheckable().setChecked(transaction, oldState);
                handleException(e);
            }
        }
    }

    /**
     * Register/Deregister a transaction.
     * @param message (Message to be appear on the progress monitor)
     * @param transaction
     * @param register
     * @param oldState
     */
    private void registerTransaction(final String message, final IIMSTransactionInfo transaction,
        final boolean register, final boolean oldState)
    {

        // The connection is fetched before connect() runs, and the same object is used for the
        // refresh afterwards.
        final IIMSHostConnection connection = fConnectionsComposite.getIMSHostConnection();
        connect();
        try
        {
            ModalContext.run(new IRunnableWithProgress() {

                public void run(IProgressMonitor monitor) throws InvocationTargetException,
                    InterruptedException
                {
                    // A null message, meaning no change, shows an empty task name.
                    monitor.beginTask(message == null ? "" : message, IProgressMonitor.UNKNOWN); //$NON-NLS-1$
                    try
                    {
                        // No host call while the composite reports a connection error; the finally
                        // block still refreshes the row.
                        if (fConnectionsComposite.getErrorMessage() == null)
                        {
                            if (register && !transaction.isRegistered())
                            {
                                transaction.registerTransaction();
                            }
                            else if (!register && transaction.isRegistered())
                            {
                                transaction.deregisterTransaction();
                            }
                        }
                    }
                    catch (final IMSIsolationException e)
                    {
                        // handleException is run on the UI thread here; its own syncExec then
                        // executes immediately.
                        fTableViewer.getTable().getDisplay().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                handleException(e);
                            }
                        });
                    }
                    finally
                    {
                        // Whatever happened, the transaction is re-read and its checkbox set from
                        // the host's registered state, undoing any check change the host did not
                        // accept.
                        try
                        {
                            transaction.refresh(connection);
                        }
                        catch (IMSIsolationException e)
                        {
                            handleException(e);
                        }
                        fTableViewer.getTable().getDisplay().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                fTableViewer.setChecked(transaction, transaction.isRegistered());
                                fTableViewer.refresh(transaction);
                            }
                        });
                        monitor.done();

                    }
                }

            },
                true,
                fProgressMonitor,
                fConnectionsComposite.getDisplay());
        }
        catch (InvocationTargetException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationUIPlugin.log(e);
        }
        finally
        {
            // Resets the shared progress area after the run.
            fProgressMonitor.done();
        }
    }
}
