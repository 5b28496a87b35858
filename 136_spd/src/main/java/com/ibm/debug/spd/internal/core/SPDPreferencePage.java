/*
 * Builds the Stored Procedure Debugger preference page: createContents lays out three general
 * integer editors and a group of three radio-selectable session manager types, each with its own
 * editors, all loaded from the plugin's preference store. Radio clicks pass through
 * fSelectionListener and selectionChanged to enableSessionManagerFields, which enables only the
 * selected type's editors and sets the error message. Validity events from editors return through
 * propertyChange, which recomputes validity with isValid. performOk stores every editor, selected
 * or not, plus the chosen type. Every handler uses widgets made in createContents, so it must run
 * first.
 */
package com.ibm.debug.spd.internal.core;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Purpose: preference page for the Stored Procedure Debugger
 */

public class SPDPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPropertyChangeListener {
    /**
     * Values stored under the sessionManagerType key; createContents maps 0 and 1 to their radio
     * buttons and treats any other stored number as standalone, so a stored 5 selects the
     * standalone button.
     */
    public static final int BUILTIN_SESSION_MANAGER = 0;
    public static final int SERVER_SESSION_MANAGER = 1;
    public static final int STANDALONE_SESSION_MANAGER = 2;
    
    /**
     * Every widget and editor field stays null until createContents runs, so performDefaults,
     * performOk, isValid and the listeners must not be reached before the page contents exist.
     */
    private Label fWarningLabel;
    private IntegerFieldEditor fTimeout;
    private IntegerFieldEditor fLineLength;
    private IntegerFieldEditor fTraceLevel;
    /**
     * Read once when the page object is built; every editor on this page is bound to this same
     * store, and performOk writes the session manager type into it directly.
     */
    private IPreferenceStore fPreferenceStore = StoredProcedureDebugger.getDefault().getPreferenceStore();

    private Button fBuiltinSMGRButton;
    private IntegerFieldEditor fBuiltinSMGRPort;
    /**
     * Holds the port manager editor; it is hidden and excluded from layout, but its editor is
     * still enabled, validated and stored together with the built-in type.
     */
    private Group fPortMgrContent;
    private IntegerFieldEditor fPortManagerPort;

    private Composite fBuiltinSMGRContent;
    private Button fServerSMGRButton;
    private IntegerFieldEditor fServerSMGRPort;
    private IntegerFieldEditor fServerSMGRTimeout;
    private Composite fServerSMGRContent;
    private Button fStandaloneSMGRButton;
    private StringFieldEditor fStandaloneSMGRHost;
    private IntegerFieldEditor fStandaloneSMGRPort;
    private Composite fStandaloneSMGRContent;
    /**
     * Shared by all three radio buttons; only a plain selection is acted on, and selectionChanged
     * filters the source widget, so adding this listener to another control has no effect there.
     */
    private SelectionListener fSelectionListener = new SelectionListener() {
        public void widgetDefaultSelected(SelectionEvent e) {
        }
        public void widgetSelected(SelectionEvent e) {
            selectionChanged (e.widget);
        }
    };

    // number of columns for page components
    private static final int pageColumns = 2; 

    /**
     * Instantiate controls and create layout
     */
    protected Control createContents(Composite parent) {
        // Two columns give each field editor its label and text box side by side; controls meant
        // to fill a row set horizontalSpan to 2.
        Composite content = new Composite (parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        GridData gd;
        layout.numColumns = 2;
        content.setLayout (layout);

        // create a warning label
        fWarningLabel = new Label (content, SWT.RIGHT);  
        fWarningLabel.setText (SPDMessages.SPDPreferencePage_warningLabel);
        gd = new GridData ();
        gd.horizontalSpan = 2;
        fWarningLabel.setLayoutData (gd);
        
        // create controls for timeout
        fTimeout = new IntegerFieldEditor ("SPDPreferences.inactivityTimeout", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_timeoutLabel, content);
        fTimeout.setPreferenceStore (fPreferenceStore);
        fTimeout.setPage (this);
        fTimeout.setErrorMessage (SPDMessages.SPDPreferencePage_timeoutMustBeIntError);
        // Validating on each keystroke means an out-of-range value is reported while typing, and
        // the editor fires its validity change to propertyChange as soon as it flips.
        fTimeout.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
        // The range is inclusive at both ends, so 30 and 1800 pass while 29 fails and shows the
        // timeout error message.
        fTimeout.setValidRange (30, 1800);
        fTimeout.load();
        
        // create controls for Line length
        fLineLength =  new IntegerFieldEditor ("SPDPreferences.detailsPaneLineLength", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_lineLengthLabel, content);
        fLineLength.setPreferenceStore (fPreferenceStore);
        fLineLength.setPage (this);
        fLineLength.setErrorMessage (SPDMessages.SPDPreferencePage_lineLengthMustBeIntError);
        fLineLength.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
        // The range is inclusive, so 0 fails and 1 is the smallest accepted length.
        fLineLength.setValidRange (1, 100000000);
        fLineLength.load();

        // create controls for trace level
        fTraceLevel =  new IntegerFieldEditor ("SPDPreferences.serverTraceLevel", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_traceLevelLabel, content);
        fTraceLevel.setPreferenceStore (fPreferenceStore);
        fTraceLevel.setPage (this);
        fTraceLevel.setErrorMessage (SPDMessages.SPDPreferencePage_serverTraceLevelError);
        fTraceLevel.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
        // Only 0, 1 and 2 pass.
        fTraceLevel.setValidRange (0, 2);
        fTraceLevel.load();

        // lay down some separator space
        new Label (content, SWT.RIGHT);
        new Label (content, SWT.RIGHT);
        new Label (content, SWT.RIGHT);

        // Build the Session Manager location group containing:
        //      Group header
        //      Session Manager is a part of SPD  (type == 0)
        //          Radio button
        //          port value
        //          Port Manager group (hidden)
        //              Header
        //              Port Manager port
        //      Session Manager is a separate server (type == 1)
        //          Radio button
        //          port value
        //          timeout value
        //      Session Manager is separate stand-alone program (type == 2)
        //          Radio button
        //          Host name
        //          port value
        
        // Group header
        Group sessionGroup  = new Group(content, SWT.NONE);
        // The group spans both columns of the outer grid and fills horizontally, so its nested
        // rows line up under the editors above.
        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = GridData.FILL;
        sessionGroup.setLayoutData(gd);
        sessionGroup.setText(SPDMessages.SPDPreferencePage_SessionManagerLocationLabel);
        layout = new GridLayout();            
        layout.numColumns = 1;
        sessionGroup.setLayout(layout);        

        // Session Manager is part of SPD
        fBuiltinSMGRButton = new Button (sessionGroup, SWT.RADIO);
        fBuiltinSMGRButton.setText(SPDMessages.SPDPreferencePage_builtinSessionManagerLabel);
        gd = new GridData ();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = GridData.FILL;
        fBuiltinSMGRButton.setLayoutData(gd);
        fBuiltinSMGRButton.addSelectionListener(fSelectionListener);  
        
        // put port into a sub-group to enable and disable it together
        fBuiltinSMGRContent = new Composite (sessionGroup, SWT.NONE);
        layout = new GridLayout();     
        layout.numColumns = 2;
        fBuiltinSMGRContent.setLayout(layout);
        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalIndent = 10;
        gd.horizontalAlignment = GridData.FILL;
        fBuiltinSMGRContent.setLayoutData(gd);

        // Define the field container
        fBuiltinSMGRPort = new IntegerFieldEditor (
            "SPDPreferences.builtinSessionManagerPort", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_builtinSessionManagerPortLabel, fBuiltinSMGRContent);
            fBuiltinSMGRPort.setPreferenceStore (fPreferenceStore);
            fBuiltinSMGRPort.setPage (this);
            fBuiltinSMGRPort.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
            fBuiltinSMGRPort.setErrorMessage (SPDMessages.SPDPreferencePage_portError);
            fBuiltinSMGRPort.setValidRange (0, 65535);
            fBuiltinSMGRPort.load();
            
        // Port Manager port group
        fPortMgrContent = new Group (sessionGroup, SWT.NONE);
        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = GridData.FILL;
        gd.horizontalIndent = 30;
        fPortMgrContent.setLayoutData(gd);
        fPortMgrContent.setText(SPDMessages.SPDPreferencePage_PortManagerLabel);
        layout = new GridLayout();     
        layout.numColumns = 2;
        fPortMgrContent.setLayout(layout);
        // hide port manager group
        fPortMgrContent.setVisible (false);
        // Setting exclude on the layout data as well as hiding the group makes the grid leave no
        // empty gap where it would sit.
        gd.exclude = true;

        // Define the field container
        fPortManagerPort = new IntegerFieldEditor (
            "SPDPreferences.builtinSessionManagerWithPortManagerPort", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_builtinSessionManagerWithPortManagerPortLabel, fPortMgrContent);
            fPortManagerPort.setPreferenceStore (fPreferenceStore);
            fPortManagerPort.setPage (this);
            fPortManagerPort.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
            fPortManagerPort.setErrorMessage (SPDMessages.SPDPreferencePage_portError);
            // Same inclusive range of 0 to 65535 as the other port editors, so 65536 fails with
            // the port error message.
            fPortManagerPort.setValidRange (0, 65535);
            fPortManagerPort.load();
            
        // Separator -- no radio button under containers
        new Label (sessionGroup, SWT.RIGHT);

        // Client-server Session Manager
        fServerSMGRButton = new Button (sessionGroup, SWT.RADIO);
        fServerSMGRButton.setText(SPDMessages.SPDPreferencePage_serverSessionManagerLabel);
        gd = new GridData ();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = GridData.FILL;
        fServerSMGRButton.setLayoutData(gd);
        fServerSMGRButton.addSelectionListener(fSelectionListener);  
        
        // put port and timeout into a sub-group to enable and disable them together
        fServerSMGRContent = new Composite (sessionGroup, SWT.NONE);
        layout = new GridLayout();     
        layout.numColumns = 2;
        fServerSMGRContent.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        gd.horizontalIndent = 10;
        gd.horizontalAlignment = GridData.FILL;
        fServerSMGRContent.setLayoutData(gd);

        // Define the port + timeout  container
        fServerSMGRPort = new IntegerFieldEditor (
            "SPDPreferences.serverSessionManagerPort", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_serverSessionManagerPortLabel, fServerSMGRContent);
        fServerSMGRPort.setPreferenceStore (fPreferenceStore);
        fServerSMGRPort.setPage (this);
        fServerSMGRPort.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
        fServerSMGRPort.setErrorMessage (SPDMessages.SPDPreferencePage_portError);
        fServerSMGRPort.setValidRange (0, 65535);
        fServerSMGRPort.load();

        fServerSMGRTimeout = new IntegerFieldEditor (
            "SPDPreferences.serverSessionManagerTimeout", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_serverSessionManagerTimeoutLabel, fServerSMGRContent);
        fServerSMGRTimeout.setPreferenceStore (fPreferenceStore);
        fServerSMGRTimeout.setPage (this);
        fServerSMGRTimeout.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
        // No error message is set for this editor, unlike the ports; its inclusive range runs from
        // -1 to 1000000.
        fServerSMGRTimeout.setValidRange (-1, 1000000);
        fServerSMGRTimeout.load();

        // Separator -- no radio button under containers
        new Label (sessionGroup, SWT.RIGHT);

        // Standalone Session Manager
        fStandaloneSMGRButton = new Button (sessionGroup, SWT.RADIO);
        fStandaloneSMGRButton.setText(SPDMessages.SPDPreferencePage_standaloneSessionManagerLabel);
        gd = new GridData ();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = GridData.FILL;
        fStandaloneSMGRButton.setLayoutData(gd);
        fStandaloneSMGRButton.addSelectionListener(fSelectionListener);  

        // put host and port into a sub-group to enable and disable them together
        fStandaloneSMGRContent = new Composite (sessionGroup, SWT.NONE);
        layout = new GridLayout();     
        layout.numColumns = 1;
        fStandaloneSMGRContent.setLayout(layout);
        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalIndent = 10;
        gd.horizontalAlignment = GridData.FILL;
        fStandaloneSMGRContent.setLayoutData(gd);

        // The host editor sets no validation strategy, range or error message of its own, so its
        // validity follows the StringFieldEditor defaults.
        fStandaloneSMGRHost = new StringFieldEditor (
            "SPDPreferences.standaloneSessionManagerHost", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_standaloneSessionManagerHostLabel, fStandaloneSMGRContent);
        fStandaloneSMGRHost.setPreferenceStore (fPreferenceStore);
        fStandaloneSMGRHost.setPage (this);
        fStandaloneSMGRHost.load();

        fStandaloneSMGRPort = new IntegerFieldEditor (
            "SPDPreferences.standaloneSessionManagerPost", //$NON-NLS-1$
            SPDMessages.SPDPreferencePage_standaloneSessionManagerPortLabel, fStandaloneSMGRContent);
            fStandaloneSMGRPort.setPreferenceStore (fPreferenceStore);
            fStandaloneSMGRPort.setPage (this);
            fStandaloneSMGRPort.setValidateStrategy (StringFieldEditor.VALIDATE_ON_KEY_STROKE);
            fStandaloneSMGRPort.setErrorMessage (SPDMessages.SPDPreferencePage_portError);
            fStandaloneSMGRPort.setValidRange (0, 65535);
            fStandaloneSMGRPort.load();

        // Figure out which session manager is on and enable/disable its parameters accordingly
        int smgrType =  fPreferenceStore.getInt("SPDPreferences.sessionManagerType"); //$NON-NLS-1$
        // A missing key with no default reads as 0 from the preference store, which selects the
        // built-in type.
        if (smgrType ==  BUILTIN_SESSION_MANAGER) {
            fBuiltinSMGRButton.setSelection(true);
        }
        else if (smgrType == SERVER_SESSION_MANAGER) {
            fServerSMGRButton.setSelection (true);
        }
        else {
            fStandaloneSMGRButton.setSelection (true);
        }
        // Enable and disable controls based on the session manager type
        enableSessionManagerFields();

        // standard SWT way to apply dialog font
        Dialog.applyDialogFont (content);

        // add the context sensitive help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.spd.spd_preference_page"); //$NON-NLS-1$
        
        // add listeners
        fLineLength.setPropertyChangeListener (this);
        // Registering the page on each editor routes its validity events to propertyChange;
        // registration comes after every editor is loaded and enablement is set.
        fTimeout.setPropertyChangeListener (this);
        fTraceLevel.setPropertyChangeListener (this);
        fBuiltinSMGRPort.setPropertyChangeListener (this);
        fPortManagerPort.setPropertyChangeListener (this);
        fServerSMGRPort.setPropertyChangeListener (this);
        fServerSMGRTimeout.setPropertyChangeListener (this);
        fStandaloneSMGRHost.setPropertyChangeListener (this);
        fStandaloneSMGRPort.setPropertyChangeListener (this);
        
        // The returned composite is what the preference dialog shows as this page's body.
        return content;
    }

    /**
     * Included to implement IWorkbenchPreferencePage
     */
    public void init(IWorkbench workbench) {
   }

    // User has invoked Restore Defaults.  Load defaults into each field
    public void performDefaults() {
        // loadDefault fills each editor from the store's default value but writes nothing to the
        // store until performOk runs store.
        fTimeout.loadDefault();
        fLineLength.loadDefault();
        fTraceLevel.loadDefault();
        // The built-in type is always reselected here, whatever default the store holds for the
        // type key; the other two buttons are cleared by hand.
        fBuiltinSMGRButton.setSelection (true);
        fBuiltinSMGRPort.loadDefault();
        fPortManagerPort.loadDefault();
        fServerSMGRButton.setSelection (false);
        fServerSMGRPort.loadDefault();
        fServerSMGRTimeout.loadDefault();
        fStandaloneSMGRButton.setSelection (false);
        fStandaloneSMGRHost.loadDefault();
        fStandaloneSMGRPort.loadDefault();
        // Setting a radio selection in code sends no SWT selection event, so enablement and the
        // error message must be refreshed by this explicit call.
        enableSessionManagerFields();
     }

    // User has pushed OK -- any changes made must be stored in the preference store.
    public boolean performOk() {
        //Store the modified values
         fTimeout.store();
        // Editors of unselected types are stored too, so values typed in disabled fields are kept
        // for later.
        fLineLength.store();
        fTraceLevel.store();
        fBuiltinSMGRPort.store();
        fPortManagerPort.store();
        fServerSMGRPort.store();
        fServerSMGRTimeout.store();
        fStandaloneSMGRHost.store();
        fStandaloneSMGRPort.store();
        // The type is read from the buttons at OK time, not from the store, so only the final
        // radio choice is saved.
        if (fBuiltinSMGRButton.getSelection()) {
            fPreferenceStore.setValue ("SPDPreferences.sessionManagerType", BUILTIN_SESSION_MANAGER); //$NON-NLS-1$
        }
        else if (fServerSMGRButton.getSelection()) {
            fPreferenceStore.setValue ("SPDPreferences.sessionManagerType", SERVER_SESSION_MANAGER); //$NON-NLS-1$
        }
        else {
            fPreferenceStore.setValue ("SPDPreferences.sessionManagerType", STANDALONE_SESSION_MANAGER); //$NON-NLS-1$
        }
        // Always true, so the dialog closes even when isValid is false; the page's valid flag is
        // what can disable the OK button.
        return true;
    }

    // Manage changes to the radio buttons
    private void selectionChanged(Widget widget) {
        // a source of this selection event is one of the Session Manager type button
        if ((widget == fBuiltinSMGRButton) ||
            (widget == fServerSMGRButton) ||
            (widget == fStandaloneSMGRButton)) {
            
            // Radio buttons send a selection event both to the button that turns off and to the
            // one that turns on; each call recomputes from current state, so the second call gives
            // the same result.
            enableSessionManagerFields();
        }
    }

    // Manage enablement of the configuration parameter fields for the type of the selected Session Manager
    private void enableSessionManagerFields() {
        //Disable everything
        fBuiltinSMGRPort.setEnabled (false, fBuiltinSMGRContent);
        // Everything is disabled first so that switching from one type to another leaves no editor
        // of the old type enabled.
        fPortManagerPort.setEnabled(false, fPortMgrContent);
        fServerSMGRPort.setEnabled (false, fServerSMGRContent);
        fServerSMGRTimeout.setEnabled (false, fServerSMGRContent);
        fStandaloneSMGRHost.setEnabled (false, fStandaloneSMGRContent);
        fStandaloneSMGRPort.setEnabled (false, fStandaloneSMGRContent);
        
        // When a general field is invalid, every session manager editor stays disabled and the
        // error message is left as it is, so the general field's error stays in view.
        if (topHalfValid()) {
            // Enable the parameters of the selected session manager
            if (fBuiltinSMGRButton.getSelection()) {
                fBuiltinSMGRPort.setEnabled (true, fBuiltinSMGRContent);
                fPortManagerPort.setEnabled(true, fPortMgrContent);
                // Only the first invalid field of the selected type has its message shown; when
                // both pass, the error is cleared with null.
                if (fBuiltinSMGRPort.isValid() == false) {
                    setErrorMessage(fBuiltinSMGRPort.getErrorMessage());
                } else if (fPortManagerPort.isValid() == false) {
                    setErrorMessage(fPortManagerPort.getErrorMessage());
                } else {
                    setErrorMessage (null);
                }
            }
            else if (fServerSMGRButton.getSelection()) {
                fServerSMGRPort.setEnabled (true, fServerSMGRContent);
                fServerSMGRTimeout.setEnabled (true, fServerSMGRContent);
                if (fServerSMGRPort.isValid() == false) {
                    setErrorMessage(fServerSMGRPort.getErrorMessage());
                } else if (fServerSMGRTimeout.isValid() == false) {
                    setErrorMessage(fServerSMGRTimeout.getErrorMessage());
                } else {
                    setErrorMessage (null);
                }
            }
            else {
                fStandaloneSMGRHost.setEnabled (true, fStandaloneSMGRContent);
                fStandaloneSMGRPort.setEnabled (true, fStandaloneSMGRContent);
                if (fStandaloneSMGRHost.isValid() == false) {
                    setErrorMessage(fStandaloneSMGRHost.getErrorMessage());
                } else if (fStandaloneSMGRPort.isValid() == false) {
                    setErrorMessage(fStandaloneSMGRPort.getErrorMessage());
                } else {
                    setErrorMessage (null);
                }
            }
        }
        // Validity is set after every enablement pass so that the page state matches the newly
        // selected type; for example, moving from an invalid server port to a valid built-in setup
        // makes the page valid again.
        setValid(isValid());
   }
    
    /**
     * Return validity status of the beginning section before the Session Manager section
     */
    protected boolean topHalfValid() {
        // Checks only the timeout, line length and trace level editors; enableSessionManagerFields
        // uses it to decide whether any session manager editor may be enabled.
        if ((fTimeout.isValid() == true) &&
            (fLineLength.isValid() == true) &&
            (fTraceLevel.isValid() == true)) {
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Return valid status of all fields
     */
    @Override
    public boolean isValid() {
        // Validity needs all three general editors valid, plus both editors of whichever type is
        // selected; fields of unselected types are ignored, so a bad server port does not block a
        // built-in setup.
        if ((fTimeout.isValid() == true) &&
            (fLineLength.isValid() == true) &&
            (fTraceLevel.isValid() == true)) {
            
            if (fBuiltinSMGRButton.getSelection()) {
                if ((fBuiltinSMGRPort.isValid() == false) || (fPortManagerPort.isValid() == false)) {
                    return false;
                }
            }
            else if (fServerSMGRButton.getSelection()) {
                if ((fServerSMGRPort.isValid() == false) || (fServerSMGRTimeout.isValid() == false)) {
                    return false;
                }
            }
            else if ((fStandaloneSMGRHost.isValid() == false) || (fStandaloneSMGRPort.isValid() == false)) {
                // Reached only when neither the built-in nor the server button is selected, so
                // standalone is the fallback type.
                return false;
            }
        }
        else {
            // Any invalid general field makes the whole page invalid, whatever type is selected.
            return false;
        }
        
        return true;
    }

    /**
     * Check value states after each change
     */
    public void propertyChange (PropertyChangeEvent event) {
        // The field_editor_is_valid event is the validity change a field editor sends; other
        // properties, such as value changes, are ignored here, and this path refreshes page
        // validity but not enablement or the error message.
        if ("field_editor_is_valid".equals(event.getProperty())) { //$NON-NLS-1$
            // perform checks
            setValid (isValid());
        }
    }
}
