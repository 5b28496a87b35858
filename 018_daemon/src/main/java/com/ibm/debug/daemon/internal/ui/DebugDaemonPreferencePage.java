package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.internal.core.DaemonLabels;
import com.ibm.debug.daemon.internal.core.DaemonMessages;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

/**
 * DebugDaemonPreferencePage
 *
 * Preference page for the Debug Daemon.
 * It shows the debug ports the Debug Daemon listens to and the ssl configuration.
 */
public class DebugDaemonPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
    /** Socket port "Enabled" check box */
    private Button fPortEnable;

    /** Field for entering and displaying debug daemon socket port number */
    private Text fPortField;

    /** Set as default button for socket port */
    private Button fPortSetDefaultButton;

    /** Secure Socket port "Enabled" check box */
    private Button fSecurePortEnable;

    /** Field for entering and displaying debug daemon secure socket port number */
    private Text fSecurePortField;

    /** Set as default button for secure socket port */
    private Button fSecurePortSetDefaultButton;

    /** Field for entering and displaying debug daemon key store file name */
    private Text fKeyStoreFileNameField;

    /** Field for entering and displaying debug daemon key store file password */
    private Text fKeyStorePasswordField;

    /** Field browse button for key store file */
    private Button fKeyStoreFileNameBrowse;

    /** Initial ui debugDaemon port preference from plugin preference storage */
    private String fOriginalPort;

    /** Initial secure debugDaemon port preference from plugin preference storage */
    private String fOriginalSecurePort;

    /** Current key store file name being set on ui */
    private String fKeyStoreFileName;

    /** Current key store file password being set on ui */
    private String fKeyStorePassword;

    /** Current ui debugDaemon enable preference value being set on ui */
    private boolean fUIDaemonEnabled;

    /** Current secure debug daemon enable preference value being set on ui */
    private boolean fSecureDaemonEnabled;

    /**
     * Field initializers run before the constructor body, so the plugin instance is available
     * there.
     */
    private DebugDaemonPlugin fDebugDaemonPlugin = DebugDaemonPlugin.getInstance();

    /**
     * Constructor
     */
    public DebugDaemonPreferencePage()
    {
        // The stored values are read once, when the page object is built. The page shows those
        // values, not later changes made elsewhere.
        super(DaemonLabels.DebugDaemonPreferencePage_label);
        fOriginalPort = fDebugDaemonPlugin.getPortPreference();
        fOriginalSecurePort = fDebugDaemonPlugin.getSecurePortPreference();
        fKeyStoreFileName = fDebugDaemonPlugin.getKeyStoreFileName();
        // The password lookup is keyed by the keystore file name read just above, so that name
        // must be loaded first.
        fKeyStorePassword = fDebugDaemonPlugin.getKeyStorePassword(fKeyStoreFileName);
        fUIDaemonEnabled = fDebugDaemonPlugin.uiDaemonEnabled();
        fSecureDaemonEnabled = fDebugDaemonPlugin.secureDaemonEnabled();
    }

    @Override
    public void init(IWorkbench workbench)
    {}

    @Override
    public Control createContents(Composite parent)
    {
        Composite compositeForBoth = new Composite(parent, SWT.NONE);

        // Zero margins let the groups line up with the edges of the preference page area.
        GridLayout gl = new GridLayout(1, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        compositeForBoth.setLayout(gl);

        // ---------------------------- UI Port

        createContentsUIPortGroup(compositeForBoth);

        //install a separator line with height in pixels
        installSeparator(compositeForBoth, 30);

        // ---------------------------- Secure UI Port
        createContentsSSLGroup(compositeForBoth);
        // ---------------------------- Enable
        // if the daemon is already running, make 'enable' checkbox adapt to existing configuration

        fPortEnable.setSelection(fUIDaemonEnabled);
        fSecurePortEnable.setSelection(fSecureDaemonEnabled);
        // Must follow the two setSelection calls. Otherwise the enable flags and the field
        // enablement would not match the checkboxes that were just set.
        setFieldEnablement(); // will set the unselected button's controls to disabled

        // Called after all child controls exist so that every one of them receives the dialog
        // font.
        Dialog.applyDialogFont(compositeForBoth);

        return compositeForBoth;
    }/*end of createContents method*/

    /**
     * Performs special processing when this page's Restore Defaults button has been
     * pressed.
     * Sets the contents of the daemonPort and secureDaemonPort preferences to the default value.
     */
    @Override
    public void performDefaults()
    {
        // Restore Defaults reads the configuration scope that the Set as default buttons write.
        // The literal fallbacks only apply when that node has no value, e.g. DaemonPort falls back
        // to "8001".
        IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.daemon"); //$NON-NLS-1$

        fPortEnable.setSelection(pref.getBoolean("UIDaemonEnabled", true)); //$NON-NLS-1$
        fSecurePortEnable.setSelection(pref.getBoolean("SecureDaemonEnabled", false)); //$NON-NLS-1$
        // Runs before the setText calls below because the modify listeners only validate enabled
        // fields. Field enablement must already match the restored checkboxes when those listeners
        // fire.
        setFieldEnablement();

        fPortField.setText(pref.get("DaemonPort", "8001")); //$NON-NLS-1$ //$NON-NLS-2$
        fSecurePortField.setText(pref.get("SecureDaemonPort", "8002")); //$NON-NLS-1$ //$NON-NLS-2$
        fKeyStoreFileNameField.setText(pref.get("KeyStoreFile", "")); //$NON-NLS-1$ //$NON-NLS-2$
        // Clearing the field also clears fKeyStorePassword through its modify listener.
        fKeyStorePasswordField.setText(""); // don't display any password when default values are in place //$NON-NLS-1$

        // Lets the base page finish its own default handling after the fields are reset.
        super.performDefaults();
    }

    /**
     * Save the data to the plugin preference store
     */
    @Override
    public boolean performOk()
    {
        String portString = fPortField.getText();
        // A disabled port field is not checked. Its text is still saved below as typed, even if it
        // cannot be parsed.
        Integer[] ports = PortUtility.getPorts(portString); // returns null if conversion fail for the UI port field

        // If the user changes the string to is missing or does not conform, return false
        // and that stays in the page with an error message flagged
        if (fUIDaemonEnabled && (ports == null))
        {
            // Returning false keeps the preference dialog open and skips every save below.
            return false;
        }

        String securePortString = fSecurePortField.getText();
        Integer[] securePorts = PortUtility.getPorts(securePortString); // returns null if conversion fail for the UI secure port field

        // If the user changes the string to is missing or does not conform, return false
        // and that stays in the page with an error message flagged
        if (fSecureDaemonEnabled && (securePorts == null))
        {
            return false;
        }

        // The keystore fields are copied before the check so the members reflect the page even
        // when OK is refused.
        fKeyStoreFileName = fKeyStoreFileNameField.getText();
        fKeyStorePassword = fKeyStorePasswordField.getText();
        if (fSecureDaemonEnabled)
        {
            // The user must supply a value for the key store file
            if ((fKeyStoreFileNameField.getText().trim().length() <= 0))
            {
                return false;
            }
        }
        // ------ Port value Preference Store ---------
        IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.daemon"); //$NON-NLS-1$
        pref.put("DaemonPort", portString); //$NON-NLS-1$
        pref.put("SecureDaemonPort", securePortString); //$NON-NLS-1$
        pref.putBoolean("UIDaemonEnabled", fUIDaemonEnabled); //$NON-NLS-1$
        pref.putBoolean("SecureDaemonEnabled", fSecureDaemonEnabled); //$NON-NLS-1$
        pref.put("KeyStoreFile", fKeyStoreFileName); //$NON-NLS-1$
        try {
        	// A flush failure is only logged. The page still continues and can close with the
        	// values unsaved on disk.
        	pref.flush();
        	} catch (BackingStoreException e)
        	{
        	DebugDaemonPlugin.log("Problem saving preferences", e); //$NON-NLS-1$
        	}
        // The keystore password goes to secure storage, never to the preference node. It is stored
        // even when the secure daemon is disabled.
        DaemonUtils.addPasswordToSecureStorage(DebugDaemonPlugin.getInstance().getSecurePreferences(),
                fKeyStorePassword);

        // Port now used by the Daemon only update if the Daemon is on
        if (CoreDaemon.isListening())
        {
            if (fUIDaemonEnabled == false)
            {
            	CoreDaemon.stopListening();
            }
            else if (PortUtility.containsPort(CoreDaemon.getCurrentPort(), ports) == false)
            {
//	            	stop current listener.
            	CoreDaemon.stopListening();
//	            	start new listener.
                if (CoreDaemon.startListening(false) == false)
                {
                    // Could not start the listener
                	DebugDaemonStartup.updateButtonState(false);
                	setErrorMessage(NLS.bind(DaemonMessages.CRRDG1118, portString));
                    return false;
                }
            }
        }
        else
        {
            // With no listener running, this only checks that the entered ports are free. The
            // standard listener is not started here; only the both-enabled block below can start
            // it.
            if (fUIDaemonEnabled && !PortUtility.chkPorts(portString))
            {
                // port entered cannot be used to start listener
                setErrorMessage(NLS.bind(DaemonMessages.CRRDG1118, portString));
                return false;
            }
        }

        // If the secure Daemon is on, turn it off if not selected
        if (CoreDaemon.isListeningSecure())
        {
            if (fSecureDaemonEnabled == false)
            {
            	CoreDaemon.stopListeningSecure();
            }
            else if (PortUtility.containsPort(CoreDaemon.getCurrentPortSecure(), securePorts) == false)
            {
//	            	stop current listener.
            	CoreDaemon.stopListeningSecure();
//	            	start new listener.
                if (CoreDaemon.startListeningSecure(false) == false)
                {
                    // Could not start the secure listener
                	DebugDaemonStartup.updateButtonState(false);
                    setErrorMessage(CoreDaemon.getErrorMessage());
                    return false;
                }
            }
        }
        else
        {
            if (fSecureDaemonEnabled && !PortUtility.chkPorts(securePortString))
            {
                // port entered cannot be used to start listener
                setErrorMessage(NLS.bind(DaemonMessages.CRRDG1118, securePortString));
                return false;
            }
        }
        // When both are enabled and exactly one listener runs, the other is started. If that
        // fails, the running one is stopped too, so the daemon is never left with just one of two
        // requested listeners. If neither runs, nothing is started.
        if ((fUIDaemonEnabled) && (fSecureDaemonEnabled)) // both enabled
        {
            if ((CoreDaemon.isListening() == true) && (CoreDaemon.isListeningSecure() == false))
            // standard listener running but secure listener not
            {
                if (CoreDaemon.startListeningSecure(false) == false)
                {
                    CoreDaemon.stopListening();
                    DebugDaemonStartup.updateButtonState(false);
                    setErrorMessage(CoreDaemon.getErrorMessage());
                    return false;
                }
            }
            else if ((CoreDaemon.isListeningSecure()) && (!CoreDaemon.isListening())) // secure listener running but standard listener not
            {
                if (CoreDaemon.startListening(false) == false)
                {
                    CoreDaemon.stopListeningSecure();
                    DebugDaemonStartup.updateButtonState(false);
                    setErrorMessage(NLS.bind(DaemonMessages.CRRDG1118, portString));
                    return false;
                }
            }
        }
        DebugDaemonStartup.updateToolTipText();
        DebugDaemonStartup.updateButtonState();
        return true;

    } /*end of peformOK method*/

    /**
     * install a separator line with height in pixels.
     * @param parent the parent composite
     * @param verticalSpacing the height of the separator, <code>int</code>
     */
    private void installSeparator(Composite parent, int verticalSpacing)
    {
        // A label with SWT.NONE and no text draws nothing. It only reserves verticalSpacing pixels
        // of vertical space.
        Label separator = new Label(parent, SWT.NONE);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.heightHint = verticalSpacing;
        separator.setLayoutData(gridData);
    }

    /**
     * Copies each checkbox state into fUIDaemonEnabled and fSecureDaemonEnabled before enabling or
     * disabling the controls. performOk and both validators read those flags, so they only match
     * the checkboxes as of the last call here.
     */
    private void setFieldEnablement()
    {
        fUIDaemonEnabled = fPortEnable.getSelection();
        fPortField.setEnabled(fUIDaemonEnabled);

        fPortSetDefaultButton.setEnabled(fUIDaemonEnabled);

        fSecureDaemonEnabled = fSecurePortEnable.getSelection();
        fSecurePortField.setEnabled(fSecureDaemonEnabled);

        fSecurePortSetDefaultButton.setEnabled(fSecureDaemonEnabled);
        fKeyStoreFileNameField.setEnabled(fSecureDaemonEnabled);

        fKeyStorePasswordField.setEnabled(fSecureDaemonEnabled);

        fKeyStoreFileNameBrowse.setEnabled(fSecureDaemonEnabled);
    }

    private void checkValidUIPortField()
    {
        String errorMsg = null;

        // Check the content by calling PortValidator (returns null for OK or error mesg if not)
        setErrorMessage(null);
        String portFieldText = fPortField.getText();
        errorMsg = PortValidator.validate(portFieldText);

        if (errorMsg != null) // The port value is invalid
        {
            setValid(false);
            setErrorMessage(errorMsg);
        }
        else if (CoreDaemon.isListening() && PortUtility.containsPort(CoreDaemon.getCurrentPort(), PortUtility.getPorts(portFieldText)))
        {
            // port is the port that the daemon is listening on so is a valid choice
            setValid(true);
        }
        else if (!PortUtility.chkPorts(fPortField.getText()))
        {
            // Port is in use on the system so won't be able to use it
            setValid(false);
            setErrorMessage(NLS.bind(DaemonMessages.CRRDG1124, fPortField.getText()));
        }
        else // The port value is okay
        {
            // if secure debugging is also being set, then check for conflict w/ secure debug daemon port, too
            if ((fUIDaemonEnabled) && (fSecureDaemonEnabled)) // both enabled
            {
                // The conflict test only runs while both daemons are enabled. Its own message is
                // replaced by CRRDG1132.
                errorMsg = PortValidator.portsConflict(portFieldText, fSecurePortField.getText());
            }

            if (errorMsg != null) // There is a port conflict
            {
                errorMsg = DaemonMessages.CRRDG1132;
                setValid(false);
                setErrorMessage(errorMsg);
                return;
            }
            setValid(true);
            setErrorMessage(null);
        }

    }

    private void checkValidSecurePortField()
    {
        String errorMsg = null;

        // Perform 2 types of checking on the secure port number
        // (1) Check the content of the field for correctness (valid values and type of data)

        setErrorMessage(null);
        String securePortFieldText = fSecurePortField.getText();
        errorMsg = PortValidator.validate(securePortFieldText);

        if (errorMsg != null) // The port value is invalid
        {
            setValid(false);
            setErrorMessage(errorMsg);
        }
        else if ((CoreDaemon.isListeningSecure() &&
          PortUtility.containsPort(CoreDaemon.getCurrentPortSecure(), PortUtility.getPorts(securePortFieldText))))
        {
            // port is the port that the daemon is listening on so is a valid choice
            setValid(true);
            setErrorMessage(null);
        }
        else if (!PortUtility.chkPorts(fSecurePortField.getText()))
        {
            // Port is in use on the system so won't be able to use it
            setValid(false);
            setErrorMessage(NLS.bind(DaemonMessages.CRRDG1124, fSecurePortField.getText()));
        }
        else // The port value is okay
        {
            // if standard debugging is also being set, then check for conflict w/ standard debug daemon port, too
            if ((fUIDaemonEnabled) && (fSecureDaemonEnabled)) // both enabled
            {
                // The conflict test only runs while both daemons are enabled. Its message is
                // replaced by CRRDG1133.
                errorMsg = PortValidator.portsConflict(securePortFieldText, fPortField.getText());
            }

            if (errorMsg != null) // There is a port conflict
            {
                errorMsg = DaemonMessages.CRRDG1133;
                setValid(false);
                setErrorMessage(errorMsg);
                return;
            }

            // (2) If the secure debug daemon is enabled, check that the
            // keystore filename is present
            if (fSecureDaemonEnabled)
            {
                if ((fKeyStoreFileNameField.getText().trim().length() <= 0))
                {
                    // The user must supply a value for the keystore file field
                    errorMsg = DaemonMessages.CRRDG1114;
                    setValid(false);
                    setErrorMessage(errorMsg);
                    return;
                }
            }
            setValid(true);
            setErrorMessage(null);
        }
    }

    /**
     * At least one of the two checkboxes must stay selected. When both are cleared, the callers
     * skip setFieldEnablement, so the enable flags and field enablement keep their previous
     * values.
     */
    private boolean checkPortsEnablement()
    {
        boolean isValid = true;
        if ((fPortEnable.getSelection() == false) && (fSecurePortEnable.getSelection() == false))
        {
            String errorMsg = DaemonMessages.CRRDG1116;
            setValid(false);
            setErrorMessage(errorMsg);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Creates the contents of the UI (standard) port group.
     * @param compositeForBoth The Composite that will draw the contents
     */
    private void createContentsUIPortGroup(Composite compositeForBoth)
    {
        Group uiPortGroup = new Group(compositeForBoth, SWT.NONE);
        GridData uiPortGridData = new GridData(GridData.FILL_HORIZONTAL);
        uiPortGroup.setLayoutData(uiPortGridData);
        GridLayout uiPortGroupGridLayout = new GridLayout();
        uiPortGroupGridLayout.numColumns = 1;
        uiPortGroup.setLayout(uiPortGroupGridLayout);

        // Enabled checkbox composite
        Composite portEnableComposite = new Composite(uiPortGroup, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        portEnableComposite.setLayout(gl);
        portEnableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // UI Port Enable checkbox button
        fPortEnable = new Button(portEnableComposite, SWT.CHECK);
        fPortEnable.setText(DaemonLabels.DaemonPreferencePage_portLabel);
        fPortEnable.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                if (checkPortsEnablement()) // If either port selected pass, return value of false if neither is selected
                {
                    setFieldEnablement();
                    // check to see if a valid UI port is set
                    checkValidUIPortField();
                }
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {}
        });

        // Port Field composite
        Composite portFieldComposite = new Composite(uiPortGroup, SWT.NONE);
        gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        portFieldComposite.setLayout(gl);
        portFieldComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // UI port Field

        fPortField = new Text(portFieldComposite, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.grabExcessHorizontalSpace = true;
        fPortField.setLayoutData(gd);
        // The text is set before the modify listener is added, so the initial value is not
        // validated while the page is built.
        fPortField.setText(fOriginalPort);
        fPortField.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // Edits to a disabled field, e.g. from Restore Defaults, are not validated.
                if (fPortField.isEnabled())
                {
                    // check if new UI port is valid
                    checkValidUIPortField();
                }
            }
        });

        // Add the set as default button
        fPortSetDefaultButton = new Button(portFieldComposite, SWT.PUSH);
        fPortSetDefaultButton.setText(DaemonLabels.PortPrefDialog_SetAsDefault);
        fPortSetDefaultButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Writes the configuration-scope default immediately, without validating the text.
                // This happens independently of OK or Cancel on the page.
                IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.daemon"); //$NON-NLS-1$
                pref.put("DaemonPort", fPortField.getText()); //$NON-NLS-1$
				try {
					pref.flush();
				} catch (BackingStoreException e1) {
					DebugDaemonPlugin.log("Problem saving configuration default", e1); //$NON-NLS-1$
				}
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {}
        });

    }

    /**
     * Creates the contents of the SSL types group.
     * @param compositeForBoth The Composite that will draw the contents
     */
    private void createContentsSSLGroup(Composite compositeForBoth)
    {
        Group SSLGroup = new Group(compositeForBoth, SWT.NONE);
        GridData SSLGridData = new GridData(GridData.FILL_HORIZONTAL);
        SSLGroup.setLayoutData(SSLGridData);
        SSLGroup.setText(DaemonLabels.PortPrefDialog_SecureDaemonGroupLabel);
        GridLayout SSLGroupGridLayout = new GridLayout();
        SSLGroupGridLayout.numColumns = 1;
        SSLGroup.setLayout(SSLGroupGridLayout);

        // Secure Port
        createContentsSSLGroupSecurePort(SSLGroup);

        //install a separator line with height in pixels
        installSeparator(SSLGroup, 30);

        // KeyStoreFile
        createContentsSSLGroupKeyStoreFile(SSLGroup);

        // ----- Help entry for the preference page as a whole at the daemon level ------
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpResourceIDs.PreferencePage);
    }

    /**
     * Creates the contents of the Secure Port group.
     * @param SSLGroup The Composite that will draw the contents
     */
    private void createContentsSSLGroupSecurePort(Group SSLGroup)
    {

        // Enabled checkbox composite
        Composite securePortEnableComposite = new Composite(SSLGroup, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        securePortEnableComposite.setLayout(gl);
        securePortEnableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // UI Secure Port Enable checkbox button
        fSecurePortEnable = new Button(securePortEnableComposite, SWT.CHECK);
        fSecurePortEnable.setText(DaemonLabels.DaemonPreferencePage_securePortLabel);

        fSecurePortEnable.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                if (checkPortsEnablement()) // If either port selected pass, return value of false if neither is selected
                {
                    setFieldEnablement();
                    // check to see if a valid Secure Port is set
                    checkValidSecurePortField();
                }
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {}
        });

        // Composite for secure port field and button
        Composite securePortFieldComposite = new Composite(SSLGroup, SWT.NONE);
        gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        securePortFieldComposite.setLayout(gl);
        securePortFieldComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Secure Port Field
        fSecurePortField = new Text(securePortFieldComposite, SWT.SINGLE | SWT.BORDER);
        GridData secureGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        secureGD.grabExcessHorizontalSpace = true;
        fSecurePortField.setLayoutData(secureGD);
        // Set before the listener is added, so the stored secure port is not validated at page
        // creation.
        fSecurePortField.setText(fOriginalSecurePort);
        fSecurePortField.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                if (fSecurePortField.isEnabled())
                {
                    // check if new secure port is valid
                    checkValidSecurePortField();
                }
            }
        });

        // Add the set as default button
        fSecurePortSetDefaultButton = new Button(securePortFieldComposite, SWT.PUSH);
        fSecurePortSetDefaultButton.setText(DaemonLabels.PortPrefDialog_SetAsDefaultSecurePort);

        fSecurePortSetDefaultButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Writes the configuration-scope secure port default at once, unvalidated,
                // whatever the page later does.
                IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.daemon"); //$NON-NLS-1$
                pref.put("SecureDaemonPort", fSecurePortField.getText()); //$NON-NLS-1$
				try {
					pref.flush();
				} catch (BackingStoreException e1) {
					DebugDaemonPlugin.log("Problem saving configuration default", e1); //$NON-NLS-1$
				}
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {}
        });

    }

    /**
     * Creates the contents of the key store file group.
     * @param SSLGroup The Composite that will draw the contents
     */
    private void createContentsSSLGroupKeyStoreFile(Group SSLGroup)
    {

        //Composite for keystore file name field and browse button
        Composite keystoreFileComposite = new Composite(SSLGroup, SWT.NONE);
        GridLayout gl = new GridLayout(3, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        keystoreFileComposite.setLayout(gl);
        keystoreFileComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // KeyStore File Name Label
        Label keyStoreFileLabel = new Label(keystoreFileComposite, SWT.NONE);
        keyStoreFileLabel.setText(DaemonLabels.PortPrefDialog_KeyStoreFileName);
        GridData keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        keyStoreFileLabel.setLayoutData(keystoreGridData);

        // KeyStore File Name Field
        fKeyStoreFileNameField = new Text(keystoreFileComposite, SWT.SINGLE | SWT.BORDER);
        keystoreGridData = new GridData(GridData.FILL_HORIZONTAL);
        keystoreGridData.horizontalSpan = 1;
        fKeyStoreFileNameField.setLayoutData(keystoreGridData);
        // Set before the listener exists, so an empty stored name raises no error until the field
        // is edited.
        fKeyStoreFileNameField.setText(fKeyStoreFileName);

        fKeyStoreFileNameField.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // An empty name is an error only while the field is enabled; otherwise the page is
                // marked valid.
                if (fKeyStoreFileNameField.isEnabled()
                        && (fKeyStoreFileNameField.getText().trim().length() <= 0))
                {
                    // The user must supply a value for the keystore file field
                    String errorMsg = DaemonMessages.CRRDG1114;
                    setValid(false);
                    setErrorMessage(errorMsg);
                }
                else
                {
                    // Passed all validation tests set valid for now
                    setValid(true);
                    setErrorMessage(null);
                }
            }
        });

        // KeyStore File Name Browse Button
        fKeyStoreFileNameBrowse = new Button(keystoreFileComposite, SWT.PUSH);
        fKeyStoreFileNameBrowse.setText(DaemonLabels.PortPrefDialog_KeyStoreChooseFile);
        keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        fKeyStoreFileNameBrowse.setLayoutData(keystoreGridData);

        fKeyStoreFileNameBrowse.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                FileDialog fd = new FileDialog(getShell());
                // The current file name is passed as the filter path. A null result means the
                // dialog was cancelled, and the field keeps its text.
                fd.setFilterPath(fKeyStoreFileName);
                String newDir = fd.open(); // calls dialog

                if (newDir != null)
                {
                    // set the field to the chosen file
                    fKeyStoreFileName = newDir;
                    fKeyStoreFileNameField.setText(fKeyStoreFileName);
                }
                // Validity is re-evaluated even after a cancel, so a still-empty field keeps the
                // page invalid.
                if ((fKeyStoreFileNameField.getText().trim().length() <= 0))
                {
                    // The user must supply a value for the keystore file field
                    String errorMsg = DaemonMessages.CRRDG1114;
                    setValid(false);
                    setErrorMessage(errorMsg);

                }
                else
                {
                    // Passed all validation tests set valid for now
                    setValid(true);
                    setErrorMessage(null);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {}
        });

        //Composite for keystore password field and label

        Composite keystorePasswordComposite = new Composite(SSLGroup, SWT.NONE);
        gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        keystorePasswordComposite.setLayout(gl);
        keystorePasswordComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // KeyStore Password Label
        Label keyStorePasswordLabel = new Label(keystorePasswordComposite, SWT.NONE);
        keyStorePasswordLabel.setText(DaemonLabels.PortPrefDialog_KeyStorePassword);
        keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        keyStorePasswordLabel.setLayoutData(keystoreGridData);

        // KeyStore Password Field
        fKeyStorePasswordField = new Text(keystorePasswordComposite, SWT.SINGLE | SWT.BORDER);
        GridData passwordGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        passwordGD.grabExcessHorizontalSpace = true;
        fKeyStorePasswordField.setLayoutData(passwordGD);
        // The text is masked on screen only; getText still returns the plain value.
        fKeyStorePasswordField.setEchoChar('*'); // display '*' when takes password
        fKeyStorePasswordField.setText(fKeyStorePassword);

        fKeyStorePasswordField.addModifyListener(new ModifyListener()
        {
            // The page validity is never changed here because an empty password is accepted. The
            // member is kept current for performOk.
            public void modifyText(ModifyEvent e)
            {
                // Empty password is valid so always pass back the field value
                setErrorMessage(null);
                fKeyStorePassword = fKeyStorePasswordField.getText();
            }
        });
    }

}
