/*
 * Lays out a three-column grid of text fields and browse buttons, and moves their values between
 * the widgets and a launch configuration's attributes. initializeFrom fills the widgets,
 * performApply writes trimmed text back, and every edit or radio click asks the dialog to refresh.
 * The URL field and radio buttons exist only when the launcher is an ActiveScriptLauncher, and
 * each method that touches them checks that first. The project name typed in the text field is the
 * shared state: the file browser, the project preselection and validation all resolve the project
 * from it.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The main tab of Active Script launch configurations: the project and the file (a path in the
 * project) to debug, and for HTML pages the URL to open and whether a new browser is started or
 * a running one attached to.
 */
public class ActiveScriptMainTab extends AbstractLaunchConfigurationTab {

	/**
	 * Prefix of every message key this tab looks up, e.g. "ActiveScriptMainTab.Project".
	 */
	private static final String PREFIX = "ActiveScriptMainTab."; //$NON-NLS-1$

	/**
	 * Only its class matters here: isBrowserLaunch tests it to decide whether the browser widgets
	 * exist.
	 */
	private final ScriptLauncher fLauncher;
	/**
	 * Matched case-insensitively by hasExtension, and listed comma-separated in the wrong-type
	 * error.
	 */
	private final String[] fExtensions;

	/**
	 * Created by createControl; the other methods that read these widgets assume it has already
	 * run.
	 */
	private Text fProjectText;
	private Text fFileText;
	/**
	 * This field and the two radio buttons stay null unless isBrowserLaunch is true.
	 */
	private Text fUrlText;
	private Button fNewBrowserButton;
	private Button fExistingBrowserButton;

	/**
	 * One shared listener, so an edit to any text field refreshes the dialog.
	 */
	private final ModifyListener fModifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			updateLaunchConfigurationDialog();
		}
	};

	/**
	 * @param launcher the launcher of the configurations; browser settings are shown for the HTML
	 *        launcher only
	 * @param extensions the file extensions (without dot, lower case) the launcher accepts
	 */
	public ActiveScriptMainTab(ScriptLauncher launcher, String[] extensions) {
		fLauncher = launcher;
		fExtensions = extensions;
	}

	/**
	 * Decided from the launcher's class, not from a setting; it is the only switch for the browser
	 * widgets.
	 */
	private boolean isBrowserLaunch() {
		return fLauncher instanceof ActiveScriptLauncher;
	}

	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Three columns: label, field, Browse button; the URL row has no button, so its field
		// spans two columns.
		comp.setLayout(new GridLayout(3, false));
		setControl(comp);

		new Label(comp, SWT.NONE).setText(LauncherMessages.getString(PREFIX + "Project")); //$NON-NLS-1$
		fProjectText = new Text(comp, SWT.SINGLE | SWT.BORDER);
		fProjectText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fProjectText.addModifyListener(fModifyListener);
		Button projectButton = createPushButton(comp, LauncherMessages.getString(PREFIX + "Browse"), null); //$NON-NLS-1$
		projectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IProject project = chooseProject();
				// Setting the text fires fModifyListener, so the dialog refreshes as after typing;
				// Cancel leaves the field unchanged.
				if (project != null)
					fProjectText.setText(project.getName());
			}
		});

		new Label(comp, SWT.NONE).setText(LauncherMessages.getString(PREFIX + "File")); //$NON-NLS-1$
		fFileText = new Text(comp, SWT.SINGLE | SWT.BORDER);
		fFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fFileText.addModifyListener(fModifyListener);
		Button fileButton = createPushButton(comp, LauncherMessages.getString(PREFIX + "Browse"), null); //$NON-NLS-1$
		fileButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IFile file = chooseFile();
				// Stores the path relative to the project, e.g. "web/index.html", which isValid
				// later resolves with project.getFile.
				if (file != null)
					fFileText.setText(file.getProjectRelativePath().toString());
			}
		});

		if (isBrowserLaunch()) {
			new Label(comp, SWT.NONE).setText(LauncherMessages.getString(PREFIX + "URL")); //$NON-NLS-1$
			fUrlText = new Text(comp, SWT.SINGLE | SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			fUrlText.setLayoutData(gd);
			fUrlText.addModifyListener(fModifyListener);

			// The cast relies on createRadioButton giving each button GridData; widening it to all
			// three columns puts each radio on its own row.
			fNewBrowserButton = createRadioButton(comp, LauncherMessages.getString(PREFIX + "New_browser")); //$NON-NLS-1$
			((GridData) fNewBrowserButton.getLayoutData()).horizontalSpan = 3;
			fExistingBrowserButton = createRadioButton(comp, LauncherMessages.getString(PREFIX + "Existing_browser")); //$NON-NLS-1$
			((GridData) fExistingBrowserButton.getLayoutData()).horizontalSpan = 3;
			// Radio clicks change no text, so they need their own listener to refresh the dialog.
			SelectionAdapter update = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					updateLaunchConfigurationDialog();
				}
			};
			fNewBrowserButton.addSelectionListener(update);
			fExistingBrowserButton.addSelectionListener(update);
		}
	}

	private IProject chooseProject() {
		ILabelProvider labelProvider = new WorkbenchLabelProvider();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setTitle(LauncherMessages.getString(PREFIX + "Project_selection")); //$NON-NLS-1$
		// Lists every workspace project, open or closed.
		dialog.setElements(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		// Preselects the project currently typed, but only if its name is valid.
		IProject project = getProject();
		if (project != null)
			dialog.setInitialSelections(new Object[] {project});
		if (dialog.open() == ElementListSelectionDialog.OK)
			return (IProject) dialog.getFirstResult();
		return null;
	}

	private IFile chooseFile() {
		IProject project = getProject();
		// A missing, invalid or closed project gives no dialog at all, so the button then does
		// nothing.
		if (project == null || !project.isOpen())
			return null;
		final java.util.List files = new java.util.ArrayList();
		try {
			// Returning true descends into every folder, so matching files at any depth are
			// offered.
			project.accept(new org.eclipse.core.resources.IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (resource.getType() == IResource.FILE && hasExtension((IFile) resource))
						files.add(resource);
					return true;
				}
			});
		} catch (CoreException e) {
			// A failed walk also shows no dialog.
			return null;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new WorkbenchLabelProvider());
		dialog.setTitle(LauncherMessages.getString(PREFIX + "File_selection")); //$NON-NLS-1$
		dialog.setElements(files.toArray());
		if (dialog.open() == ElementListSelectionDialog.OK)
			return (IFile) dialog.getFirstResult();
		return null;
	}

	private IProject getProject() {
		// Empty or invalid names are rejected before asking the workspace, because getProject
		// returns a handle even for a project that does not exist; callers check exists() or
		// isOpen() themselves.
		String name = fProjectText.getText().trim();
		if (name.length() == 0 || !ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT).isOK())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	private boolean hasExtension(IFile file) {
		// The extension comes without a dot, so "page.HTM" yields "HTM" and matches "htm"; a file
		// without an extension yields null and never matches.
		String extension = file.getFileExtension();
		if (extension == null)
			return false;
		for (int i = 0; i < fExtensions.length; i++) {
			if (fExtensions[i].equalsIgnoreCase(extension))
				return true;
		}
		return false;
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// An empty project name fails isValid until a project is chosen; an empty file name is
		// allowed.
		configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_FILE_NAME, ""); //$NON-NLS-1$
		if (isBrowserLaunch()) {
			configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_URL, ""); //$NON-NLS-1$
			// A new browser is the default; initializeFrom falls back to the same value when the
			// attribute is missing.
			configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_NEW_BROWSER, true);
		}
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			fProjectText.setText(configuration.getAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
			fFileText.setText(configuration.getAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_FILE_NAME, "")); //$NON-NLS-1$
			if (isBrowserLaunch()) {
				fUrlText.setText(configuration.getAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_URL, "")); //$NON-NLS-1$
				boolean newBrowser = configuration.getAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_NEW_BROWSER, true);
				// Exactly one radio is selected, both derived from the one boolean.
				fNewBrowserButton.setSelection(newBrowser);
				fExistingBrowserButton.setSelection(!newBrowser);
			}
		} catch (CoreException e) {
			// A failed read stops filling the remaining widgets and shows the error in the tab.
			setErrorMessage(e.getStatus().getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Trimmed, so the stored names match what getProject and isValid use.
		configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_PROJECT_NAME, fProjectText.getText().trim());
		configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_FILE_NAME, fFileText.getText().trim());
		if (isBrowserLaunch()) {
			configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_URL, fUrlText.getText().trim());
			// Only the new-browser button's state is stored; the existing-browser choice is its
			// negation.
			configuration.setAttribute(IActiveScriptLaunchConfigurationConstants.ATTR_NEW_BROWSER, fNewBrowserButton.getSelection());
		}
	}

	public boolean isValid(ILaunchConfiguration configuration) {
		// Cleared first so an earlier error does not linger once the input is fixed.
		setErrorMessage(null);
		// Checks the widgets' contents, not the configuration passed in.
		IProject project = getProject();
		if (project == null || !project.exists()) {
			setErrorMessage(LauncherMessages.getString(PREFIX + "Project_does_not_exist")); //$NON-NLS-1$
			return false;
		}
		String fileName = fFileText.getText().trim();
		// With no file named, only the project is required.
		if (fileName.length() == 0)
			return true;
		IFile file = project.getFile(fileName);
		// The type check runs before the existence check, so a missing file with a wrong extension
		// reports the type. Example: extensions {"js", "vbs"} and "a.txt" give a message listing
		// "js, vbs".
		if (!hasExtension(file)) {
			setErrorMessage(LauncherMessages.getFormattedString(PREFIX + "Wrong_file_type", join(fExtensions))); //$NON-NLS-1$
			return false;
		}
		if (!file.exists()) {
			setErrorMessage(LauncherMessages.getString(PREFIX + "File_does_not_exist")); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Puts ", " between values and nothing at the ends; an empty array gives an empty string.
	 */
	private static String join(String[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(", "); //$NON-NLS-1$
			sb.append(values[i]);
		}
		return sb.toString();
	}

	public String getName() {
		return LauncherMessages.getString(PREFIX + "Main"); //$NON-NLS-1$
	}
}
