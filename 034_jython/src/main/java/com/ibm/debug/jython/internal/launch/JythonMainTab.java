/*
 * Edits three launch configuration attributes (project name, main module path and program
 * arguments) through three text fields built by createTextGroup. initializeFrom fills the fields
 * from the configuration, performApply writes them back trimmed, and any edit makes the dialog
 * refresh and call isValid. Validation and the public getters read the live field text rather than
 * the stored configuration, so they reflect unsaved edits. getMainModuleFullPath depends on
 * getProject because the module is resolved inside the project.
 */
package com.ibm.debug.jython.internal.launch;

import com.ibm.debug.jython.JythonDebugPlugin;
import com.ibm.debug.jython.internal.model.JythonMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * The first tab of a Jython launch: the project, the main module in it and the program's
 * arguments. The environment tab builds the run command from them.
 */
public class JythonMainTab extends AbstractLaunchConfigurationTab {

	/**
	 * The first two keys are also read by JythonLaunchConfigurationDelegate when launching;
	 * changing a key's value orphans attributes already saved under the old one.
	 */
	public static final String ATTR_PROJECT_NAME = "PROJECT_NAME"; //$NON-NLS-1$
	public static final String ATTR_MAIN_MODULE = "MAIN_MODULE"; //$NON-NLS-1$
	public static final String ATTR_PROGRAM_ARGUMENTS = "PROGRAM_ARGUMENTS"; //$NON-NLS-1$

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private Text fProjectText;
	private Text fMainModuleText;
	private Text fArgumentsText;

	/**
	 * Shared by all three fields, so each keystroke makes the dialog re-validate and refresh.
	 */
	private ModifyListener fListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			updateLaunchConfigurationDialog();
		}
	};

	public void createControl(Composite parent) {
		Font font = parent.getFont();
		Composite comp = new Composite(parent, SWT.NONE);
		// setControl must be called so the dialog can show this composite as the tab's page.
		setControl(comp);
		GridLayout topLayout = new GridLayout();
		topLayout.verticalSpacing = 0;
		comp.setLayout(topLayout);
		comp.setFont(font);

		fProjectText = createTextGroup(comp, JythonMessages.jython_launch_main_tab_project_group_label, SWT.SINGLE | SWT.BORDER);
		createVerticalSpacer(comp, 1);
		fMainModuleText = createTextGroup(comp, JythonMessages.jython_launch_main_tab_main_module_group_label, SWT.SINGLE | SWT.BORDER);
		createVerticalSpacer(comp, 1);
		fArgumentsText = createTextGroup(comp, JythonMessages.jython_launch_main_tab_arguments_group_label, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
	}

	private Text createTextGroup(Composite parent, String label, int style) {
		Font font = parent.getFont();
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout());
		group.setFont(font);
		Text text = new Text(group, style);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Only the multi-line arguments field gets a fixed height hint of 40 pixels; single-line
		// fields size to one line.
		if ((style & SWT.MULTI) != 0) {
			gd.heightHint = 40;
		}
		text.setLayoutData(gd);
		text.setFont(font);
		text.addModifyListener(fListener);
		return text;
	}

	public void initializeFrom(ILaunchConfiguration config) {
		fProjectText.setText(getAttribute(config, ATTR_PROJECT_NAME));
		fMainModuleText.setText(getAttribute(config, ATTR_MAIN_MODULE));
		fArgumentsText.setText(getAttribute(config, ATTR_PROGRAM_ARGUMENTS));
	}

	/**
	 * Missing attributes and read failures both come back as the empty string, with the failure
	 * logged, so initializeFrom never puts null into a field.
	 */
	private String getAttribute(ILaunchConfiguration config, String name) {
		try {
			return config.getAttribute(name, EMPTY_STRING);
		} catch (CoreException e) {
			JythonDebugPlugin.log(e);
			return EMPTY_STRING;
		}
	}

	/**
	 * Values are trimmed, so " main.py " is stored as "main.py" and whitespace-only entries become
	 * empty strings.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(ATTR_PROJECT_NAME, fProjectText.getText().trim());
		config.setAttribute(ATTR_MAIN_MODULE, fMainModuleText.getText().trim());
		config.setAttribute(ATTR_PROGRAM_ARGUMENTS, fArgumentsText.getText().trim());
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// Not used and implemented.
	}

	/**
	 * Clears old messages first so that a corrected error disappears. Blank fields pass, and only
	 * a name that resolves to nothing fails. The project is checked first because an unresolved
	 * project would make every module look missing.
	 */
	public boolean isValid(ILaunchConfiguration config) {
		setErrorMessage(null);
		setMessage(null);
		String projectName = fProjectText.getText().trim();
		if (projectName.length() > 0 && getProject() == null) {
			setErrorMessage(JythonMessages.bind(JythonMessages.jython_launch_main_tab_project_not_found, projectName));
			return false;
		}
		String module = fMainModuleText.getText().trim();
		if (module.length() > 0 && getMainModuleFullPath() == null) {
			setErrorMessage(JythonMessages.bind(JythonMessages.jython_launch_main_tab_main_module_not_found, module));
			return false;
		}
		return true;
	}

	public String getName() {
		return JythonMessages.jython_launch_main_tab_name;
	}

	/**
	 * Returns the open workspace project named in the tab, or null when none is named or it does
	 * not exist.
	 */
	public IProject getProject() {
		String projectName = fProjectText.getText().trim();
		if (projectName.length() == 0) {
			return null;
		}
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// getProject returns a handle even for a name with no project, hence the exists and isOpen
		// checks.
		IProject project = root.getProject(projectName);
		if (!project.exists() || !project.isOpen()) {
			return null;
		}
		return project;
	}

	/**
	 * Returns the file system path of the main module, taken relative to the project, or null when
	 * no module is named or the file does not exist.
	 */
	public String getMainModuleFullPath() {
		String module = fMainModuleText.getText().trim();
		IProject project = getProject();
		if (module.length() == 0 || project == null) {
			return null;
		}
		// The module text is a path relative to the project: project demo located at /ws/demo with
		// module src/main.py gives /ws/demo/src/main.py in the platform's separator form. A null
		// location means the file has no place in the local file system.
		IFile file = project.getFile(module);
		IPath location = file.getLocation();
		if (!file.exists() || location == null) {
			return null;
		}
		return location.toOSString();
	}

	public String getProgramArguments() {
		return fArgumentsText.getText().trim();
	}
}
