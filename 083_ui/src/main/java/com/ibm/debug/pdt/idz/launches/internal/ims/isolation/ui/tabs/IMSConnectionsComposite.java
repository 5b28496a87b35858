/*
 * Provides the connection part of the IMS isolation launch tab: an RSE connection selector plus a
 * debug port field and a code page combo, validated together into one error message. The port
 * typed for a system is saved in the plugin preference store under a key ending in that system's
 * name, and it is restored when a system is chosen while the port is empty. Once the fields
 * validate, getIMSHostConnection asks IMSHostFactory for a host connection. handleConnect, called
 * back by the RSE composite, connects it inside ModalContext and records any failure text in
 * fConnectionError. Field results live in fError and are read through getErrorMessage, so
 * doValidation has to run after a field change before that message is current.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.IMSIsolationUIPlugin;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider;
import com.ibm.ftt.debug.ui.composites.RseConnectionsComposite;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class IMSConnectionsComposite extends Composite implements IConnectionSettingsCompositeListener,
        IConnectionProvider, IExtendedConnectionProvider, ApplicationLaunchConstants {

    private RseConnectionsComposite fConnectionsComposite;
    private Text fPortText;
    private IConnectionSettingsCompositeListener fListener;
    /**
     * Result of the latest doValidation for port and code page, or the connection error copied
     * into it; null means the fields are valid.
     */
    private String fError;
    private Combo fCodePage;
    /**
     * Message from the last failed connect attempt. While it is set, it overrides the field checks
     * in doValidation and keeps connect enabled; handleConnect clears it before each attempt.
     */
    private String fConnectionError;
    /**
     * Progress monitor supplied through setProgressMonitor; it may be null, so every use is
     * guarded.
     */
    private IProgressMonitor fMonitor;

    /**
     * Constructor for our tab composite
     * 
     * @param parent
     * @param style
     * @param listener
     */
    public IMSConnectionsComposite(Composite parent, int style, IConnectionSettingsCompositeListener listener) {
        super(parent, style);

        // The outer grid has four columns, and the inner row spans all four, so port and code page
        // sit on one line below the connection selector.
        GridLayoutFactory.fillDefaults().numColumns(4).applyTo(this);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(this);

        fListener = listener;
        fConnectionsComposite = new RseConnectionsComposite(this, this, style, true);
        fConnectionsComposite.setExtendedConnectionProvider(this);

        Composite c = new Composite(this, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(4).applyTo(c);
        GridDataFactory.fillDefaults().grab(true, false).span(4, 1).applyTo(c);

        Label l = new Label(c, SWT.NONE);
        l.setText(Labels.PDTOOLS_PORT);

        fPortText = new Text(c, SWT.BORDER);
        // Five characters are enough for the largest port, 65535.
        fPortText.setTextLimit(5);

        GridDataFactory.swtDefaults().hint(fPortText.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, SWT.DEFAULT)
                .applyTo(fPortText);
        fPortText.addModifyListener(this);
        l = new Label(c, SWT.NONE);
        l.setText(Labels.DEFAULT_ENCODING);
        fCodePage = new Combo(c, SWT.DROP_DOWN);
        loadCodePages();
        fCodePage.setTextLimit(5);
        // The combo reuses the port field's computed width hint so both controls share one width.
        GridDataFactory.swtDefaults().hint(fPortText.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, SWT.DEFAULT)
                .applyTo(fCodePage);
        // The combo gets both listeners because picking a list item and typing text arrive as
        // different events.
        fCodePage.addModifyListener(this);
        fCodePage.addSelectionListener(this);
    }

    private void loadCodePages() {

        fCodePage.add("cp037"); //$NON-NLS-1$
        fCodePage.add("cp273"); //$NON-NLS-1$
        fCodePage.add("cp930"); //$NON-NLS-1$
        fCodePage.add("cp933"); //$NON-NLS-1$
        fCodePage.add("cp939"); //$NON-NLS-1$
        fCodePage.add("cp1047"); //$NON-NLS-1$
        fCodePage.add("cp1140"); //$NON-NLS-1$
        fCodePage.add("cp1141"); //$NON-NLS-1$

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    @Override
    public void modifyText(ModifyEvent e) {
        // Only port edits are saved and revalidated here; edits from other widgets pass straight
        // to the outer listener below.
        if (e.widget.equals(fPortText)) {
            if (!fPortText.getText().trim().isEmpty()) {
                // The trimmed port is stored per system. For example, system SYSA with " 8001 "
                // stores "8001" under "com.ibm.ftt.debug.pdtools.port.SYSA"; nothing is saved when
                // no connection is selected or the port is blank.
                String systemName = fConnectionsComposite.getConnection() != null ? fConnectionsComposite
                        .getConnection().getName() : ""; //$NON-NLS-1$
                if (!systemName.isEmpty())
                    IMSIsolationUIPlugin.getDefault().getPreferenceStore()
                            .setValue("com.ibm.ftt.debug.pdtools.port." + systemName, fPortText.getText().trim()); //$NON-NLS-1$
            }
            doValidation();
            // Refreshing the RSE composite lets it reread isConnectEnabled and the error text
            // after validation.
            fConnectionsComposite.refresh();
        }

        if (fListener != null)
            fListener.modifyText(e);
    }

    /**
     * Validate the fields
     */
    private void doValidation() {
        // The connection error wins outright. Otherwise an empty port gives CRRDG8201 and a
        // non-numeric or out-of-range port gives CRRDG8202; an empty code page is reported as
        // CRRDG8203 only when the port passes.
        fConnectionsComposite.validateConnection();
        if (fConnectionError != null) {
            fError = fConnectionError;
        } else {
            fError = null;
            String s = fPortText.getText();
            if (s.isEmpty()) {
                fError = Messages.CRRDG8201;
            }

            try {
                // The accepted range is 0 to 65535 inclusive. "70000" parses but fails the range
                // check, while "abc" or "   " throw NumberFormatException; spaces alone map to
                // CRRDG8202 because the untrimmed text is not empty.
                int i = Integer.parseInt(fPortText.getText().trim());
                if (i < 0 || i > 65535)
                    fError = Messages.CRRDG8202;
            } catch (NumberFormatException e) {
                fError = s.isEmpty() ? Messages.CRRDG8201 : Messages.CRRDG8202;
            }

            if (fError == null && fCodePage.getText().trim().isEmpty())
                fError = Messages.CRRDG8203;
        }
    }

    /**
     * @return the error message
     */
    public String getErrorMessage() {
        // Errors from the RSE composite take precedence over this composite's own field errors.
        if (fConnectionsComposite.getErrorText() != null)
            return fConnectionsComposite.getErrorText();
        return fError;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent e) {

        widgetSelected(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e) {

        // A selection made while the port is empty, such as choosing a different system, fills the
        // port from the value saved for that system and revalidates; a port the user has already
        // typed is kept.
        if (fPortText.getText().isEmpty()) {
            String systemName = fConnectionsComposite.getConnection() != null ? fConnectionsComposite.getConnection()
                    .getName() : ""; //$NON-NLS-1$
            if (!systemName.isEmpty()) {
                String port = IMSIsolationUIPlugin.getDefault().getPreferenceStore()
                        .getString("com.ibm.ftt.debug.pdtools.port." + systemName); //$NON-NLS-1$
                if (port != null) {
                    fPortText.setText(port);
                    doValidation();
                }
            }

        }

        if (fListener != null)
            fListener.widgetSelected(e);
    }

    @Override
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.ftt.debug.ui.composites.IConnectionProvider#getConnection()
     */
    public IZOSSystemImage getConnection() {
        return fConnectionsComposite.getConnection();
    }

    /**
     * Sets the connectionName
     * 
     * @param connectionName
     */
    public void init(String connectionName, String port, String encoding) {
        // Connection, port and encoding are set first, then validation runs once so
        // getErrorMessage reflects the loaded values.
        fConnectionsComposite.setConnection(connectionName, true);
        if (port != null)
            fPortText.setText(port);
        if (encoding != null) {
            // An encoding that matches a list entry after trimming, such as "cp1047", selects that
            // entry; any other value, such as "cp500", is placed in the combo as free text.
            int idx = fCodePage.indexOf(encoding.trim());
            if (idx > -1)
                fCodePage.select(idx);
            else
                fCodePage.setText(encoding);
        }
        doValidation();
    }

    /**
     * @return the pdtp port
     */
    public String getPort() {
        return fPortText.getText().trim();
    }

    /**
     * @return the isolation connection
     */
    public IIMSHostConnection getIMSHostConnection() {
        // Callers treat null as "fields not valid". With no error, the port passed the last
        // doValidation, so parseInt receives digits.
        if (getErrorMessage() != null)
            return null;
        return IMSHostFactory.getOrCreateIMSHostConnection(fConnectionsComposite.getConnection(),
                Integer.parseInt(fPortText.getText().trim()), fCodePage.getText());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener#addConnectionsSettingCompositeListener(com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener)
     */
    @Override
    public void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener) {
        fConnectionsComposite.addConnectionsSettingCompositeListener(listener);
    }

    /**
     * @return the codepage
     */
    public String getCodepage() {
        return fCodePage.getText().trim();
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#handleConnect()
     */
    public void handleConnect(final SelectionEvent event) {

        // Clearing the previous failure first means a retry starts from field validation alone.
        fConnectionError = null;

        IIMSHostConnection connection = getIMSHostConnection();

        // When the fields are invalid (null connection) or the connection is already live, no
        // connect call is needed; the composite is only revalidated and refreshed, and the monitor
        // is ended.
        if (connection == null || connection.isConnected()) {
            doValidation();
            fConnectionsComposite.refresh();
            if (fMonitor != null)
                fMonitor.done();
            return;
        }

        try {
            // With fork false, ModalContext runs the connect in the calling thread and reports
            // progress through fMonitor.
            ModalContext.run(new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        getIMSHostConnection().connect();
                    } catch (IMSIsolationException e) {
                        // The message comes from the deepest of up to two nested causes. For
                        // example, a wrapper around an I/O error around a refused connection
                        // yields the refused message; when no cause message is found, the
                        // exception's own message is used.
                        if (e.getCause() != null) {
                            fConnectionError = e.getCause().getMessage();
                            if (e.getCause().getCause() != null)
                                fConnectionError = e.getCause().getCause().getMessage();
                        }
                        fConnectionError = fConnectionError == null ? e.getMessage() : fConnectionError;
                        doValidation();
                        // The listener receives the original event so the enclosing tab re-reads
                        // the new error.
                        if (fListener != null)
                            fListener.widgetSelected(event);
                    } catch (Throwable e) {
                        // Any other failure records its message and is logged, but the listener is
                        // not notified.
                        fConnectionError = e.getMessage();
                        doValidation();
                        IMSIsolationUIPlugin.log(e);
                    } finally {
                        if (fMonitor != null)
                            fMonitor.done();
                    }
                }
            }, false, fMonitor, getDisplay());
        } catch (InvocationTargetException e) {
            IMSIsolationUIPlugin.log(e);
        } catch (InterruptedException e) {
            IMSIsolationUIPlugin.log(e);
        } finally {
            if (fMonitor != null)
                fMonitor.done();
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#validateConnection()
     */

    public String validateConnection() {
        // This provider adds no extra connection check, and null means no error.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#isConnectEnabled()
     */

    public boolean isConnectEnabled() {
        // Connect is offered after a failed attempt, or when valid fields give a connection that
        // is not yet connected. With no error, it is off both for invalid fields and for a live
        // connection.
        return (fConnectionError == null && (getIMSHostConnection() == null || getIMSHostConnection().isConnected())) ? false
                : true;
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#refresh()
     */

    public void refresh() {
        fConnectionsComposite.refresh();
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#setProgressMonitor(org.eclipse.core.runtime.IProgressMonitor)
     */

    public void setProgressMonitor(IProgressMonitor monitor) {
        fMonitor = monitor;
    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#notifyConnectionAttempt()
     */

    public void notifyConnectionAttempt() {
        // Clearing fError drops the old field error during the attempt. The task name binds the
        // selected connection's name, so a connection must be selected whenever a monitor is set.
        fError = null;
        if (fMonitor != null)
            fMonitor.beginTask(NLS.bind(Messages.CRRDG8208, getConnection().getName()), IProgressMonitor.UNKNOWN);

    }

    /* (non-Javadoc)
     * @see com.ibm.ftt.debug.ui.composites.IExtendedConnectionProvider#notifyConnectionError(java.lang.Exception)
     */

    public void notifyConnectionError(Exception anException) {
        // Only the progress task is closed here; the error text itself comes from handleConnect.
        if (fMonitor != null)
            fMonitor.done();
    }

}
