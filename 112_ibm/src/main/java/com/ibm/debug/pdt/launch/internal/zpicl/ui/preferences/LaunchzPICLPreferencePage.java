package com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLLabels;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferenceConstants;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;

import java.io.File;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The preference page displays all the preferences for zPICL.
 * Supports profile management options, Terminate and Terminate/Abend actions, disconnect
 * actions (quit debug, quit debug task, prompt) and the secure channel key store settings.
 */
public class LaunchzPICLPreferencePage extends PreferencePage
    implements IWorkbenchPreferencePage, LaunchzPICLPreferenceConstants {

  /**
   * Stored values are read once here and only seed the widgets. The keystore fields are filled by
   * their initializers, which run before this body.
   */
  public LaunchzPICLPreferencePage() {
    super(LaunchzPICLLabels.LaunchzPICLPreferencePage_label);

    fSecureChannelEnabled = LaunchzPICLPreferences.zPICLSecureChannelEnabled();
    fTerminateActionPreferences = PreferenceUI.getPreferenceStore();
    fDisableProfiles = LaunchzPICLPreferences.getProfilesDisabledOnbWorkbenchShutdown();
    fGenericProfiles = LaunchzPICLPreferences.getIsGenericEditorWarningNeeded();
    fIgnoreSSLCertError = LaunchzPICLPreferences.getIsSSLCertErrorIgnored();
    fSynchronizeProfilesOnRseConn = LaunchzPICLPreferences.getisSynchronizeProfiles();
    fTokenAuthEnabled = LaunchzPICLPreferences.getIsTokenAuthenticationEnabled();
  }

  @Override
  public void init(IWorkbench workbench) {}

  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
   */
  public Control createContents(Composite parent) {

    // Create main composite for the page
    Composite compositeForBoth = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(1, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    compositeForBoth.setLayout(gl);

    createProfilesGroup(compositeForBoth);

    Composite subComposite = new Composite(compositeForBoth, SWT.NONE);
    // Two columns so the terminate and disconnect groups sit side by side.
    GridLayoutFactory.fillDefaults().numColumns(2).applyTo(subComposite);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(subComposite);

    createTerminateActionGroup(subComposite);

    createDisconnectActionGroup(subComposite);

    // Must come before setFieldEnablement, which reads the secure checkbox and enables the
    // keystore widgets.
    createContentsLaunchzPICLSecureGroup(compositeForBoth); // This is for Secure channel
    // The help context is attached to the page control from getControl(), not to this composite,
    // so the method creates no widgets.
    createContentsLaunchzPICLMainGroup(
        compositeForBoth); // Don't make any child control of this parent

    setFieldEnablement();

    Dialog.applyDialogFont(compositeForBoth);

    return compositeForBoth;
  }

  private Button fSecureChannelEnableButton;
  private Text fKeyStoreFileNameField;
  private Text fKeyStorePasswordField;
  private Button fKeyStoreFileNameBrowse;

  private boolean fSecureChannelEnabled;
  private String fKeyStoreFileName = LaunchzPICLPreferences.getZPICLKeyStoreFile();
  /**
   * Depends on fKeyStoreFileName, so this declaration must stay below it.
   */
  private char[] fKeyStorePassword =
      LaunchzPICLPreferences.getZPICLKeyStorePassword(fKeyStoreFileName);

  private ScopedPreferenceStore fTerminateActionPreferences;

  private Button fTerminate;
  private Button fTerminateAndAbend;

  private boolean fDisableProfiles;
  private Button fDisableProfilesButton;
  private boolean fGenericProfiles;
  private Button fGenericProfilesButton;

  private boolean fIgnoreSSLCertError;
  private Button fIgnoreSSLCertErrorButton;

  // Sync dynamic profiles
  private boolean fSynchronizeProfilesOnRseConn;
  private Button fSynchronizeProfilesOnRseConnButton;

  private Button fDisconnect;

  private Button fDisconnectTask;

  private Button fDisconnectPrompt;

  private boolean fTokenAuthEnabled;
  private Button fTokenAuthEnabledButton;

  private void createProfilesGroup(Composite compositeForBoth) {
    // Profile management group
    Group profilesGroup = new Group(compositeForBoth, SWT.NONE);
    profilesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    profilesGroup.setText(LaunchzPICLLabels.PROFILE_MGT_GROUP);
    GridLayoutFactory.swtDefaults().applyTo(profilesGroup);

    fDisableProfilesButton = new Button(profilesGroup, SWT.CHECK);
    fDisableProfilesButton.setText(LaunchzPICLLabels.PROFILE_SHUTDOWN_ACTION);
    fDisableProfilesButton.setSelection(fDisableProfiles);

    fSynchronizeProfilesOnRseConnButton = new Button(profilesGroup, SWT.CHECK);
    fSynchronizeProfilesOnRseConnButton.setText(LaunchzPICLLabels.SYNCHRONIZE_PROFILES_ON_RSE_CONN);
    fSynchronizeProfilesOnRseConnButton.setSelection(fSynchronizeProfilesOnRseConn);

    fGenericProfilesButton = new Button(profilesGroup, SWT.CHECK);
    fGenericProfilesButton.setText(LaunchzPICLLabels.PROFILE_GENERIC);
    fGenericProfilesButton.setSelection(fGenericProfiles);

    fIgnoreSSLCertErrorButton = new Button(profilesGroup, SWT.CHECK);
    fIgnoreSSLCertErrorButton.setText(LaunchzPICLLabels.IGNORE_SSL_CERT_ERRORS);
    fIgnoreSSLCertErrorButton.setSelection(fIgnoreSSLCertError);

    fTokenAuthEnabledButton = new Button(profilesGroup, SWT.CHECK);
    fTokenAuthEnabledButton.setText(LaunchzPICLLabels.ENABLE_TOKEN_AUTH);
    fTokenAuthEnabledButton.setSelection(fTokenAuthEnabled);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
   */
  @Override
  public void performDefaults() {

    // Defaults come from the configuration-scope node, while performOk writes the instance-scope
    // node. Restoring defaults therefore shows the configuration values but does not save them
    // until OK.
    IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.pdt.launch.zpicl"); //$NON-NLS-1$

    // Do set the default values
    fSecureChannelEnableButton.setSelection(
        pref.getBoolean("SecureChannelEnabled", false)); //$NON-NLS-1$
    // Enablement is set before the file name text changes. That change fires the modify listener,
    // and validation is skipped while the field is disabled.
    setFieldEnablement();
    fKeyStoreFileNameField.setText(
        pref.get("KeyStoreFile", "")); //$NON-NLS-1$ //$NON-NLS-2$
    // The password has no stored default, so it is cleared.
    fKeyStorePasswordField.setText(""); //$NON-NLS-1$

    String terminateAction = fTerminateActionPreferences.getDefaultString("preference.terminate"); //$NON-NLS-1$
    // Exact match. Any default other than "terminate" or "abend" leaves both radios unselected.
    fTerminate.setSelection(terminateAction.equals("terminate")); //$NON-NLS-1$
    fTerminateAndAbend.setSelection(terminateAction.equals("abend")); //$NON-NLS-1$

    // Profile management preferences
    fDisableProfilesButton.setSelection(
        pref.getBoolean(
            "DisableProfilesOnShutdown", true)); //$NON-NLS-1$
    fGenericProfilesButton.setSelection(
        pref.getBoolean(
            "ShowWarningInDebugProfileEditor", true)); //$NON-NLS-1$
    fIgnoreSSLCertErrorButton.setSelection(
        pref.getBoolean(
            "IgnoreSSLCertErrors", false)); //$NON-NLS-1$
    fSynchronizeProfilesOnRseConnButton.setSelection(
        pref.getBoolean(
            "SynchronizeProfilesOnRseConn", true)); //$NON-NLS-1$
    fTokenAuthEnabledButton.setSelection(
        pref.getBoolean(
            "TokenAuthenticationEnabled", true)); //$NON-NLS-1$

    // Disconnect / quit preferences
    String disconnectString = PreferenceUI.getPreferenceStore()
        .getDefaultString("preference.disconnect"); //$NON-NLS-1$
    // Maps the stored string to setDisconnectSelection's encoding: "ProcessKeep" gives 1,
    // "ProcessPrompt" gives Integer.MAX_VALUE, and null or anything else gives 0 (quit debug).
    int disconnectType = 0;
    if (disconnectString != null && disconnectString.equals("ProcessKeep")) { //$NON-NLS-1$
      disconnectType = 1;
    } else if (disconnectString != null && disconnectString.equals("ProcessPrompt")) { //$NON-NLS-1$
      disconnectType = Integer.MAX_VALUE;
    }

    setDisconnectSelection(disconnectType);

    super.performDefaults();
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#performOk()
   */
  @Override
  public boolean performOk() {

    // These copies are taken before the check below, so they keep the typed values even when OK is
    // refused.
    fSecureChannelEnabled = fSecureChannelEnableButton.getSelection();
    fKeyStoreFileName = fKeyStoreFileNameField.getText();
    fKeyStorePassword = fKeyStorePasswordField.getText().toCharArray();

    // Returning false keeps the page open. Nothing is written, including the profile checkboxes,
    // while the secure channel is on with a blank file name.
    if (fSecureChannelEnabled && fKeyStoreFileNameField.getText().trim().length() <= 0) {
      return false;
    }

    fDisableProfiles = fDisableProfilesButton.getSelection();
    fGenericProfiles = fGenericProfilesButton.getSelection();
    fIgnoreSSLCertError = fIgnoreSSLCertErrorButton.getSelection();
    fSynchronizeProfilesOnRseConn = fSynchronizeProfilesOnRseConnButton.getSelection();
    fTokenAuthEnabled = fTokenAuthEnabledButton.getSelection();

    // Written to the instance scope of the same node name that performDefaults reads from the
    // configuration scope.
    IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.launch.zpicl"); //$NON-NLS-1$

    pref.put("KeyStoreFile", fKeyStoreFileName); //$NON-NLS-1$
    pref.putBoolean(
        "SecureChannelEnabled", //$NON-NLS-1$
        fSecureChannelEnabled);

    pref.putBoolean(
        "DisableProfilesOnShutdown", //$NON-NLS-1$
        fDisableProfiles);
    pref.putBoolean(
        "ShowWarningInDebugProfileEditor", //$NON-NLS-1$
        fGenericProfiles);
    pref.putBoolean(
        "IgnoreSSLCertErrors", //$NON-NLS-1$
        fIgnoreSSLCertError);

    pref.putBoolean(
        "SynchronizeProfilesOnRseConn", //$NON-NLS-1$
        fSynchronizeProfilesOnRseConn);

    pref.putBoolean(
        "TokenAuthenticationEnabled", //$NON-NLS-1$
        fTokenAuthEnabled);

    String terminateAction = "preference.terminate"; //$NON-NLS-1$
    if (fTerminate.getSelection()) {
      terminateAction = "terminate"; //$NON-NLS-1$
    } else if (fTerminateAndAbend.getSelection()) {
      terminateAction = "abend"; //$NON-NLS-1$
    }
    fTerminateActionPreferences.setValue("preference.terminate", terminateAction); //$NON-NLS-1$

    // Prompt wins over task if both were somehow selected. With neither selected, "ProcessRelease"
    // is stored, which performDefaults maps back to quit debug.
    String disconnectType = "ProcessRelease"; //$NON-NLS-1$
    if (fDisconnectPrompt.getSelection()) {
      disconnectType = "ProcessPrompt"; //$NON-NLS-1$
    } else if (fDisconnectTask.getSelection()) {
      disconnectType = "ProcessKeep"; //$NON-NLS-1$
    }
    PreferenceUI.getPreferenceStore()
        .setValue(
            "preference.disconnect", disconnectType); //$NON-NLS-1$

    // A failed flush is only logged. The page still closes normally.
    try {
      pref.flush();
    } catch (BackingStoreException e) {
      PDTCoreUtils.logError(e);
    }

    // The password is not put in the preference node. It is handed over separately after the
    // flush.
    LaunchzPICLPreferences.setZPICLKeyStorePassword(fKeyStorePassword);

    return super.performOk();
  }

  /**
   * Set the help context for the preference page.
   *
   * @param compositeForBoth the parent composite widget.
   */
  public void createContentsLaunchzPICLMainGroup(Composite compositeForBoth) {

    //  Set help for the main page
    PlatformUI.getWorkbench()
        .getHelpSystem()
        .setHelp(getControl(), "com.ibm.debug.pdt.launch.zpicl.ui.zpicl_preference_page"); //$NON-NLS-1$
  }

  /**
   * Create secure channel widgets and add them to the provided composite
   *
   * @param compositeForBoth
   */
  private void createContentsLaunchzPICLSecureGroup(Composite compositeForBoth) {

    // make the Secure Port group a child of the provided composite
    Group secureGroup = new Group(compositeForBoth, SWT.NONE);
    GridData secureGridData = new GridData(GridData.FILL_HORIZONTAL);
    secureGroup.setLayoutData(secureGridData);
    secureGroup.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_SecureChannelGroupLabel);

    GridLayout secureGroupGridLayout = new GridLayout();
    secureGroupGridLayout.numColumns = 1;
    secureGroup.setLayout(secureGroupGridLayout);

    createContentsSecureGroupSecureChannel(secureGroup);

    installSeparator(secureGroup, 10);

    createContentsSecureGroupKeyStoreFile(secureGroup);
  }

  /**
   * Create the terminate action widgets add them to the provided composite
   *
   * @param compositeForBoth
   */
  private void createTerminateActionGroup(Composite compositeForBoth) {

    Group terminateActionGroup = new Group(compositeForBoth, SWT.NONE);
    GridData terminateActionGridData = new GridData(GridData.FILL_BOTH);
    terminateActionGroup.setLayoutData(terminateActionGridData);
    terminateActionGroup.setText(
        LaunchzPICLLabels.LaunchzPICLPreferencePage_TerminateActionGroupLabel);

    GridLayout terminateActionGridLayout = new GridLayout();
    terminateActionGridLayout.numColumns = 1;
    terminateActionGroup.setLayout(terminateActionGridLayout);

    String terminateAction =
        fTerminateActionPreferences.getString("preference.terminate"); //$NON-NLS-1$

    fTerminate = new Button(terminateActionGroup, SWT.RADIO);
    fTerminate.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_TerminateLabel);
    fTerminate.setSelection(terminateAction.equals("terminate")); //$NON-NLS-1$

    fTerminateAndAbend = new Button(terminateActionGroup, SWT.RADIO);
    fTerminateAndAbend.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_TerminateAndAbendLabel);
    fTerminateAndAbend.setSelection(terminateAction.equals("abend")); //$NON-NLS-1$
  }

  /**
   * Create the disconnect action widgets and add them to the provided composite
   *
   * @param compositeForBoth
   */
  private void createDisconnectActionGroup(Composite compositeForBoth) {
    Group disconnectActionGroup = new Group(compositeForBoth, SWT.NONE);
    // One radio per row. The three radios share this group, so SWT keeps only one selected.
    GridLayoutFactory.swtDefaults().numColumns(1).applyTo(disconnectActionGroup);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(disconnectActionGroup);
    disconnectActionGroup.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_DISCONNECT_ACTION);

    fDisconnect = new Button(disconnectActionGroup, SWT.RADIO);
    fDisconnect.setText("QUIT DEBUG"); //$NON-NLS-1$

    fDisconnectTask = new Button(disconnectActionGroup, SWT.RADIO);
    fDisconnectTask.setText("QUIT DEBUG TASK"); //$NON-NLS-1$

    fDisconnectPrompt = new Button(disconnectActionGroup, SWT.RADIO);
    fDisconnectPrompt.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_PROMPT);
    // Expects the same 0 / 1 / Integer.MAX_VALUE encoding as setDisconnectSelection.
    setDisconnectSelection(PreferenceUI.getDisconnectType());
  }

  /**
   * Set the disconnect selection by action type (0 = quit debug, 1 = quit debug task,
   * Integer.MAX_VALUE = prompt)
   *
   * @param type
   */
  private void setDisconnectSelection(int type) {
    // A value other than 0, 1 or Integer.MAX_VALUE leaves all three radios unselected.
    fDisconnect.setSelection(type == 0);
    fDisconnectTask.setSelection(type == 1);
    fDisconnectPrompt.setSelection(type == Integer.MAX_VALUE);
  }

  /**
   * Installs a horizontal separator in the given composite.
   *
   * @param parent
   * @param verticalSpacing
   */
  private void installSeparator(Composite parent, int verticalSpacing) {

    // An empty label, so the gap is verticalSpacing pixels high rather than a drawn line.
    Label separator = new Label(parent, SWT.NONE);
    GridData gridData = new GridData();

    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = SWT.BEGINNING;
    gridData.heightHint = verticalSpacing;

    separator.setLayoutData(gridData);
  }

  /**
   * This method sets the enablement for all fields in the Secure group. It should be called whenever
   * the selection of the secure channel checkbox is changed.
   */
  private void setFieldEnablement() {

    // Keeps the cached flag in step with the checkbox, so callers need not update it themselves.
    fSecureChannelEnabled = fSecureChannelEnableButton.getSelection();

    fKeyStoreFileNameField.setEnabled(fSecureChannelEnabled);
    fKeyStorePasswordField.setEnabled(fSecureChannelEnabled);
    fKeyStoreFileNameBrowse.setEnabled(fSecureChannelEnabled);
  }

  /**
   * Creates the secure channel enable checkbox in the Secure group.
   *
   * @param SecureGroup Parent Control.
   */
  private void createContentsSecureGroupSecureChannel(Group SecureGroup) {

    // make a new composite that will hold the secure channel enable checkbox
    Composite securePortEnableComposite = new Composite(SecureGroup, SWT.NONE);
    GridLayout gl = new GridLayout(1, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    securePortEnableComposite.setLayout(gl);
    securePortEnableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // make the Secure enable checkbox a child of the above composite
    fSecureChannelEnableButton = new Button(securePortEnableComposite, SWT.CHECK);
    fSecureChannelEnableButton.setText(
        LaunchzPICLLabels.LaunchzPICLPreferencePage_overrideKeystoreLabel);
    // Uses the value read in the constructor. performDefaults and performOk later overwrite the
    // selection and the flag.
    fSecureChannelEnableButton.setSelection(fSecureChannelEnabled);
    fSecureChannelEnableButton.addSelectionListener(
        new SelectionListener() {

          @Override
          public void widgetSelected(SelectionEvent e) {
            //  Set the enablement on the fields in the dialog
            setFieldEnablement();
            // Revalidates because enabling the field can expose a missing or nonexistent keystore
            // file, and disabling it clears the error it showed.
            setValid(true);
            setErrorMessage(null);
            validateFields();
          }

          @Override
          public void widgetDefaultSelected(SelectionEvent e) {}
        });
  }

  /**
   * Create the Keystore File name and password widgets for the Secure group.
   *
   * @param SecureGroup A group on which to create child composites to hold the new
   *     widgets being created.
   */
  private void createContentsSecureGroupKeyStoreFile(Group SecureGroup) {

    // Make new composite for the keystore filename widgets
    Composite keystoreFileComposite = new Composite(SecureGroup, SWT.NONE);
    GridLayout gl = new GridLayout(3, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    keystoreFileComposite.setLayout(gl);
    keystoreFileComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // Label for the keystorefilename widget
    Label keyStoreFileLabel = new Label(keystoreFileComposite, SWT.NONE);
    keyStoreFileLabel.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_KeyStoreFileName);
    GridData keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
    keyStoreFileLabel.setLayoutData(keystoreGridData);

    // The keystorefilename widget
    fKeyStoreFileNameField = new Text(keystoreFileComposite, SWT.BORDER | SWT.SINGLE);
    keystoreGridData = new GridData(GridData.FILL_HORIZONTAL);
    keystoreGridData.horizontalSpan = 1;
    fKeyStoreFileNameField.setLayoutData(keystoreGridData);
    fKeyStoreFileNameField.setText(fKeyStoreFileName);
    fKeyStoreFileNameField.addModifyListener(
        new ModifyListener() {

          @Override
          public void modifyText(ModifyEvent e) {
            // The page is reset to valid and the error cleared first. validateKeystoreFileName
            // does nothing while an error message is showing, so a stale error would otherwise
            // block rechecking.
            setValid(true);
            setErrorMessage(null);
            validateKeystoreFileName();
            validateFields();
          }
        });

    // Push button widget to open the file dialog to open the keystore file
    fKeyStoreFileNameBrowse = new Button(keystoreFileComposite, SWT.PUSH);
    fKeyStoreFileNameBrowse.setText(
        LaunchzPICLLabels.LaunchzPICLPreferencePage_KeyStoreChooseFile);
    keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    fKeyStoreFileNameBrowse.setLayoutData(keystoreGridData);
    fKeyStoreFileNameBrowse.addSelectionListener(
        new SelectionListener() {

          @Override
          public void widgetSelected(SelectionEvent e) {

            // Create the file dialog to open the file
            FileDialog fd = new FileDialog(getShell());
            // The dialog starts in the folder of the keystore currently named in the field.
            fd.setFilterPath(new File(fKeyStoreFileNameField.getText()).getParent());
            // "*.kdb" is listed first, so it is the filter the dialog opens with. "*.*" lets any
            // file be picked.
            String[] filter = {"*.kdb", "*.*"}; //$NON-NLS-1$ //$NON-NLS-2$
            fd.setFilterExtensions(filter);

            // Open the file dialog
            String newDir = fd.open();
            // A cancelled dialog returns null and leaves the field unchanged. Validation below
            // still runs.
            if (newDir != null) {
              fKeyStoreFileName = newDir;
              // setText also fires the modify listener, which validates once before the explicit
              // calls below.
              fKeyStoreFileNameField.setText(fKeyStoreFileName);
            }
            setValid(true);
            setErrorMessage(null);
            validateKeystoreFileName();
            validateFields();
          }

          @Override
          public void widgetDefaultSelected(SelectionEvent e) {}
        });

    // Make new composite for the password widgets
    Composite keystorePasswordComposite = new Composite(SecureGroup, SWT.NONE);
    gl = new GridLayout(2, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    keystorePasswordComposite.setLayout(gl);
    keystorePasswordComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // The label for the password widget
    Label keyStorePasswordLabel = new Label(keystorePasswordComposite, SWT.NONE);
    keyStorePasswordLabel.setText(LaunchzPICLLabels.LaunchzPICLPreferencePage_KeyStorePassword);
    keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
    keyStorePasswordLabel.setLayoutData(keystoreGridData);

    // The password widget
    fKeyStorePasswordField = new Text(keystorePasswordComposite, SWT.BORDER | SWT.SINGLE);
    GridData passwordGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    passwordGD.grabExcessHorizontalSpace = true;
    fKeyStorePasswordField.setLayoutData(passwordGD);
    fKeyStorePasswordField.setEchoChar('*');
    // Shows the stored password masked by the echo char set above.
    fKeyStorePasswordField.setText(String.valueOf(fKeyStorePassword));
    fKeyStorePasswordField.addModifyListener(
        new ModifyListener() {

          @Override
          public void modifyText(ModifyEvent e) {
            setValid(true);
            setErrorMessage(null);
            // The cached password follows every keystroke, so performOk and the browse path see
            // the typed value.
            fKeyStorePassword = fKeyStorePasswordField.getText().toCharArray();
            validateFields();
          }
        });
  }

  /** Validate the state of the input fields. */
  private void validateFields() {

    // The keystore file name is the only field checked.
    validateKeystoreFileName();
  }

  /** Validate the state of the Keystore File name field. */
  private void validateKeystoreFileName() {

    // Checked only while the field is enabled and no other error is shown. Callers clear the error
    // message first so this check can run.
    if ((fKeyStoreFileName != null)
        && fKeyStoreFileNameField.isEnabled()
        && (getErrorMessage() == null)) {

      String errorMsg;

      File file = new File(fKeyStoreFileNameField.getText());

      // A blank or whitespace-only name fails. So does a path that does not exist or that names a
      // directory.
      if (fKeyStoreFileNameField.getText().trim().length() <= 0
          || !(file.exists() && file.isFile())) {
        errorMsg =
            LaunchzPICLMessages.CRRDG7825; //  The file must be specified and must be an existing
        // file.
        setValid(false);
        setErrorMessage(errorMsg);
      }
    }
  }
}
