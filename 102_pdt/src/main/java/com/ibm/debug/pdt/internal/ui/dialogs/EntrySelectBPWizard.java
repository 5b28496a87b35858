/*
 * Creates or edits an entry breakpoint on a debug target. Each constructor sets the editing flag
 * and stores any existing breakpoint, then initializeWizard picks the title and dialog settings.
 * addPages always adds the function selection page and adds the conditional page only when
 * optional parameters are supported. performFinish checks the selected function and collects
 * optional data, then hands off to processBreakpoint. That method schedules a UI job that finds
 * the function, asks the user to pick among overloads, installs the breakpoint and closes the
 * dialog.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.StatusInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.progress.UIJob;

/**
 * The wizard for entry breakpoints
 */
public class EntrySelectBPWizard extends BreakpointWizard
{
	/**
	 * Settings section key shared by every instance of this wizard; initializeWizard reuses the
	 * section if present, so saved values persist across openings.
	 */
	protected static final String DIALOG = "EntrySelectBPWizard.dialog";	//$NON-NLS-1$ 
	protected static final String PAGE_1 = "EntrySelectBPWizard.page1"; //$NON-NLS-1$
	protected static final String PAGE_2 = "BreakpointWizard.optional"; //$NON-NLS-1$

	/**
	 * Stays null when creating; when editing, both pages receive it.
	 */
	private EntryBreakpoint existingBP = null;
	private String fMainPageName;
	private String fCondPageName;

	public EntrySelectBPWizard(PDTDebugTarget debugTarget)
	{
		super(debugTarget);
		fEditing = false;
		// The editing flag is already set here, and initializeWizard reads it to choose between
		// the two window titles.
		initializeWizard();
	}

	public EntrySelectBPWizard(PDTDebugTarget debugTarget, EntryBreakpoint breakpoint)
	{
		super(debugTarget);
		fEditing = true;
		existingBP = breakpoint;

		initializeWizard();
	}

	/**
	 * Initialize the wizard
	 *  - set the title
	 *  - load previously saved settings
	 */
	private void initializeWizard()
	{
		if (!fEditing) {
			setWindowTitle(PICLLabels.EntryBPWizard_dialog_title);
		} else {
			setWindowTitle(PICLLabels.EntryBPWizard_dialog_title2);
		}
		setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
		// Both this wizard and its main page run work through getContainer().run, which uses the
		// progress monitor enabled here.
		setNeedsProgressMonitor(true);
		IDialogSettings dialogSettings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(DIALOG);
		if (section == null) {
			section = dialogSettings.addNewSection(DIALOG);
		}
		setDialogSettings(section);
	}

	public void addPages()
	{
		// Function page
		fMainPageName = PICLLabels.EntryBPWizard_page1_pageName;
		String title = PICLLabels.EntryBPWizard_page1_title; // $NLS-E$
		WizardPage wizardPage = new EntrySelectBPWizardPage(fMainPageName, title, null, fDebugTarget, existingBP);
		addPage(wizardPage);

		// Conditional page
		fCondPageName = PICLLabels.BreakpointWizard_optional_pageName;
		wizardPage = new ConditionalBreakpointWizardPage(
				fCondPageName,
				PICLLabels.BreakpointWizard_optional_title, // $NLS-E$
				null,
				fDebugTarget,
				existingBP);

		// only add this page if optional parameters are supported on this platform
		if (areOptionalParametersSupported()) {
			addPage(wizardPage);
		}
	}

	/**
	 * Called when the <code>Finish</code> button is pressed.
	 */
	@Override
	public boolean performFinish()
	{
		EntrySelectBPWizardPage page = (EntrySelectBPWizardPage) getPage(fMainPageName);
		ConditionalBreakpointWizardPage condPage;
		if (areOptionalParametersSupported()) {
			condPage = (ConditionalBreakpointWizardPage) getPage(fCondPageName);
		} else {
			// When the conditional page was never added, a page that is never shown is built just
			// to supply the optional data.
			condPage = new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, existingBP); //$NON-NLS-1$ //$NON-NLS-2$
		}
		OptionalBreakpointData optData = condPage.getPageData();

		// If nothing is selected, checkFunction asks the filter control to force a selection; if
		// there is still none, the main page is shown again and the dialog stays open.
		boolean checkFunctionSuccess = page.checkFunction();
		String originalName = page.getSelectedFunctionOriginalName();
		if (!(checkFunctionSuccess)) {
			showPage(page);
			return false;
		}

		// perform processBreakpoint
		processBreakpoint(originalName, true, optData);

		// don't close the dialog, the breakpoint is installed asynchronously and
		// the dialog is closed by the install job
		return false;
	}

	/**
	 * Install an entry breakpoint
	 */
	private StatusInfo processBreakpoint(String originalName, boolean caseSensitive, OptionalBreakpointData optData)
	{
		StatusInfo status = new StatusInfo();

		if (fDebugTarget == null) {
			status.setError(PICLMessages.BreakpointWizard_targetError);
			return status;
		}

		// Installation is deferred to a UI job, so performFinish returns before the engine request
		// runs.
		UIJob uij = new UIJob("Install BP") //$NON-NLS-1$
		{

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				try {
					// Runs forked and not cancelable; an InvocationTargetException from the
					// runnable skips the close below.
					getContainer().run(true, false, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException
						{
							monitor.beginTask(PICLLabels.EntrySelectBPWizard_page1_installing_breakpoint, IProgressMonitor.UNKNOWN);

							// lookup function
							Function func = null;
							// Lookup uses the original name, with case sensitivity always true as
							// passed from performFinish.
							Function[] fns = ((DebuggeeProcess) fDebugTarget.getProcess()).getFunctions(originalName, caseSensitive);

							// With no matches func stays null, so no breakpoint is created, yet
							// the dialog still closes.
							if (fns.length == 1) {
								// When there is exactly one match, it is used.
								func = fns[0];
							} else if (fns.length > 1) {
								Function[] fnArray = new Function[fns.length];
								for (int i = 0; i < fns.length; ++i) {
									fnArray[i] = fns[i];
								}
								Function[] choice = new Function[1];
								// The runnable runs on a forked thread, so the overload dialog is
								// opened on the display thread, and the one-element array carries
								// its choice back; a null choice installs nothing.
								getShell().getDisplay().syncExec(() -> {
									OverloadedDialog overload = new OverloadedDialog(getShell(), fnArray);
									overload.setBlockOnOpen(true);
									overload.open();
									choice[0] = overload.getChoice();
								});
								func = choice[0];
							}

							if (func != null) {
								// install breakpoint
								try {
									fDebugTarget.createEntryBreakpoint(true, func, caseSensitive, optData);
								} catch (EngineRequestException e) {
									//TODO: highlight the entry list selection error icons
									monitor.done();
									// The wrapped engine error reaches the catch below, which
									// shows its message on the main page and leaves the dialog
									// open.
									throw new InvocationTargetException(e);
								}
							}

							monitor.done();
						}
					});

					((WizardDialog)getContainer()).close();

				} catch (InvocationTargetException e) {
					((WizardPage) getPage(fMainPageName)).setErrorMessage(e.getCause().getMessage());
				} catch (InterruptedException e) {
				}
				// Always OK, because failures are reported through the page's error message.
				return new Status(IStatus.OK, "com.ibm.debug.idebug.pdt", IStatus.OK, "no message", null); //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
		uij.schedule();

		// Holds an error only when there is no target; otherwise it is returned empty before the
		// job has run.
		return status;
	}

}
