/*
 * Provides a one-page wizard that either creates a new line breakpoint or edits an existing one,
 * depending on which constructor is used. Both constructors set the editing flag and then call
 * initializeWizard, which picks the window title and attaches a persistent dialog-settings
 * section. addPages builds the single page and hands it the breakpoint being edited, which is null
 * when creating. On Finish, performFinish reads the entered values from that page and checks them
 * through updateMarker or createMarker. On error it reports on the page and keeps the wizard open;
 * otherwise it lets pages that keep settings write them and saves the plugin's dialog settings.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * The wizard for creating and changing a line breakpoint.
 */
public class GenericLineBPWizard extends BreakpointWizard {

	protected static final String DIALOG = "LineBPWizard.dialog"; //$NON-NLS-1$
	protected static final String PAGE_1 = "LineBPWizard.page1"; //$NON-NLS-1$
	protected static final String PAGE_2 = "BreakpointWizard.optional"; //$NON-NLS-1$

	/**
	 * Breakpoint being edited, passed to the page; it stays null when the no-argument constructor
	 * creates a new breakpoint.
	 */
	protected GenericLineBreakpoint existingBP = null;

	/**
	 * Construct a Breakpoint wizard for a new line breakpoint. 
	 *  
	 */
	public GenericLineBPWizard() {
		super(null);
		// Must be set before initializeWizard, which reads it to choose the title; performFinish
		// reads it again to choose update or create.
		fEditing = false;
		initializeWizard();
	}

	/**
	 * Construct a Breakpoint wizard for an existing or changed line breakpoint. 
	 * @param breakpoint the line breakpoint to change
	 */
	public GenericLineBPWizard(GenericLineBreakpoint breakpoint) {
		super(null);
		fEditing = true;
		existingBP = breakpoint;
		initializeWizard();
	}

	/**
	 * Initialize this wizard.
	 */
	protected void initializeWizard() {
		if (!fEditing) {
			setWindowTitle(PICLLabels.LineBPWizard_dialog_title);
		}
		else {
			setWindowTitle(PICLLabels.LineBPWizard_dialog_title2);
		}

		setDefaultPageImageDescriptor(PICLUtils
				.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
		setNeedsProgressMonitor(false);

		// Set up the dialog settings
		IDialogSettings dialogSettings = PICLDebugPlugin.getInstance().getDialogSettings();
		// Reuse the named section when an earlier run created it, otherwise add it, so the wizard
		// always has a non-null settings section.
		IDialogSettings section = dialogSettings.getSection(DIALOG);
		if (section == null) {
			section = dialogSettings.addNewSection(DIALOG);
		}
		setDialogSettings(section);
	}

	/**
	 * @see IWizard#addPages
	 */
	public void addPages() {
		// Kept in the inherited field so the page can be found by this name later.
		fMainPageName = PICLLabels.LineBPWizard_page1_pageName;
		addPage(new GenericLineBPWizardPage(fMainPageName, PICLLabels.LineBPWizard_page1_title,
				existingBP));
	}

	//-----------------------------------------------------------------------------------------------
	//  Wizard events
	//-----------------------------------------------------------------------------------------------
	/**
	 * This is invoked when the Finish button is clicked.
	 */
	@Override
	public boolean performFinish() {
		// The only page added is a GenericLineBPWizardPage, so the starting page can be cast to
		// it.
		GenericLineBPWizardPage page = (GenericLineBPWizardPage) getStartingPage();
		StatusInfo status = null;
		IMarker marker = page.getMarker();
		String executableInfo = page.getExecutableName();
		String objectInfo = page.getObjectName();
		String fileNameInfo = page.getFileName();
		int lineNumberInfo = page.getLineNumber();
		String userLabel = page.getUserLabel();
		if (fEditing) {
			status = updateMarker(marker, executableInfo, objectInfo, fileNameInfo, lineNumberInfo,
					userLabel);
		}
		else {
			status = createMarker(executableInfo, objectInfo, fileNameInfo, lineNumberInfo,
					userLabel);
		}
		// On error the message goes on the page and the page is shown again. resetAlreadyClicked
		// lets Finish be pressed again, and returning false keeps the wizard open with its input
		// intact.
		if (status.isError()) {
			page.setErrorMessage(status.getMessage());
			showPage(page);
			resetAlreadyClicked();
			return false;
		}

		// Write settings for the pages that keep them.
		IWizardPage[] pages = getPages();
		// Only pages implementing ISettingsWriter write settings; other pages are skipped.
		for (int i = 0; i < getPageCount(); i++) {
			IWizardPage currpage = pages[i];
			if (currpage instanceof ISettingsWriter)
				((ISettingsWriter) currpage).writeSettings();
		}

		// Save dialog settings for the pages and dialog bounds
		PICLDebugPlugin.getInstance().saveDialogSettings();
		super.performFinish();

		return true;
	}

	private StatusInfo updateMarker(final IMarker marker, final String executableName,
			final String objectName, final String sourceName, final int lineNumber,
			final String userLabel) {
		StatusInfo status = new StatusInfo();
		// Editing needs the marker of the existing breakpoint; without one nothing can be updated.
		if (marker == null) {
			status.setError(PICLMessages.LineBPWizard_page1_resourceError);
			return status;
		}

		// Line numbers start at 1, so 0 or any negative value is rejected before any attribute is
		// written.
		if (lineNumber <= 0) {
			status.setError(PICLMessages.LineBPWizard_page1_lineError);
			return status;
		}
		try {
			IWorkspaceRunnable body = new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					// Starts from the marker's current attributes, so attributes not touched below
					// are written back unchanged by setAttributes.
					Map<String, Object> attributes = marker.getAttributes();
					attributes.put(IMarker.LINE_NUMBER, lineNumber);
					// A null, empty or whitespace-only entry such as "  " stores null instead, so
					// a cleared field does not keep its old value.
					if (executableName != null && executableName.trim().length() != 0) {
						attributes.put("moduleName", executableName); //$NON-NLS-1$
					}
					else {
						attributes.put("moduleName", null); //$NON-NLS-1$
					}
					if (objectName != null && objectName.trim().length() != 0) {
						attributes.put("objectName", objectName); //$NON-NLS-1$
					}
					else {
						attributes.put("objectName", null); //$NON-NLS-1$
					}
					if (userLabel != null && userLabel.trim().length() != 0) {
						attributes.put("userLabel", userLabel); //$NON-NLS-1$
					}
					else {
						attributes.put("userLabel", null); //$NON-NLS-1$
					}
					marker.setAttributes(attributes);
				}
			};
			// Runs the update as one workspace operation scoped to the marker's resource;
			// AVOID_UPDATE asks the workspace to hold back change notifications until the body
			// finishes.
			ResourcesPlugin.getWorkspace().run(body, marker.getResource(), IWorkspace.AVOID_UPDATE,
					null);

		}
		catch (CoreException ce) {
			// Any CoreException from reading or writing the attributes is reported as the same
			// resource error.
			status.setError(PICLMessages.LineBPWizard_page1_resourceError);
			return status;
		}
		return status;
	}

	private StatusInfo createMarker(String executableName, String objectName, String sourceName,
			int lineNumber, String userLabel) {
		StatusInfo status = new StatusInfo();

		// No marker is made here; the method only checks that the workspace root exists and that
		// the line number is valid.
		IResource resource = ResourcesPlugin.getWorkspace().getRoot();
		if (resource == null) {
			status.setError(PICLMessages.LineBPWizard_page1_resourceError);
			return status;
		}
		// The marker attributes are created in the line bp wizard page.

		if (lineNumber <= 0) {
			// Same rule as for editing: a line of 0 or less fails.
			status.setError(PICLMessages.LineBPWizard_page1_lineError);
			return status;
		}
		return status;
	}

}
