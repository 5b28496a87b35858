/*
 * Edits the load launch configuration of an EGL program: a project name and a program file path
 * relative to that project. initializeFrom fills the two text fields from the configuration. Each
 * edit asks the launch dialog to update its state. performApply writes the trimmed values back,
 * together with the load config type and the Java attributes for the project. The browse buttons
 * fill the fields from pick-lists; the program list depends on the project text, so the project
 * has to be entered first.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Launch configuration tab for loading an EGL program: the project and the program file in it,
 * each with a button to pick one.
 */
public class EGLInterpretiveLoadMainTab extends AbstractLaunchConfigurationTab implements ModifyListener
{
	protected Text fProjectText;
	protected Text fProgramFileText;

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three columns hold a label, a text field and a button on each of the two rows.
		layout.numColumns = 3;
		composite.setLayout(layout);

		new Label(composite, SWT.LEFT).setText(EGLIntMessages.egl_load_main_tab_project_label);
		fProjectText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fProjectText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Both fields have this tab as their listener, so every edit reaches modifyText and
		// updates the dialog.
		fProjectText.addModifyListener(this);
		Button browse = createPushButton(composite, EGLIntMessages.egl_load_main_tab_browse_button, null);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				chooseProject();
			}
		});

		new Label(composite, SWT.LEFT).setText(EGLIntMessages.egl_load_main_tab_program_file_label);
		fProgramFileText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fProgramFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fProgramFileText.addModifyListener(this);
		Button search = createPushButton(composite, EGLIntMessages.egl_load_main_tab_search_button, null);
		search.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				chooseProgramFile();
			}
		});

		Dialog.applyDialogFont(composite);
		setControl(composite);
	}

	private void chooseProject()
	{
		// The list offers every project of the workspace, open or closed; isValid later rejects a
		// closed one.
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(CommonUtils.getShell(), new ProjectLabelProvider());
		dialog.setTitle(EGLIntMessages.egl_load_main_tab_project_browse_title);
		dialog.setMessage(EGLIntMessages.egl_load_main_tab_project_browse_message);
		dialog.setElements(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		dialog.setMultipleSelection(false);
		// Cancel or a result that is not a project leaves the field as it was.
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IProject)
		{
			fProjectText.setText(((IProject) dialog.getFirstResult()).getName());
		}
	}

	private void chooseProgramFile()
	{
		// Without a project name there is nothing to search, so the button does nothing.
		String project = fProjectText.getText().trim();
		if (project.length() == 0)
		{
			return;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(CommonUtils.getShell(), new ProgramLabelProvider());
		dialog.setTitle(EGLIntMessages.egl_load_main_tab_program_file_search_title);
		dialog.setMessage(EGLIntMessages.egl_load_main_tab_program_file_search_message);
		// Candidates come from LaunchUtils for the named project. The chosen element's toString
		// becomes the field text, which isValid resolves relative to the project.
		dialog.setElements(LaunchUtils.getProgramFileList(project));
		dialog.setMultipleSelection(false);
		if (dialog.open() == Window.OK && dialog.getFirstResult() != null)
		{
			fProgramFileText.setText(dialog.getFirstResult().toString());
		}
	}

	public void modifyText(ModifyEvent event)
	{
		updateLaunchConfigurationDialog();
	}

	public void initializeFrom(ILaunchConfiguration configuration)
	{
		try
		{
			// Missing attributes default to empty text, which isValid reports as not specified.
			fProjectText.setText(configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
			fProgramFileText.setText(configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, "")); //$NON-NLS-1$
		}
		catch (CoreException ce)
		{
			// A configuration that cannot be read shows empty fields instead of failing the tab.
			fProjectText.setText(""); //$NON-NLS-1$
			fProgramFileText.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * The project must be an open project of the workspace and the program file an EGL file in
	 * it.
	 */
	public boolean isValid(ILaunchConfiguration launchConfig)
	{
		// Earlier messages are cleared first, so only the first failing check below leaves an
		// error.
		setErrorMessage(null);
		setMessage(null);
		String projectName = fProjectText.getText().trim();
		if (projectName.length() == 0)
		{
			setErrorMessage(EGLIntMessages.egl_interpretive_load_launch_configuration_no_project_specified);
			return false;
		}
		// getProject returns a handle even for an unknown name, which is why existence and being
		// open are checked next.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists() || !project.isOpen())
		{
			setErrorMessage(EGLIntMessages.egl_interpretive_load_launch_configuration_invalid_project);
			return false;
		}
		String programFile = fProgramFileText.getText().trim();
		if (programFile.length() == 0)
		{
			setErrorMessage(EGLIntMessages.egl_interpretive_load_launch_configuration_no_program_file_specified);
			return false;
		}
		// A name that passes the EGL file name test must also exist as a file at that path under
		// the project.
		if (!EGLIntUtils.isEGLFileName(programFile) || !project.getFile(programFile).exists())
		{
			setErrorMessage(EGLIntMessages.egl_load_main_tab_program_file_not_in_project);
			return false;
		}
		return true;
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{
		String projectName = fProjectText.getText().trim();
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, fProgramFileText.getText().trim());
		// The load config type is written on every apply, whatever the configuration held before.
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_CONFIG_TYPE, IEGLLaunchConfigurationConstants.ATTR_CONFIG_TYPE_LOAD);
		// The Java attributes are derived from the project name just written, so a changed project
		// carries over on each apply.
		LaunchUtils.addJavaAttributes(projectName, configuration);
	}

	/**
	 * Takes the project, and the program file when an EGL file is selected, from the workbench
	 * selection.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		// With no context resource no defaults are set, and initializeFrom later shows empty
		// fields.
		IResource resource = LaunchUtils.getContext();
		if (resource == null)
		{
			return;
		}
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, resource.getProject().getName());
		if (resource.getType() == IResource.FILE && EGLIntUtils.isEGLFileName(resource.getName()))
		{
			// Stored relative to the project, matching how isValid resolves it with
			// project.getFile.
			configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, resource.getProjectRelativePath().toString());
			String name = resource.getName();
			int index = name.lastIndexOf('.');
			// index > 0 keeps a name that starts with its only dot whole: for example, "Hello.egl"
			// gives "Hello", while ".egl" stays ".egl".
			if (index > 0)
			{
				name = name.substring(0, index);
			}
			// The configuration is renamed only when a launch configuration dialog is present;
			// generateName derives a name not already taken from the base name.
			if (getLaunchConfigurationDialog() != null)
			{
				configuration.rename(getLaunchConfigurationDialog().generateName(name));
			}
		}
	}

	public String getName()
	{
		return EGLIntMessages.egl_load_main_tab_name;
	}

	public Image getImage()
	{
		return EGLIntUtils.getImage("EGL_ICON_LAUNCH_MAIN_TAB"); //$NON-NLS-1$
	}
}
