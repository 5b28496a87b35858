package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLMessages;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * One field editor that edits five preferences: the timeout switch under its own preference name,
 * the timeout seconds, the trace flag, and the trace file name and directory. All of its widgets
 * live in one Group.
 */
public class CommunicationPrefFields extends FieldEditor
{
    /**
     * The page counts this editor as one control; the group spans every column the page asks for.
     */
    private static final int NUM_CONTROLS = 1;

    private Group fCommunicationGroup;
    protected Button fTimeoutRadio;
    protected Text fSocketTimeoutText;
    private Button fInfiniteRadio;
    private Button fTraceEPDC;
    private Label fTraceFileLabel;
    private Text fTraceFileName;
    protected String fTraceFileDir;
    private Button fTraceBrowse;

    /**
     * Creates the fields needed for Communication Preferences
     *
     * @param parent Composite parent
     */
    public CommunicationPrefFields(Composite parent)
    {
        // The preference name is the key of the timeout switch, true when the timeout radio is
        // selected.
        super("socket_timeout", PICLMessages.PICLDebugPreferencePage_CommunicationGroup, parent); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
     */
    protected void adjustForNumColumns(int numColumns)
    {
        ((GridData) fCommunicationGroup.getLayoutData()).horizontalSpan = numColumns;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt.widgets.Composite, int)
     */
    protected void doFillIntoGrid(Composite parent, int numColumns)
    {
        fCommunicationGroup = new Group(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = numColumns;
        fCommunicationGroup.setLayoutData(gd);
        fCommunicationGroup.setText(PICLMessages.PICLDebugPreferencePage_CommunicationGroup);

        GridLayout commGroupGridLayout = new GridLayout();
        // Three columns: timeout radio plus text (2); infinite radio (3); trace checkbox (3); then
        // label, file name and browse button.
        commGroupGridLayout.numColumns = 3;
        fCommunicationGroup.setLayout(commGroupGridLayout);

        //fTimeoutRadio takes up one column
        fTimeoutRadio = new Button(fCommunicationGroup, SWT.RADIO | SWT.LEFT);
        fTimeoutRadio.setText(PICLMessages.PICLDebugPreferencePage_SocketTimeout_Timeout);
        fTimeoutRadio.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

        //add a textfield right after fTimeoutRadio
        //(spans 2 columns)
        fSocketTimeoutText = new Text(fCommunicationGroup, SWT.BORDER | SWT.SINGLE);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        fSocketTimeoutText.setLayoutData(gd);

        //add a modifyListener to text field
        fSocketTimeoutText.addModifyListener(
                new ModifyListener()
                    {
                        public void modifyText(ModifyEvent e)
                        {
                            // Each edit clears the previous error before checking again, so
                            // correcting the value re-enables the page. Empty text, non-numbers
                            // and values of 0 or less mark the page invalid, e.g. "" or "0"
                            // invalid, "30" valid. An edit also ends Restore Defaults, so OK stores it.
                            setPresentsDefaultValue(false);
                            clearErrorMessage();
                            ((PreferencePage)getPage()).setValid(true);
                            int timeout = 0;
                            try
                            {
                                timeout = Integer.parseInt(fSocketTimeoutText.getText());
                                if (timeout <= 0)
                                {
                                    showErrorMessage(PICLMessages.PICLDebugPreferencePage_SocketTimeout_InvalidTimeoutValue);
                                    ((PreferencePage)getPage()).setValid(false);
                                }
                            }
                            catch(NumberFormatException nfe)
                            {
                                showErrorMessage(PICLMessages.PICLDebugPreferencePage_SocketTimeout_InvalidTimeoutValue);
                                ((PreferencePage)getPage()).setValid(false);
                            }
                        }
                    });

        //add selection listener to fTimeoutRadio => enabling/disabling fSocketTimeoutText
        fTimeoutRadio.addSelectionListener(new SelectionListener()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        setPresentsDefaultValue(false);
                        fSocketTimeoutText.setEnabled(fTimeoutRadio.getSelection());
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                });

        //fInfiniteRadio takes up 3 columns
        fInfiniteRadio = new Button(fCommunicationGroup, SWT.RADIO | SWT.LEFT);
        fInfiniteRadio.setText(PICLMessages.PICLDebugPreferencePage_SocketTimeout_Infinite);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        fInfiniteRadio.setLayoutData(gd);

        //add selection listener to fInfiniteRadio => enabling/disabling fSocketTimeoutText
        fInfiniteRadio.addSelectionListener(new SelectionListener()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // This reads the timeout radio on purpose: selecting the infinite radio
                        // deselects its sibling in the same group, so the text field ends up
                        // disabled.
                        setPresentsDefaultValue(false);
                        fSocketTimeoutText.setEnabled(fTimeoutRadio.getSelection());
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                });

        // Button for enabling connection tracing takes up 3 columns
        fTraceEPDC = new Button(fCommunicationGroup, SWT.CHECK);
        fTraceEPDC.setText(PICLMessages.PICLDebugPreferencePage_TraceEngineConnection);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        fTraceEPDC.setLayoutData(gd);
        fTraceEPDC.addSelectionListener(new SelectionListener()
                {
                    public void widgetSelected(SelectionEvent event)
                    {
                        setPresentsDefaultValue(false);
                        setFieldEnablement();
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                });

        // Label for trace file name
        fTraceFileLabel = new Label(fCommunicationGroup, SWT.NONE);
        fTraceFileLabel.setText(PICLMessages.PICLDebugPreferencePage_TraceFileName);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        fTraceFileLabel.setLayoutData(gd);

        // Trace file name entry field
        fTraceFileName = new Text(fCommunicationGroup, SWT.BORDER | SWT.SINGLE);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        fTraceFileName.setLayoutData(gd);
        fTraceFileName.addModifyListener(new ModifyListener()
                {
                    public void modifyText(ModifyEvent e)
                    {
                        setPresentsDefaultValue(false);
                    }
                });

        // Button for searching trace file directory
        fTraceBrowse = new Button(fCommunicationGroup, SWT.PUSH);
        fTraceBrowse.setText(PICLMessages.PICLDebugPreferencePage_TraceFileBrowse);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fTraceBrowse.setLayoutData(gd);
        fTraceBrowse.addSelectionListener(new SelectionListener()
                {
                    public void widgetSelected(SelectionEvent event)
                    {
                        DirectoryDialog dd = new DirectoryDialog(getPage().getShell());
                        // Browsing starts in the last chosen directory. Cancel returns null and
                        // keeps the old one. The directory is not shown in any widget and is only
                        // saved by doStore.
                        dd.setFilterPath(fTraceFileDir);
                        String newDir = dd.open();
                        if (newDir != null)
                        {
                            fTraceFileDir = newDir;
                            setPresentsDefaultValue(false);
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                });

    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoad()
     */
    protected void doLoad()
    {
        IPreferenceStore store = getPreferenceStore();

        //the timeout switch is stored under the preference name of this editor
        fTimeoutRadio.setSelection(store.getBoolean(getPreferenceName()));

        int timeout = store.getInt("socket_timeout_sec"); //$NON-NLS-1$
        // setText fires the modify listener, so a stored value of 0 or less shows the error as
        // soon as it is loaded.
        fSocketTimeoutText.setText(String.valueOf(timeout));

        fTraceEPDC.setSelection(store.getBoolean("trace_EPDC")); //$NON-NLS-1$
        fTraceFileName.setText(store.getString("trace_file_name")); //$NON-NLS-1$
        fTraceFileDir = store.getString("trace_file_dir"); //$NON-NLS-1$

        // This must run after all values are loaded, since it reads the trace and timeout
        // selections.
        setFieldEnablement();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
     */
    protected void doLoadDefault()
    {
        IPreferenceStore store = getPreferenceStore();

        //the timeout switch is stored under the preference name of this editor
        fTimeoutRadio.setSelection(store.getDefaultBoolean(getPreferenceName()));

        int timeout = store.getDefaultInt("socket_timeout_sec"); //$NON-NLS-1$
        fSocketTimeoutText.setText(String.valueOf(timeout));

        fTraceEPDC.setSelection(store.getDefaultBoolean("trace_EPDC")); //$NON-NLS-1$
        fTraceFileName.setText(store.getDefaultString("trace_file_name")); //$NON-NLS-1$
        fTraceFileDir = store.getDefaultString("trace_file_dir"); //$NON-NLS-1$

        setFieldEnablement();
        // The setText calls above went through the modify listeners, which take edits as ending the
        // defaults.
        setPresentsDefaultValue(true);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doStore()
     */
    protected void doStore()
    {
        IPreferenceStore store = getPreferenceStore();

        //the timeout switch is stored under the preference name of this editor
        store.setValue(getPreferenceName(), fTimeoutRadio.getSelection());

        try
        {
            // An unparsable value leaves the stored seconds unchanged, while the other keys are
            // still written.
            int timeout = Integer.parseInt(fSocketTimeoutText.getText());
            store.setValue("socket_timeout_sec", timeout); //$NON-NLS-1$
        }
        catch(Exception nfe)
        {
            //should not happen since validation allows only numbers greater than 0 to get there
        }

        store.setValue("trace_EPDC", fTraceEPDC.getSelection()); //$NON-NLS-1$
        store.setValue("trace_file_name", fTraceFileName.getText()); //$NON-NLS-1$
        store.setValue("trace_file_dir", fTraceFileDir); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
     */
    public int getNumberOfControls()
    {
        return NUM_CONTROLS;
    }

    /**
     * Store the preference. If the default value is to be restored, remove the value from the PreferenceStore.
     */
    public void store()
    {
        // Overridden because this editor owns five keys, and every one of them has to be reset or
        // written here.
        if (getPreferenceStore() == null)
        {
            return;
        }
        // True after Restore Defaults until the user edits a field. All five keys go back to default
        // instead of being written as explicit values.
        if (presentsDefaultValue())
        {
            IPreferenceStore store = getPreferenceStore();
            store.setToDefault(getPreferenceName());
            store.setToDefault("socket_timeout_sec"); //$NON-NLS-1$
            store.setToDefault("trace_EPDC"); //$NON-NLS-1$
            store.setToDefault("trace_file_name"); //$NON-NLS-1$
            store.setToDefault("trace_file_dir"); //$NON-NLS-1$

        }
        else
        {
            doStore();
        }
    }

    /**
     * The trace widgets follow the checkbox. Only the timeout radio's state is stored, so the
     * infinite radio is set here as its inverse.
     */
    private void setFieldEnablement()
    {
        // Enable/disable trace filename based on trace button state
        if (fTraceEPDC.getSelection())
        {
            fTraceFileLabel.setEnabled(true);
            fTraceFileName.setEnabled(true);
            fTraceBrowse.setEnabled(true);
        }
        else
        {
            fTraceFileLabel.setEnabled(false);
            fTraceFileName.setEnabled(false);
            fTraceBrowse.setEnabled(false);
        }

        // only disable fSocketTimeoutText so that its value is preserved

        if (fTimeoutRadio.getSelection())
        {
            // setSelection in code does not deselect sibling radios, so the infinite radio must be
            // set explicitly.
            fInfiniteRadio.setSelection(false);
            fSocketTimeoutText.setEnabled(true);
        }
        else
        {
            fInfiniteRadio.setSelection(true);
            fSocketTimeoutText.setEnabled(false);
        }
    }
}
