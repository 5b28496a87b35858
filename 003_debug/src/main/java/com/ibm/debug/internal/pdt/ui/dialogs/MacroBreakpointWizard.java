package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Wizard for creating and editing macro breakpoints.
 *
 * See also MacroBreakpointWizardPage.
 */
public class MacroBreakpointWizard extends BreakpointWizard
{
	protected static final String DIALOG = "MacroBPWizard.dialog"; //$NON-NLS-1$

	/**
	 * Same text as the settings section name MacroBreakpointWizardPage uses for its saved values.
	 */
	protected static final String PAGE_1 = "MacroBPWizard.page1"; //$NON-NLS-1$
	protected static final String PAGE_2 = "BreakpointWizard.optional"; //$NON-NLS-1$

	// main page of the wizard (entry breakpoint)
	private String fMainPageName;
	// conditional breakpoint fields
	private String fCondPageName;

	// set only in edit case
	private EntryBreakpoint fExistingBP;

	/**
	 * Constructor for wizard, used in creation mode.
	 *
	 * @param tgt - debug target the breakpoint is created in
	 */
	public MacroBreakpointWizard(PICLDebugTarget tgt)
    {
		super(tgt);

		// wizard in create mode
		fEditing = false;
		fExistingBP = null;

		// initializeWizard reads fEditing, so it has to be set before this call.
		initializeWizard();
	}

	/**
	 * Constructor for wizard, used in editing mode.
	 *
	 * @param tgt - debug target the breakpoint belongs to
	 * @param bp - breakpoint to edit
	 */
	public MacroBreakpointWizard(PICLDebugTarget tgt, EntryBreakpoint bp)
    {
		super(tgt);

		// wizard in edit mode
		fEditing = true;

		fExistingBP = bp;

		// fEditing and fExistingBP must be set before this call, because the title and pages
		// depend on them.
		initializeWizard();
	}

	/**
	 * Helper for wizard constructors.
	 */
	private void initializeWizard()
	{
		// set up wizard as whole
		if (!fEditing)
		{
			setWindowTitle(PICLMessages.MacroBPWizard_create_dialog_title);
		}
		else
		{
			setWindowTitle(PICLMessages.MacroBPWizard_edit_dialog_title);
		}

		setDefaultPageImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_BREAKPOINT_WIZARD")); //$NON-NLS-1$
		// The breakpoint request runs in a background job, not under the wizard's monitor.
		setNeedsProgressMonitor(false);

		// remember location of wizard
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		// One section is reused every time the wizard opens. It is created the first time.
		IDialogSettings wizardSettings = settings.getSection(DIALOG);
		if (wizardSettings == null)
			wizardSettings = settings.addNewSection(DIALOG);
		setDialogSettings(wizardSettings);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages()
	{
		fMainPageName = PICLMessages.EntryBPWizard_page1_pageName;
		WizardPage page = new MacroBreakpointWizardPage(fMainPageName,
				                                        PICLMessages.EntryBPWizard_page1_title,
                                                        null, fDebugTarget, fExistingBP);
		addPage(page);
		// optional conditionals page
		fCondPageName = PICLMessages.BreakpointWizard_optional_pageName;
		page = new ConditionalBreakpointWizardPage(fCondPageName, PICLMessages.BreakpointWizard_optional_title,
				                                   null, fDebugTarget, fDebugTarget.supportsExpressionOnConditionalBkp(), // expression supported
				                                   fDebugTarget.supportsBreakpointActions(), // actions supported
				                                   fDebugTarget.supportsFreqOnConditionalBkp(), // frequency supported
				                                   fDebugTarget.supportsThreadOnConditionalBkp(), // thread selection supported
				                                   fExistingBP);
		// The page is always built but only added when supported. performFinish repeats this check
		// to know whether getPage can find it.
		if ( supportsConditionalFields() )
			addPage(page);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish()
	{
		// get user's settings
		final MacroBreakpointWizardPage page = (MacroBreakpointWizardPage)getPage(fMainPageName);
		final ConditionalBreakpointWizardPage condPage;

		if (supportsConditionalFields())
		{
			condPage = (ConditionalBreakpointWizardPage)getPage(fCondPageName);
		}
		else
		{
			// Conditional fields are not supported, so this page is built only to supply the
			// default condition values. It is never added to the wizard.
			condPage = new ConditionalBreakpointWizardPage("", "", null, fDebugTarget, false, false, false, false, fExistingBP); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Must run before the getters below. Without it getExecutableName and getFunctionName
		// return null.
		page.updateFields();
		final String exe = page.getExecutableName();
		final String obj = page.getObjectName();
		final String func = page.getFunctionName();

		// All widget values are read here on the UI thread, before the job starts. The job and its
		// run method never touch the controls.
		final String expr = condPage.getExpression();
		final int threadValue = condPage.getThreadId();
		final int everyValue = condPage.getEveryValue();
		final int fromValue = condPage.getFromValue();
		final int toValue = condPage.getToValue();
		// no existing breakpoint in create mode
		final boolean caseSensitive = fExistingBP != null && fExistingBP.isCaseSensitive();

		// Run the remainder of performFinish as a separate job
		Job job = new Job("Add/Edit a Macro Breakpoint from Wizard") { //$NON-NLS-1$
			// Runs off the UI thread. Anything touching the wizard is handed to the WorkbenchJob
			// below.
			protected IStatus run(IProgressMonitor monitor)
			{
				// try to process the user's requests
				final StatusInfo processResult = processMacroBreakpoint(exe, obj, func, expr, threadValue,
								   everyValue, fromValue, toValue, caseSensitive);

				// finish up on the UI thread
				WorkbenchJob job = new WorkbenchJob("Update Macro Breakpoint Wizard post processing") { //$NON-NLS-1$
					public IStatus runInUIThread(IProgressMonitor monitor2)
					{
						updateWizardPostProcessing(processResult, page, condPage);
						return Status.OK_STATUS;
					}
				};
				job.setSystem(true);
				job.schedule();

				// setup the return status
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress views.
		job.setSystem(true);
		job.schedule();

		// Returning false keeps the wizard open here. The request runs in the background job, and
		// its outcome is handled later on the UI thread by updateWizardPostProcessing.
		return false;
	}

	/**
	 * Attempt to create or modify the desired breakpoint and return the results.
	 *
	 * @param moduleName - optional module (executable) name
	 * @param partName - name of a part/object
	 * @param functionName - name of function; required
	 * @param expression - conditional expression, maybe <code>null</code>
     * @param threadValue - thread on which the breakpoint will be set
	 * @param everyValue - triggers when occurs (multiple of)
	 * @param fromValue - triggers when occurs (greater than or equal to)
	 * @param toValue - triggers when occurs (less than or equal to)
     * @param caseSensitive - case sensitivity flag passed on with the request
	 * @return result of attempted breakpoint set operation, not <code>null</code>
	 */
	private StatusInfo processMacroBreakpoint(String moduleName, String partName, String functionName, String expression, int threadValue, int everyValue, int fromValue, int toValue, boolean caseSensitive)
	{
		StatusInfo status = new StatusInfo();

		// function is required
		if ( ((functionName == null) || functionName.equals("")) ) //$NON-NLS-1$
		{
			status.setError(PICLMessages.EntryBPWizard_page1_entryError); // error message
			return status;
		}

		if (fDebugTarget == null)
		{
			status.setError(PICLMessages.BreakpointWizard_targetError); // error message
			return status;
		}

		// Any other EngineRequestException leaves the status unchanged. The caller still gets a
		// non-error result.
		try
		{
			if ( fEditing )
			{
				// edit case
				OptionalBreakpointData optData = new OptionalBreakpointData(expression, null, threadValue, everyValue, fromValue, toValue, false);
				optData.setUserLabel(fExistingBP.getUserLabel());
				fExistingBP.modify(functionName, moduleName, partName, optData);
			}
			else
			{
				// try the set
				fDebugTarget.createDeferredEntryBreakpoint(true, moduleName, partName, functionName, expression, null, threadValue, everyValue, fromValue, toValue, caseSensitive, status);
			}
		}
		catch (EngineRequestErrorException ere)
		{
			// Caught before EngineRequestException so the engine's message reaches the returned
			// status.
			status.setError(ere.getMessage());
		}
		catch (EngineRequestException ere)
		{
			// ignored
		}

		return status;
	}

}
