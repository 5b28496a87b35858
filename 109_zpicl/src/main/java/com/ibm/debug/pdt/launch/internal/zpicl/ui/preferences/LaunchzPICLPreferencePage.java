/*
 * Preference page that shows, edits and saves the zPICL debug engine port, engine directory and
 * command-line arguments, plus a secure channel switch with a keystore file and password. The
 * constructor loads the current values through LaunchzPICLPreferenceUI into String fields.
 * createContents builds two groups whose text widgets start from those fields and whose modify
 * listeners copy edits back. The checkbox decides which keystore widgets are enabled, and the
 * keystore listeners set the page's valid state and error message when the file name is blank.
 * performOk writes the values to the instance scope and the password to secure storage, while
 * performDefaults reloads them from the configuration scope.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.File;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Preference page for the zPICL debug engine settings and the secure channel keystore.
 */

public class LaunchzPICLPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	/**
	 * Widgets created by createContents. They stay null until then, so setFieldEnablement,
	 * performDefaults and performOk must only run after the page contents exist.
	 */
	private Text fEnginePortNumberField;
	private Text fEnginePathField;
	
	private Button fEnginePathBrowse;
	
	private Text fEngineCmdLineArgsField;
	// Secure Channel Support
	private Button fSecureChannelEnableButton;
	private Text fKeyStoreFileNameField;
	private Text fKeyStorePasswordField;

	private Button fKeyStoreFileNameBrowse;
	
	/**
	 * Working copies of the settings. The constructor loads them, createContents uses them as
	 * initial widget text, the modify listeners keep them in step with edits, and performOk reads
	 * them again from the widgets.
	 */
	private String fEnginePortNumber;
	private String fEnginePath;
	private String fEngineCmdLineArgs;
	// Secure Channel Support
	private boolean fSecureChannelEnabled;
	private String fKeyStoreFileName;
	private String fKeyStorePassword;


	/**
	 * Loads the stored values before any widget exists, so createContents can use them as initial
	 * text.
	 */
	public LaunchzPICLPreferencePage()
	{
		super(LaunchzPICLMessages.LaunchzPICLPreferencePage_label);

		int portNum = LaunchzPICLPreferenceUI.getZPICLPortNumber();

		// A port of zero or less is shown as an empty field rather than a number: a stored 0
		// becomes "", while a stored 8001 becomes "8001".
		if (portNum > 0)
		{
			fEnginePortNumber = String.valueOf(portNum);
		}
		else
		{
			fEnginePortNumber = "";
		}

		fEnginePath = LaunchzPICLPreferenceUI.getZPICLEnginePath();
		fEngineCmdLineArgs = LaunchzPICLPreferenceUI.getZPICLCmdLineArgs();
		// Secure Channel Support
		fKeyStoreFileName = LaunchzPICLPreferenceUI.getZPICLKeyStoreFile();

		// The password is looked up only when a keystore file name is stored; otherwise the
		// password field starts empty.
		fKeyStorePassword = LaunchzPICLPreferenceUI
				.getZPICLKeyStorePassword(fKeyStoreFileName);
		
		fSecureChannelEnabled = LaunchzPICLPreferenceUI.zPICLSecureChannelEnabled();
	}


	/**
	 * Nothing is taken from the workbench; all state is loaded in the constructor.
	 */
	public void init(IWorkbench workbench)
	{
	}


	/**
	 * Stacks the engine group, a 25-pixel gap and the secure channel group in a single column with
	 * no margins.
	 */
	public Control createContents(Composite parent)
	{
		Composite compositeForBoth = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		compositeForBoth.setLayout(gl);

		createContentsLaunchzPICLMainGroup(compositeForBoth);
				
		installSeparator(compositeForBoth,25);
		
		createContentsLaunchzPICLSecureGroup(compositeForBoth);
		
		// This must run after both groups are built, because it touches the checkbox and the
		// keystore widgets. It makes the keystore widgets match the stored secure channel setting.
		setFieldEnablement();
		Dialog.applyDialogFont(compositeForBoth);

		return compositeForBoth;
	}


	/**
	 * Restores the field values from the configuration scope; the keystore password is cleared.
	 */
	@Override
	public void performDefaults()
	{
		// Defaults are read from the configuration scope node, while performOk writes to the
		// instance scope node under the same keys. Any key missing there falls back to an empty
		// string or false.
		IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode(LaunchzPICLPreferenceUI.PREFERENCE_PLUGIN_ID);
		
//		  Set the Engine Port
		fEnginePortNumberField.setText(pref.get("zpicl_engine_port", ""));
		
//		 Set Engine Path
		fEnginePathField.setText(pref.get("zpicl_engine_path", ""));

		// Set command line arguments
		fEngineCmdLineArgsField.setText(pref.get("zpicl_cmdline_arguments",""));
		
		// Secure Channel Support
		fSecureChannelEnableButton.setSelection(pref.getBoolean("SecureChannelEnabled",false));
		// Runs right after the checkbox changes, so the keystore field is enabled or disabled
		// before its text is set. Setting the text fires the file name modify listener, which
		// checks isEnabled, so with the channel off a blank name does not mark the page invalid.
		setFieldEnablement();
		// Set Keystore file name
		fKeyStoreFileNameField.setText(pref.get("KeyStoreFile",""));
		// Set Keystore password
		fKeyStorePasswordField.setText("");
		
		super.performDefaults();
	}

	/**
	 * Stores the field values in the instance scope and the keystore password in secure storage.
	 * Fails when the secure channel is enabled without a keystore file name.
	 */
	@Override
	public boolean performOk()
	{
		// Each value is read again from its widget, so what gets saved is what the page shows,
		// including text put there by performDefaults.
		fEnginePortNumber = fEnginePortNumberField.getText();
		fEnginePath = fEnginePathField.getText();
		fEngineCmdLineArgs = fEngineCmdLineArgsField.getText();
		fSecureChannelEnabled = fSecureChannelEnableButton.getSelection();
		fKeyStoreFileName = fKeyStoreFileNameField.getText();
		fKeyStorePassword = fKeyStorePasswordField.getText();
		
		if (fSecureChannelEnabled)
		{
			// A blank or whitespace-only file name with the channel on stops the save. Nothing is
			// written, the error is shown, and returning false keeps the page open.
			if (fKeyStoreFileNameField.getText().trim().length() <= 0)
			{
				setErrorMessage(LaunchzPICLMessages.LaunchzPICLPreferencePage_InvalidKeyStoreFileName);
				return false;
			}
		}

		// The values go to the instance scope node under the keys the constructor's getters read;
		// the password is not stored here.
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode(LaunchzPICLPreferenceUI.PREFERENCE_PLUGIN_ID);
		
		pref.put("zpicl_engine_port", fEnginePortNumber);
		pref.put("zpicl_engine_path", fEnginePath);
		pref.put("zpicl_cmdline_arguments",fEngineCmdLineArgs);
		pref.put("KeyStoreFile", fKeyStoreFileName);
		pref.putBoolean("SecureChannelEnabled", fSecureChannelEnabled);		

		try
		{
			// Writes the node to its backing store. A failure is only logged, after which the
			// password is still saved and OK still proceeds.
			pref.flush();
		} 
		catch (BackingStoreException e)
		{
			PDTCoreUtils.logError(e);
		}

		// The field's text goes to secure storage on every OK, even when the secure channel is off
		// or the field is empty.
		LaunchzPICLPreferenceUI.setZPICLKeyStorePassword(fKeyStorePassword);		
		return super.performOk();
	}
	
	/**
	 * Builds the engine group in three rows: port, engine directory with a Browse button, and
	 * command-line arguments. Each row has a right-aligned label beside a text field that fills
	 * the width.
	 */
	public void createContentsLaunchzPICLMainGroup(Composite compositeForBoth)
	{
		Group mainGroup = new Group(compositeForBoth, SWT.NONE);
		GridData mainGridData = new GridData(GridData.FILL_HORIZONTAL);
		mainGroup.setLayoutData(mainGridData);
		GridLayout mainGridLayout = new GridLayout();
		mainGridLayout.numColumns = 1;
		mainGroup.setLayout(mainGridLayout);
	 
		
		mainGroup.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_DebugEngineGroupLabel);
		
		
		// Two columns, one for the label and one for the text field.
		Composite portNumberComposite = new Composite(mainGroup, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		portNumberComposite.setLayout(gl);
		portNumberComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
			Label portNumberLabel = new Label(portNumberComposite, SWT.NONE);
			portNumberLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EnginePortNumberLabel);
			GridData portNumberGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			portNumberLabel.setLayoutData(portNumberGridData);
	
			fEnginePortNumberField = new Text(portNumberComposite, SWT.BORDER | SWT.SINGLE);
			portNumberGridData = new GridData(GridData.FILL_HORIZONTAL);
			portNumberGridData.horizontalSpan = 1;
			fEnginePortNumberField.setLayoutData(portNumberGridData);
			fEnginePortNumberField.setText(fEnginePortNumber);
			fEnginePortNumberField.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					fEnginePortNumber = fEnginePortNumberField.getText();
				}
			});		
		
		// Three columns, so the Browse button sits after the text field.
		Composite enginePathComposite = new Composite(mainGroup, SWT.NONE);
		GridLayout gl3 = new GridLayout(3, false);
		gl3.marginWidth = 0;
		gl3.marginHeight = 0;
		enginePathComposite.setLayout(gl3);
		enginePathComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
			Label enginePathLabel = new Label(enginePathComposite, SWT.NONE);
			enginePathLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EnginePathLabel);
			GridData enginePathGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			enginePathLabel.setLayoutData(enginePathGridData);
	
			fEnginePathField = new Text(enginePathComposite, SWT.BORDER | SWT.SINGLE);
			enginePathGridData = new GridData(GridData.FILL_HORIZONTAL);
			enginePathGridData.horizontalSpan = 1;
			fEnginePathField.setLayoutData(enginePathGridData);
			fEnginePathField.setText(fEnginePath);
			fEnginePathField.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					fEnginePath = fEnginePathField.getText();
				}
			});
		
			fEnginePathBrowse = new Button(enginePathComposite, SWT.PUSH);
			fEnginePathBrowse.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EnginePathBrowseLabel);
			enginePathGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			fEnginePathBrowse.setLayoutData(enginePathGridData);
			fEnginePathBrowse.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// Chooses a directory, not a file. Cancelling returns null and leaves the
					// field unchanged; setting the text also fires the field's modify listener.
					DirectoryDialog dd = new DirectoryDialog(getShell());
					String newDir = dd.open();
					if (newDir != null)
					{
						fEnginePath = newDir;
						fEnginePathField.setText(fEnginePath);
					}
				}
	
				public void widgetDefaultSelected(SelectionEvent e)
				{
					return;
				}
			});
			
		Composite commandLineArgsComposite = new Composite(mainGroup, SWT.NONE);
		GridLayout gl2 = new GridLayout(2, false);
		gl2.marginWidth = 0;
		gl2.marginHeight = 0;
		commandLineArgsComposite.setLayout(gl);
		commandLineArgsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
			Label commandLineArgsLabel = new Label(commandLineArgsComposite, SWT.NONE);
			commandLineArgsLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EngineCmdLineArgsLabel);
			GridData commandLineArgsGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			commandLineArgsLabel.setLayoutData(commandLineArgsGridData);
	
			fEngineCmdLineArgsField = new Text(commandLineArgsComposite, SWT.BORDER | SWT.SINGLE);
			commandLineArgsGridData = new GridData(GridData.FILL_HORIZONTAL);
			commandLineArgsGridData.horizontalSpan = 1;
			fEngineCmdLineArgsField.setLayoutData(commandLineArgsGridData);
			fEngineCmdLineArgsField.setText(fEngineCmdLineArgs);
			fEngineCmdLineArgsField.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					fEngineCmdLineArgs = fEngineCmdLineArgsField.getText();
				}
			});
	}

	/**
	 * Builds the secure channel group: the enabling checkbox, a 10-pixel gap, then the keystore
	 * file and password rows.
	 */
	private void createContentsLaunchzPICLSecureGroup(Composite compositeForBoth)
	{
		Group SecureGroup = new Group(compositeForBoth, SWT.NONE);
		GridData secureGridData = new GridData(GridData.FILL_HORIZONTAL);
		SecureGroup.setLayoutData(secureGridData);
		SecureGroup.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_SecureChannelGroupLabel);
		GridLayout secureGroupGridLayout = new GridLayout();
		secureGroupGridLayout.numColumns = 1;
		SecureGroup.setLayout(secureGroupGridLayout);

		createContentsSecureGroupSecureChannel(SecureGroup);		
		
		installSeparator(SecureGroup,10);

		createContentsSecureGroupKeyStoreFile(SecureGroup);
		
	}
	
	/**
	 * Adds an empty label whose height hint leaves a vertical gap of the given number of pixels
	 * between its siblings in the grid.
	 */
	private void installSeparator(Composite parent,int verticalSpacing)
	{
		Label separator = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.heightHint = verticalSpacing;
		separator.setLayoutData(gridData);
	}
	
	/**
	 * Copies the checkbox state into fSecureChannelEnabled and enables the keystore name, password
	 * and Choose widgets only while the box is checked. All four widgets must already exist.
	 */
	private void setFieldEnablement() {
		fSecureChannelEnabled = fSecureChannelEnableButton.getSelection();
		fKeyStoreFileNameField.setEnabled(fSecureChannelEnabled);
		fKeyStorePasswordField.setEnabled(fSecureChannelEnabled);
		fKeyStoreFileNameBrowse.setEnabled(fSecureChannelEnabled);
	}	
	private void createContentsSecureGroupSecureChannel(Group SecureGroup)
	{
		Composite securePortEnableComposite = new Composite(SecureGroup, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		securePortEnableComposite.setLayout(gl);
		securePortEnableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
			fSecureChannelEnableButton = new Button(securePortEnableComposite, SWT.CHECK);
			fSecureChannelEnableButton.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_overrideKeystoreLabel);
			fSecureChannelEnableButton.setSelection(fSecureChannelEnabled);
			fSecureChannelEnableButton.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// Toggling the checkbox rechecks validity. Checking it with a blank file name
					// makes the page invalid and shows the error; unchecking it makes the page
					// valid and clears the error, whatever the name holds.
					setFieldEnablement();
					if (fSecureChannelEnabled && fKeyStoreFileNameField.getText().trim().length() <= 0)
					{
						setValid(false);
						setErrorMessage(LaunchzPICLMessages.LaunchzPICLPreferencePage_InvalidKeyStoreFileName);
					}
					else
					{
						setValid(true);
						setErrorMessage(null);
					}
				}
				public void widgetDefaultSelected(SelectionEvent e)
				{
					return;
				}
			});
	}
	
	/**
	 * Builds two rows: the keystore file name with a Choose button in three columns, then the
	 * password in two columns.
	 */
	private void createContentsSecureGroupKeyStoreFile(Group SecureGroup)
	{
		Composite keystoreFileComposite = new Composite(SecureGroup, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		keystoreFileComposite.setLayout(gl);
		keystoreFileComposite.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
			Label keyStoreFileLabel = new Label(keystoreFileComposite, SWT.NONE);
			keyStoreFileLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_KeyStoreFileName);
			GridData keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			keyStoreFileLabel.setLayoutData(keystoreGridData);

			fKeyStoreFileNameField = new Text(keystoreFileComposite, SWT.BORDER | SWT.SINGLE);
			keystoreGridData = new GridData(GridData.FILL_HORIZONTAL);
			keystoreGridData.horizontalSpan = 1;
			fKeyStoreFileNameField.setLayoutData(keystoreGridData);
			fKeyStoreFileNameField.setText(fKeyStoreFileName);
			fKeyStoreFileNameField.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					// A blank name counts as an error only while the field is enabled, that is
					// while the secure channel is checked. A name made only of whitespace counts
					// as blank.
					if (fKeyStoreFileNameField.isEnabled() && fKeyStoreFileNameField.getText().trim().length() <= 0)
					{
						String errorMsg = LaunchzPICLMessages.LaunchzPICLPreferencePage_InvalidKeyStoreFileName;
						setValid(false);
						setErrorMessage(errorMsg);
					}
					else
					{
						setValid(true);
						setErrorMessage(null);					
					}	
				}
			});
		
			fKeyStoreFileNameBrowse = new Button(keystoreFileComposite, SWT.PUSH);
			fKeyStoreFileNameBrowse.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_KeyStoreChooseFile);
			keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			fKeyStoreFileNameBrowse.setLayoutData(keystoreGridData);
			fKeyStoreFileNameBrowse.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e)
				{
					FileDialog fd = new FileDialog(getShell());
					// The dialog starts in the folder of the keystore currently named in the field.
					fd.setFilterPath(new File(fKeyStoreFileNameField.getText()).getParent());
					// Keystore files with the .kdb extension are listed first, with all files as
					// the other filter.
					fd.setFilterExtensions(new String[] { "*.kdb", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
					// Cancelling returns null and keeps the current name.
					String newDir = fd.open();
					if (newDir != null)
					{
						fKeyStoreFileName = newDir;
						fKeyStoreFileNameField.setText(fKeyStoreFileName);
					}
					
					// Validity is rechecked even after a cancel, so a name that is already blank
					// keeps the page invalid. This button is enabled only while the channel is
					// checked.
					if (fKeyStoreFileNameField.getText().trim().length() <= 0)
					{
						String errorMsg = LaunchzPICLMessages.LaunchzPICLPreferencePage_InvalidKeyStoreFileName;
						setValid(false);
						setErrorMessage(errorMsg);
					}					
					else
					{
						setValid(true);
						setErrorMessage(null);					
					}	
				}
	
				public void widgetDefaultSelected(SelectionEvent e)
				{
					return;
				}
			});

		Composite keystorePasswordComposite = new Composite(SecureGroup, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		keystorePasswordComposite.setLayout(gl);
		keystorePasswordComposite.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
			Label keyStorePasswordLabel = new Label(keystorePasswordComposite, SWT.NONE);
			keyStorePasswordLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_KeyStorePassword);
			keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			keyStorePasswordLabel.setLayoutData(keystoreGridData);

			fKeyStorePasswordField = new Text(keystorePasswordComposite, SWT.BORDER | SWT.SINGLE);
			GridData passwordGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			passwordGD.grabExcessHorizontalSpace = true;		
			fKeyStorePasswordField.setLayoutData(passwordGD);
			// Typed characters are shown as asterisks.
			fKeyStorePasswordField.setEchoChar('*');
			// Starts with the password the constructor read, or empty when no keystore file name
			// was stored.
			fKeyStorePasswordField.setText(fKeyStorePassword);
			fKeyStorePasswordField.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					// The password is not checked, so the page's valid state is left as the file name
					// check set it, and so is its error while the page is invalid.
					if (isValid())
						setErrorMessage(null);
					fKeyStorePassword = fKeyStorePasswordField.getText();
				}
			});
	}
}
