/*
 * Builds and runs the library-mode quick filter strip of the object table view, and serves as the
 * base that other modes extend by overriding the field list, view type, filter string and
 * restrictions. createPartControlFilterFlds must run first, because every other method reads the
 * combos it creates. It builds a mode combo, a connection combo, one control per entry in qfFlds,
 * an Apply button and the save control. It then wires key and selection events that validate the
 * input or call back into the table view. The table view pulls the finished input from
 * getFilterInputTarget, which pairs the resolved connection with getFilterString.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.NewIbmiEasyConnectionAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputFactory;
import com.ibm.etools.iseries.rse.util.EclipseUtil;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rse.core.IRSEInitListener;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.model.SystemProfileManager;
import org.eclipse.rse.internal.ui.SystemResources;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * base class for the components of a quick filter UI, and the
 * variances of those behaviours implemented by reimplementing methods of this
 * class
 * 
 * Filters: 1: Library
 * 
 * Mode: LIB - Filters: 1: lib
 */
public class PQFilterMode
{
    /**
     * The owning view; it supplies the shell, the viewer, the current connection and the status
     * line, and it receives the built filter input.
     */
    protected PQFTableView     tableView;

    protected Combo            cbMode;
    protected Combo            cbConn;
    protected QFilterFldAbstract qfLib;

    protected QFilterSaveCtl   qfSave;
    /**
     * Fields that are created, wired, validated and refilled as a group; subclasses replace the
     * array in their constructors so the shared loops cover their extra fields.
     */
    protected QFilterFldAbstract[] qfFlds;

    /**
     * Constructor
     */
    public PQFilterMode(PQFTableView objectTablePDMControls)
    {
        tableView = objectTablePDMControls;
        qfLib = new QFilterFldLib(objectTablePDMControls);
        qfFlds = new QFilterFldAbstract[] { qfLib };
        // The save control gets this mode so it can read the filter state when primed.
        qfSave = new QFilterSaveCtl(objectTablePDMControls, this);
    }

    public int getTableViewType()
    {
        return IObjectTableConstants.TABLE_VIEW_FILTER_OBJ;
    }

    public PQFTableView.QFViewMode getQuickFilterMode()
    {
        return PQFTableView.QFViewMode.LIBRARY;
    }

    public Combo getCbMode()
    {
        return cbMode;
    }

    public QFilterSaveCtl getQfSave()
    {
        return qfSave;
    }


    /**
     * Create the SUBCLASS's specific quick filter controls.
     */
    public void createPartControlFilterFlds(Composite compFC)
    {
        // The combo items are added in library, object, member order, and both select() and the
        // selection listener use QFViewMode ids as indexes, so that order must match the ids.
        cbMode = SystemWidgetHelpers.createLabeledReadonlyCombo(compFC, null, IBMiUIResources.RESID_NFS_QUICKFILTER_MODE_LABEL, IBMiUIResources.RESID_NFS_QUICKFILTER_MODE_TOOLTIP);

        // One width hint is computed here and reused for the connection combo, so both combos line
        // up.
        int wHint = EclipseUtil.getComboWidthHint(cbMode, 10);
        cbMode.add(IBMiUIResources.RESID_PP_PROPERTY_LIBRARY_LABEL);
        cbMode.add(IBMiUIResources.RESID_PREF_TABLEVIEW_TYPE_OBJECT_LABEL);
        cbMode.add(IBMiUIResources.RESID_PREF_TABLEVIEW_TYPE_MEMBER_LABEL);
        cbMode.select(getQuickFilterMode().getId());
        GridData gridData = new GridData(GridData.BEGINNING);
        gridData.widthHint = wHint;
        cbMode.setLayoutData(gridData);

        cbConn = SystemWidgetHelpers.createLabeledCombo(compFC, null, IBMiUIResources.RESID_ERRORLIST_COL_CONNECTION, IBMiUIResources.RESID_NFS_QUICKFILTER_CONNECTION_TOOLTIP);
        gridData = new GridData(GridData.BEGINNING);
        gridData.widthHint = wHint;
        cbConn.setLayoutData(gridData);
        // The connection combo starts on the new-connection prompt label until the connection
        // names are loaded.
        cbConn.setText(IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL);

        for (QFilterFldAbstract qff : qfFlds)
        {
            qff.createFilterControl(compFC);
        }

        // Connection names can only be listed once RSE init phase 0 is done; if it is not done
        // yet, a listener fills the list later.
        if (RSECorePlugin.isInitComplete(0))
        {
            refreshIBMiConnectionNames(null);
        }
        else
        {
            // register a listener as it may be too late to receive the model change event.
            RSECorePlugin.addInitListener(new IRSEInitListener()
            {
                @Override
                public void phaseComplete(int phase)
                {
                    if (phase == 0)
                    {
                        // Init listeners may be called off the UI thread, so the combo is
                        // refreshed through syncExec on the display thread.
                        Display.getDefault().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                refreshIBMiConnectionNames(null);
                            }
                        });
                        // The listener removes itself after phase 0 so that later phases do not
                        // refill the combo.
                        RSECorePlugin.removeInitListener(this);
                    }
                }
            });
        }

        cbMode.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                int sel = cbMode.getSelectionIndex();
                // The current viewer input is passed on so the new mode can keep the same target;
                // an index that matches no mode id only moves the focus.
                Object input = tableView.getViewer().getInput();
                if (sel == PQFTableView.QFViewMode.OBJECT.getId())
                {
                    tableView.switchFilterViewMode(PQFTableView.QFViewMode.OBJECT, input, false);
                }
                else if (sel == PQFTableView.QFViewMode.MEMBER.getId())
                {
                    tableView.switchFilterViewMode(PQFTableView.QFViewMode.MEMBER, input, false);
                }
                else if (sel == PQFTableView.QFViewMode.LIBRARY.getId())
                {
                    tableView.switchFilterViewMode(PQFTableView.QFViewMode.LIBRARY, input, false);
                }
                tableView.setFocusQuickFilterMode();
            };

            public void widgetDefaultSelected(SelectionEvent e)
            {
                // do nothing
            };
        });

        cbMode.addListener(SWT.KeyUp, new Listener()
        {
            public void handleEvent(Event event)
            {
                // ENTER applies the quick filters
                if (event.character == SWT.CR)
                {
                    tableView.setTableInputTargetFromQuickFilters();
                }
            }
        });

        cbConn.addListener(SWT.KeyUp, new Listener()
        {
            public void handleEvent(Event event)
            {
                // ENTER applies the connection, other keys revalidate it
                if (event.character == SWT.CR)
                {
                    // ENTER resolves the text in three ways: the prompt label opens the
                    // new-connection dialog, a known connection name applies the filters, and any
                    // other name is treated as a host name to connect to.
                    String value = cbConn.getText().trim();
                    if (!value.isEmpty())
                    {
                        // check whether need a new connection
                        if (IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL.equals(value))
                        {
                            promptNewIbmiConnection();
                            return;
                        }

                        boolean found = false;
                        // check for existing connection
                        for (IBMiConnection conn : IBMiConnection.getConnections())
                        {
                            if (value.equals(conn.getConnectionName()))
                            {
                                found = true;
                                break;
                            }
                        }

                        // An unknown name is created as a new connection whose host is that name,
                        // and the table then retargets to it; both branches return before the save
                        // control is primed.
                        if (!found)
                        {
                            // try to create the connection
                            if (createIBMiConnection(value))
                            {
                                tableView.setTableInputTargetNewConnection(getQuickFilterConnection());
                            }
                            return;
                        }

                        tableView.setTableInputTargetFromQuickFilters();
                    }

                }
                else
                {
                    // Other keys revalidate with the prompt label allowed, so the label itself is
                    // not flagged as an error.
                    validateFilterConnectionName(true);
                }

                // The save control is re-primed from the current fields after each handled key
                // that does not return early.
                qfSave.prime(null, false);
            }
        });

        cbConn.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                validateFilterConnectionName(true);
                qfSave.prime(null, false);
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });

        // Listeners are attached only after every field control exists, because a field may refer
        // to another field's widget.
        for (QFilterFldAbstract qff : qfFlds)
        {
            qff.setListener();
        }

        SystemWidgetHelpers.createLabel(compFC, ""); //$NON-NLS-1$
        Button applyButton = new Button(compFC, SWT.PUSH);
        applyButton.setText(SystemResources.RESID_CHGFILTER_BUTTON_APPLY_LABEL);
        applyButton.setToolTipText(IBMiUIResources.RESID_NFS_QUICKFILTER_APPLY_TOOLTIP);
        applyButton.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                tableView.setTableInputTargetFromQuickFilters();
            }
        });

        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.grabExcessHorizontalSpace = true;
        data.horizontalIndent = 20;
        applyButton.setLayoutData(data);

        // The save control is created last, so it sits after the Apply button in the layout.
        qfSave.createFilterControl(compFC);
        qfSave.setListener();
    }

    /**
     * With allowNewPrompt true, the prompt label skips the lookup and passes. Any other text is an
     * error when getQuickFilterConnection finds no connection for it. The result, null or an
     * error, is always shown on the combo and the status line.
     */
    protected String validateFilterConnectionName(boolean allowNewPrompt)
    {
        String errmsg = null;
        if (!allowNewPrompt || !cbConn.getText().trim().equals(IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL))
        {
            IBMiConnection conn = getQuickFilterConnection();
            if (conn == null)
            {
                errmsg = IBMiUIResources.MSG_TABLEVIEW_CONNECTION_INVALID;
            }
        }
        tableView.showComboValidity(cbConn, errmsg);
        tableView.setStatusLineMessage(errmsg, true);
        return errmsg;
    }

    /**
     * Checks run in order: the connection first, with the prompt label not exempt, then each field
     * in qfFlds, then the mode restrictions. Only the first error is kept, and once one is found
     * the later checks are skipped.
     */
    public String validateFilters()
    {
        String errmsg = null;
        errmsg = validateFilterConnectionName(false);
        for (QFilterFldAbstract qff : qfFlds)
        {
            if (errmsg == null)
            {
                errmsg = qff.validateFilter();
            }
        }
        if (errmsg == null)
        {
            errmsg = validateFilterRestrictions();
        }
        return errmsg;
    }

    /**
     * Hook for mode-specific checks that run after all fields pass; the library mode adds none.
     */
    protected String validateFilterRestrictions()
    {
        return null;
    }

    /**
     * If user selected to create a new connection from the drop down list, prompt and return true.
     */
    public boolean checkNewConnectionWanted()
    {
        // The comparison uses trimmed text, so spaces around the label still trigger the prompt.
        if (cbConn.getText().trim().equals(IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL))
        {
            promptNewIbmiConnection();
            return true;
        }
        return false;
    }

    /**
     * Prompt user to continue. For cases when quick query request could potentailly return large result.
     */
    protected boolean promptContinue()
    {
        return MessageDialog.openQuestion(tableView.getShell(), IBMiUIResources.MSG_TABLE_QUICKFILTER_LONG_QUERY_TITLE,
                IBMiUIResources.MSG_TABLE_QUICKFILTER_LONG_QUERY_DETAIL);
    }

    protected int getModeViewType()
    {
        return IObjectTableConstants.TABLE_VIEW_FILTER_OBJ;
    }

    /**
     * Returns null when the combo text names no connection. Otherwise the input is marked as
     * coming from the quick filter, so the view can tell it apart from other inputs.
     */
    public IObjectTableViewInput getFilterInputTarget()
    {
        IBMiConnection conn = getQuickFilterConnection();
        if (conn == null)
        {
            return null;
        }
        ISeriesAbstractFilterString objfs = getFilterString();
        IObjectTableViewInput newInput = OTVInputFactory.createObjectTableViewInput(tableView, objfs, getModeViewType(), conn);
        newInput.setQuickfilterOrigin(true);

        return newInput;
    }

    /**
     * Libraries are looked up as *LIB objects in QSYS. For example, "MY*" in the library combo
     * gives library QSYS, object MY* and type *LIB.
     */
    protected ISeriesAbstractFilterString getFilterString()
    {
        ISeriesLibraryFilterString objfs = new ISeriesLibraryFilterString();
        {
            objfs.setLibrary("QSYS"); //$NON-NLS-1$
            objfs.setObject(qfLib.getCombo().getText()); // LIB is both LIB & Object
            objfs.setObjectType("*LIB"); //$NON-NLS-1$
        }
        return objfs;
    }

    protected String getQsysFilterType()
    {
        return "Library"; //$NON-NLS-1$
    }

    public IBMiConnection getQuickFilterConnection()
    {
        // The view's current connection is reused when its name matches the combo text exactly;
        // otherwise the text is looked up by name, and null means no such connection.
        IBMiConnection conn = tableView.getConnection();
        if (conn == null || !conn.getConnectionName().equals(cbConn.getText()))
        {
            IBMiConnection newConn = IBMiConnection.getConnection(cbConn.getText());
            if (newConn == null)
            {
                return null;
            }
            conn = newConn;
        }
        return conn;
    }

    public void handleRSEModelChange(ISystemModelChangeEvent event)
    {
        // Only resource types 2 and 32 are handled: type 2 rebuilds the connection list and type
        // 32 re-primes the save control. Both check that their widgets still exist and are not
        // disposed, because events can arrive without them.
        switch (event.getResourceType())
        {
            case 2:
                if (cbConn != null && !cbConn.isDisposed())
                {
                    refreshIBMiConnectionNames(event);
                }
                break;
            case 32:
                if (qfSave != null && qfSave.txtSave != null && !qfSave.txtSave.isDisposed())
                {
                    qfSave.prime(null, true);
                }
                break;
        }
    }

    /**
     * Rebuilds the combo with the prompt label first, then every connection name. The previous
     * text stays selected only if it still names a connection; otherwise the prompt label is
     * selected. For an event of type 1 with no kept selection, the event host's alias is selected.
     * For type 8, the host's alias is selected when the old text matched the event's old name.
     * With no event, the connection of the viewer's current input takes priority when there is
     * one.
     */
    private void refreshIBMiConnectionNames(ISystemModelChangeEvent event)
    {
        if (cbConn.isDisposed())
        {
            return;
        }
        String oldSelection = cbConn.getText(); // get the selected
        cbConn.removeAll();

        String newSelect = IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL;
        cbConn.add(newSelect);
        for (IBMiConnection conn : IBMiConnection.getConnections())
        {
            cbConn.add(conn.getConnectionName());
            if (oldSelection.equals(conn.getConnectionName()))
            {
                newSelect = oldSelection;
            }
        }
        if (event != null)
        {
            int eventType = event.getEventType();
            Object resource = event.getResource();
            if (eventType == 1)
            {
                if (IBMiUIResources.RESID_NFS_NEW_CONNECTION_PROMPT_LABEL.equals(newSelect))
                {
                    newSelect = ((IHost) resource).getAliasName();
                }
            }
            else if (eventType == 2)
            {
                // FIXME for Delete. Needs to detect if the selected connection still exists
            }
            else if (eventType == 8)
            {
            	if (oldSelection.equals(event.getOldName()))
            		newSelect = ((IHost) resource).getAliasName();
            }
        }
        else
        {
            // get active connection for connection py not specified due to UP/LP etc
            if (tableView.getViewer() != null)
            {
                Object inp = tableView.getViewer().getInput();
                if (inp instanceof IObjectTableViewInput)
                {
                    IBMiConnection conn = ((IObjectTableViewInput) inp).getIBMiConnection();
                    if (conn != null)
                    {
                        newSelect = conn.getConnectionName();
                    }
                }
            }
        }
        cbConn.setText(newSelect);
    }

    /**
     * Copies the library name and connection from a table input back into the combos. A null
     * library shows as blank when QF_ASSUME_ASTERISK is set and as "*" when it is not. Any other
     * input type changes nothing.
     */
    public void updateQuickfiltersFromTableInput(Object newInput)
    {
        if (newInput instanceof IObjectTableViewInput)
        {
            IObjectTableViewInput inp = (IObjectTableViewInput) newInput;
            String val = inp.getLibraryName();
            if (PQFTableView.QF_ASSUME_ASTERISK)
            {
                qfLib.getCombo().setText((val != null) ? val : "");
            }
            else
            {
                qfLib.getCombo().setText((val != null) ? val : "*");
            }
            IBMiConnection conn = inp.getIBMiConnection();
            if (conn != null)
            {
                cbConn.setText(conn.getConnectionName());
            }
            qfSave.prime(inp, false);
        }

    }

    /**
     * Prompt the user for new IBMi connection via the Easy Connect dialog
     */
    private void promptNewIbmiConnection()
    {
        // This preference is set to true before the Easy Connection dialog opens.
        IBMiRSEPlugin.getDefault().getPreferenceStore().setValue("com.ibm.etools.iseries.rse.ui.preferences.promptConnectionSetup", true); //$NON-NLS-1$

        NewIbmiEasyConnectionAction action = new NewIbmiEasyConnectionAction(tableView, tableView.getShell(), false);
        action.run();
    }

    /**
     * Validate the connection name; if validation fails, a message is shown at the status line
     * 
     * @return true if validation succeeded
     */
    private boolean validateConnectionName()
    {
        SystemMessage errorMessage = null;
        ISystemProfile pprofile = SystemProfileManager.getDefault().getDefaultPrivateSystemProfile();
        if (pprofile != null && pprofile.isActive())
        {
            ISystemValidator nameValidator = SystemConnectionForm.getConnectionNameValidator(pprofile);
            String connName = cbConn.getText().trim();
            if (nameValidator != null)
            {
                errorMessage = nameValidator.validate(connName);
            }
            // need to do additional check for whether connName is valid file name, because it might be
            // used (in part) when creating/naming files on disk ...
            ValidatorFileName fileNameValidator = new ValidatorFileName();
            if (errorMessage == null)
            {
                errorMessage = fileNameValidator.validate(connName);
            }
            tableView.setStatusLineMessage((errorMessage != null) ? errorMessage.toString() : null, true);
        }
        if (errorMessage == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns false without creating anything when the name does not resolve as a host, and opens
     * the new-connection dialog instead. The name is used as both the host name and the connection
     * name. Creation failures are logged and shown to the user, and the method returns false.
     */
    private boolean createIBMiConnection(String name)
    {
        boolean success = false;
        // verify host name address
        if (!verifyHostnameAddres(name))
        {
            promptNewIbmiConnection();
            return false;
        }

        ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
        try
        {
            IRSESystemType systemType = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.iseries"); //$NON-NLS-1$
            IHost createdHost = sr.createHost(systemType, name, name, null);
            success = (createdHost != null);
        }
        catch (Exception exc)
        {
            String msg = "Exception creating connection " + name; //$NON-NLS-1$
            SystemBasePlugin.logError(msg, exc);
            SystemMessageDialog.displayExceptionMessage(tableView.getShell(), exc);
        }

        return success;
    }

    /**
     * convert null to asterisk for combo value display
     * 
     * @param val
     * @return
     */
    protected static String getDisplayValue(String val)
    {
        if (val == null)
        {
            return "*";
        }
        return val;
    }

    /**
     * returns the combo value unchanged
     * 
     * @param val
     * @return
     */
    protected static String convertBlankToAll(String val)
    {
        return val;
    }

    /**
     * 
     * @param hostname
     * @return whether hostname is valid
     */
    protected boolean verifyHostnameAddres(final String hostname)
    {
        if (!hostname.isEmpty())
        {
            final SystemMessage verifyingHostName = RSEUIPlugin.getPluginMessage("RSEG1221"); //$NON-NLS-1$
            IRunnableWithProgress worker = new IRunnableWithProgress()
            {
                public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException
                {
                    pm.beginTask(verifyingHostName.getLevelOneText(), IProgressMonitor.UNKNOWN);
                    try
                    {
                        InetAddress.getByName(hostname);
                    }
                    catch (UnknownHostException exc)
                    {
                        pm.done();
                        throw new InvocationTargetException(exc);
                    }
                    pm.done();
                }
            };

            try
            {
                new ProgressMonitorDialog(tableView.getShell()).run(true, true, worker);
            }
            catch (InterruptedException e1)
            {
                return false;
            }
            catch (InvocationTargetException e1)
            {
                return false;
            }
            return true;
        }
        return false;
    }

}
