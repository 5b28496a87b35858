/*
 * Edits the IMS part of a debug profile: an IMS subsystem ID combo, a region name and class, and a
 * checkbox table of transactions whose checked state follows their registration on the host. All
 * host work goes through one cached IIMSHostConnection built from the named connection. connect()
 * schedules a Job that connects, fills the combo through loadIMSID and then loads the profile's
 * transactions through loadTransactions, which queues a refresh. Buttons, checkboxes and the
 * region field run host calls inside ModalContext.run, push table changes back through the
 * display, and end in doValidation, which posts messages and calls enableFields. initFromProfile
 * must supply the profile before connect loads transactions, and updateProfile writes the edited
 * state back.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo.REGION_STATUS;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationAPIProvider;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.Messages;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.IMSIsolationLogUtils;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.ui.profile.IDebugProfileUpdateListener;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditorPage;
import com.ibm.debug.pdt.ui.profile.internal.editor.FormToolkitHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.MessageManagerHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IIMSIsolationComposite;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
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
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Composite for maintaining registered IMS transactions and their regions.
 * 
 */
@SuppressWarnings("unchecked")
public class IMSTransactionComposite implements ApplicationLaunchConstants, ICheckStateListener, IIMSIsolationComposite, ModifyListener, SelectionListener
{
    /**
     * Passed to startRegion in doRegion when no STEPLIB provider has been set, so startRegion is
     * given an empty array rather than null.
     */
    private static final String[] EMPTY_STEPLIBS = new String[0];
  
    /**
     * Checkbox table viewer for IMS transactions.
     */
    private CheckboxTableViewer fTableViewer;
    /**
     * Add transaction button.
     */
    private Button fAdd;
    /**
     * Remove transaction button.
     */
    private Button fRemove;
    /**
     * Set pattern button.
     */
    private Button fPattern;
    /**
     * Start/Stop region button.
     */
    private Button fRegion;
    /**
     * Refresh transactions button.
     */
    private Button fRefresh;
    /**
     * The backing list of all IMS transactions and their pattern values.
     */
    private List<IIMSTransactionInfo> fTransactions = new ArrayList<IIMSTransactionInfo>();
    /**
     * The provider of STEPLIB information for this tab.
     */
    private IStepLibProvider fStepLibProvider = null;
    /**
     * Progress monitor for this page.
     */
    private ProgressMonitorPart fProgressMonitor;
    /**
     * Toolkit helper.
     */
    private FormToolkitHelper fToolkit;
    
    /**
     * Posts and clears error, warning and info messages per control. isValid reads them back, so a
     * message left on the IMS ID combo, the table or the region name field makes the composite
     * invalid.
     */
    private MessageManagerHelper fMessageHelper;
    /**
     * Connection name.
     */
    private String fConnectionName;
    /**
     * Label for IMS subsystem ID.
     */
    private Label fIMSIDLabel;
    /**
     * Combo for IMS subsystem ID.
     */
    private CCombo fIMSIDCombo;
    /**
     * Label for IMS job name.
     */
    private Label fJobNameLabel;
    /**
     * Text for IMS job name.
     */
    private Text fJobNameValue;
    /**
     * Label for IMS job class.
     */
    private Label fJobClassLabel;
    /**
     * Text for IMS job class.
     */
    private Text fJobClassValue;
    /**
     * The current list of subsystems on this IMS site.
     */
    private List<IIMSSubsystemInfo> fSubsystems = new ArrayList<IIMSSubsystemInfo>();
    
    /**
     * Widgets returned by getOutlineItems, in creation order. Each carries an "outlineWidget" data
     * entry that points at its label, or at this composite for the table.
     */
    private List<Widget> fOutlineItems = new ArrayList<Widget>();
    
    private Label fTableLabel;
    
    /**
     * Created lazily by getIMSHostConnection from the named connection and reused after that. Only
     * resetHost and the parent's dispose listener disconnect it; resetHost also drops it.
     */
    private IIMSHostConnection fIMSHost;
    /**
     * Form whose busy state and content enablement are switched around every long-running host
     * operation.
     */
    private ScrolledForm fForm;
    
    /**
     * Non-null only from the moment connect schedules the connection job until that job's finally
     * block clears it. Reads and writes go through fCLock so connect does not schedule a second
     * job while one is pending; resetHost cancels it.
     */
    private Job fConnectionJob;
    private DebugProfileEditorPage fPage;
    /**
     * handleException stores an error text here, keyed by the control it belongs to. The next
     * doValidation of that control shows the text instead of the normal checks and then removes
     * it, so a stored text is shown exactly once.
     */
    private Map<Object, String> fExceptionMessages = new HashMap<Object, String>();
    /**
     * Set by initFromProfile. While it is null, loadTransactions leaves the table empty and
     * loadIMSID selects the first subsystem and keeps the default region name.
     */
    private DebugProfileIMS fProfile;
    /**
     * Stays false until the first connection job finishes. Only that first finish marks the page
     * not dirty, so filling the controls from the saved profile does not count as an edit.
     */
    private boolean fInitialized = false;
    /**
     * Set after loadIMSID has filled the combo. connect uses it to load subsystems once for a host
     * that is already connected, and resetHost clears it so a new host is loaded again.
     */
    private boolean fIMSIDInitialized = false;
    /**
     * Regular expression for one allowed job class character: an upper-case letter or a digit.
     */
    private static final String ALLOWED_JOB_CLASS = "[A-Z0-9]"; //$NON-NLS-1$
    /**
     * Guards fConnectionJob between the UI thread and the connection job's finally block.
     */
    private final Object fCLock = new Object();
    
    /**
     * Supplies transaction names to the first column. fNameColumnLabelProvider wraps it so that
     * IMSTransactionDecorator can decorate the name.
     */
    static class NameColumnColumnProvider extends IMSCellLabelProvider
    {
        protected void update(ViewerCell cell, IIMSTransactionInfo info)
        {
            cell.setText(info.transactionName());
        }
        
        @Override
        public StyledString getStyledText(Object element)
        {
            return new StyledString(((IIMSTransactionInfo)element).transactionName());
        }
    }
    
    /**
     * Applied to the region name. A typed lower-case letter causes the inserted text to be
     * upper-cased, and typed whitespace is dropped. Only e.character is tested, so an insertion
     * with no typed character (character 0) passes unchanged.
     */
    private static final VerifyListener fVerifyListener = new VerifyListener()
    {
        public void verifyText(VerifyEvent e)
        {
            if (String.valueOf(e.character).matches("[a-z]")) //$NON-NLS-1$
            {
                e.text = e.text.toUpperCase(Locale.getDefault());
            }
            else if (Character.isWhitespace(e.character))
            {
                e.text = ""; //$NON-NLS-1$
            }
           
        }
    };
    /**
     * Applied to the job class. It judges the typed character, or the first inserted character
     * when none was typed. Example: typing "b" inserts "B", typing " " or "#" inserts nothing, and
     * typing "7" passes.
     */
    private static final VerifyListener fJobClassVerifyListener = new VerifyListener()
    {
        public void verifyText(VerifyEvent e)
        {
            char c = e.character;
            // An event with no typed character and no inserted text returns here untouched, so
            // clearing the field still works.
            if (c == 0 ) {
                // for autofill don't assume text is only 1 character
                if (e.text.length() > 0) {
                    c = e.text.charAt(0);
                }else{
                    return;
                }
            }
            if (String.valueOf(c).matches("[a-z]")) //$NON-NLS-1$
            {
                e.text = e.text.toUpperCase(Locale.getDefault());
            }
            else if(Character.isWhitespace(c))
            {
                e.text = ""; //$NON-NLS-1$
            }
            else if(!String.valueOf(c).matches(ALLOWED_JOB_CLASS))
            {
                e.text = ""; //$NON-NLS-1$
            }
            
            
        }
    };
    
    
    /**
     * Decorating provider built on NameColumnColumnProvider; a new instance is made for each
     * composite because the field is not static.
     */
    private final CellLabelProvider fNameColumnLabelProvider =  new DecoratingStyledCellLabelProvider(new NameColumnColumnProvider(), new IMSTransactionDecorator(), new DecorationContext());
    
    /**
     * Its update method does nothing: the region text comes only from getStyledText, which returns
     * an empty styled string when the transaction has no region name.
     */
    static class RegionLabelProvider extends IMSCellLabelProvider
    {
        protected void update(ViewerCell cell, IIMSTransactionInfo info)
        {
        }
        
        @Override
        public StyledString getStyledText(IIMSTransactionInfo element)
        {
            if (element.regionName() == null)
            {
                return new StyledString();
            }
            return new StyledString(element.regionName());
        }
    }
    
    /**
     * Region column provider with IMSRegionDecorator layered over RegionLabelProvider.
     */
    private final CellLabelProvider fRegionColumnLabelProvider =  new DecoratingStyledCellLabelProvider(new RegionLabelProvider(), new IMSRegionDecorator(), new DecorationContext());
    
    /**
     * Builds the routing pattern cell as comma-separated parts: hex flag, case flag, user ID when
     * it is not empty, message, and then range start and length when they are set. Example: hex
     * "Y", case "N", empty user, message "ABC", start 5, no length gives "Y,N,ABC,5".
     */
    private static final CellLabelProvider fRoutingColumnLabelProvider =  new IMSCellLabelProvider()
        {
            @Override
            protected void update(ViewerCell cell, IIMSTransactionInfo info)
            {
                StringBuilder sb = new StringBuilder();
                // With no pattern message, the cell text is an empty string.
                if (info.pmMessage() == null || info.pmMessage().isEmpty())
                {
                    // leave cell empty
                }
                else
                {
                    sb.append(info.pmHex()).append(',').append(info.pmCase()).append(',');
                    if (!info.pmUserID().isEmpty())
                    {
                        sb.append(info.pmUserID()).append(',');
                    }
                    sb.append(info.pmMessage());
                    if (info.pmRangeStart() != null) 
                    {
                        sb.append(",").append(info.pmRangeStart()); //$NON-NLS-1$
                    }
                    if (info.pmRangeLength() != null) 
                    {
                        sb.append(",").append(info.pmRangeLength()); //$NON-NLS-1$
                    }
                }
                cell.setText(sb.toString());
            }
            
            // Returns no tooltip when the trimmed message is empty. Otherwise it binds six values
            // into ROUTING_HOVER: the "Y" flags become the yes label and anything else the no
            // label, and a missing range value becomes an empty string.
            public String getToolTipText(Object element)
            {
                IIMSTransactionInfo info = (IIMSTransactionInfo)element;
                if(info.pmMessage().trim().isEmpty()){
                	return null;
                }
                return NLS.bind(Labels.ROUTING_HOVER, new Object[] {
                        info.pmUserID(),
                        info.pmMessage(),
                        info.pmCase().equals("Y") ? Labels.YES : Labels.NO, //$NON-NLS-1$
                        info.pmHex().equals("Y") ? Labels.YES : Labels.NO, //$NON-NLS-1$
                        info.pmRangeStart() == null ? "" : info.pmRangeStart(), //$NON-NLS-1$
                        info.pmRangeLength() == null ? "" : info.pmRangeLength() //$NON-NLS-1$
                });
            }
        };
        
    /**
     * Orders transactions by name with String.compareTo, ascending and case-sensitive.
     * loadTransactions and doAdd sort the backing list with it; the column header sorters are
     * separate viewer comparators.
     */
    private static final Comparator<? super IIMSTransactionInfo> fTransactionSorter = new Comparator<IIMSTransactionInfo>()
    {
        public int compare(IIMSTransactionInfo arg0, IIMSTransactionInfo arg1)
        {
            return arg0.transactionName().compareTo(arg1.transactionName());
        }
    };
    
    /**
     * Reacts only to events for the profile this composite edits. doRefresh is posted with
     * asyncExec so it runs on the display thread; clear=false keeps any stored exception message
     * for the next validation.
     */
    private final DebugProfileRoot.DebugProfileEventListener fProfileListener = new DebugProfileRoot.DebugProfileEventListener()
    {
        public void handleEvent(DebugProfile source, int eventType)
        {
            if (source.equals(fProfile))
            {
                getDisplay().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        doRefresh(false);
                    }
                });
            }
        }
    };
    
    private IDebugProfileUpdateListener fDebugProfileListener;
    
	/**
	 * Creates the composite without an editor page, so the steps that dirty the page, update the
	 * outline or activate DTSP are skipped because they test fPage for null.
	 */
	public IMSTransactionComposite(Composite parent, FormToolkitHelper toolkit, MessageManagerHelper helper, ScrolledForm form)
	{
	    this(parent, toolkit, helper, form, null);
	}

	/**
	 * The toolkit, helper, form and page are stored before createControl, because building the
	 * widgets uses the toolkit. When the parent is disposed, the profile listener is removed and
	 * any cached host connection is disconnected.
	 */
	public IMSTransactionComposite(Composite parent, FormToolkitHelper toolkit, MessageManagerHelper helper, ScrolledForm form, DebugProfileEditorPage page)
	{
	    fToolkit = toolkit;
	    fMessageHelper = helper;
	    fForm = form;
		fPage = page;
		createControl(parent);
		DebugProfileRoot.getInstance().addProfileEventListener(fProfileListener);
		parent.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent arg0) 
			{
				DebugProfileRoot.getInstance().removeProfileEventListener(fProfileListener);
				if (fIMSHost != null)
				{
				    fIMSHost.disconnect();
				}
			}
		});
	}
	
	public void setStepLibProvider(IStepLibProvider provider)
	{
	    fStepLibProvider = provider;
	}

	/**
	 * Lays out a five-column grid: the IMS ID row, the region name and class row, then the table
	 * spanning four columns beside a column of buttons, and the progress part last. The table's
	 * input is fTransactions itself, so changes to that list show up after refresh().
	 */
	private void createControl(Composite parent)
	{
		Composite main = fToolkit.createComposite(parent, SWT.NULL);
		GridLayoutFactory.fillDefaults().numColumns(5).applyTo(main);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(main);
		
		//row 1: IMS ID
		fIMSIDLabel = fToolkit.createLabel(main, Labels.IMS_SYSTEM_ID); 
		fIMSIDCombo = fToolkit.createCombo(main, Labels.IMS_ID_TOOLTIP);
		fIMSIDCombo.setData("outlineWidget", fIMSIDLabel); //$NON-NLS-1$
		fOutlineItems.add(fIMSIDCombo);
		// Focusing the combo while a host exists but is not connected starts connect. enableFields
		// runs first so the controls reflect the disconnected state while the job is scheduled.
		fIMSIDCombo.addFocusListener(new FocusListener()
		{
		    public void focusLost(FocusEvent arg0)
            {
		    }

            public void focusGained(FocusEvent arg0)
            {
                IIMSHostConnection connection = getIMSHostConnection();
                
                if (connection != null && !connection.isConnected())
                {
                    enableFields();
                    connect();
                }
            }
		});
		// empty label to fill cells
		GridDataFactory.fillDefaults().span(3, 1).applyTo(new Label(main, SWT.NONE));
		
		//row 2: Region name and class
		fJobNameLabel = fToolkit.createLabel(main, Labels.REGION_NAME);
		
		/*
		 * Region name
		 */
		fJobNameValue = fToolkit.createText(main, Labels.REGION_NAME_TOOLTIP, 1, SWT.SINGLE | SWT.BORDER, "@&USER"); //$NON-NLS-1$
		// Stays read-only until loadIMSID finds the host API version is 3.
		fJobNameValue.setEditable(false);
		
		// Eight-character limit on the region name; the verify listener also upper-cases it and
		// removes blanks.
		fJobNameValue.setTextLimit(8);
		fJobNameValue.addVerifyListener(fVerifyListener);
		fJobNameValue.addModifyListener(this);
		((GridData)fJobNameValue.getLayoutData()).grabExcessHorizontalSpace = true;
		fJobNameValue.setData("outlineWidget", fJobNameLabel); //$NON-NLS-1$
		fJobNameValue.setData("outlineDefault", "@&USER"); //$NON-NLS-1$ //$NON-NLS-2$
		fOutlineItems.add(fJobNameValue);
		
		/*
		 * Class name
		 */
		fJobClassLabel = fToolkit.createLabel(main, Labels.REGION_CLASS);
        fJobClassValue = fToolkit.createText(main, Labels.REGION_CLASS_TOOLTIP, 1, SWT.SINGLE | SWT.BORDER, ""); //$NON-NLS-1$
        fJobClassValue.setEditable(false);
        
        fJobClassValue.setTextLimit(1);
        
        // The width hint comes from the empty field's computed size, so the one-character class
        // field stays narrow instead of stretching.
        Point p = fJobClassValue.computeSize(-1, -1);
        GridDataFactory.swtDefaults().grab(true, false).hint(p.x, -1).applyTo(fJobClassValue);
        
        
        fJobClassValue.addVerifyListener(fJobClassVerifyListener);
        fJobClassValue.addModifyListener(this);
        fJobClassValue.setData("outlineWidget", fJobClassLabel); //$NON-NLS-1$
        fJobClassValue.setData("outlineDefault", ""); //$NON-NLS-1$ //$NON-NLS-2$
        fOutlineItems.add(fJobClassValue);
        fToolkit.createLabel(main, ""); //$NON-NLS-1$
        
        
        
	    // row 3: transactions table
		fTableLabel = fToolkit.createLabel(main, Labels.TRANSACTIONS);
		GridDataFactory.fillDefaults().span(5, 1).grab(true, true).align(SWT.FILL, SWT.BOTTOM).applyTo(fTableLabel);
		
		Composite tableComposite = fToolkit.createComposite(main, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(tableComposite);
		GridDataFactory.fillDefaults().span(4, 1).applyTo(tableComposite);
        fTableViewer = CheckboxTableViewer.newCheckList(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        
        fTableViewer.getTable().setHeaderVisible(true);
        fTableViewer.getTable().setLinesVisible(true);
        
        
        ColumnViewerToolTipSupport.enableFor(fTableViewer);
        
        // Outline entries map back to a control through "outlineWidget"; the table points at this
        // composite, and the prefix labels its messages.
        fTableViewer.getTable().setData("outlineWidget", this); //$NON-NLS-1$
        fTableViewer.getTable().setData("profile_editor_message_prefix", Labels.TRANSACTIONS); //$NON-NLS-1$
        fOutlineItems.add(fTableViewer.getTable());
        GridDataFactory.fillDefaults().grab(true, true).applyTo(fTableViewer.getTable());
        
        final TableViewerColumn nameCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        
        nameCol.getColumn().setText(Labels.TRANSACTION);
        
        nameCol.setLabelProvider(fNameColumnLabelProvider);
        
        // Each click calls setSortColumn to toggle the direction and then installs a comparator.
        // The comparator reads the direction when it compares: SWT.UP multiplies the name
        // comparison by 1 and any other direction by -1.
        nameCol.getColumn().addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent arg0)
            {
                setSortColumn(nameCol);
                
                if (fTableViewer.getTable().getSortDirection() != SWT.NONE)
                {
                    fTableViewer.setComparator(new ViewerComparator(){
                        public int compare(Viewer viewer, Object e1, Object e2)
                        {
                            if (e1 instanceof IIMSTransactionInfo && e2 instanceof IIMSTransactionInfo)
                            {
                                return (fTableViewer.getTable().getSortDirection() == SWT.UP ? 1 : -1) * ((IIMSTransactionInfo)e1).transactionName().compareTo(((IIMSTransactionInfo)e2).transactionName());
                            }
                            
                            // Elements that are not transactions fall back to the default viewer
                            // ordering.
                            return super.compare(viewer, e1, e2);
                        }
                    });
                }
            }
            
            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }
        });
        
        final TableViewerColumn regionCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        regionCol.getColumn().setText(Labels.REGION);
        regionCol.setLabelProvider(fRegionColumnLabelProvider);
        regionCol.getColumn().addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent arg0)
            {
                setSortColumn(regionCol);
                
                if (fTableViewer.getTable().getSortDirection() != SWT.NONE)
                {
                    fTableViewer.setComparator(new ViewerComparator(){
                        public int compare(Viewer viewer, Object e1, Object e2)
                        {
                            if (e1 instanceof IIMSTransactionInfo && e2 instanceof IIMSTransactionInfo)
                            {
                                // A missing region name compares as an empty string, so such rows
                                // come first in ascending order.
                                String r1 = ((IIMSTransactionInfo)e1).regionName() == null ? "" : ((IIMSTransactionInfo)e1).regionName(); //$NON-NLS-1$
                                String r2 = ((IIMSTransactionInfo)e2).regionName() == null ? "" : ((IIMSTransactionInfo)e2).regionName(); //$NON-NLS-1$
                                return (fTableViewer.getTable().getSortDirection() == SWT.UP ? 1 : -1) * r1.compareTo(r2);
                            }
                            
                            return super.compare(viewer, e1, e2);
                        }
                    });
                }
            }
            
            public void widgetDefaultSelected(SelectionEvent arg0)
            {
            }
        });
        
        final TableViewerColumn routingCol = new TableViewerColumn(fTableViewer, SWT.NONE);
        routingCol.getColumn().setText(Labels.ROUTING_PATTERN);
        // Column widths are shared 20/30/50 by weight across the table width, and the weights are
        // not resizable.
        TableColumnLayout layout = new TableColumnLayout();
        routingCol.setLabelProvider(fRoutingColumnLabelProvider);
        layout.setColumnData(nameCol.getColumn(), new ColumnWeightData(20, false));
        layout.setColumnData(regionCol.getColumn(), new ColumnWeightData(30, false));
        layout.setColumnData(routingCol.getColumn(), new ColumnWeightData(50, false));
        tableComposite.setLayout(layout);
        
        Composite buttonComposite = fToolkit.createComposite(main, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(buttonComposite);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).applyTo(buttonComposite);
        fAdd = fToolkit.createButton(buttonComposite, Labels.ADD, Labels.ADD_TOOLTIP);
        fAdd.addSelectionListener(this);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(fAdd);
        fRemove = fToolkit.createButton(buttonComposite, Labels.REMOVE, Labels.REMOVE_TOOLTIP);
        fRemove.addSelectionListener(this);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).applyTo(fRemove);
        GridDataFactory.fillDefaults().applyTo(new Label(buttonComposite, SWT.NONE));
        fPattern = fToolkit.createButton(buttonComposite, Labels.SET_PATTERN, Labels.PATTERN_TOOLTIP);
        fPattern.addSelectionListener(this);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).applyTo(fPattern);
        fRegion = fToolkit.createButton(buttonComposite, Labels.START_REGION, Labels.START_TOOLTIP);
        fRegion.addSelectionListener(this);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).applyTo(fRegion);
        GridDataFactory.fillDefaults().applyTo(new Label(buttonComposite, SWT.NONE));
        fRefresh = fToolkit.createButton(buttonComposite, Labels.REFRESH, Labels.REFRESH_TOOLTIP);
        fRefresh.addSelectionListener(this);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).applyTo(fRefresh);
        
        fTableViewer.setContentProvider(new IMSTransactionContentProvider());
        // The backing list is handed to the viewer by reference; later adds, removes and sorts on
        // fTransactions need only a viewer refresh.
        fTableViewer.setInput(fTransactions);
        
        // Table selections also reach widgetSelected, which skips validation for Table sources;
        // the selectionChanged listener below validates instead.
        fTableViewer.getTable().addSelectionListener(this);
        // Revalidates the table on every selection change and then tells the profile update
        // listener, if one is registered.
        fTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
            public void selectionChanged(SelectionChangedEvent event) 
            {
                doValidation(fTableViewer.getTable());
                
                if (fDebugProfileListener != null)
                {
                    fDebugProfileListener.controlsUpdated();
                }
            }
        });
        
        fTableViewer.addCheckStateListener(this);
        
        // Shared progress part passed to every ModalContext.run call and driven directly by the
        // connection job.
        fProgressMonitor = new ProgressMonitorPart(main, null, 15);
        GridDataFactory.fillDefaults().grab(true, false).span(4, 1).applyTo(fProgressMonitor);
	}
	
	
	/**
	 * The control argument chooses which sections run, and null runs all of them. The job-name
	 * host check runs first so that its message can be posted after the other sections. Each
	 * section clears its control's messages before posting new ones, and it also runs when
	 * handleException stored a message for that control. It always ends with enableFields and an
	 * update of the session state from the form's message type.
	 */
	private void doValidation(Control control)
	{
	    String validJobMessage = null;
	    String jobQuestion = null;
	    
	    // The host check runs only for the combo or region field; its message and optional
	    // question are held until the region section.
	    if (control == fIMSIDCombo || control == fJobNameValue)
	    {
	        try
            {
                validateJobName();
            }
            catch (IMSIsolationException e)
            {
                validJobMessage = e.getMessage();
                jobQuestion = e.getQuestion();
                
                /*
                 * report message after all others processed
                 */
            }
	    }
	    
	    // A stored exception message takes precedence over the empty-ID check and is shown instead
	    // of it.
	    if (control == fIMSIDCombo || control == null || fExceptionMessages.get(fIMSIDCombo) != null)
        {
            fMessageHelper.clearMessages(fIMSIDCombo);
            
            if (fExceptionMessages.get(fIMSIDCombo) != null)
            {
                fMessageHelper.displayErrorMessage(fExceptionMessages.get(fIMSIDCombo), fIMSIDCombo);
                fExceptionMessages.remove(fIMSIDCombo);
            }
            else if (fIMSIDCombo.getText().isEmpty())
            {
                // ims id empty
                fMessageHelper.displayErrorMessage(Messages.CRRDG8218, fIMSIDCombo);
            }
        }
	    
		if (control == fTableViewer.getTable() || control == null || fExceptionMessages.get(fTableViewer.getTable()) != null)
		{
		    fMessageHelper.clearMessages(fTableViewer.getTable());
		    
		    if (fExceptionMessages.get(fTableViewer.getTable()) != null)
            {
                fMessageHelper.displayErrorMessage(fExceptionMessages.get(fTableViewer.getTable()), fTableViewer.getTable());
                fExceptionMessages.remove(fTableViewer.getTable());
            }
		    else if (fTableViewer.getTable().getItemCount() == 0)
			{
				// table empty
			    fMessageHelper.displayErrorMessage(Messages.CRRDG8219, fTableViewer.getTable());
			}
			else 
			{
			    // make sure there is at least one transaction checked
			    boolean transactionRegistered = ((fTableViewer.getCheckedElements() != null) && (fTableViewer.getCheckedElements().length > 0));
			    
			    // A table with rows but no checked transaction is an error, so at least one
			    // transaction must be registered.
			    if (!transactionRegistered)
                {
                    fMessageHelper.displayErrorMessage(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8224, fTableViewer.getTable());
                }
			}
		}
		
		// Runs also when validateJobName produced a message, even if validation was started from
		// the combo.
		if (control == fJobNameValue || control == null || validJobMessage != null)
        {
		    fMessageHelper.clearMessages(fJobNameValue);
            
            IIMSHostConnection connection = getIMSHostConnection();
            // Counts as connected only when both the named system connection and the IMS host
            // connection report connected.
            boolean isConnected = DebugLaunchUtils.getConnection(fConnectionName) != null && DebugLaunchUtils.getConnection(fConnectionName).isConnected() && (connection != null && connection.isConnected());
            
            if (connection != null && isConnected)
            {
            	// Version 3 gets no warning, and -1 is treated as unknown and also gets none; any
            	// other version gets the unsupported-feature warning.
            	boolean supportsJob = connection.getIMSAPIVersion() == 3;
                boolean isUnknown = connection.getIMSAPIVersion() == -1;
            	
            	if (!supportsJob && !isUnknown)
            	{
            		// feature not supported
            		fMessageHelper.displayWarningMessage(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8220, fJobNameValue);
            	}
            }
            if (fJobNameValue.getText().isEmpty())
            {
                // region name empty
                fMessageHelper.displayErrorMessage(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8222, fJobNameValue);
            }
            
            if (validJobMessage != null)
            {
                // The severity comes from the first word of the host message: if the upper-cased
                // word matches letters, digits and then one final letter, that final letter is the
                // level. Example: "ABC123W text" gives 'W', a warning. "Region busy" gives
                // "REGION", which also matches, so the level is 'N' and it is shown as an error.
                String[] msgParts = validJobMessage.split(" "); //$NON-NLS-1$
                char level = 'E';
                
                if (msgParts.length > 0 && msgParts[0].toUpperCase(Locale.getDefault()).matches("[A-Z]*\\d*[A-Z]"))  //$NON-NLS-1$
                {
                    level = msgParts[0].toUpperCase(Locale.getDefault()).charAt(msgParts[0].toUpperCase(Locale.getDefault()).length() - 1);
                }
                
                switch(level)
                {
                    case 'I':
                        fMessageHelper.displayInfoMessage(validJobMessage, fJobNameValue);
                        break;
                    case 'W':
                        fMessageHelper.displayWarningMessage(validJobMessage, fJobNameValue);
                        break;
                    default:
                        fMessageHelper.displayErrorMessage(validJobMessage, fJobNameValue);
                        break;
                }
                
                // When the host attached a question, the form is disabled and marked busy while a
                // modal yes/no dialog is open. On yes, all of the user's transactions for this IMS
                // ID are deregistered and the region is stopped, and then the name is checked
                // again.
                if (jobQuestion != null && connection != null)
                {
                    fForm.setBusy(true);
                    fForm.getContent().setEnabled(false);
                    
                    if (PICLDebugPlugin.showQuestionDialog(PICLLabels.MessageDialog_title_Warning, jobQuestion))
                    {
                        try
                        {
                            // If this host call fails, the error is logged and shown in a dialog,
                            // and the earlier message stays on the field.
                            connection.deregisterAllTransactionsAndStopRegion(fIMSIDCombo.getText());
                            
                            try
                            {
                                validateJobName();
                                // Reached only when the re-check no longer throws, so the message
                                // shown above is removed.
                                fMessageHelper.clearMessages(fJobNameValue);
                            }
                            catch (IMSIsolationException e)
                            {
                                // ignore -- keep the message already displayed
                            }
                        }
                        catch (IMSIsolationException e)
                        {
                            IMSIsolationLogUtils.log(e);
                            PICLDebugPlugin.showMessageDialog(getDisplay().getActiveShell(), e.getMessage(), true);
                        }
                    }
                    
                    fForm.getContent().setEnabled(true);
                    fForm.setBusy(false);
                }
            }
        }
		
		// Control enablement is recomputed after every validation, whatever sections ran.
		enableFields();
		fMessageHelper.updateSessionState(fForm.getMessageType());
	}
	
	/**
	 * Returns without a check when no IMS ID is selected or no connected host is available.
	 * Otherwise the host throws IMSIsolationException, carrying a message and possibly a question,
	 * when the user's registered transactions do not match this region name.
	 */
	private void validateJobName() throws IMSIsolationException
	{
	    if (fIMSIDCombo.getText().isEmpty())
        {
            return;
        }
	    
	    IIMSHostConnection connection = getIMSHostConnection();
	    
	    if (connection != null)
	    {
	        connection.checkIfTransactionsRegisteredForUserMatchRegion(fIMSIDCombo.getText(), fJobNameValue.getText());
	    }
	}
	
	/**
	 * Derives every control's enabled state from the connection, the region and ID text and the
	 * table selection, then sets the start/stop label from the single selected transaction's
	 * registration and region status.
	 */
	private void enableFields()
	{
	    // True when no connection name is set or the named connection is missing or not connected,
	    // since getIMSHostConnection returns null in those cases.
	    boolean isConnectionEmpty = fConnectionName == null || getIMSHostConnection() == null;
	    ISelection s = fTableViewer.getSelection();
	    boolean singleSelection = true;
	    
	    boolean emptySelection = s.isEmpty();
	    IIMSTransactionInfo selectedItem = null;
	    
	    // singleSelection starts as true and becomes true only for a structured selection of
	    // exactly one element, so an empty selection disables the region and pattern buttons.
	    if (s instanceof IStructuredSelection)
        {
            singleSelection = (((IStructuredSelection)s).size() == 1);
            selectedItem = (singleSelection && ((IStructuredSelection)s).getFirstElement() instanceof IIMSTransactionInfo) ? (IIMSTransactionInfo)((IStructuredSelection)s).getFirstElement() : null;
        }
	    
	    boolean isConnected = DebugLaunchUtils.getConnection(fConnectionName) != null && DebugLaunchUtils.getConnection(fConnectionName).isConnected() && (getIMSHostConnection() != null && getIMSHostConnection().isConnected());
	    
	    // The table is usable only with a connected host and a region name present.
	    fTableViewer.getTable().setEnabled(!isConnectionEmpty && isConnected && !fJobNameValue.getText().isEmpty());
		fAdd.setEnabled(!isConnectionEmpty && !fIMSIDCombo.getText().isEmpty() && isConnected && !fJobNameValue.getText().isEmpty());
		// Refresh needs only a host and at least one transaction in the backing list, not a live
		// connection.
		fRefresh.setEnabled(!isConnectionEmpty && fTransactions.size() > 0);
		fRemove.setEnabled(!emptySelection);
		fJobNameValue.setEnabled(!isConnectionEmpty && !fIMSIDCombo.getText().isEmpty() && isConnected);
        fJobClassValue.setEnabled(!isConnectionEmpty && !fIMSIDCombo.getText().isEmpty() && isConnected);
        // The combo stays disabled while it is empty; it becomes usable once loadIMSID has
        // selected an entry.
        fIMSIDCombo.setEnabled(!isConnectionEmpty && !fIMSIDCombo.getText().isEmpty());
		
		/*
		 * disable start region button if it shouldn't be enabled
		 */
		fRegion.setEnabled(singleSelection && selectedItem.subsystem() != null);
		
		/*
		 * enable start or stop region buttons as appropriate
		 */
	    
	    if (singleSelection)
		{
			// An unregistered transaction shows the start label. A registered one shows stop when
			// its region is STARTED or TERMINATED, and start when it is STOPPED or NONE.
			if (!selectedItem.isRegistered())
			{
				fRegion.setText(Labels.START_REGION);
			}
			else
			{
				switch (selectedItem.regionStatus())
				{
					case STARTED:
					case TERMINATED:
						fRegion.setText(Labels.STOP_REGION);
						fToolkit.updateTooltip(fRegion, Labels.STOP_TOOLTIP);
						break;
					case STOPPED:
					case NONE:
						fRegion.setText(Labels.START_REGION);
						fToolkit.updateTooltip(fRegion, Labels.START_TOOLTIP);
						break;
				}
			}
	        
	        // The button column is laid out again because the start and stop labels can differ in
	        // width.
	        fRegion.getParent().layout(true);
		}
	    
	    // Setting a pattern needs one selected transaction that has a subsystem and is registered.
	    fPattern.setEnabled(singleSelection && selectedItem.subsystem() != null && selectedItem.isRegistered());
	    
	    // Keeps the editor outline in step with the new control states.
	    if (fPage != null)
        {
            fPage.updateContentOutline();
        }
	}
	
    /**
     * Pressing Enter in the combo validates the combo and then the table; from any other source,
     * only the table is validated.
     */
    public void widgetDefaultSelected(SelectionEvent arg0)
    {
        if (arg0.widget == fIMSIDCombo)
        {
            doValidation(fIMSIDCombo);
        }
        
        doValidation(fTableViewer.getTable());
    }

    /**
     * Dispatches each button to its action. Combo selections fall through to table validation, and
     * Table sources are skipped because selectionChanged already validates them. The profile
     * update listener is notified after every branch.
     */
    public void widgetSelected(SelectionEvent event)
    {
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
		else if (event.widget == fPattern)
		{
		    doPattern();
		}
		else if (event.widget == fRefresh)
	    {
	        doRefresh(true);
	    }
		else if (!(event.getSource() instanceof Table)) 
		{
		    doValidation(fTableViewer.getTable());
		}
		
		if (fDebugProfileListener != null)
        {
            fDebugProfileListener.controlsUpdated();
        }
	}
    
    /**
     * Runs connect first, which may only schedule the connection job. With clear=true, a stored
     * table exception is dropped and the table revalidated. The refresh runs only if the host is
     * already connected at that point.
     */
    private void doRefresh(boolean clear)
    {
        connect();
        
        try
        {
            // Dropping the stored message before validating lets the table's own checks replace an
            // old host error.
            if (clear)
            {
                fExceptionMessages.remove(fTableViewer.getTable());
                doValidation(fTableViewer.getTable());
            }
            
            final IIMSHostConnection connection = getIMSHostConnection();
            fForm.setBusy(true);
            // fork=true runs the runnable off the UI thread while fProgressMonitor shows progress,
            // so every widget change inside goes through syncExec.
            ModalContext.run(new IRunnableWithProgress()
            {
                public void run(IProgressMonitor monitor) throws InvocationTargetException,
                        InterruptedException
                {
                    monitor.beginTask(Labels.REFRESH_TRANS, IProgressMonitor.UNKNOWN);
    
                    try
                    {
                        if (connection != null && connection.isConnected())
                        {
                            boolean isTerminated = false;
                            final List<Object> checked = new ArrayList<Object>();
                            
                            for (IIMSTransactionInfo t : fTransactions)
                            {
                                // Each transaction reloads its state from the host. An exception
                                // stops the loop and goes to handleException; the checked states
                                // are then not updated.
                                t.refresh(connection);
                                
                                if (t.isRegistered())
                                {
                                    checked.add(t);
                                }
                                
                                // The terminated message below is shown when any transaction in
                                // the list has a terminated region.
                                isTerminated |= t.regionStatus() == REGION_STATUS.TERMINATED;
                            }
                            
                            getDisplay().syncExec(new Runnable()
                            {
                                public void run()
                                {
                                    fTableViewer.setCheckedElements(checked.toArray());
                                    fTableViewer.refresh();
                                    doValidation(fTableViewer.getTable());
                                }
                            });
                            
                            // Posted after the validation above, because that validation clears
                            // the table's messages first and would otherwise remove this error.
                            if (isTerminated)
                            {
                                getDisplay().syncExec(new Runnable()
                                {
                                    public void run()
                                    {
                                        fMessageHelper.displayErrorMessage(Messages.CRRDG8223, fTableViewer.getTable());
                                    }
                                });
                            }
                        }
                    }
                    catch (final IMSIsolationException e)
                    {
                        handleException(e, fTableViewer.getTable());
                    }
                    finally
                    {
                        monitor.done();
    
                        monitor.setTaskName(null);
                        
                        getDisplay().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                fForm.setBusy(false);
                            }
                        });
                    }
                }
            }, true, fProgressMonitor, getDisplay());
        }
        catch (InvocationTargetException e)
        {
            IMSIsolationLogUtils.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationLogUtils.log(e);
        }
        catch (SWTException e)
        {
            /*
             * Control disposed -- ignore
             */
        }
    }
    
    /**
     * Returns null when there is no connection name or the named connection is missing or not
     * connected. Otherwise it returns the cached host, creating it on first use; the cache is not
     * checked against the current connection object until resetHost drops it.
     */
    private IIMSHostConnection getIMSHostConnection()
    {
        if (fConnectionName == null)
        {
            return null;
        }
        
        Connection system = ConnectionUtilities.getConnection(fConnectionName, false);
        
        if (system != null && system.isConnected())
        {
            if (fIMSHost == null)
            {
                fIMSHost = IMSHostFactory.createIMSHostConnection(system);
            }
            
            return fIMSHost;
        }
        
        return null;
    }
    
    /**
     * Validates, then opens the pattern dialog on the first selected transaction. After OK, the
     * pattern is stored on the transaction, pushed to the host through updateTransaction, and the
     * page is marked dirty.
     */
    private void doPattern()
    {
        doValidation(fTableViewer.getTable());
        
        ISelection s = fTableViewer.getSelection();
        
        if (s instanceof IStructuredSelection)
        {
            final IIMSTransactionInfo transaction = (IIMSTransactionInfo)((IStructuredSelection)s).getFirstElement();
        
            IMSPatternDialog dialog = new IMSPatternDialog(getShell(), transaction, fConnectionName);
            
            if (dialog.open() == Window.OK)
            {
                transaction.setPattern(dialog.getPatternMessage(), dialog.isHex(), dialog.isCase(), dialog.getRangeStartValue(), dialog.getRangeLengthValue());    
                updateTransaction(transaction, true);
                
                if (fPage != null)
                {
                    fPage.setDirty(true);
                }
            }
        }
    }

    /**
     * Transactions without a subsystem are left alone. Otherwise update() and then
     * refresh(connection) run in a forked modal context, and only this transaction's row is
     * refreshed.
     */
    private void updateTransaction(final IIMSTransactionInfo transaction, boolean refresh)
    {    
        if (transaction.subsystem() == null)
        {
            return;
        }
        
        try
        {
			final IIMSHostConnection connection = getIMSHostConnection();
            fForm.setBusy(true);
            
			// Host errors go to handleException, which stores the message and shows it on the
			// table.
			ModalContext.run(new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					monitor.beginTask(NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8211, transaction.transactionName()), IProgressMonitor.UNKNOWN);
					
					try
					{
						transaction.update();
						
						transaction.refresh(connection);
						
	                    getDisplay().syncExec(new Runnable()
	                    {
	                        public void run()
	                        {
	                        	fTableViewer.refresh(transaction);
	                        }
	                    });
					}
					catch (final IMSIsolationException e)
					{
					    handleException(e, fTableViewer.getTable());
					}
					finally
					{
						monitor.done();
					
						monitor.setTaskName(null);
						
	                    getDisplay().syncExec(new Runnable()
	                    {
	                        public void run()
	                        {
	    						fForm.setBusy(false);
	                        }
	                    });
					}
				}
			}, true, fProgressMonitor, getDisplay());
		}
		catch (InvocationTargetException e)
		{
		    IMSIsolationLogUtils.log(e);
		}
		catch (InterruptedException e)
		{
		    IMSIsolationLogUtils.log(e);
		}
    }
    
    /**
     * Validates, clears the table label's messages, then stops STARTED regions and deregisters
     * registered transactions for the selected rows off the UI thread. The rows are removed from
     * the list even when a host call fails; any failure is reported afterwards as a single table
     * error.
     */
    private void doRemove()
    {
		try
		{
		    doValidation(fTableViewer.getTable());
		    fMessageHelper.clearMessages(fTableLabel);
			
			ISelection s = fTableViewer.getSelection();
			// The selection is copied on the UI thread before forking, because the worker thread
			// may not read widgets.
			final List<Object> items = new ArrayList<Object>();
			
	        if (s instanceof IStructuredSelection)
	        {
        		items.addAll(Arrays.asList(((IStructuredSelection)s).toArray()));
	        }
			
			fForm.setBusy(true);
			
			if (fPage != null)
			{
				fPage.setDirty(true);
			}
			
            ModalContext.run(new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					monitor.beginTask(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8216, IProgressMonitor.UNKNOWN);
					
					try
					{
						boolean error = false;
						
						for (Object i : items)
						{
						    try
							{
							    IIMSTransactionInfo t = (IIMSTransactionInfo) i;
			                    
			                    if (t.isRegistered())
			                    {
			                        if (t.regionStatus() == REGION_STATUS.STARTED)
			                        {
			                            t.stopRegion();
			                        }
			                        
			                        t.deregisterTransaction();
			                    }
							}
						    catch (IMSIsolationException e)
						    {
						        IMSIsolationLogUtils.log(e);
						        error = true;
						    }
						}
						
	                    // Removal happens after all host calls, whatever their outcome.
	                    fTransactions.removeAll(items);
	                    
	                    getDisplay().syncExec(new Runnable()
	                    {
	                        public void run()
	                        {
	                            fTableViewer.refresh();
	                        }
	                    });
	                    
	                    if (error)
	                    {
	                        getDisplay().syncExec(new Runnable()
	                        {
	                            public void run()
	                            {
	                                fMessageHelper.displayErrorMessage(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8214, fTableViewer.getTable());
	                            }
	                        });
	                    }
					}
					finally
					{
						monitor.done();
					
						monitor.setTaskName(null);
						
		                    // Busy is cleared and the table revalidated on the UI thread,
		                    // including when the worker throws.
		                    getDisplay().syncExec(new Runnable()
		                    {
		                        public void run()
		                        {
		                            fForm.setBusy(false);
		                            doValidation(fTableViewer.getTable());
		                        }
		                    });
					}
				}
			}, true, fProgressMonitor, getDisplay());
		}
		catch (InvocationTargetException e)
		{
		    IMSIsolationLogUtils.log(e);
		}
		catch (InterruptedException e)
		{
		    IMSIsolationLogUtils.log(e);
		}
    }
    
    /**
     * Acts on the first selected transaction only. A STARTED or TERMINATED region is stopped and
     * refreshed. Otherwise the transaction is registered if needed, DTSP is activated on the page,
     * and the region is started. The form is then refreshed and enablement recomputed.
     */
    private void doRegion()
    {
    	try
		{
		    doValidation(fTableViewer.getTable());
		    fExceptionMessages.remove(fTableViewer.getTable());
		    
		    // The region name, STEPLIBs, host and class are captured on the UI thread before
		    // forking.
		    final String regionName = fJobNameValue.getText();
		    final String[] stepLibs = fStepLibProvider == null ? EMPTY_STEPLIBS : fStepLibProvider.getStepLibs();
		    final IIMSHostConnection connection = getIMSHostConnection();
		    // null when the class field is disabled; startRegion below chooses its overload from
		    // that.
		    final String jobclass = fJobClassValue.getEnabled() ? (fJobClassValue.getText()) : null;
		    
		
		    fForm.setBusy(true);
		    // Disables the table and all five buttons during the operation; enableFields restores
		    // them in the final syncExec.
		    setEnabled(false);
			
			ModalContext.run(new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					final List<Object> items = new ArrayList<Object>();
					
					// Reads the selection through syncExec because the runnable runs off the UI
					// thread.
					getDisplay().syncExec(new Runnable()
					{
						public void run()
						{
							ISelection s = fTableViewer.getSelection();
		        	        if (s instanceof IStructuredSelection)
		        	        {
		        	        	Object item = ((IStructuredSelection)s).getFirstElement();
		        	        	items.add(item);
		        	        }
						}
					});
					
					for (Object item : items)
					{
						if (!(item instanceof IIMSTransactionInfo))
						{
							continue;
						}
						
					    try
					    {
						    // TERMINATED is stopped as well as STARTED, in line with the stop
						    // label enableFields shows for both.
						    if (((IIMSTransactionInfo)item).regionStatus() == REGION_STATUS.STARTED || ((IIMSTransactionInfo)item).regionStatus() == REGION_STATUS.TERMINATED)
		                    {
					    		monitor.beginTask(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8221, IProgressMonitor.UNKNOWN);

		                        ((IIMSTransactionInfo)item).stopRegion(); 
		                        
		                        try
		                        {
		                        	((IIMSTransactionInfo)item).refresh(connection);
		                        }
		                        catch (final IMSIsolationException e)
		                        {
		                            handleException(e, fTableViewer.getTable());
		                        }
		                    }
					        else
					        {
	                            monitor.beginTask(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8213, IProgressMonitor.UNKNOWN);

                                // A failure here is caught by the outer handler, which skips DTSP
                                // activation and region start.
                                if (!((IIMSTransactionInfo)item).isRegistered())
                                {
                                    ((IIMSTransactionInfo)item).setRegion(regionName);
                                    ((IIMSTransactionInfo)item).registerTransaction();
                                    ((IIMSTransactionInfo)item).refresh(connection);
                                }
                                
                                try
                                {
                                    if (fPage != null)
                                    {
                                        fPage.activateDTSPForImsIso();
                                    }
                                }
                                catch (Exception e)
                                {
                                    handleException(e, fTableViewer.getTable());
                                    // When DTSP activation fails, the region is not started.
                                    break;
                                }
                                
                                
                                try
                                {
                                	boolean supportsJob = connection.getIMSAPIVersion() == 3;
                                    
                                    // Without API version 3, or with the default "@&USER" name, a
                                    // null class starts the region with STEPLIBs only. Any other
                                    // case uses the named overload. Example: version 3, region
                                    // "MYREG", class "A" uses the three-argument call; version 2
                                    // with a class value also uses it.
                                    if (!supportsJob || regionName.equals("@&USER")) //$NON-NLS-1$
                                    {
                                        if (jobclass == null)
                                        {
                                        	((IIMSTransactionInfo)item).startRegion(stepLibs);
                                        	continue;
                                        }
                                        
                                    }
                                    
                                    ((IIMSTransactionInfo)item).startRegion(stepLibs, regionName, jobclass);
                                }
                                catch (IMSIsolationException e)
                                {
                                    handleException(e, fTableViewer.getTable());
                                }
					        }
					    }
					    catch (final IMSIsolationException e)
					    {
                            handleException(e, fTableViewer.getTable());
                            
                        }
						// Leaves the loop after the first transaction element, whatever happened
						// to it.
						break;
					}
					
					getDisplay().syncExec(new Runnable()
					{
						public void run()
						{
						    // The refresh uses clear=false, so a message stored by handleException
						    // above survives into the refresh's validation and is shown there.
						    doRefresh(false);
						    enableFields();
						}
					});
					
					monitor.done();
					
					monitor.setTaskName(null);
					
	                getDisplay().syncExec(new Runnable()
	                {
	                    public void run()
	                    {
	                        fForm.setBusy(false);
	                    }
	                });
				}
			}, true, fProgressMonitor, getDisplay());
		}
		catch (InvocationTargetException e)
		{
		    IMSIsolationLogUtils.log(e);
		}
		catch (InterruptedException e)
		{
		    IMSIsolationLogUtils.log(e);
		}
    }
    
    /**
     * Picks the text to show: the level-one text of a SystemMessageException cause, else the
     * cause's message, else the message of the cause's cause, else the exception's own message.
     * The text is stored in fExceptionMessages and shown on the control; nothing happens once the
     * table is disposed.
     */
    private void handleException(final Exception e, final Control control)
    {	
        final Throwable cause = e.getCause();
        
        if (!fTableViewer.getTable().isDisposed())
        {
            getDisplay().syncExec(new Runnable()
            {
                public void run() 
    	    	{ 
    	    	    try
    	    	    {
                        String message = null;
                        
                        // Example: an IMSIsolationException whose cause has the message "timeout"
                        // shows "timeout".
                        if (cause instanceof SystemMessageException)
                        {
                            message = ((SystemMessageException)cause).getSystemMessage().getLevelOneText();
                        }
                        else
                        {
                            if (cause != null)
                            {
                                if (cause.getMessage() != null)
                                {
                                    message = cause.getMessage();
                                }
                                else if (cause.getCause() != null && cause.getCause().getMessage() != null)
                                {
                                    message = cause.getCause().getMessage();
                                }
                            }
                            
                            if (message == null)
                            {
                                message = e.getMessage();
                            }
                                   
                        }
                        
                        // With no text found, nothing is stored or shown.
                        if (message != null)
                        {
                            fExceptionMessages.put(control, message);
                            fMessageHelper.clearMessages(control);
                            fMessageHelper.displayErrorMessage(message, control);
                        }
    	    	    }
    	    	    catch (SWTException swte)
    	    	    {
    	    	        /*
    	    	         * Control disposed -- log original error
    	    	         */
    	    	        IMSIsolationLogUtils.log(e);
    	    	    }
            	} 
            });
        }
    }
    
    /**
     * Opens the transaction selection dialog for the subsystem selected in the combo. Each chosen
     * transaction that is not already listed is added and refreshed; it is moved to the current
     * region if needed, registered when not registered, and checked if it ends up registered. The
     * list is then sorted and the table refreshed.
     */
    private void doAdd()
    {
        connect();
        
        doValidation(fTableViewer.getTable());
        
        final IIMSHostConnection connection = getIMSHostConnection();
        final String regionName = fJobNameValue.getText();
        
        // Nothing is done, not even the dialog, unless the host is connected after connect().
        if (connection != null && connection.isConnected())
        {
			try
            {
    			fForm.setBusy(true);
    			fProgressMonitor.beginTask(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8217, IProgressMonitor.UNKNOWN);
    			
    			// The combo index maps into fSubsystems because loadIMSID adds combo items and
    			// subsystem infos in the same order.
    			IIMSSubsystemInfo subsystem = fSubsystems.get(fIMSIDCombo.getSelectionIndex());
    			
    	        IMSTransactionSelectionDialog dialog = new IMSTransactionSelectionDialog(getShell(), connection, subsystem);
    
    	        if (dialog.open() == Window.OK)
    	        {
    	            // The previously checked elements are kept so the final setCheckedElements
    	            // does not uncheck existing rows.
    	            final List<IIMSTransactionInfo> transactions = Arrays.asList(dialog.getSelectedTransactions());
    	            final List<Object> checkedItems = new ArrayList<Object>();
    	            checkedItems.addAll(Arrays.asList(fTableViewer.getCheckedElements()));
    	            
    	            if (fPage != null)
                    {
                        fPage.setDirty(true);
                    }

    		        ModalContext.run(new IRunnableWithProgress()
    			    {
    				    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    				    {
 	    					try
    						{
    							monitor.beginTask(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8217, 1 + transactions.size() * 4 + 1);

    							for (IIMSTransactionInfo t : transactions)
    							{
    							    // Duplicates are found by exact transaction name through
    							    // hasTransaction and skipped.
    							    if (!hasTransaction(t))
    							    {
    								    try
    								    {
    									    fTransactions.add(t);
    									    t.refresh(connection);
    									    
    									    // A transaction already registered to a different
    									    // region is deregistered here and then registered
    									    // again below into the current region.
    									    if (regionName != null && t.isRegistered() && t.regionName() != null && !t.regionName().equals(regionName))
    									    {
								                t.deregisterTransaction();
    									    }
    									    
    									    monitor.worked(1);
    								    	
                                            // Transactions that fail to register stay in the list
                                            // but are not added to the checked set.
                                            if (!t.isRegistered())
                                            {
        								        if (regionName != null)
        								        {
    									            t.setRegion(regionName);
        								        }
                                                                                                            
        									    t.registerTransaction();
        									    monitor.worked(1);
        									    t.refresh(connection);
        									    monitor.worked(1);
                                            }
    								    }
    								    catch (IMSIsolationException e)
    					    			{
    								        handleException(e, fTableViewer.getTable());
    					    			}
    								    
    								    // Reads the transaction's registration after any failure
    								    // too, so it is checked only if the host reports it
    								    // registered.
    								    if (t.isRegistered())
                                        {
                                        	checkedItems.add(t);
    	    								monitor.worked(2);
                                        }
    								    
    	    							monitor.worked(1);
    							    }
    								
    						    }
    							
                                // The list is re-sorted by name because new entries are appended
                                // at the end.
                                Collections.sort(fTransactions, fTransactionSorter);
                                monitor.worked(1);
                                
                                getDisplay().syncExec(new Runnable()
                                {
                                    public void run()
                                    {
                                        fTableViewer.refresh();
                                        fTableViewer.setCheckedElements(checkedItems.toArray());
                                        doValidation(fTableViewer.getTable());
                                    }
                                });
                                
	    						monitor.worked(1);
    						}
    						finally
    						{
    							monitor.done();
    							
    							getDisplay().syncExec(new Runnable()
    							{
    								public void run()
    								{
    									fForm.setBusy(false);
    								}
    							});
    						}
    				    }
    			    }, true, fProgressMonitor, getDisplay());
    	        }
    	        else
    	        {
    	        	// After Cancel, validation runs again and the progress and busy state started
    	        	// above are reset.
    	        	doValidation(fTableViewer.getTable());
    				fProgressMonitor.done();
    				fForm.setBusy(false);
    	        	return;
    	        }
            }
            catch (InvocationTargetException e)
            {
                IMSIsolationLogUtils.log(e);
            }
            catch (InterruptedException e)
            {
                IMSIsolationLogUtils.log(e);
            }
        }
    }
    
    private Shell getShell()
    {
        return fTableViewer.getTable().getShell();
    }
    
	/**
	 * Linear scan by exact, case-sensitive name.
	 */
	private boolean hasTransaction(IIMSTransactionInfo transaction) 
	{
		for (IIMSTransactionInfo t : fTransactions) {
			if (transaction.transactionName().equals(t.transactionName())) {
				return true;
			}
			
		}
		
		return false;
	}

	/**
	 * Always refreshes control enablement first. When the host exists but is disconnected and no
	 * job is pending, it schedules a Job that connects, loads subsystems and then transactions.
	 * When the host is connected but subsystems were never loaded, the same loading is posted to
	 * the UI thread. With no host, only enablement changes.
	 */
	public void connect()
	{
	    final IIMSHostConnection connection = getIMSHostConnection();
	    
	    try
	    {
	        getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    enableFields();
                }
            });
	    }
	    catch (SWTException e)
	    {
	        // A disposed table means the composite is gone, so the call ends quietly.
	        if (fTableViewer.getTable().isDisposed())
	        {
	            return;
	        }
	        
	        IMSIsolationLogUtils.log(e);
	    }
	    
	    // The running flag is read under fCLock so the finally block of a finishing job is seen.
	    boolean connectionJobRunning = false;
	    
	    synchronized(fCLock)
	    {
	        connectionJobRunning = fConnectionJob != null;
	    }
	    
	    // Without a pending job, a new one is created and scheduled while holding the lock.
	    if (connection != null && !connection.isConnected() && !connectionJobRunning)
	    {
	        synchronized(fCLock)
            {
    	        fConnectionJob = new Job(NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8208, fConnectionName))
    	        {
    	            public IStatus run(final IProgressMonitor monitor)
    	            {
    	                monitor.beginTask(NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8208, fConnectionName), IProgressMonitor.UNKNOWN);
    	                
    	                try
    	                {   
    	                    getDisplay().syncExec(new Runnable()
							{
    	                        public void run()
    	                        {
    	                            fProgressMonitor.beginTask(NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8208, fConnectionName), IProgressMonitor.UNKNOWN);
    	                            fForm.setBusy(true);
    	                            // The combo is emptied and fSubsystems cleared before
    	                            // connecting, so IDs from an earlier host cannot stay
    	                            // selectable.
    	                            fIMSIDCombo.removeAll();
    	                        }
							});
    	                    
    					    fSubsystems.clear();
    	                    
    	                    if (monitor.isCanceled())
    	                    {
    	                        return Status.CANCEL_STATUS;
    	                    }
    	                    
        					// Cancellation is checked between each step, so a cancel from
        					// resetHost ends the job at the next check.
        					connection.connect();
        					
        					if (monitor.isCanceled())
                            {
                                return Status.CANCEL_STATUS;
                            }
        					
                            // Transactions load only when subsystems were read without an
                            // exception.
                            if (loadIMSID(monitor))
                            {
                                if (monitor.isCanceled())
                                {
                                    return Status.CANCEL_STATUS;
                                }
                                
                                loadTransactions(monitor);
                                
                                if (monitor.isCanceled())
                                {
                                    return Status.CANCEL_STATUS;
                                }
                            }
    	                }
    	                catch (final IMSIsolationException e)
    	                {
    	                    handleException(e, fIMSIDCombo);    
    	                }
    	                catch (SWTException e)
                        {
                            /*
                             * control disposed
                             */
                        }
                        catch (Throwable t)
                        {
                            IMSIsolationLogUtils.log(t);
                        }
    	                finally
    	                {
    	                    monitor.done();
    	                    
    	                    // The job reference is cleared before the UI finish so that a later
    	                    // connect can schedule a new job.
    	                    synchronized (fCLock)
                            {
                                fConnectionJob = null;
                            }
    	                    
    	                    try
    	                    {
        	                    getDisplay().syncExec(new Runnable()
        						{
        	                        public void run()
        	    	                {
        	                            fProgressMonitor.done();
        	                            // Validates every section once loading has finished.
        	                            doValidation(null);
        	                            
        	                        	// On the first completion only, a loaded profile leaves
        	                        	// the page clean.
        	                        	if (fProfile != null && !fInitialized && fPage != null)
        	                    		{
        	                        		fPage.setDirty(false);
        	                    		}
        	                        	
        	                        	fInitialized = true;
        	    	                    fForm.setBusy(false);
        	                        }
        						});
    	                    }
    	                    catch (SWTException e)
    	                    {
    	                        /* control disposed */
    	                    }
    	                }
    	                
    	                return Status.OK_STATUS;
    	            }    
    	        };
    	        fConnectionJob.schedule();
            }
	    }
	    else if (connection != null && connection.isConnected() && !connectionJobRunning && !fIMSIDInitialized)
	    {
	        // Runs on the UI thread later. Synchronizing on the connection and testing the flag
	        // again keep two posted loads from both filling the combo.
	        getDisplay().asyncExec(new Runnable() {
	        	
				@Override
				public void run() {
					// Uses the shared progress part because no job monitor exists on this path.
					synchronized(connection)
					{
				        if (!fIMSIDInitialized)
				        {
							try
						    {
						        if (loadIMSID(fProgressMonitor))
						        {
						            loadTransactions(fProgressMonitor);
						        }
						        
						        getDisplay().asyncExec(new Runnable()
						        {
						            public void run()
						            {
						                enableFields();
						            }
						        });
						    }
						    finally
						    {
						        fProgressMonitor.done();
						        
						        getDisplay().syncExec(new Runnable()
								{
						            public void run()
						            {
		    	    	                fForm.setBusy(false);
						            }
								});
						    }
				        }
					}
			        
				}
	        	
	        });
	        
	    }
	}
	
	/**
	 * Rebuilds the list from the profile through IMSIsolationAPIProvider, sorts it, grays the rows
	 * that are registered or need registration, and refreshes the viewer. If any rows exist, it
	 * then queues doRefresh(true) to fetch live host state. Returns with an empty list when no
	 * profile is set.
	 */
	private void loadTransactions(IProgressMonitor monitor)
	{		
		// Cleared before the profile test, so with no profile the table ends up empty.
		fTransactions.clear();
		
        if (fProfile == null)
	    {
	        return;
	    }
	    
        try
		{		
            monitor.beginTask(Labels.LOADING_PROGRESS, IProgressMonitor.UNKNOWN);
            
		    // The provider fills fTransactions in place.
		    IMSIsolationAPIProvider.generateTransactionList(fProfile, fTransactions);
		    
		    if (monitor.isCanceled())
            {
                return;
            }
		    
		    Collections.sort(fTransactions, fTransactionSorter);
            
            getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    Iterator iterator = fTransactions.iterator();
                    
                    while(iterator.hasNext())
                    {
                        IIMSTransactionInfo t = (IIMSTransactionInfo)iterator.next();
                        // Gray marks a transaction that is registered or still needs registration;
                        // the live checked state comes from the queued refresh.
                        boolean register = t.isRegistered() || t.isRegistrationNeeded();
                        
                        fTableViewer.setGrayed(t, register);
                        
                        if (monitor.isCanceled())
                        {
                            return;
                        }
                    }
                    
                    fTableViewer.refresh();
                }
            });
		    
		    if (monitor.isCanceled())
            {
                return;
            }
		    
            // Queued rather than run here, so it executes after the current job step on the UI
            // thread.
            getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (fTransactions.size() > 0)
                    {
                        doRefresh(true);
                    }
                }
            });
		}
		catch (SWTException e)
		{
		    // control disposed
		}
        finally
        {
            monitor.done();
        }
	}
	
	/**
	 * Returns false only when reading subsystems from the host throws; a missing host,
	 * cancellation or a disposed control still return true, so loading continues. On success, the
	 * combo, region name and class are filled from the host and profile, and fIMSIDInitialized is
	 * set.
	 */
	private boolean loadIMSID(IProgressMonitor monitor)
	{
	    try
		{
			final IIMSHostConnection connection = getIMSHostConnection();
			// Without a host, there is nothing to load, and transactions may still load.
			if (connection == null)
			{
				return true;
			}
			
			try
			{
			    monitor.beginTask(Labels.RETRIEVING_PROGRESS, IProgressMonitor.UNKNOWN);
			    // Fetched off the UI thread; only the combo update below runs through syncExec.
			    final IIMSSubsystemInfo[] ss = connection.getSubsystems();
			    
			    if (monitor.isCanceled())
                {
                    return true;
                }
			    
				getDisplay().syncExec(new Runnable()
				{
					public void run()
					{
		                // A null array leaves the combo as it was; otherwise the combo is rebuilt
		                // and fSubsystems is appended in the same order.
		                if (ss != null)
		                {
		                	fIMSIDCombo.removeAll();
		        		    
		                    for (IIMSSubsystemInfo info : ss)
		    				{   
		    			    	fIMSIDCombo.add(info.id());
		    			    	fSubsystems.add(info);
		    			    	
		    			    	if (monitor.isCanceled())
		                        {
		                            return;
		                        }
		    				}
		                }
		        		
		        		if (fIMSIDCombo.getItemCount() > 0)
		    			{
		        			int idx = 0;
		        			
		        			if (fProfile != null)
		        			{
		        				idx = fIMSIDCombo.indexOf(fProfile.getIMSID());
		        			}
		        			
		        			// indexOf returns -1 when the saved ID is not offered, which falls
		        			// back to the first entry. Example: combo [IMS1, IMS2] with saved
		        			// "IMS3" selects IMS1.
		        			fIMSIDCombo.select(idx > -1 ? idx : 0);
		        			doValidation(null);
		    			}
		        		
		        		if (monitor.isCanceled())
                        {
                            return;
                        }
		        		
		        		// Version 3 makes the region name and class editable; any other version
		        		// leaves them read-only.
		        		boolean supportsJob = connection.getIMSAPIVersion() == 3;
			    		
			            // record the API version for this connection
			            IMSIsolationAPIProvider.setAPIVersion(fConnectionName, connection);
			            
		        		fJobNameValue.setEditable(supportsJob);
		        		
		        		// Without a saved name, the default text is validated. Otherwise setText
		        		// fires modifyText, which validates the region field.
		        		if (fProfile == null || fProfile.getIMSJobName() == null || fProfile.getIMSJobName().trim().isEmpty())
		        		{
		        		    doValidation(fJobNameValue);
		        		}
		        		else
		        		{
		        		    fJobNameValue.setText(fProfile.getIMSJobName());
		        		}
		        		
		        		fJobClassValue.setEditable(supportsJob);
		        		
		        		if (fProfile != null)
		        		{
		        		    // The verify listener is removed around setText so the saved class is
		        		    // applied without filtering.
		        		    fJobClassValue.removeVerifyListener(fJobClassVerifyListener);
		        		    fJobClassValue.setText(fProfile.getJobClass());
		        		    fJobClassValue.addVerifyListener(fJobClassVerifyListener);
		        		}
		        		
		        		if (monitor.isCanceled())
                        {
                            return;
                        }
					}
				});
				
				// Set after the UI update has run, because syncExec waits for it.
				fIMSIDInitialized = true;
			}
			catch (IMSIsolationException e)
			{
				IMSIsolationLogUtils.log(e);
				handleException(e, fIMSIDCombo);
				return false;
			}
		}
	    catch (SWTException e)
	    {
	        /*
	         * control disposed
	         */
	    }
        finally
        {
            monitor.done();
        }
        
        return true;
	}

    /**
     * Runs on every change to the region name, including each keystroke and setText. Each
     * registered transaction assigned to another region has a STARTED region stopped and is then
     * passed to registerTransaction with register=false, which deregisters it. The region field is
     * then validated.
     */
    public void modifyText(ModifyEvent arg0)
    {
        if (arg0.getSource() == fJobNameValue)
        {
            String newRegion = fJobNameValue.getText();
            
            for (IIMSTransactionInfo t : fTransactions)
            {
                // A failure to stop a region ends the loop, so later transactions keep their old
                // registration.
                if (t.isRegistered() && !t.regionName().equals(newRegion))
                {
                    if (t.regionStatus() == REGION_STATUS.STARTED)
                    {
                        try
                        {
                            t.stopRegion();
                        }
                        catch (IMSIsolationException e)
                        {
                            handleException(e, fTableViewer.getTable());
                            break;
                        }
                    }
                    
                    // With API version 3, the new region name is set before the deregistration.
                    registerTransaction(
                            NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8210, t.transactionName()), 
                            t, 
                            false, 
                            true);
                }
            }
            
            doValidation(fJobNameValue);
        }
        
        if (fDebugProfileListener != null)
        {
            fDebugProfileListener.controlsUpdated();
        }
    }
    
    /**
     * A click on a different or unsorted column sorts ascending. Clicking the same column again
     * switches DOWN to UP and anything else to DOWN, so successive clicks go UP, DOWN, UP.
     */
    private void setSortColumn(TableViewerColumn column)
    {
        if (fTableViewer.getTable() != null)
        {
            TableColumn sortColumn = fTableViewer.getTable().getSortColumn();
            
            if (sortColumn == null || sortColumn != column.getColumn())
            {
                fTableViewer.getTable().setSortColumn(column.getColumn());
                fTableViewer.getTable().setSortDirection(SWT.UP);
            }
            else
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
        }
    }

    /**
     * Connects the host if needed, then registers or deregisters to match the new checkbox state
     * through registerTransaction and marks the page dirty. If connecting throws, the checkbox is
     * put back to its previous state.
     */
    public void checkStateChanged(CheckStateChangedEvent event)
    {
        final boolean register = event.getChecked();
        
        if (event.getElement() instanceof IIMSTransactionInfo)
        {
            final IIMSHostConnection connection = getIMSHostConnection();
            final IIMSTransactionInfo transaction = (IIMSTransactionInfo)event.getElement();
            // The state before the click, used to undo the checkbox when connecting fails.
            boolean oldState = transaction.isRegistered();
            
            try
            {
                if (!connection.isConnected())
                {
                    connection.connect();
                }
                
                if (connection.isConnected())
                {
                    String message = null;
                    
                    if (register && !transaction.isRegistered())
                    {
                        message = NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8209, transaction.transactionName());
                    }
                    else if (!register && transaction.isRegistered())
                    {
                        message = NLS.bind(com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages.CRRDG8210, transaction.transactionName());
                    }
                    registerTransaction(message, transaction, register, oldState);
                }
                
                if (fPage != null)
                {
                    fPage.setDirty(true);
                }
            }
            catch (IMSIsolationException e)
            {
                // Undoes the user's click so the checkbox keeps matching the host.
                event.getCheckable().setChecked(transaction, oldState);
                handleException(e, fTableViewer.getTable());
            }
           
        }
    }
    
    /**
     * Calls connect, then in a forked modal context sets the region (API version 3 only) and
     * registers or deregisters the transaction. Errors are logged and shown, except the CRRDG8107E
     * and "already registered" cases; an "already registered" error reloads the transaction's
     * state. Finally the checkbox is set from the actual registration.
     */
    private void registerTransaction(final String message, final IIMSTransactionInfo transaction, final boolean register, final boolean oldState)
    {
        final IIMSHostConnection connection = getIMSHostConnection();
        connect();
        
        // Reads the API version from the cached host; the region name is passed on only for
        // version 3.
        boolean supportsJob = connection.getIMSAPIVersion() == 3;
        
        final String regionName = (supportsJob) ? fJobNameValue.getText() : null;
        
        try
        {
            fForm.setBusy(true);
            
            ModalContext.run(new IRunnableWithProgress()
            {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                {
                    monitor.beginTask(message == null ? "" : message, IProgressMonitor.UNKNOWN); //$NON-NLS-1$
                    
                    try
                    {
                        if (regionName != null)
                        {
                            transaction.setRegion(regionName);
                        }
                        
                        // Calls are made only when the registration actually needs to change; a
                        // matching state does nothing beyond setting the region.
                        if (register && !transaction.isRegistered())
                        {
                            transaction.registerTransaction();
                            transaction.refresh(connection);
                        }
                        else if (!register && transaction.isRegistered())
                        {
                            transaction.deregisterTransaction();
                        }
                    }
                    catch (final IMSIsolationException e)
                    {
                        IMSIsolationLogUtils.log(e);
                        
                        // Both listed cases are logged but not shown to the user.
                        if (!e.getMessage().startsWith("CRRDG8107E") && !e.getMessage().contains("YOU HAVE ALREADY REGISTERED THIS TRANSACTION")) //$NON-NLS-1$ //$NON-NLS-2$
                        {
    	                    getDisplay().syncExec(new Runnable()
    	                    {
    	                        public void run()
    	                        {
    	                            handleException(e, fTableViewer.getTable());
    	                        }
    	                    });
                        }
                        
                        // Reloading picks up the registration the host already holds, so the
                        // checkbox below reflects it.
                        if (e.getMessage().contains("YOU HAVE ALREADY REGISTERED THIS TRANSACTION")) //$NON-NLS-1$
                        {
                            try
                            {
                                transaction.refresh(connection);
                            }
                            catch (final IMSIsolationException e2)
                            {
                                getDisplay().syncExec(new Runnable()
                                {
                                    public void run()
                                    {
                                        handleException(e2, fTableViewer.getTable());
                                    }
                                });
                            }
                        }
                    }
                    finally
                    {
                        getDisplay().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                // Runs after success or failure, so a failed registration leaves
                                // the row unchecked.
                                fTableViewer.setChecked(transaction, transaction.isRegistered());
                                fTableViewer.refresh(transaction);
                                fForm.setBusy(false);
                            }
                        });
                        
                        monitor.done();
                        monitor.setTaskName(null);
                    }
                }
            }, true, fProgressMonitor, getDisplay());
        }
        catch (InvocationTargetException e)
        {
            IMSIsolationLogUtils.log(e);
        }
        catch (InterruptedException e)
        {
            IMSIsolationLogUtils.log(e);
        }
    }
    
    private Display getDisplay()
    {
        return fTableViewer.getTable().getDisplay();
    }

	/**
	 * Copies the IMS ID and the transaction list into the profile and replaces the old list.
	 * Routing info is written only when the pattern message is not empty, with "Y" flags turned
	 * into booleans. The job name is written only with API version 3, and the class whenever a
	 * host is available.
	 */
	public void updateProfile(DebugProfileIMS profile) 
	{
		profile.setIMSID(fIMSIDCombo.getText());
		
		// The profile's list is cleared first so it mirrors fTransactions exactly.
		profile.clearTransactions();
		
		for (IIMSTransactionInfo transaction : fTransactions)
		{
		    DebugProfileIMS.Transaction t = new DebugProfileIMS.Transaction(transaction.transactionName(), transaction.psbName(), transaction.isRegistered());
		    
    		if (!transaction.pmMessage().isEmpty())
    		{
    		    DebugProfileIMS.RoutingInfo info = new DebugProfileIMS.RoutingInfo("Y".equals(transaction.pmCase()), "Y".equals(transaction.pmHex()), transaction.pmMessage(), transaction.pmRangeStart(), transaction.pmRangeLength()); //$NON-NLS-1$ //$NON-NLS-2$
    			t.setRoutingInfo(info);
    		}
    		
    		profile.addTransaction(t);
		}
		
		IIMSHostConnection connection = getIMSHostConnection();
		
	    if (connection != null)
		{
	        // Without a connected host, the profile's job name and class are left unchanged.
	        boolean supportsJob = connection.getIMSAPIVersion() == 3;
		    
		    if (supportsJob) 
		    {
		        profile.setIMSJobName(fJobNameValue.getText());
	        }
	        
	        profile.setJobClass(fJobClassValue.getText());
		}
	}

	/**
	 * Only stores the profile; the controls are filled later by connect, loadIMSID and
	 * loadTransactions.
	 */
	public void initFromProfile(DebugProfileIMS profile) 
	{ 
	    fProfile = profile;
	}

    /**
     * Touches the table and the five buttons only; the combo and text fields are unchanged, and
     * the next enableFields overrides these states.
     */
    public void setEnabled(boolean enabled)
    {
        fTableViewer.getTable().setEnabled(enabled);
        fAdd.setEnabled(enabled);
        fRemove.setEnabled(enabled);
        fRefresh.setEnabled(enabled);
        fPattern.setEnabled(enabled);
        fRegion.setEnabled(enabled);
    }

    /**
     * Resets the host only when a non-null name differs from the current one. Example: "A" to "B"
     * resets, "A" to "A" does not, and null is stored without a reset.
     */
    public void setConnectionName(String connectionName)
    {
    	boolean init = connectionName == null;
    	boolean reset = connectionName == null || !connectionName.equals(fConnectionName);
    	
        fConnectionName = connectionName;
                
        if (!init && reset)
        {
            resetHost();
        }
    }
    
    public Widget[] getOutlineItems()
    {
        return fOutlineItems.toArray(new Widget[fOutlineItems.size()]);
    }
    
    public String getOutlineLabel()
    {
        return Labels.TRANSACTIONS;
    }
    
    /**
     * Reports a modification whenever the table has any rows.
     */
    public boolean isModified()
	{
		if (fTableViewer != null)
		{
			if (fTableViewer.getTable().getItemCount() > 0)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Disconnects and drops the cached host, clears the subsystem list and the loaded flag, and
	 * cancels a pending connection job. The job's own finally block clears fConnectionJob.
	 */
	private void resetHost()
	{
		if (fIMSHost != null)
		{
			fIMSHost.disconnect();
		}
		
		fIMSHost = null;
		fSubsystems.clear();
		fIMSIDInitialized = false;
		
		if (fConnectionJob != null)
		{
		    fConnectionJob.cancel();
		}
	}
	
	/**
	 * Refreshes with clear=true, dropping a stored table error, and then notifies the update
	 * listener.
	 */
	public void refresh()
    {
        doRefresh(true);
        
        if (fDebugProfileListener != null)
        {
            fDebugProfileListener.controlsUpdated();
        }
    }
	
	public void setLocation(String location)
	{
	    /*
	     * no-op
	     */
	}

    /**
     * Returns false as soon as any one of the three controls has an error message, and true only
     * when none of them has errors.
     */
    public boolean isValid()
    {
        if (fIMSIDCombo != null && fMessageHelper.hasErrorMessage(fIMSIDCombo))
        {
            return false;
        }
        else if (fTableViewer != null && fMessageHelper.hasErrorMessage(fTableViewer.getTable()))
        {
            return false;
        }
        else if (fJobNameValue != null && fMessageHelper.hasErrorMessage(fJobNameValue))
        {
            return false;
        }
        
        return true;
    }

    /**
     * Keeps a single listener; a later call replaces it. It is notified from selection,
     * modification and refresh.
     */
    public void addListener(IDebugProfileUpdateListener listener)
    {
        fDebugProfileListener = listener;
    }
}
