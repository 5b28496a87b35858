/*
 * Provides the Main tab of an attach launch configuration, where the user names a Java project, a
 * host, a port, an optional JavaScript BSF port and whether terminate is allowed. setDefaults
 * seeds a working copy, initializeFrom copies its attributes into the widgets, and performApply
 * writes the trimmed widget values back under the same attribute keys. Each text edit or button
 * selection calls updateLaunchConfigurationDialog, which lets the launch dialog re-run isValid and
 * apply the tab. The BSF port widgets are enabled only while the JavaScript checkbox is selected,
 * and the same state must be restored whenever the tab is loaded.
 */
package com.ibm.debug.wsa.internal.launcher;

import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.PlatformUI;

public class WSAAttachMainTab extends AbstractLaunchConfigurationTab 
	implements ModifyListener, SelectionListener {
	
	/**
	 * Prefix for this tab's resource-string keys; WSAUtils.getResourceString is passed PAGE_NAME
	 * plus a suffix such as ".project_label" or ".name".
	 */
	private static final String PAGE_NAME = "wsa_attach_main_tab";	//$NON-NLS-1$
	/**
	 * Prefix for the validation error-message keys used by isValid, kept separate from the tab's
	 * own label keys.
	 */
	private static final String LAUNCH_CONFIG = "wsa_attach_launch_configuration";	//$NON-NLS-1$
	
	/**
	 * Widget fields are created in createControl and cleared in dispose, so every method that
	 * reads them depends on createControl having run and dispose not yet having run.
	 */
	protected Label fProjectLabel;
	protected Text fProjectText;
	protected Button fProjectBrowseButton;
	protected Label fHostNameLabel;
	protected Text fHostNameText;
	protected Label fPortLabel;
	protected Text fPortText;
	protected Button fEnableJavascriptButton;
	protected Label fBSFPortLabel;
	protected Text fBSFPortText;
	protected Button fAllowTerminateButton;
	
	private static final String IBMCopyRight =
		"(C) Copyright IBM Corp. 2002. All rights reserved."; //$NON-NLS-1$
	
	public WSAAttachMainTab() {
		super();
	}
	
	/**
	 * Builds a one-column page out of stacked groups separated by empty spacer labels. The project
	 * group uses two columns: its label spans both, and the text field grows beside a browse
	 * button that keeps its natural width. The BSF group is nested inside the JavaScript composite
	 * and indented 12 pixels, so it sits beneath the checkbox it depends on.
	 */
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
		GridLayout topLayout = new GridLayout();
		topLayout.marginWidth = 0;
		topLayout.marginHeight = 0;
		topLayout.numColumns = 1;
		comp.setLayout(topLayout);

		createVerticalSpacer(comp, 1);

		// Project name group
		Composite projectNameComp = new Composite(comp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 2;
		projectNameComp.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		projectNameComp.setLayoutData(gd);
		
		fProjectLabel = createLabel(projectNameComp, 
			WSAUtils.getResourceString(PAGE_NAME + ".project_label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalSpan = 2;
		fProjectLabel.setLayoutData(gd);

		fProjectText = createText(projectNameComp);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 1;
		fProjectText.setLayoutData(gd);
		// createText has already added this tab as a modify listener, and this call adds it again.
		// Either registration ends in updateLaunchConfigurationDialog.
		fProjectText.addModifyListener(this);

		fProjectBrowseButton = createButton(projectNameComp, SWT.PUSH, 
			WSAUtils.getResourceString(PAGE_NAME + ".browse_button")); //$NON-NLS-1$
		fProjectBrowseButton.addSelectionListener(this);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalSpan = 1;
		fProjectBrowseButton.setLayoutData(gd);
		
		createVerticalSpacer(comp, 1);

		// Main group
		Composite mainGroup = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 1;
		mainGroup.setLayout(layout);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		mainGroup.setLayoutData(gd);

		fHostNameLabel = createLabel(mainGroup, 
			WSAUtils.getResourceString(PAGE_NAME + ".host_name_label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		fHostNameLabel.setLayoutData(gd);

		fHostNameText = createText(mainGroup);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		fHostNameText.setLayoutData(gd);
		fHostNameText.addModifyListener(this);

		fPortLabel = createLabel(mainGroup, 
			WSAUtils.getResourceString(PAGE_NAME + ".port_label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		fPortLabel.setLayoutData(gd);

		fPortText = createText(mainGroup);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		fPortText.setLayoutData(gd);
		fPortText.addModifyListener(this);
				
		createVerticalSpacer(comp, 1);

		Composite javascriptComposite = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		javascriptComposite.setLayout(layout);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		javascriptComposite.setLayoutData(gd);

		fEnableJavascriptButton = createButton(javascriptComposite, SWT.CHECK | SWT.LEFT,
			WSAUtils.getResourceString(PAGE_NAME + ".enable_javascript_button")); //$NON-NLS-1$
		fEnableJavascriptButton.addSelectionListener(this);
		gd = new GridData();
		fEnableJavascriptButton.setLayoutData(gd);
		
		// BSF port group
		Composite BSFGroup = new Composite(javascriptComposite, SWT.NONE);
		layout = new GridLayout();
		BSFGroup.setLayout(layout);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalIndent = 12; 
		gd.grabExcessHorizontalSpace = true;
		BSFGroup.setLayoutData(gd);
				
		fBSFPortLabel = createLabel(BSFGroup, 
			WSAUtils.getResourceString(PAGE_NAME + ".bsf_port_label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		fBSFPortLabel.setLayoutData(gd);
		// The BSF label and text start disabled to match an unchecked JavaScript box.
		// initializeFrom later calls enableBSFWidgets to match the stored configuration.
		fBSFPortLabel.setEnabled(false);

		fBSFPortText = createText(BSFGroup);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		fBSFPortText.setLayoutData(gd);
		fBSFPortText.addModifyListener(this);
		fBSFPortText.setEnabled(false);
		
		createVerticalSpacer(comp, 1);

		// allow attach to terminate program group
		Composite abortGroup = new Composite(comp, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		abortGroup.setLayout(layout);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		abortGroup.setLayoutData(gd);
		
		fAllowTerminateButton = createButton(abortGroup, SWT.CHECK | SWT.LEFT,
			WSAUtils.getResourceString(PAGE_NAME + ".allow_terminate_button_label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 1;
		fAllowTerminateButton.setLayoutData(gd);
		fAllowTerminateButton.addSelectionListener(this);
		
		// Give the project field the initial focus.
		fProjectText.setFocus();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, WSAUtils.getHelpResourceString("AttachMainTab")); //$NON-NLS-1$	
	}
	
	protected Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		return label;
	}
	
	/**
	 * Every text field starts empty and enabled, with this tab already listening for edits, so any
	 * field created here triggers dialog updates.
	 */
	protected Text createText(Composite parent) {
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setText(""); //$NON-NLS-1$
		text.addModifyListener(this);
		text.setEnabled(true);
		return text;
	}
	
	protected Button createButton(Composite parent, int style, String text) {
		Button button = new Button(parent, style);
		button.setText(text);
		return button;
	}
	
	/**
	 * Adds an empty label that spans colSpan columns, giving a blank row between groups in the
	 * one-column parent.
	 */
	protected void createVerticalSpacer(Composite comp, int colSpan) {
		Label label = new Label(comp, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = colSpan;
		label.setLayoutData(gd);
	}
	
	/**
	 * Sets the enabled state of both BSF widgets together. It is called from the checkbox handler
	 * and at the end of initializeFrom.
	 */
	protected void enableBSFWidgets(boolean enabled)
	{
		fBSFPortLabel.setEnabled(enabled);
		fBSFPortText.setEnabled(enabled);
	}
	
	public void modifyText(ModifyEvent evt) {
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Only the browse button and the JavaScript checkbox have extra handling. A click on the
	 * allow-terminate checkbox falls through to the dialog update, because that checkbox has no
	 * text event to mark the tab as changed.
	 */
	public void widgetSelected(SelectionEvent evt) {
		if (evt.getSource() == fProjectBrowseButton)
			handleBrowseButtonPushed();
		else if (evt.getSource() == fEnableJavascriptButton)
			enableBSFWidgets(fEnableJavascriptButton.getSelection());
			
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Handles a default selection on the browse button the same way as a plain click, so the
	 * project dialog opens either way.
	 */
	public void widgetDefaultSelected(SelectionEvent evt) {
		if (evt.getSource() == fProjectBrowseButton)
			handleBrowseButtonPushed();
		
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Lists the workspace's Java projects in a selection dialog and writes the chosen project's
	 * label into the project field. If the Java model cannot be read, the error is logged and the
	 * dialog opens with an empty list instead of failing. Cancelling the dialog leaves the field
	 * unchanged.
	 */
	protected void handleBrowseButtonPushed() {
		IJavaProject[] projects;
		try {
			projects = JavaCore.create(getWorkspaceRoot()).getJavaProjects();
		} catch (JavaModelException e) {
			WSAUtils.logError(e);
			projects = new IJavaProject[0];
		}
		
		ILabelProvider labelProvider = new JavaElementLabelProvider(
			JavaElementLabelProvider.SHOW_DEFAULT);
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
			getShell(), labelProvider);
		dialog.setTitle(WSAUtils.getResourceString(PAGE_NAME + ".project_browse_title")); //$NON-NLS-1$
		dialog.setMessage(WSAUtils.getResourceString(PAGE_NAME + ".project_browse_message")); //$NON-NLS-1$
		dialog.setElements(projects);
		// Makes the dialog's name filter case-sensitive.
		dialog.setIgnoreCase(false);
		if (dialog.open() != Window.OK)
			return;
		
		Object[] result = dialog.getResult();
		// Only the first selected element is used. The text written to the field is what isValid
		// later resolves through getJavaProject, so the label must match the project name.
		IJavaProject project = (IJavaProject) result[0];
		if (project != null) {
			String projectName = labelProvider.getText(project);
			fProjectText.setText(projectName);
		}
	}
	
	/**
	 * Loads each attribute into its widget first and then sets the BSF widgets' enabled state.
	 * SWT's setSelection does not fire a selection event, so without this last call the BSF fields
	 * would not follow the stored JavaScript flag.
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		updateProjectNameFromConfig(config);
		updateHostNameFromConfig(config);
		updatePortFromConfig(config);
		updateEnableJavascriptFromConfig(config);
		updateBSFPortFromConfig(config);
		updateAllowTerminateFromConfig(config);
		enableBSFWidgets(fEnableJavascriptButton.getSelection());
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, whose message replaces
	 * any earlier one. That order is project, host, port, then the BSF port, and the BSF port is
	 * checked only while JavaScript is enabled. The checks read the widgets, not the config
	 * argument.
	 */
	public boolean isValid(ILaunchConfiguration config) {
		setErrorMessage(null);
		setMessage(null);
		
		String temp = fProjectText.getText().trim();
		if (temp.length() < 1) {
			setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_project_specified")); //$NON-NLS-1$
			return false;
		}
		
		// The project must exist in the workspace's Java model. A name that is well-formed but
		// belongs to no existing project fails here.
		IJavaProject javaProject = getJavaModel().getJavaProject(temp);
		if ((javaProject == null) || (!javaProject.exists())) {
			setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".invalid_project")); //$NON-NLS-1$
			return false;
		}
		
		temp = fHostNameText.getText().trim();
		if (temp.length() < 1) {
			setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_hostname_specified")); //$NON-NLS-1$
			return false;
		}
		// A host name is rejected only when it is empty or contains a space character. No other
		// syntax is checked.
		if (temp.indexOf(' ') > -1) {
			setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".invalid_hostname")); //$NON-NLS-1$
			return false;
		}
		
		String portText = fPortText.getText().trim();
		if (portText.length() < 1) {
			setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_port_number_specified")); //$NON-NLS-1$
			return false;
		}
	
		// Starting at -1 makes an unparsable value fail the same negative test as a negative
		// number. For example, "7777" parses and passes, "abc" leaves -1 and fails, and "-1"
		// fails.
		int portNumber = -1;
		try {
			portNumber = Integer.parseInt(portText);		
		}
		catch (NumberFormatException e) {
			// ignore
		}
		if (portNumber < 0) {
			setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".invalid_port_number")); //$NON-NLS-1$
			return false;
		}
		
		// If javascript was enabled we verify the BSF port
		if (fEnableJavascriptButton.getSelection())
		{
			// The BSF port is checked the same way as the main port, with its own error keys.
			// While JavaScript is disabled, the BSF field may hold anything and the tab can still
			// be valid.
			portText = fBSFPortText.getText().trim();
			if (portText.length() < 1) {
				setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".no_bsf_port_number_specified")); //$NON-NLS-1$
				return false;
			}

			portNumber = -1;
			try {
				portNumber = Integer.parseInt(portText);		
			}
			catch (NumberFormatException e) {
				// ignore
			}

			if (portNumber < 0) {
				setErrorMessage(WSAUtils.getResourceString(LAUNCH_CONFIG + ".invalid_bsf_port_number")); //$NON-NLS-1$
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Only drops this tab's references to its widgets. The SWT controls themselves are children of
	 * the composite passed to setControl.
	 */
	public void dispose() {
		fProjectLabel = null;
		fProjectText = null;
		fProjectBrowseButton = null;
		fHostNameLabel = null;
		fHostNameText = null;
		fPortLabel = null;
		fPortText = null;
		fEnableJavascriptButton = null;
		fBSFPortLabel = null;
		fBSFPortText = null;
		fAllowTerminateButton = null;
	}
	
	/**
	 * Stores strings trimmed as isValid judged them, with both ports kept as text. The BSF port is
	 * written whether or not JavaScript is enabled, so a value typed earlier survives toggling the
	 * checkbox. The attr_wsa_on flag is never written here, so it keeps whatever setDefaults
	 * stored.
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME,
			fProjectText.getText().trim());
			
		config.setAttribute("com.ibm.debug.wsa.attr_hostname", //$NON-NLS-1$
			fHostNameText.getText().trim());

		config.setAttribute("com.ibm.debug.wsa.attr_port_number", //$NON-NLS-1$
			fPortText.getText().trim());
			
		config.setAttribute("com.ibm.debug.wsa.attr_enable_javascript", //$NON-NLS-1$
			fEnableJavascriptButton.getSelection());
			
		config.setAttribute("com.ibm.debug.wsa.attr_bsf_port_number", //$NON-NLS-1$
			fBSFPortText.getText().trim());

		// store whether the server may be terminated from the UI
		config.setAttribute("com.ibm.debug.wsa.attr_allow_terminate", //$NON-NLS-1$
			fAllowTerminateButton.getSelection());
	}
	
	/**
	 * Takes the project and configuration name from the context element when one exists. Otherwise
	 * it stores a null project name, which initializeFrom reads back as an empty field and isValid
	 * then rejects as missing. The fixed host, port and flag defaults are written in both cases.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		IJavaElement javaElement = LaunchUtils.getContext();
		
		if (javaElement != null) {
			initializeJavaProject(javaElement, config);
			initializeConfigName(javaElement, config);
		} else {
			// The (String) cast picks the String overload of setAttribute, since a bare null would
			// be ambiguous.
			config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String)null);
		}
	
		config.setAttribute("com.ibm.debug.wsa.attr_hostname", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
		config.setAttribute("com.ibm.debug.wsa.attr_port_number", "7777"); //$NON-NLS-1$ //$NON-NLS-2$
		config.setAttribute("com.ibm.debug.wsa.attr_enable_javascript", false); //$NON-NLS-1$
		config.setAttribute("com.ibm.debug.wsa.attr_bsf_port_number", "4444"); //$NON-NLS-1$ //$NON-NLS-2$
		config.setAttribute("com.ibm.debug.wsa.attr_allow_terminate", false); //$NON-NLS-1$

		// mark this launch configuration as created by the WSA plugin.
		config.setAttribute("com.ibm.debug.wsa.attr_wsa_on", true); //$NON-NLS-1$

	}

	public String getName() {
		return WSAUtils.getResourceString(PAGE_NAME + ".name"); //$NON-NLS-1$
	}
	
	/**
	 * Reuses a standard Debug UI image as this tab's icon.
	 */
	public Image getImage() {
		return DebugUITools.getImage("IMG_LCL_DISCONNECT"); //$NON-NLS-1$
	}
			
	/**
	 * Stores the context element's project name, or null when the element has no project or the
	 * project does not exist.
	 */
	protected void initializeJavaProject(IJavaElement javaElement, ILaunchConfigurationWorkingCopy config) {
		IJavaProject javaProject = javaElement.getJavaProject();
		String name = null;
		if ((javaProject != null) && (javaProject.exists()))
			name = javaProject.getElementName();
				
		config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, name);
	}
	
	/**
	 * Renames the working copy after the element's underlying resource without its extension. For
	 * example, "Server.java" seeds "Server", which the dialog's generateName then makes unique. A
	 * name with its only dot at index 0, such as ".classpath", keeps its full name because dotLoc
	 * must be greater than 0. No rename happens when there is no resource or no dialog, or when a
	 * JavaModelException is thrown.
	 */
	protected void initializeConfigName(IJavaElement javaElement, ILaunchConfigurationWorkingCopy config) {
		String configName = null;
		try {
			IResource resource = javaElement.getUnderlyingResource();
			if (resource != null) {
				String name = resource.getName();
				// Remove the file extension
				int dotLoc = name.lastIndexOf('.');
				if (dotLoc > 0)
					name = name.substring(0, dotLoc);
				
				// Generate a unique name, using the resource name as a seed
				ILaunchConfigurationDialog dialog = getLaunchConfigurationDialog();
				if (dialog != null) {
					configName = getLaunchConfigurationDialog().generateName(name);
				}
			}
		} catch (JavaModelException e) {
			// leave the configuration name unchanged
		}
		if (configName != null)
			config.rename(configName);
	}
	
	
	/**
	 * Each update method reads one attribute with an empty or false default for a missing key. If
	 * the read throws a CoreException, it falls back to that same default so the widget never
	 * keeps a stale value.
	 */
	protected void updateProjectNameFromConfig(ILaunchConfiguration config) {
		try {
			fProjectText.setText(config.getAttribute(
				IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
		} catch (CoreException e) {
			fProjectText.setText(""); //$NON-NLS-1$
		}
	} 
	
	protected void updateHostNameFromConfig(ILaunchConfiguration config) {
		try {
			fHostNameText.setText(config.getAttribute(
		"com.ibm.debug.wsa.attr_hostname", "")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			fHostNameText.setText(""); //$NON-NLS-1$
		}
	}

	protected void updatePortFromConfig(ILaunchConfiguration config) {
		try {
			fPortText.setText(config.getAttribute(
		"com.ibm.debug.wsa.attr_port_number", "")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			fPortText.setText(""); //$NON-NLS-1$
		}
	} 

	/**
	 * An unreadable or missing flag leaves the checkbox unchecked, which initializeFrom then
	 * reflects by disabling the BSF widgets.
	 */
	protected void updateEnableJavascriptFromConfig(ILaunchConfiguration config) {
		try {
			fEnableJavascriptButton.setSelection(config.getAttribute(
			"com.ibm.debug.wsa.attr_enable_javascript", false)); //$NON-NLS-1$
		} catch (CoreException e) {
			fEnableJavascriptButton.setSelection(false);
		}
	} 
	
	protected void updateBSFPortFromConfig(ILaunchConfiguration config) {
		try {
			fBSFPortText.setText(config.getAttribute(
			"com.ibm.debug.wsa.attr_bsf_port_number", "")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			fBSFPortText.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * The allow-terminate flag defaults to unchecked both when it is absent and when reading
	 * fails.
	 */
	protected void updateAllowTerminateFromConfig(ILaunchConfiguration config) {
		try {
			fAllowTerminateButton.setSelection(config.getAttribute(
			"com.ibm.debug.wsa.attr_allow_terminate", false)); //$NON-NLS-1$
		} catch (CoreException e) {
			fAllowTerminateButton.setSelection(false);
		}
	}

	/**
	 * Returns the current workspace root.
	 * 
	 * @return workspace root resource
	 */
	protected IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	
	/**
	 * Returns the Java model.
	 * 
	 * @return Java model.
	 */
	protected IJavaModel getJavaModel() {
		// Wraps the workspace root as a Java model, which both browsing and project validation
		// query.
		return JavaCore.create(getWorkspaceRoot());
	}
}
