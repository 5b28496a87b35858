package com.ibm.debug.jython.internal.launch;

import com.ibm.debug.jython.JythonDebugPlugin;
import com.ibm.debug.jython.JythonUtils;
import com.ibm.debug.jython.internal.model.JythonMessages;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class JythonEnvironmentTab extends AbstractLaunchConfigurationTab {

	/**
	 * An empty string constant
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Contains the text of the JRE location.
	 */
	private Text fJREHomeText;
	
	/**
	 * Browse button to be used to set the JRE location.
	 */
	private Button fJREHomeButton;

	/**
	 * Contains the text of the JYTHON location.
	 */
	private Text fJythonHomeText;

	/**
	 * Browse button to be used to set the JYTHON location.
	 */
	private Button fJythonHomeButton;

	/**
	 * The TEXT content contains the passed arguments of the jython launching.
	 */
	private StyledText fPdbCommandText;

	/**
	 * Contains the text of the wsadmin options
	 */
	protected Text fWsadminOptionText;

	/**
	 * Contains the text of the WAS home location.
	 */
	protected Text fWASHomeText;

	/**
	 * Button for whether to support wsadmin debug
	 */
	private Button fEnableWsadminCheckButton;

	/**
	 * Browse button to be used to set the WAS home location
	 */
	private Button fWASHomeSearchButton;

	private WidgetListener fListener= new WidgetListener();
	
	private ILaunchConfigurationTab[] fTabs;
	
	private class WidgetListener implements ModifyListener, SelectionListener {

		/*
		 *  (non-Javadoc)
		 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
		 */
		public void modifyText(ModifyEvent e) {

			Object source = e.getSource();
			if ( source == fJREHomeText
				|| source == fJythonHomeText
				|| source == fWASHomeText
				|| source == fWsadminOptionText ) {
				
				setPdbCommandText(getJythonLauncherCommandText(true));
			}
			updateLaunchConfigurationDialog();
		}

		/*
		 *  (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
			// No Actions
		}

		/*
		 *  (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e) {
			Object source = e.getSource();
			
			if ( source == fJREHomeButton ) {
				handleJREHomeButtonSelected();
			} else if ( source == fJythonHomeButton ) {
				handleJythonHomeButtonSelected();
			} else if ( source == fEnableWsadminCheckButton ) {
				handleEnableWsadminButtonSelected();
				setPdbCommandText(getJythonLauncherCommandText(true));
			} else if ( source == fWASHomeSearchButton ) {
				handleWASHomeSearchButtonSelected();
			}
			updateLaunchConfigurationDialog();
		}
	}

	public JythonEnvironmentTab(ILaunchConfigurationTab[] tabs) {
		fTabs= tabs;
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		updateWsadminFromConfig(config);
		updateJREHomeFromConfig(config);
		updateJythonHomeFromConfig(config);
		updateJythonDebugCommandFromConfig(config);
	}

	/**
	 * Updates wsadmin settings in UI when the wsadmin settings in the launch configuration change.
	 */
	private void updateWsadminFromConfig(ILaunchConfiguration configuration) {
		boolean enableWsadmin = true;
		String wasHomeDirectory = EMPTY_STRING;
		String wsadminOption = EMPTY_STRING;
		try {
			enableWsadmin = configuration.getAttribute("ENABLE_WSADMIN_DEBUG", true);
			wasHomeDirectory = configuration.getAttribute("WAS_HOME_DIR", EMPTY_STRING);
			wsadminOption = configuration.getAttribute("WSADMIN_OPTION_TEXT", EMPTY_STRING);
		} catch (CoreException e) {
			// Log the error
			// just use default setting
			JythonDebugPlugin.log(e);
		}
	
		fEnableWsadminCheckButton.setSelection(enableWsadmin);
		if (!wasHomeDirectory.equals(fWASHomeText.getText().trim())) {
			fWASHomeText.setText(wasHomeDirectory);
		}
		if (!wsadminOption.equals(fWsadminOptionText.getText().trim())) {
			fWsadminOptionText.setText(wsadminOption);
		}

		fWASHomeText.setEnabled(enableWsadmin);
		fWASHomeSearchButton.setEnabled(enableWsadmin);
		fWsadminOptionText.setEnabled(enableWsadmin);

		fJREHomeText.setEnabled(!enableWsadmin);
		fJREHomeButton.setEnabled(!enableWsadmin);
	}

	/**
	 * Updates JRE home directory in UI when the JRE home directory in the launch configuration changes.
	 */
	private void updateJREHomeFromConfig(ILaunchConfiguration config) {
		String jreHome= EMPTY_STRING;
		try {
			jreHome = config.getAttribute("JRE_HOME_DIR", EMPTY_STRING);
		}
		catch (CoreException ce) {
			JythonDebugPlugin.log(ce);
		}
		if (!jreHome.equals(fJREHomeText.getText().trim())) {
			fJREHomeText.setText(jreHome);
		}
	}
	
	/**
	 * Updates jython home directory in UI when the jython home directory in the launch configuration changes.
	 */
	private void updateJythonHomeFromConfig(ILaunchConfiguration config) {
		String jythonHome= EMPTY_STRING;
		try {
			jythonHome = config.getAttribute("JYTHON_HOME_DIR", EMPTY_STRING);
		}
		catch (CoreException ce) {
			JythonDebugPlugin.log(ce);
		}
		if (!jythonHome.equals(fJythonHomeText.getText().trim())) {
			fJythonHomeText.setText(jythonHome);
		}
	}
	
	/**
	 * Updates jython debug command in UI when the jython command in the launch configuration changes.
	 */
	private void updateJythonDebugCommandFromConfig(ILaunchConfiguration config) {
		String debugCommand= EMPTY_STRING;
		try {
			debugCommand = config.getAttribute("jython_debug_command", EMPTY_STRING);
		}
		catch (CoreException ce) {
			JythonDebugPlugin.log(ce);
		}
		// A configuration saved without a command uses the one computed from its settings.
		if (debugCommand.length() == 0) {
			debugCommand = getJythonLauncherCommandText(true);
		}
		if (!debugCommand.equals(fPdbCommandText.getText().trim())) {
			fPdbCommandText.setText(debugCommand);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Font font = parent.getFont();
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
	
		GridLayout topLayout = new GridLayout();
		topLayout.verticalSpacing = 0;
		comp.setLayout(topLayout);
		comp.setFont(font);
		
		createWsadminEditor(comp);
		createVerticalSpacer(comp, 1);

		createJythonHomeEditor(comp);
		createVerticalSpacer(comp, 1);

		createJREEditor(comp);
		createVerticalSpacer(comp, 1);

		createJythonDebugCommandText(comp);
	}
	/**
     * Create the wsadmin home and wsadmin option default values.
	 * 
	 * @param parent
	 *            the parent composite
     */
    private void createWsadminEditor(Composite parent) {
		Font font= parent.getFont();
		Group mainGroup= new Group(parent, SWT.NONE);
		mainGroup.setText(JythonMessages.jython_launch_environment_tab_wsadmin_settings_group_label);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		mainGroup.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		mainGroup.setLayout(layout);
		mainGroup.setFont(font);

		fEnableWsadminCheckButton = createCheckButton(mainGroup, JythonMessages.jython_launch_environment_tab_debug_for_wsadmin_button);
		gd= new GridData();
		fEnableWsadminCheckButton.setLayoutData(gd);
		fEnableWsadminCheckButton.addSelectionListener(fListener);
        
		createWASHomeEditor(mainGroup);
		createWsadminOptionEditor(mainGroup);
    }

    /**
     * Create the wsadmin home editor
     * 
     * @param parent
     */
    private void createWASHomeEditor(Composite parent) {
		Font font= parent.getFont();
		Group mainGroup= new Group(parent, SWT.NONE);
		mainGroup.setText(JythonMessages.jython_launch_environment_tab_was_home_group_label);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		mainGroup.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		mainGroup.setLayout(layout);
		mainGroup.setFont(font);
	
		fWASHomeText = new Text(mainGroup, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fWASHomeText.setLayoutData(gd);
		fWASHomeText.setFont(font);
		fWASHomeText.addModifyListener(fListener);
	
		fWASHomeSearchButton = createPushButton(mainGroup, JythonMessages.jython_launch_environment_tab_was_home_search_button, null);
		fWASHomeSearchButton.addSelectionListener(fListener);
    }

    /**
     * Create the wsadmin option default values.
     * 
     * @param parent
     */
    private void createWsadminOptionEditor(Composite parent) {
		Font font= parent.getFont();
		Group mainGroup= new Group(parent, SWT.NONE);
		mainGroup.setText(JythonMessages.jython_launch_environment_tab_wsadmin_parameters_group_label);
		GridData gd= new GridData(GridData.FILL_HORIZONTAL);
		mainGroup.setLayoutData(gd);
		GridLayout layout= new GridLayout();
		layout.numColumns = 1;
		mainGroup.setLayout(layout);
		mainGroup.setFont(font);
		
		fWsadminOptionText = new Text(mainGroup, SWT.SINGLE | SWT.BORDER);
		gd= new GridData(GridData.FILL_HORIZONTAL);
		fWsadminOptionText.setLayoutData(gd);
		fWsadminOptionText.setFont(font);
		fWsadminOptionText.addModifyListener(fListener);
    }

	/**
	 * Creates the JRE Home editor.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createJREEditor(Composite parent) {
		Font font= parent.getFont();
		Group group= new Group(parent, SWT.NONE);
		group.setText(JythonMessages.jython_launch_environment_tab_jre_home_group_label);
		GridData gd= new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		GridLayout layout= new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setFont(font);
		
		fJREHomeText = new Text(group, SWT.SINGLE | SWT.BORDER);
		gd= new GridData(GridData.FILL_HORIZONTAL);
		fJREHomeText.setLayoutData(gd);
		fJREHomeText.setFont(font);
		fJREHomeText.addModifyListener(fListener);
		
		fJREHomeButton = createPushButton(group, JythonMessages.jython_launch_environment_tab_jre_home_search_button, null);
		fJREHomeButton.addSelectionListener(fListener);
	}

	/**
	 * Creates the jython Home editor.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createJythonHomeEditor(Composite parent) {
		Font font= parent.getFont();
		Group group= new Group(parent, SWT.NONE);
		group.setText(JythonMessages.jython_launch_environment_tab_jython_home_group_label);
		GridData gd= new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		GridLayout layout= new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setFont(font);
		
		fJythonHomeText = new Text(group, SWT.SINGLE | SWT.BORDER);
		gd= new GridData(GridData.FILL_HORIZONTAL);
		fJythonHomeText.setLayoutData(gd);
		fJythonHomeText.setFont(font);
		fJythonHomeText.addModifyListener(fListener);
		
		fJythonHomeButton = createPushButton(group, JythonMessages.jython_launch_environment_tab_jython_home_search_button, null);
		fJythonHomeButton.addSelectionListener(fListener);
	}

	/**
	 * Creates the jython debug command text.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createJythonDebugCommandText(Composite parent) {
		Font font= parent.getFont();
		Group group= new Group(parent, SWT.NONE);
		group.setText(JythonMessages.jython_launch_environment_tab_pdb_command_group_label);
		GridData gd= new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		GridLayout layout= new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setFont(font);
		
		fPdbCommandText= new StyledText(group, SWT.WRAP | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gd= new GridData(GridData.FILL_BOTH);
		gd.heightHint = 60;
		gd.widthHint = 240;
		fPdbCommandText.setLayoutData(gd);
		fPdbCommandText.setFont(font);
		fPdbCommandText.addModifyListener(fListener);
	}
 
	/**
	 * Return the running command text for the giving Jython launcher.
	 * 
	 * @param isDebug
	 *            whether the Jython launcher is in debug mode.
	 */
	protected String getJythonLauncherCommandText(boolean isDebug) {
		if ( isWsadminDebug() ) {
			return getWsadminLauncherCommandText(isDebug);
		} else {
			return getDefaultLauncherCommandText(isDebug);
		}
	}
	
	/**
	 * Return the default java command text 
	 * 
	 * @param isDebug
	 *            whether the Jython launcher is in debug mode.
	 */
	private String getDefaultLauncherCommandText(boolean isDebug) {
		StringBuffer sb = new StringBuffer();
		String jythonHome = fJythonHomeText.getText().trim();

		// Specify the java command
		sb.append('\"');
		sb.append(fJREHomeText.getText().trim());
		sb.append(JythonUtils.getFileSeparator());
		sb.append("bin");
		sb.append(JythonUtils.getFileSeparator());
		if (JythonUtils.isWindowsPlatform()) {
			sb.append("java.exe");
		} else {
			sb.append("java");
		}
		sb.append("\" ");
		
		// Specify the classpath for java command
		sb.append("-classpath \"");
		sb.append(jythonHome);
		sb.append(JythonUtils.getFileSeparator());
		sb.append("jython.jar");
		sb.append("\" ");

		// Specify the main class
		sb.append("org.python.util.jython ");
		
		sb.append("-Dpython.home=\"");
		sb.append(jythonHome);
		sb.append("\" ");

		if (isDebug) {
			sb.append("\"");
			sb.append(jythonHome);
			sb.append(JythonUtils.getFileSeparator());
			sb.append("lib");
			sb.append(JythonUtils.getFileSeparator());
			sb.append("pdb.py");
			sb.append("\" ");
		}
		
		JythonMainTab mainTab = getMainTab();
	
		String mainModulePath = mainTab.getMainModuleFullPath();
		if (mainModulePath != null) {
			sb.append(mainModulePath);
		}
		
		String argument = mainTab.getProgramArguments();
		if ((argument != null) && (argument.length() > 0)) {
			sb.append(" ");
			sb.append(argument);
		}

		return sb.toString();
	}

	/**
	 * Return the wsadmin command text 
	 * 
	 * @param isDebug
	 *            whether the Jython launcher is in debug mode.
	 */
	private String getWsadminLauncherCommandText(boolean isDebug) {
		String WASHomeDirectory = getWASHomeDirectory();
		String wsadminOptions = getWsadminOptions();
		String jythonHome = fJythonHomeText.getText().trim();

		StringBuffer sb = new StringBuffer();
		
		// Specify the wsadmin command
		sb.append("\"");
		sb.append(WASHomeDirectory);
		sb.append(JythonUtils.getFileSeparator());
		sb.append("bin");
		sb.append(JythonUtils.getFileSeparator());
		if (JythonUtils.isWindowsPlatform()) {
			sb.append("wsadmin.bat");
		} else {
			sb.append("wsadmin.sh");
		}
		sb.append("\" ");

		sb.append(wsadminOptions);

		// append the jython argument
		if (wsadminOptions.indexOf("-lang jython") < 0) {
			sb.append(" -lang jython");
		}

		sb.append(" -wsadmin_classpath \"");
		sb.append(jythonHome);
		sb.append(JythonUtils.getFileSeparator());
		sb.append("lib");
		sb.append("\"");

		sb.append(" -javaoption ");
		sb.append("\"-Dpython.home=");
		sb.append(jythonHome);
		sb.append("\" -javaoption -Djython.debug ");

		// Append PDB options
		sb.append("-f "); //$NON-NLS-1$
		if (isDebug) {
			sb.append("\"");
			sb.append(jythonHome);
			sb.append(JythonUtils.getFileSeparator());
			sb.append("lib");
			sb.append(JythonUtils.getFileSeparator());
			sb.append("pdb.py");
			sb.append("\"");

			sb.append(" \"");
			sb.append("ARG0");
			sb.append("\" ");
		}

		JythonMainTab mainTab = getMainTab();
	
		String mainModulePath = mainTab.getMainModuleFullPath();
		if (mainModulePath != null) {
			sb.append(mainModulePath);
		}
		
		String argument = mainTab.getProgramArguments();
		if ((argument != null) && (argument.length() > 0)) {
			sb.append(" ");
			sb.append(argument);
		}

		return sb.toString();
	}

	/**
	 * Called when the button for debugging for wsadmin changed.
	 */
	private void handleEnableWsadminButtonSelected() {
		if (fEnableWsadminCheckButton.getSelection()) {
			fWASHomeText.setEnabled(true);
			fWASHomeSearchButton.setEnabled(true);
			fWsadminOptionText.setEnabled(true);

			fJREHomeText.setEnabled(false);
			fJREHomeButton.setEnabled(false);
		}
		else {
			fWASHomeText.setEnabled(false);
			fWASHomeSearchButton.setEnabled(false);
			fWsadminOptionText.setEnabled(false);

			fJREHomeText.setEnabled(true);
			fJREHomeButton.setEnabled(true);
		}
	}

	/**
	 * Called when the button for finding WAS home directory is selected.
	 */
	private void handleWASHomeSearchButtonSelected() {
		DirectoryDialog dialog= new DirectoryDialog(getShell());
		dialog.setMessage(JythonMessages.jython_launch_environment_tab_browse_for_folder);
		
		String currentWASHome= fWASHomeText.getText();
		if (!currentWASHome.trim().equals("")) { //$NON-NLS-1$
			File path = new File(currentWASHome);
			if(path.exists()) {
				dialog.setFilterPath(currentWASHome);
			}
		}
		String selectedDirectory= dialog.open();
		if (selectedDirectory != null) {
			fWASHomeText.setText(selectedDirectory);
		}
	}

	/**
	 * Called when the button for JRE home directory is selected.
	 */
	private void handleJREHomeButtonSelected() {
		DirectoryDialog dialog= new DirectoryDialog(getShell());
		dialog.setMessage(JythonMessages.jython_launch_environment_tab_browse_for_folder);
		
		String currentJREHome= fJREHomeText.getText();
		if (!currentJREHome.trim().equals("")) { //$NON-NLS-1$
			File path = new File(currentJREHome);
			if(path.exists()) {
				dialog.setFilterPath(currentJREHome);
			}
		}
		String selectedDirectory= dialog.open();
		if (selectedDirectory != null) {
			fJREHomeText.setText(selectedDirectory);
		}
	}
	
	/**
	 * Called when the button for jython home directory is selected.
	 */
	private void handleJythonHomeButtonSelected() {
		DirectoryDialog dialog= new DirectoryDialog(getShell());
		dialog.setMessage(JythonMessages.jython_launch_environment_tab_browse_for_folder);
		
		String currentJythonHome= fJythonHomeText.getText();
		if (!currentJythonHome.trim().equals("")) { //$NON-NLS-1$
			File path = new File(currentJythonHome);
			if(path.exists()) {
				dialog.setFilterPath(currentJythonHome);
			}
		}
		String selectedDirectory= dialog.open();
		if (selectedDirectory != null) {
			fJythonHomeText.setText(selectedDirectory);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute("JRE_HOME_DIR", fJREHomeText.getText().trim());
		config.setAttribute("JYTHON_HOME_DIR", fJythonHomeText.getText().trim());
		config.setAttribute("jython_debug_command", fPdbCommandText.getText().trim());
		config.setAttribute("ENABLE_WSADMIN_DEBUG", fEnableWsadminCheckButton.getSelection());
		config.setAttribute("WAS_HOME_DIR", fWASHomeText.getText().trim());
		config.setAttribute("WSADMIN_OPTION_TEXT", fWsadminOptionText.getText().trim());
		config.setAttribute("Jython_RUN_COMMAND_TEXT", getJythonLauncherCommandText(false));
		
		// associate the configuration with the current project
		JythonMainTab mainTab = getMainTab();
		IProject project = mainTab.getProject();
		if (project != null) {
			config.setMappedResources(new IProject[]{project});
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// Not used and implemented.
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#isValid(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public boolean isValid(ILaunchConfiguration config) {
	    // reset error/warning message
		setErrorMessage(null);
		setMessage(null);
		
	    String fileSeparator = JythonUtils.getFileSeparator();

		// if the wsadmin is used for debugging, checks if the wsadmin executable exists
		if (isWsadminDebug()) {
			// check if wsadmin home is set and the wsadmin executable exists
			String wasHomeText = getWASHomeDirectory();
			if (wasHomeText.length() == 0) {
				setErrorMessage(JythonMessages.jython_launch_environment_tab_was_home_not_set);
				return false;
			}
			
			String wsadminFileName;
			if (JythonUtils.isWindowsPlatform()) {
				wsadminFileName = "wsadmin.bat";
			} else {
				wsadminFileName = "wsadmin.sh";
			}
			File wsadminFile = new File(wasHomeText + fileSeparator + "bin" + fileSeparator + wsadminFileName);
			if (!wsadminFile.exists()) {
				setErrorMessage(JythonMessages.bind(JythonMessages.jython_launch_environment_tab_cannot_find_a_file, new String[] { wsadminFileName, wasHomeText + fileSeparator + "bin" }));
				return false;
			}
		}
		// if the default java is used for debugging, check the java executable
		else {
			// check if JRE home is set and java executable exists
			String jreHome = fJREHomeText.getText().trim();
			if (jreHome.length() == 0) {
				setErrorMessage(JythonMessages.jython_launch_environment_tab_jre_home_not_set);
				return false;
			}
			
			String javaExecutable;
			if (JythonUtils.isWindowsPlatform()) {
				javaExecutable = "java.exe";
			} else {
				javaExecutable = "java";
			}
			File javaExe = new File(jreHome + fileSeparator + "bin" + fileSeparator + javaExecutable);
			if (!javaExe.exists()) {
				setErrorMessage(JythonMessages.bind(JythonMessages.jython_launch_environment_tab_cannot_find_a_file, new String[] { javaExecutable, "$JRE_HOME" + fileSeparator + "bin" }));
				return false;
			}
		}

		// check if jython home is set and the jython.jar and pdb.py exist
		String jythonHome = fJythonHomeText.getText().trim();
		if (jythonHome.length() == 0) {
			setErrorMessage(JythonMessages.jython_launch_environment_tab_jython_home_not_set);
			return false;
		}
		
		File jythonJar = new File(jythonHome + fileSeparator + "jython.jar");
		if (!jythonJar.exists()) {
			setErrorMessage(JythonMessages.bind(JythonMessages.jython_launch_environment_tab_cannot_find_a_file, new String[] { "jython.jar", "$JYTHON_HOME" }));
			return false;
		}

	    File pdbFile = new File(jythonHome + fileSeparator + "lib" + fileSeparator + "pdb.py");
		if (!pdbFile.exists()) {
			setErrorMessage(JythonMessages.bind(JythonMessages.jython_launch_environment_tab_cannot_find_a_file, new String[] { "pdb.py", "$JYTHON_HOME" + fileSeparator + "lib" }));
			return false;
		}
		
		return true;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
	public String getName() {
		return JythonMessages.jython_launch_environment_tab_name;
	}
	
	/**
	 * Return whether user wants to use wsadmin for debugging Jython applications.
	 * 
	 * @return whether user wants to use wsadmin for debugging Jython applications. 
	 */
	protected boolean isWsadminDebug() {
		return fEnableWsadminCheckButton.getSelection();
	}

	/**
	 * Return the wsadmin home directory.
	 * 
	 * @return the wsadmin home directory. 
	 */
	protected String getWASHomeDirectory() {
		return fWASHomeText.getText().trim();
	}

	/**
	 * Return the wsadmin options.
	 * 
	 * @return the wsadmin options. 
	 */
	protected String getWsadminOptions() {
		return fWsadminOptionText.getText().trim();
	}

	/**
	 * Set the text string to the text control that represents the PDB command text. 
	 * 
	 * @param command the string value is set to the PDB command text
	 */
	protected void setPdbCommandText(String command) {
		fPdbCommandText.setText(command);
	}

	/**
	 * Get the PDB command text.
	 * 
	 * @return the text string representing the PDB command text
	 */
	protected String getPdbCommandText() {
		return fPdbCommandText.getText().trim();
	}
	
	private JythonMainTab getMainTab() {
		return (JythonMainTab) fTabs[0];
	}
}
