/*
 * Provides the main tab of a listener launch configuration, with a port text field and a VG
 * listener checkbox. createControl builds the widgets and routes every edit or selection back
 * through updateLaunchConfigurationDialog. initializeFrom copies the stored port and flag into the
 * widgets, and performApply writes them back along with a fixed listener configuration type.
 * dispose sets the widget fields to null, so the methods that touch them work only after
 * createControl and before dispose.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.egl.interpretive.internal.core.IEGLIntHelpIDConstants;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.ui.PlatformUI;

public class EGLInterpretiveListenerMainTab extends AbstractLaunchConfigurationTab implements ModifyListener, SelectionListener
{

	/**
	 * These widgets are created in createControl and cleared in dispose.
	 */
	protected Label fPortLabel;
	protected Text fPortText;
	protected Button fVGCheckbox;

	/**
	 * @see ILaunchConfigurationTab#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		createVerticalSpacer(composite, 1);

		// A two-column grid with no margins puts the port label beside its text field, and the
		// checkbox spans both columns below them.
		Composite projectComposite = new Composite(composite, SWT.NONE);
		GridLayout projectLayout = new GridLayout();
		projectLayout.numColumns = 2;
		projectLayout.marginHeight = 0;
		projectLayout.marginWidth = 0;
		projectComposite.setLayout(projectLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		projectComposite.setLayoutData(gd);

		fPortLabel = createLabel(projectComposite, EGLIntMessages.egl_listener_main_tab_port_label);
		fPortText = createText(projectComposite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fPortText.setLayoutData(gd);
		fPortText.addModifyListener(this);
		
		fVGCheckbox = createCheckButton(projectComposite, EGLIntMessages.egl_listener_main_tab_vg_label);
		gd = new GridData();
		gd.horizontalSpan = 2;
		fVGCheckbox.setLayoutData(gd);
		fVGCheckbox.addSelectionListener(this);
		
		createVerticalSpacer(composite, 1);
		Dialog.applyDialogFont(composite);
		setControl(composite);
		
		// Help is attached to the dialog's shell.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(),
				IEGLIntHelpIDConstants.EGLListenerLaunch);
	}

	/**
	 * Creates a label with the given text.
	 * 
	 * @param parent
	 *            the parent
	 * @param labelText
	 *            the label text
	 */
	protected Label createLabel(Composite parent, String labelText)
	{
		Label label = new Label(parent, SWT.LEFT);
		label.setText(labelText);
		return label;
	}

	/**
	 * Single-line bordered field that starts empty and already notifies this tab on each change.
	 */
	protected Text createText(Composite parent)
	{
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setText(""); //$NON-NLS-1$
		text.addModifyListener(this);
		text.setEnabled(true);
		return text;
	}

	/**
	 * Empty label used only to add vertical space, spanning numColumns columns.
	 */
	protected void createVerticalSpacer(Composite parent, int numColumns)
	{
		Label label = new Label(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = numColumns;
		label.setLayoutData(gridData);
	}

	/**
	 * Any text change or checkbox selection asks the dialog to refresh its buttons and messages.
	 */
	public void modifyText(ModifyEvent event)
	{
		updateLaunchConfigurationDialog();
	}

	public void widgetSelected(SelectionEvent event)
	{
		updateLaunchConfigurationDialog();
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration configuration)
	{
		updatePortFromConfig(configuration);
		updateVGFromConfig(configuration);
	}

	/**
	 * No input check is made: messages are cleared and the configuration is always reported valid,
	 * including when the port is empty or non-numeric.
	 */
	public boolean isValid(ILaunchConfiguration launchConfig)
	{
		setErrorMessage(null);
		setMessage(null);

		return true;
	}

	/**
	 * @see ILaunchConfigurationTab#dispose()
	 */
	public void dispose()
	{
		fPortLabel = null;
		fPortText = null;
		fVGCheckbox = null;
	}

	/**
	 * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{
		// The port is stored as trimmed text, not as a number, and the configuration type is
		// always set to listener.
		String portNumber = fPortText.getText().trim(); //get the panel data out
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PORT, portNumber);
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_CONFIG_TYPE, "listener");
		configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_VG_LISTENER, fVGCheckbox.getSelection());
		// Java launch attributes are added with a null first argument.
		LaunchUtils.addJavaAttributes((String) null, configuration);
	}

	/**
	 * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		// With a context resource, initializePort may fill in defaults; without one, both
		// attributes are removed by setting them to null.
		IResource resource = LaunchUtils.getContext();
		if (resource != null)
		{
			initializePort(resource, configuration);
		}
		else
		{
			configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PORT, (String) null);
			configuration.setAttribute(IEGLLaunchConfigurationConstants.ATTR_VG_LISTENER, (String) null);
		}
	}
	
	/**
	 * Does nothing here, so the port stays unset until the user enters one.
	 */
	protected void initializePort(IResource resource, ILaunchConfigurationWorkingCopy configuration)
	{
		// no default port
	}
	
	/**
	 * Derives a configuration name from the resource name without its extension and renames the
	 * working copy to a unique name from the dialog. For example, Hello.egl becomes Hello, while
	 * .hidden keeps its leading dot because only an index above zero is cut. Without a dialog
	 * nothing is renamed.
	 */
	protected void initializeConfigName(IResource resource, ILaunchConfigurationWorkingCopy configuration)
	{
		String configName = null;
		String name = resource.getName();
		int index = name.lastIndexOf('.');
		if (index > 0)
		{
			name = name.substring(0, index);
		}
		ILaunchConfigurationDialog dialog = getLaunchConfigurationDialog();
		if (dialog != null)
		{
			configName = getLaunchConfigurationDialog().generateName(name);
		}

		if (configName != null)
		{
			configuration.rename(configName);
		}
	}

	/**
	 * Falls back to an empty field when the attribute is missing or cannot be read.
	 */
	protected void updatePortFromConfig(ILaunchConfiguration configuration)
	{
		try
		{
			fPortText.setText(configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PORT, ""));
		}
		catch (CoreException ce)
		{
			fPortText.setText(""); //$NON-NLS-1$
		}
	}
	
	/**
	 * The checkbox defaults to unchecked when the flag is missing or unreadable.
	 */
	protected void updateVGFromConfig(ILaunchConfiguration configuration)
	{
		try
		{
			fVGCheckbox.setSelection(configuration.getAttribute(IEGLLaunchConfigurationConstants.ATTR_VG_LISTENER, false));
		}
		catch (CoreException ce)
		{
			fVGCheckbox.setSelection(false);
		}
	}

	protected IWorkspaceRoot getWorkspaceRoot()
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Gets the Name for this tab.
	 * 
	 * @return the name for this tab
	 */
	public String getName()
	{
		return EGLIntMessages.egl_listener_main_tab_name;
	}

	/**
	 * @see ILaunchConfigurationTab#getImage()
	 */
	public Image getImage()
	{
		return EGLIntUtils.getImage("EGL_ICON_LAUNCH_MAIN_TAB");
	}

}
