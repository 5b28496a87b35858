/*
 * Builds an Eclipse preference page that edits how a zPICL debug engine is started and whether its
 * channel is secured with a keystore. The constructor loads the stored settings into plain fields,
 * and createContents builds the widgets from those fields. Modify and selection listeners check
 * each entry as it changes and set the page's valid state and error message. performOk copies the
 * widget text back into the fields and refuses an enabled secure channel that has no keystore
 * name. Otherwise it writes the settings to the instance-scope preference node and passes the
 * password to LaunchzPICLPreferences. The engine group is always built but is shown only when the
 * RDz engines bundle is installed.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.ui.preferences;

import com.ibm.debug.daemon.internal.core.DaemonMessages;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLMessages;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;

import java.io.File;

import org.eclipse.core.runtime.Platform;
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
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

/**
 * preference page for zPICL preferences including Encrypted Port.
 */
public class LaunchzPICLPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage
{
	// Defines widgets in zPICL page
	private Text fEnginePortNumberField = null;

	private Text fEnginePathField = null;
	private Button fEnginePathBrowse = null;

	private Text fEngineCmdLineArgsField = null;

	/**
	 * Checkbox whose state decides, through setFieldEnablement, whether the keystore file,
	 * password and browse widgets can be edited.
	 */
	private Button fSecureChannelEnableButton = null;

	private Text fKeyStoreFileNameField = null;

	private Text fKeyStorePasswordField = null;

	private Button fKeyStoreFileNameBrowse = null;

	/**
	 * Working copies of the settings: the constructor fills them, createContents seeds the widgets
	 * from them, some listeners update them, and performOk overwrites them from the widgets.
	 */
	private String fEnginePortNumber = null;
	private String fEnginePath = null;
	private String fEngineCmdLineArgs = null;
	/**
	 * Set from the stored preference, and again from the checkbox by setFieldEnablement and
	 * performOk.
	 */
	private boolean fSecureChannelEnabled;
	private String fKeyStoreFileName = null;
	private String fKeyStorePassword = null;

	// RDz
	private boolean fIsRDZ;

	/**
	 * LaunchzPICLPreferencePage class constructor.
	 */
	public LaunchzPICLPreferencePage()
	{
		// The message string becomes the page title.
		super(LaunchzPICLMessages.LaunchzPICLPreferencePage_label);

		// Is RDz installed?
		fIsRDZ = Platform.getBundle("com.ibm.debug.pdt.engines.rdz") != null;

		// A stored port of zero or less is shown as an empty field, not as a number; for example 0
		// gives "" and 8001 gives "8001".
		int portNum = LaunchzPICLPreferences.getZPICLPortNumber();
		if (portNum > 0)
			fEnginePortNumber = String.valueOf(portNum);
		else
			fEnginePortNumber = ""; //$NON-NLS-1$

		fEnginePath = LaunchzPICLPreferences.getZPICLEnginePath();
		fEngineCmdLineArgs = LaunchzPICLPreferences.getZPICLCmdLineArgs();

		fKeyStoreFileName = LaunchzPICLPreferences.getZPICLKeyStoreFile();
		// The password lookup takes the keystore file name, so the file name has to be read first.
		fKeyStorePassword = LaunchzPICLPreferences
				.getZPICLKeyStorePassword(fKeyStoreFileName);
		fSecureChannelEnabled = LaunchzPICLPreferences.zPICLSecureChannelEnabled();
	}

	/**
	 * Nothing to do here, because all stored values are loaded in the constructor.
	 */
	@Override
	public void init(IWorkbench workbench)
	{
	}

	@Override
	public Control createContents(Composite parent)
	{
		// Create main composite container for both Debug Engine and Secure panels
		Composite compositeForBoth = new Composite(parent, SWT.NONE);
		// One column with no margins, so the two groups stack and line up with the page edge.
		GridLayout gl = new GridLayout(1, false);
    	gl.marginWidth = 0;
		gl.marginHeight = 0;
    	compositeForBoth.setLayout(gl);

		createContentsLaunchzPICLMainGroup(compositeForBoth);
		// Adds a 25-pixel spacer only when RDz is present; otherwise the hidden engine group
		// leaves no gap.
		installSeparator(compositeForBoth, 25);
		createContentsLaunchzPICLSecureGroup(compositeForBoth);
		// Must run after both groups exist, because it reads the checkbox and enables the keystore
		// widgets; calling it earlier would hit null fields.
		setFieldEnablement();

		// Applies the dialog font to every widget built above.
		Dialog.applyDialogFont(compositeForBoth);
		return compositeForBoth;
	}

	@Override
	public void performDefaults()
	{
		// Defaults come from the configuration-scope node, while performOk writes the instance
		// scope, so Restore Defaults shows configuration-level values, or "" and false where none
		// is set.
		IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode("com.ibm.debug.pdt.launch.zpicl");
		fEnginePortNumberField.setText(pref.get("zpicl_engine_port", "")); //$NON-NLS-1$ //$NON-NLS-2$
		fEnginePathField.setText(pref.get("zpicl_engine_path", "")); //$NON-NLS-1$ //$NON-NLS-2$
		fEngineCmdLineArgsField.setText(pref.get("zpicl_cmdline_arguments", "")); //$NON-NLS-1$ //$NON-NLS-2$

		fSecureChannelEnableButton.setSelection(pref.getBoolean("SecureChannelEnabled", false)); //$NON-NLS-1$
		// Setting the selection in code sends no SWT selection event, so enablement is refreshed
		// here by hand. Doing it before the keystore text is set means that field's modify
		// listener, which checks isEnabled, sees the new state.
		setFieldEnablement();

		fKeyStoreFileNameField.setText(pref.get("KeyStoreFile","")); //$NON-NLS-1$
		// The password has no default and is always cleared.
		fKeyStorePasswordField.setText(""); //$NON-NLS-1$

		super.performDefaults();
	}

	@Override
	public boolean performOk()
	{
		// get the text from the widgets
		fEnginePortNumber = fEnginePortNumberField.getText();
		// Values are read from the widgets rather than the cached fields, because some listeners
		// cache only input they accept.
		fEnginePath = fEnginePathField.getText();
		fEngineCmdLineArgs = fEngineCmdLineArgsField.getText();

		// secure channel fields
		fSecureChannelEnabled = fSecureChannelEnableButton.getSelection();
		fKeyStoreFileName = fKeyStoreFileNameField.getText();
		fKeyStorePassword = fKeyStorePasswordField.getText();

		// Check for a keystore file name
		if (fSecureChannelEnabled)
		{
			// A name made only of blanks counts as missing, for example "  ". Returning false
			// keeps the page open and stores nothing.
			if (fKeyStoreFileNameField.getText().trim().length() <= 0)
				return false;
		}

		// Store the engine port, engine path, and command line arguments for the next debugging session
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.launch.zpicl");
		// All five keys are written whatever their values, so the keystore name is saved even when
		// the secure channel is off.
		pref.put("zpicl_engine_port", fEnginePortNumber); //$NON-NLS-1$
		pref.put("zpicl_engine_path", fEnginePath); //$NON-NLS-1$
		pref.put("zpicl_cmdline_arguments", fEngineCmdLineArgs); //$NON-NLS-1$
		pref.put("KeyStoreFile", fKeyStoreFileName); //$NON-NLS-1$
		pref.putBoolean("SecureChannelEnabled", fSecureChannelEnabled); //$NON-NLS-1$
		try
		{
			// Flush writes the node to its backing store. A failure is only logged; the password
			// is still saved and the page still closes.
			pref.flush();
		}
		catch (BackingStoreException e)
		{
			// Logged through the shared PDT utility; performOk still returns the superclass
			// result.
			PDTCoreUtils.logError(e);
		}

		// Store the keystore password for the next debugging session
		LaunchzPICLPreferences.setZPICLKeyStorePassword(fKeyStorePassword);

		// The superclass result decides whether the page closes.
		return super.performOk();
	}

    /**
     * Builds the debug engine group with three rows: port, engine directory with a browse button,
     * and command-line arguments.
     */
    public void createContentsLaunchzPICLMainGroup(Composite compositeForBoth)
    {
		// Set the help context for the zPICl Preference Page
		PlatformUI.getWorkbench()
				.getHelpSystem()
				.setHelp(getControl(), "com.ibm.debug.pdt.launch.zpicl.ui.zpicl_preference_page"); //$NON-NLS-1$

		// Create debug engine group
		Group mainGroup = new Group(compositeForBoth, SWT.NONE);
		GridData mainGridData = new GridData(GridData.FILL_HORIZONTAL);
		if (!fIsRDZ)
		{
		    // Without RDz the group gets zero height and is hidden, so it takes no space. Its
		    // widgets are still created, so performOk and performDefaults can use them without
		    // null checks.
		    mainGridData.heightHint = 0;
		    mainGroup.setVisible(false);
		}
		mainGroup.setLayoutData(mainGridData);

		GridLayout mainGridLayout = new GridLayout();
		mainGridLayout.numColumns = 1;
		mainGroup.setLayout(mainGridLayout);
		mainGroup.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_DebugEngineGroupLabel);

		// Create composite container for 1 row big group
		Composite portNumberComposite = new Composite(mainGroup, SWT.NONE);
		// Two columns: the label is right-aligned and the text field takes the remaining width.
		GridLayout gl = new GridLayout(2, false);
    	gl.marginWidth = 0;
		gl.marginHeight = 0;
		portNumberComposite.setLayout(gl);
		portNumberComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the label for engine port number entry field
		Label portNumberLabel = new Label(portNumberComposite, SWT.NONE);
		portNumberLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EnginePortNumberLabel);
		GridData portNumberGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		portNumberLabel.setLayoutData(portNumberGridData);

		// Create the engine port number entry field
		fEnginePortNumberField = new Text(portNumberComposite, SWT.SINGLE | SWT.BORDER );
		portNumberGridData = new GridData(GridData.FILL_HORIZONTAL);
		portNumberGridData.horizontalSpan = 1;
		fEnginePortNumberField.setLayoutData(portNumberGridData);
		// The text is set before the listener is added, so the stored port is not checked when the
		// page opens.
		fEnginePortNumberField.setText(fEnginePortNumber);
		fEnginePortNumberField.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				try
				{
					// The engine port may be empty
					if (fEnginePortNumberField.getText().isEmpty())
					{
						// An empty port is accepted; fEnginePortNumber keeps its old value, but
						// performOk reads the field anyway.
						setValid(true);
						setErrorMessage(null);
						return;
					}

					// Fails with NumberFormatException for letters, spaces or values outside the
					// int range, such as "80a" or "99999999999". The catch below then marks the
					// page invalid.
					int number = Integer.valueOf(fEnginePortNumberField.getText());
					// Zero is accepted and there is no upper bound, so "70000" passes while "-1"
					// falls through to the error.
					if (number >= 0)
					{
						fEnginePortNumber = fEnginePortNumberField.getText();
						setValid(true);
						setErrorMessage(null);
						return;
					}
				}
				catch (NumberFormatException e1)
				{
				}
				// Reached for a negative number or for text that could not be parsed.
				setValid(false);
				setErrorMessage(DaemonMessages.BadPortFormat_message);
			}
		});

		// Create debug engine path group composite
		Composite enginePathComposite = new Composite(mainGroup, SWT.NONE);
		// Three columns: label, path field and Browse button.
		GridLayout gl3 = new GridLayout(3, false);
    	gl3.marginWidth = 0;
		gl3.marginHeight = 0;
    	enginePathComposite.setLayout(gl3);
		enginePathComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the label for the debug engine path group
		Label enginePathLabel = new Label(enginePathComposite, SWT.NONE);
		enginePathLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EnginePathLabel);
		GridData enginePathGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		enginePathLabel.setLayoutData(enginePathGridData);

		// Create the debug engine path entry field
		fEnginePathField = new Text(enginePathComposite, SWT.SINGLE | SWT.BORDER );
		enginePathGridData = new GridData(GridData.FILL_HORIZONTAL);
		enginePathGridData.horizontalSpan = 1;
		fEnginePathField.setLayoutData(enginePathGridData);
		// As with the port, the stored path is set before the listener exists and is not checked
		// on open.
		fEnginePathField.setText(fEnginePath);
		fEnginePathField.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// The engine path may be empty
	    		if (fEnginePathField.getText().isEmpty())
				{
					setValid(true);
					setErrorMessage(null);
	    			return;
				}

    			// Engine path should be a real directory
		        File file = new File(fEnginePathField.getText());
		        // The path must exist and be a directory; a path to an ordinary file gets the
		        // not-found error.
		        if (file.exists() && file.isDirectory())
		        {
		        	fEnginePath = fEnginePathField.getText();
		        	setValid(true);
		        	setErrorMessage(null);
		        	return;
		        }

		    	setValid(false);
		    	setErrorMessage(LaunchzPICLMessages.ZPICLDebugEngine_NotFound2);
			}
		});

		// Create the debug engine path browse button
		fEnginePathBrowse = new Button(enginePathComposite, SWT.PUSH);
		fEnginePathBrowse.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EnginePathBrowseLabel);
		enginePathGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fEnginePathBrowse.setLayoutData(enginePathGridData);
		fEnginePathBrowse.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				DirectoryDialog dd = new DirectoryDialog(getShell());
				// Returns null when the dialog is cancelled, which leaves the field unchanged.
				String newDir = dd.open();

				if (newDir != null)
				{
					fEnginePath = newDir;
					// Setting the text fires the modify listener above, which checks the chosen
					// directory.
					fEnginePathField.setText(fEnginePath);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		// Create composite container for 1 row big group
		Composite commandLineArgsComposite = new Composite(mainGroup, SWT.NONE);
		GridLayout gl2 = new GridLayout(2, false);
    	gl2.marginWidth = 0;
		gl2.marginHeight = 0;
		commandLineArgsComposite.setLayout(gl);
		commandLineArgsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the label for command line argument entry field
		Label commandLineArgsLabel = new Label(commandLineArgsComposite, SWT.NONE);
		commandLineArgsLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_EngineCmdLineArgsLabel);
		GridData commandLineArgsGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		commandLineArgsLabel.setLayoutData(commandLineArgsGridData);

		// Create the command line argument entry field
		fEngineCmdLineArgsField = new Text(commandLineArgsComposite, SWT.SINGLE | SWT.BORDER );
		commandLineArgsGridData = new GridData(GridData.FILL_HORIZONTAL);
		commandLineArgsGridData.horizontalSpan = 1;
		fEngineCmdLineArgsField.setLayoutData(commandLineArgsGridData);
		fEngineCmdLineArgsField.setText(fEngineCmdLineArgs);
		fEngineCmdLineArgsField.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// Arguments are free text; any value, empty included, is cached without checks.
				fEngineCmdLineArgs = fEngineCmdLineArgsField.getText();
			}
		});
    }

    private void createContentsLaunchzPICLSecureGroup(Composite compositeForBoth)
    {
    	// The secure group is always visible, whether or not RDz is installed.
    	Group secureGroup = new Group(compositeForBoth, SWT.NONE);
		GridData secureGridData = new GridData(GridData.FILL_HORIZONTAL);
		secureGroup.setLayoutData(secureGridData);
		secureGroup.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_SecureChannelGroupLabel);

		GridLayout secureGroupGridLayout = new GridLayout();
		secureGroupGridLayout.numColumns = 1;
		secureGroup.setLayout(secureGroupGridLayout);

		createContentsSecureGroupSecureChannel(secureGroup);
		// A 10-pixel spacer inside the group, added only when RDz is present.
		installSeparator(secureGroup, 10);
		createContentsSecureGroupKeyStoreFile(secureGroup);
    }

	/**
	 * The spacer is a blank label with a height hint, not a drawn line.
	 */
	private void installSeparator(Composite parent, int verticalSpacing)
	{
	    if (fIsRDZ)
	    {
    		Label separator = new Label(parent, SWT.NONE);
    		GridData gridData = new GridData();
    		gridData.horizontalAlignment = SWT.FILL;
    		gridData.verticalAlignment = SWT.BEGINNING;
    		gridData.heightHint = verticalSpacing;
    		separator.setLayoutData(gridData);
	    }
    }

	private void setFieldEnablement() {
    		// Keeps the cached flag in step with the checkbox before the three keystore widgets
    		// are enabled or disabled to match it.
    		fSecureChannelEnabled = fSecureChannelEnableButton.getSelection();
			fKeyStoreFileNameField.setEnabled(fSecureChannelEnabled);
			fKeyStorePasswordField.setEnabled(fSecureChannelEnabled);
			fKeyStoreFileNameBrowse.setEnabled(fSecureChannelEnabled);
    }

    private void createContentsSecureGroupSecureChannel(
			Group SecureGroup)
    {
    	// Create the composite container for the single row item
		Composite securePortEnableComposite = new Composite(SecureGroup, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
    	gl.marginWidth = 0;
		gl.marginHeight = 0;
		securePortEnableComposite.setLayout(gl);
		securePortEnableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the secure channel enable button
		fSecureChannelEnableButton = new Button(securePortEnableComposite, SWT.CHECK);
		fSecureChannelEnableButton.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_overrideKeystoreLabel);
		// The initial enablement of the keystore widgets is applied later, by createContents.
		fSecureChannelEnableButton.setSelection(fSecureChannelEnabled);
		fSecureChannelEnableButton.addSelectionListener(new SelectionListener()
			{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Toggling only changes which widgets can be edited; it does not re-run the
				// keystore file check.
				setFieldEnablement();}

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
    }

    private void createContentsSecureGroupKeyStoreFile(
			Group SecureGroup)
    {
    	//Create a grid composite as 3 * 1, 1
    	Composite keystoreFileComposite = new Composite(SecureGroup, SWT.NONE);
		// Three columns: label, file name field and browse button; the password row uses its own
		// composite.
		GridLayout gl = new GridLayout(3, false);
    	gl.marginWidth = 0;
		gl.marginHeight = 0;
    	keystoreFileComposite.setLayout(gl);
		keystoreFileComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create key store file name label
		Label keyStoreFileLabel = new Label(keystoreFileComposite, SWT.NONE);
		keyStoreFileLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_KeyStoreFileName);
		GridData keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		keyStoreFileLabel.setLayoutData(keystoreGridData);

		// Create the key store file name entry field
		fKeyStoreFileNameField = new Text(keystoreFileComposite, SWT.SINGLE | SWT.BORDER );
		keystoreGridData = new GridData(GridData.FILL_HORIZONTAL);
		keystoreGridData.horizontalSpan = 1;
		fKeyStoreFileNameField.setLayoutData(keystoreGridData);
		// Set before the listener is added, so the stored name is not checked on open.
		fKeyStoreFileNameField.setText(fKeyStoreFileName);
		fKeyStoreFileNameField.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// While the field is disabled, because the secure channel is off, any name is
				// accepted.
				if (!fKeyStoreFileNameField.isEnabled())
				{
					setValid(true);
					setErrorMessage(null);
				}
				else
				{
					File file = new File(fKeyStoreFileNameField.getText());
					// The name must be non-blank after trimming and must name an existing regular
					// file; a directory fails.
					if (fKeyStoreFileNameField.getText().trim().length() > 0 &&
						file.exists() && file.isFile())
					{
						setValid(true);
						setErrorMessage(null);
					}
					else
					{
						// Invalid key store file name
						String errorMsg = LaunchzPICLMessages.LaunchzPICLPreferencePage_InvalidKeyStoreFileName;
						setValid(false);
						setErrorMessage(errorMsg);
					}
				}
			}
		});

		// Create the key store file name browse button
		fKeyStoreFileNameBrowse = new Button(keystoreFileComposite, SWT.PUSH);
		fKeyStoreFileNameBrowse.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_KeyStoreChooseFile);
		keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fKeyStoreFileNameBrowse.setLayoutData(keystoreGridData);
		fKeyStoreFileNameBrowse.addSelectionListener(new SelectionListener()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog fd = new FileDialog(getShell());
				// The dialog starts from the current keystore name.
				fd.setFilterPath(fKeyStoreFileName);
				// Keystore database files are offered first, with all files as the second filter.
				fd.setFilterExtensions(new String[] {"*.kdb","*.*"}); //$NON-NLS-1$ //$NON-NLS-2$
				String newDir = fd.open();

				if (newDir != null)
				{
					fKeyStoreFileName = newDir;
					// Setting the text fires the field's modify listener first, which runs the
					// full existence check.
					fKeyStoreFileNameField.setText(fKeyStoreFileName);
				}

				// This check then runs whether or not a file was chosen, and tests only that the
				// field is non-blank.
				if (fKeyStoreFileNameField.getText().trim().length() <= 0)
				{
					// Invalid key store file name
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

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

    	//Create another grid composite for the second row
    	Composite keystorePasswordComposite = new Composite(SecureGroup, SWT.NONE);
		// The variable is reused for a new two-column layout for the password row.
		gl = new GridLayout(2, false);
    	gl.marginWidth = 0;
		gl.marginHeight = 0;
    	keystorePasswordComposite.setLayout(gl);
		keystorePasswordComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create key store password label
		Label keyStorePasswordLabel = new Label(keystorePasswordComposite, SWT.NONE);
		keyStorePasswordLabel.setText(LaunchzPICLMessages.LaunchzPICLPreferencePage_KeyStorePassword);
		keystoreGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		keyStorePasswordLabel.setLayoutData(keystoreGridData);

		// Create the key store password entry field
		fKeyStorePasswordField = new Text(keystorePasswordComposite, SWT.SINGLE | SWT.BORDER );
		// Fills the row and grabs extra width, so the password field stretches like the other text
		// fields.
		GridData passwordGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		passwordGD.grabExcessHorizontalSpace = true;
		fKeyStorePasswordField.setLayoutData(passwordGD);

		// Hide the password with asterisks
		fKeyStorePasswordField.setEchoChar('*');
		// The password loaded in the constructor, which used the stored keystore file name.
		fKeyStorePasswordField.setText(fKeyStorePassword);
		fKeyStorePasswordField.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// Any password, empty included, is accepted, so the page's valid state is left as
				// the other fields' checks set it, and so is their error while the page is invalid.
				if (isValid())
					setErrorMessage(null);
				// Cached on every keystroke; performOk reads the widget again before saving.
				fKeyStorePassword = fKeyStorePasswordField.getText();
			}
		});
    }
}
