package com.ibm.debug.spd.oracle.internal.launch;

import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.model.ModelTracker;
import com.ibm.datatools.routines.core.model.ParameterValue;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunRoutine;
import com.ibm.datatools.routines.core.ui.dialogs.run.RunSettingDialog;
import com.ibm.datatools.routines.dbservices.RunOptions;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.oracle.internal.core.ClientSessionManagerController;
import com.ibm.debug.spd.oracle.internal.core.SPDMessages;
import com.ibm.debug.spd.oracle.internal.core.SPDUtils;
import com.ibm.debug.spd.oracle.internal.core.StoredProcedureDebugger;
import com.ibm.debug.spd.oracle.internal.dialogs.SPDMessageListDialog;
import com.ibm.debug.spd.internal.dialogs.SPDProjectLabelProvider;
import com.ibm.debug.spd.oracle.internal.dialogs.SPDRoutineLabelProvider;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.modelbase.sql.datatypes.PredefinedDataType;
import org.eclipse.datatools.modelbase.sql.datatypes.SQLDataType;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

/**
 * This class is to create a maintab for Stored Procedure Debugger Launch. It
 * let the user to edit routine to debug, arguments to be passed. And any
 * selection made will be stored to the workingCopy.
 * 
 */
public class SPDLaunchMainTab extends AbstractLaunchConfigurationTab implements SelectionListener, KeyListener {
	protected Label lProject;

	protected Button fProjectBrowse;

	protected Label lDBURL;

	protected Label lProcName;

	protected Label lArgList;

	protected Text fProjectText;

	protected Text fDBURL;

	protected Text fProcName;

	protected Button fProcNameBrowse;

	protected Text fArgList;

	protected Button fArgListEdit;

	protected ConnectionInfo fConnectionInfo;

	protected IProject fProject;

	protected Routine toDebug = null; // Routine to debug

	protected Vector fArgVector = null; // List of arguments passed to routine,
										// order must match
										// that for the procedure

	protected String fProcListFromURL = null;

	protected static final String MAINTAB = "SPDLaunchConfigurationMainTab"; //$NON-NLS-1$

	/**
	 * This method is to create control of the launch configuration main tab.
	 * 
	 * @param parent -
	 *            parent of the control of current composite
	 */
	public void createControl(Composite parent) {
		Composite mainTab = new Composite(parent, SWT.NONE);

		setControl(mainTab);

		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		mainTab.setLayout(layout);

		//
		// Project Name
		//
		lProject = new Label(mainTab, SWT.NONE);
		lProject.setText(SPDMessages.SPDLaunchConfigurationMainTab_projectName);

		fProjectText = new Text(mainTab, SWT.BORDER | SWT.SINGLE);
		fProjectText.setEditable(false);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		fProjectText.setLayoutData(gd);
		fProjectText.addKeyListener(this);

		fProjectBrowse = new Button(mainTab, SWT.CENTER);
		fProjectBrowse.setText(SPDMessages.SPDLaunchConfigurationMainTab_projectBrowse);
		fProjectBrowse.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		fProjectBrowse.addSelectionListener(this);

		//
		// Database URL
		//
		lDBURL = new Label(mainTab, SWT.NONE);
		lDBURL.setText(SPDMessages.SPDLaunchConfigurationMainTab_dbURL);

		fDBURL = new Text(mainTab, SWT.BORDER | SWT.SINGLE);
		fDBURL.setEditable(false);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		fDBURL.setLayoutData(gd);

		//
		// Routine to be debugged
		//
		lProcName = new Label(mainTab, SWT.NONE);
		lProcName.setText(SPDMessages.SPDLaunchConfigurationMainTab_routineName);

		fProcName = new Text(mainTab, SWT.BORDER);
		fProcName.setEditable(false);
		fProcName.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));

		fProcNameBrowse = new Button(mainTab, SWT.CENTER);
		fProcNameBrowse.setText(SPDMessages.SPDLaunchConfigurationMainTab_routineNameBrowse);
		fProcNameBrowse.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		fProcNameBrowse.addSelectionListener(this);

		//
		// ArgList to be passed to routine
		//
		lArgList = new Label(mainTab, SWT.NONE);
		lArgList.setText(SPDMessages.SPDLaunchConfigurationMainTab_arglist);

		fArgList = new Text(mainTab, SWT.BORDER);
		fArgList.setEditable(false);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.widthHint = 80;
		fArgList.setLayoutData(gridData);

		fArgListEdit = new Button(mainTab, SWT.CENTER);
		fArgListEdit.setText(SPDMessages.SPDLaunchConfigurationMainTab_arglistEdit);
		fArgListEdit.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		fArgListEdit.addSelectionListener(this);

		Dialog.applyDialogFont(mainTab);
		mainTab.pack();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.spd.spd_launch_main_tab"); //$NON-NLS-1$
	}

	/**
	 * Sets no defaults for this working copy.
	 * 
	 * @param configuration -
	 *            a launch configuration
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	/**
	 * Initialize the configuration. The parameter is to point to a launch
	 * configuration
	 * 
	 * @param configuration -
	 *            a launch configuration
	 */
	public void initializeFrom(ILaunchConfiguration configuration) {
		// Order matters. The project must be set before the routine, because a project change
		// clears the routine. setProject may fill the URL from the connection, and the saved DBURL
		// attribute then overwrites it. Arguments come last because they depend on the routine.
		initializeProject(configuration);
		initializeDBURLFrom(configuration);
		initializeProcFrom(configuration);
		initializeArgsFrom(configuration);
	}

	/**
	 * Initialize the project. If there is a project name, the matching
	 * <code>IProject</code> is set, otherwise null.
	 * 
	 * @param configuration
	 */
	private void initializeProject(ILaunchConfiguration configuration) {
		String projectName = ""; //$NON-NLS-1$
		try {
			projectName = configuration
					.getAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
		}
		IProject project = null;
		if (!projectName.equals("")) { //$NON-NLS-1$
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			project = workspace.getRoot().getProject(
					projectName);
		}

		setProject(project);
	}
	
	
	/**
	 * Initialize the fDBURL.
	 * 
	 * @param configuration - a launch configuration
	 */
	private void initializeDBURLFrom(ILaunchConfiguration configuration) {
		try {
			// When the attribute is absent, the URL already shown, such as one taken from the
			// project's connection, is kept.
			fDBURL
					.setText(configuration
							.getAttribute(
									"com.ibm.debug.spd.launch.attrib.DBURL", //$NON-NLS-1$
									fDBURL.getText()));
		} catch (CoreException x) {
			SPDUtils.logError(x);
		}

	}

	/**
	 * Initialize the procedure.
	 * 
	 * @param configuration - a launch configuration
	 */
	private void initializeProcFrom(ILaunchConfiguration configuration) {
		try {
			String procName = configuration
					.getAttribute(
							"com.ibm.debug.spd.launch.attrib.ROUTINENAME", //$NON-NLS-1$
							""); //$NON-NLS-1$

			setProcedure(null);
			if (!(procName == null || procName.equals(""))) { //$NON-NLS-1$

				Routine routine = DB2ToolingUtils
						.findRoutine(configuration);
				// the explorer's routine (its configuration's project holds its source, not its
				// model) is the one debugged before, as the delegate finds it
				if (routine == null) {
					String pkgName = configuration.getAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", ""); //$NON-NLS-1$ //$NON-NLS-2$
					routine = ClientSessionManagerController.getInstance().getDebuggedRoutine(
							(pkgName.length() > 0 ? pkgName + "." : "") + procName); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// If the routine cannot be found, only an error is shown and no routine is
				// selected.
				if (routine == null) {
					SPDUtils.displayErrorDialog(
						getShell(),
						SPDMessages.SPDLaunchConfigurationMainTab_errorTitle,
								NLS
									.bind(
										SPDMessages.SPDLaunchConfigurationMainTab_unableToFindSpecific,
										new String[] { configuration
												.getAttribute(
														"com.ibm.debug.spd.launch.attrib.ROUTINENAME", //$NON-NLS-1$
														"") }));//$NON-NLS-1$
				} else {
					setProcedure(routine);
				}
			}
		} catch (CoreException x) {
			SPDUtils.logError(x);
		}

	}

	/**
	 * Initialize the argument string from the launch configuration attributes.
	 * The parameter is to point to a launch configuration.
	 * 
	 * @param configuration
	 *            a launch configuration
	 */
	private void initializeArgsFrom(ILaunchConfiguration configuration) {
		try {
			// With a routine resolved, the argument list saved in the configuration goes to its
			// parameters, as the launch hands it on, and the values stored in the model are shown.
			if (toDebug != null) {
				com.ibm.debug.spd.internal.launch.SPDLaunchConfigurationDelegate.setArgs(toDebug, configuration.getAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List) null)); //$NON-NLS-1$
				updateArgList();
			} else {
				// The current vector is passed as the default. When the attribute is absent the
				// same object comes back, so clear() also empties argList and addAll adds nothing.
				List argList = configuration.getAttribute(
						"com.ibm.debug.spd.launch.attrib.ARGLIST", //$NON-NLS-1$
						getArgVector());
				if (argList != null) {
					Vector argVector = getArgVector();
					argVector.clear();
					argVector.addAll(argList);
					makeOutArgsNull(argVector);

				}
			}
			validateArgVector();
			displayArgList();

		} catch (CoreException x) {
			SPDUtils.logError(x);
		}
	}

	/**
	 * Apply the configuration values to the launch
	 * 
	 * @param configuration
	 *            points to the launch configuration
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		SPDUtils.logText("MainTab.performApply");
		String projectName = fProjectText.getText();
		configuration.setAttribute(
				"com.ibm.debug.spd.launch.attrib.PROJECT", projectName); //$NON-NLS-1$

		// set connection info if it exists
		ConnectionInfo conInfo = DB2ToolingUtils.getConnectionInfo(projectName);
		// Without a connection the CONINFO attribute is left untouched, so an earlier value stays
		// in the working copy.
		if (conInfo != null)
			configuration.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", conInfo //$NON-NLS-1$
				.getName());
		configuration.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", fDBURL //$NON-NLS-1$
				.getText());
		if (toDebug != null) {
			configuration
					.setAttribute(
							"com.ibm.debug.spd.launch.attrib.ROUTINENAME", toDebug.getName()); //$NON-NLS-1$
			// A routine without a schema is saved with an empty schema name.
			String schema =	(toDebug.getSchema() ==null) ? "": toDebug.getSchema().getName(); 
			configuration.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", schema); //$NON-NLS-1$
			if (com.ibm.debug.spd.internal.core.SPDUtils.getJavaProject(projectName)!=null){
				configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
			}
		}
		if (fArgVector != null) {
			Vector argList = new Vector(fArgVector);
			// an OUT entry (null) as the saved configuration reads it back, so that it opens unchanged
			Collections.replaceAll(argList, null, ""); //$NON-NLS-1$
			configuration.setAttribute( // a copy: the working copy keeps the list it is given, and this tab refills its own
					"com.ibm.debug.spd.launch.attrib.ARGLIST", argList); //$NON-NLS-1$
			configuration.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", //$NON-NLS-1$
					fArgVector.size());
			
		} else
			configuration.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", 0); //$NON-NLS-1$

	
			// initialize username and password for configuration
			configuration.setAttribute(
					"com.ibm.debug.spd.launch.attrib.USERNAME", ""); //$NON-NLS-1$ //$NON-NLS-2$
			configuration.setAttribute(
					"com.ibm.debug.spd.launch.attrib.PASSWORD",  ""); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * This method will check the launch configuration
	 * 
	 * @param configuration
	 *            points to the launch configuration
	 */
	public boolean isValid(ILaunchConfiguration configuration) {
		SPDUtils.logText("MainTab.isValid(ILaunchConfiguration)");
		return isValid();
	}

	/**
	 * This method will check the launch configuration
	 */
	public boolean isValid() {
		// The project is checked before the routine, so its error message takes priority. The
		// message is cleared only when both checks pass.
		if (fProjectText.getText().length() == 0) {
			setErrorMessage(SPDMessages.SPDLaunchConfigurationMainTab_invalidProject);
			return false;
		}

		if (toDebug != null)
			SPDUtils.logText(new StringBuffer("MainTab.isValid").append(
				" toDebug, ProcLabel=").append(toDebug.getName())
				.append(", ").append(lProcName.getText()).toString());

		if (toDebug == null) {
			setErrorMessage(SPDMessages.SPDLaunchConfigurationMainTab_invalidRoutineName);
			return false;

		}

		setErrorMessage(null);
		return true;
	}

	//
	// Listeners
	//
	/**
	 * This method will be called when a default widget is selected
	 * 
	 * @param e
	 *            to point to a selection event.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * This method will be called when a widget is selected
	 * 
	 * @param e
	 *            to point to a selection event.
	 */
	public void widgetSelected(SelectionEvent e) {
		// Every button press ends by refreshing the dialog, so validity and the Apply state follow
		// the new selection.
		if (e.getSource() == fArgListEdit)
			editArgs();
		else if (e.getSource() == fProcNameBrowse)
			browseProcs();
		else if (e.getSource() == fProjectBrowse)
			browseProjects();

		updateLaunchConfigurationDialog();

	}

	/**
	 * Display a list of procedures
	 */
	private void browseProcs() {
		Vector procList = null;
		procList = DB2ToolingUtils.getAllRoutines(fProject);
		
		// When no routine list is available, no dialog is opened.
		if (procList == null) 
			return;

		SPDRoutineLabelProvider labelProvider = new SPDRoutineLabelProvider();
		SPDMessageListDialog listDialog = new SPDMessageListDialog(
				getShell(), procList.toArray(), labelProvider);

		listDialog
				.setTitle(SPDMessages.SPDLaunchConfigurationMainTab_routineNameBrowseTitle);
		listDialog
				.setMessage(SPDMessages.SPDLaunchConfigurationMainTab_browseProcInstructionLabel);
		listDialog.setHelp("com.ibm.debug.spd.procedure_selection_dialog"); //$NON-NLS-1$

		// Open the dialog and pick out the result
		int ret = listDialog.open();
		// -1 means the dialog closed without a choice. Any other value indexes procList, because
		// the dialog was built from the same vector in the same order.
		if (ret != -1) {
			setProcedure((Routine) procList.elementAt(ret));

		}
	}

	/**
	 * Display a list of projects
	 */
	private void browseProjects() {
		IProject[] projectList = getOracleProjects();
		
		SPDProjectLabelProvider labelProvider = new SPDProjectLabelProvider();
		SPDMessageListDialog listDialog = new SPDMessageListDialog(
				getShell(), projectList, labelProvider);

		listDialog
				.setTitle(SPDMessages.SPDLaunchConfigurationMainTab_projectBrowseTitle);
		listDialog
				.setMessage(SPDMessages.SPDLaunchConfigurationMainTab_browseProjectInstructionLabel);
		listDialog.setHelp("com.ibm.debug.spd.project_browse_dialog"); //$NON-NLS-1$

		// Open the dialog and pick out the result
		int ret = listDialog.open();
		// The returned index maps directly into projectList, which the dialog was built from.
		if (ret != -1) {
			setProject(projectList[ret]);
		}
	}

	/**
	 * The data projects of Oracle connections (the DB2 ones are the stored procedure debugger's).
	 */
	public static IProject[] getOracleProjects() {
		Vector<IProject> oracleProjects = new Vector<IProject>();
		for (IProject project : ProjectHelper.getDataProjects()) {
			ConnectionInfo conInfo = DB2ToolingUtils.getConnectionInfo(project);
			if (conInfo != null && DB2Version.getSharedInstance(conInfo).isOracle())
				oracleProjects.add(project);
		}
		return oracleProjects.toArray(new IProject[oracleProjects.size()]);
	}

	/**
	 * Edit the arguments
	 */
	private void editArgs() {
		RunSettingDialog rsDialog = new RunSettingDialog(StoredProcedureDebugger.getActiveWorkbenchShell(), toDebug );
		// A fresh RunOptions is handed to the dialog each time it opens.
		RunOptions rOptions = new RunOptions();
		rsDialog.setRunOptions(rOptions);

		rsDialog.open();

		// The run profile is saved only on OK. The argument list is refreshed in either case, so
		// the display always reflects the stored values.
		if (rsDialog.isOK()) {
			// Persist RunOptions
			RunRoutine.saveRunProfile(toDebug, rsDialog);
		}
		updateArgList();
		displayArgList();
	}

	/**
	 * Sets the procedure, updates its label and validates the arglist.
	 */
	private void setProcedure(Routine newProc) {
		toDebug = newProc;

		// set label
		String label = ""; //$NON-NLS-1$
		if (toDebug != null) {
			if (toDebug.getSchema()!= null)
				label = new StringBuffer().append(
						toDebug.getSchema().getName()).append(".").append(
						toDebug.getName()).toString(); //$NON-NLS-1$
			else
				label = toDebug.getName();

		}
		fProcName.setText(label);
		// Editing is offered only when the routine has input parameters. displayArgList below may
		// still disable it for an empty list.
		fArgListEdit.setEnabled(needUserArgInput());

		// The argument vector is brought back to one entry per parameter of the new routine before
		// it is displayed. With no routine it is left unchanged.
		validateArgVector();
		displayArgList();

	}

	/**
	 * Returns the procedure <code>Routine</code>
	 * 
	 * @return the procedure <code>Routine</code>
	 */
	protected Routine getProcedure() {
		return toDebug;
	}

	/**
	 * Sets the project name
	 */
	private void setProject(IProject project) {
		// A missing project disables routine browsing and clears the project, its name and the
		// URL.
		if (project == null) {
			fProcNameBrowse.setEnabled(false);
			fProject = null;
			fProjectText.setText(""); //$NON-NLS-1$
			fDBURL.setText(""); //$NON-NLS-1$
			return;
		}

		// check if project has changed
		boolean changed = false;
		// The first project assigned never counts as a change, so a routine loaded from the
		// configuration is kept.
		if (fProject != null) {
			if (!fProject.equals(project))
				changed = true;

		}

		fProject = project;
		fConnectionInfo = DB2ToolingUtils.getConnectionInfo(project);
		fProjectText.setText(project.getName());
		// The URL is replaced only when the project has a connection. Otherwise the earlier URL
		// stays.
		if (fConnectionInfo!=null)
			fDBURL.setText(ConnectionProfileUtility.getURL(fConnectionInfo.getConnectionProfile()));

		fProcNameBrowse.setEnabled(true);

		if (changed)
			// clear previously selected routine
			setProcedure(null);
	}

	/**
	 * Returns true iff the procedure has input parameters
	 * 
	 * @return true iff the procedure has input parameters
	 */
	private boolean needUserArgInput() {
		if (toDebug != null) {
			EList args = toDebug.getInputParameters();
			if (args != null && !args.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the arguments previously entered against the routine's
	 * parameters. Adds or removes entries as necessary.
	 */
	private void validateArgVector() {
		if (toDebug == null)
			return;

		Vector argVector = getArgVector();
		EList args = toDebug.getParameters();

		int index = 0; // index for the argVector
		ListIterator ali = args.listIterator();

		// Both sequences are walked in step, so entry i always belongs to the i-th parameter. An
		// existing entry is replaced only when the model holds no stored value for its parameter.
		// Otherwise the vector entry is kept as it is.
		while (ali.hasNext() && index < argVector.size()) {
			Parameter parm = (Parameter) ali.next();
			ParameterValue parmValue = ModelTracker.getParmValue(parm);
			String argValue = (parmValue == null) ? null : parmValue
					.getInString();
			int modeValue = parm.getMode().getValue();

			// For IN (0) or INOUT (2) arguments
			if (modeValue == 0 || modeValue == 2) {
				// if there is no previous setting, add a default
				if (argValue == null) {
					String defaultValue = createInitialSetting((SQLDataType) parm
							.getDataType());
					argVector.setElementAt(defaultValue, index);
				}
			}
			// for OUT argument, it should have null setting
			else {
				// OUT parameters carry no input, so their entry is always cleared here.
				argVector.setElementAt(null, index);

			}
			index++;
		}

		// add and initialize extra args
		while (ali.hasNext()) {
			Parameter parm = (Parameter) ali.next();
			int modeValue = parm.getMode().getValue();
			// Appended entries follow the same rule: IN and INOUT get a type default, and OUT gets
			// null.
			if (modeValue == 0 || modeValue == 2) {
				String defaultValue = createInitialSetting((SQLDataType) parm
						.getDataType());
				argVector.add(defaultValue);
			}

			else {
				argVector.add(null);
			}

			index++;
		}
		// perform cleanup
		while (index < argVector.size())
			argVector.removeElementAt(index);
	}

	/**
	 * This method return the initial default value of the input argument
	 * including in and inout parameter
	 * 
	 * @param rdbType -
	 *            a DataType Object contains data type information
	 */
	private String createInitialSetting(SQLDataType rdbType) {
		// Types that are not predefined, and codes not listed below, get the empty string.
		String s = ""; //$NON-NLS-1$
		int metaDefinedType; //the data type information read from routine data type
		if (rdbType != null && rdbType instanceof PredefinedDataType) {
			metaDefinedType = ((PredefinedDataType) rdbType).getPrimitiveType().getValue();

			Date currentTime = new Date();
			switch (metaDefinedType) {
				// Integer data types
				case 11:
				case 12:
				case 13:
					s = "0";//$NON-NLS-1$
					break;
				// Decimal and floating point data types
				case 9:
				case 10:
				case 14:
				case 15:
				case 16:
					s = "0.0";//$NON-NLS-1$
					break;
				// Date
				case 18:
					SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd"); //$NON-NLS-1$
					// Date, time and timestamp defaults are filled only under the US default
					// locale. In other locales they stay empty, which displayArgList shows as the
					// null marker.
					if (ULocale.getDefault().equals(ULocale.US))
						s = formatter.format(currentTime);
					break;
				// Time
				case 19:
					// "HH" is the 24-hour clock, so 2:05:09 PM becomes "14:05:09".
					SimpleDateFormat formatter1 = new SimpleDateFormat(
						"HH:mm:ss"); //$NON-NLS-1$
					if (ULocale.getDefault().equals(ULocale.US))
						s = formatter1.format(currentTime);
					break;
				// Timestamp
				case 20:
					SimpleDateFormat formatter2 = new SimpleDateFormat(
						"yyyy-MM-dd-HH.mm.ss.SSSSSS");	//$NON-NLS-1$
					if (ULocale.getDefault().equals(ULocale.US))
						s = formatter2.format(currentTime);
					break;
				default:
					break;
			}
		}
		return s;
	}

	/**
	 * Updates the argvector from the stored parameter values.
	 */
	private void updateArgList() {
		Vector argVector = getArgVector();
		if (argVector == null) // shouldn't happen
			return;

		Parameter arg;
		EList args = toDebug.getParameters();
		int index = 0;

		ListIterator ali = args.listIterator();
		// setElementAt does not grow the vector, so it must already hold at least one entry per
		// parameter. Every entry is overwritten with the stored value, including null for
		// parameters with none.
		while (ali.hasNext()) {
			arg = (Parameter) ali.next();
			ParameterValue parmValue = ModelTracker.getParmValue(arg);
			String val = (parmValue == null) ? null : parmValue.getInString();
			argVector.setElementAt(val, index);
			index++;

		}

	}

	/**
	 * Displays the arglist in a human readable form
	 */
	private void displayArgList() {
		Vector argVector = getArgVector();
		if (argVector == null) // shouldn't happen
			return;
		// This disables editing even when setProcedure has just enabled it for a routine with
		// input parameters.
		if (argVector.isEmpty()) {
			fArgList.setText(SPDMessages.SPDLaunchConfigurationMainTab_arglistEmpty);
			fArgListEdit.setEnabled(false);
			return;
		}

		String arg;
		Enumeration args = argVector.elements();
		StringBuffer output = new StringBuffer(100);
		int index = 0;

		while (args.hasMoreElements()) {
			arg = (String) args.nextElement();

			if (index > 0)
				output.append(','); //$NON-NLS-1$

			// The null test must come first, or equals would fail on an OUT entry. Null shows the
			// OUT marker and the empty string shows the null marker.
			if (arg == null)
				arg = SPDMessages.SPDLaunchConfigurationMainTab_stringOUT;
			if (arg.equals("")) //$NON-NLS-1$
				arg = SPDMessages.SPDLaunchConfigurationMainTab_nullArg;

			output.append(arg);
			index++;
		} // end while

		fArgList.setText(output.toString());
	}
/**
 * Sets the entries of OUT parameters to null
 * @param argVector	the argument vector
 */
	private void makeOutArgsNull(Vector argVector) {
		if (toDebug == null)
			return;

		EList parms = toDebug.getParameters();
		int index = 0;
		// As in updateArgList, the vector must already hold an entry for every parameter, because
		// entries are replaced in place and never added.
		for (ListIterator li = parms.listIterator(); li.hasNext(); ) {
			Parameter parm = (Parameter) li.next();
			if (parm.getMode().getValue() == 1) // OUT
				argVector.setElementAt(null, index);
			index++;

		}
	}

	/**
	 * Displays the error message.
	 * 
	 * @see MessageDialog <P>
	 * @param msg -
	 *            an error message
	 */
	protected void displayError(String msg) {
		String title = SPDMessages.SPDLaunchConfigurationMainTab_errorTitle;
		MessageDialog.openError(getShell(), title, msg);
	}

	/**
	 * This method will return launch configuration tab name string
	 * 
	 * @see ILaunchConfigurationTab
	 */
	public String getName() {
		return SPDMessages.SPDLaunchConfigurationMainTab_name;
	}

	/**
	 * This method will return launch configuration tab image.
	 * 
	 * @see ILaunchConfigurationTab
	 */
	public Image getImage() {
		 return SPDUtils
		.getImage("SPD_ICON_STORED_PROCEDURE"); //$NON-NLS-1$

	}

	/**
	 * Key Listener
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Key Listener
	 */
	public void keyReleased(KeyEvent e) {
		// The text fields are not editable, but key releases still re-run validation and refresh
		// the dialog.
		isValid();

		updateLaunchConfigurationDialog();
	}

	public void dispose() {
	}

	/**
	 * @return Returns the fArgVector.
	 */
	Vector getArgVector() {
		// The vector is created with the parameter count as its capacity only. Its size is still
		// zero, and later routine changes are handled by validateArgVector, not here.
		if (fArgVector == null) {
			if (toDebug != null)
				fArgVector = new Vector(toDebug.getParameters().size());
			else
				fArgVector = new Vector();
		}
		return fArgVector;
	}

}
