/*
 * Shows a one-page wizard where the user enters a line-content filter, optionally as a regular
 * expression. On finish it builds a coverage result from the adapters' result paths with that
 * filter applied, and opens it as a filter report. The page and the wizard share state through
 * fIsRegex and fFilterString, which performFinish saves to the dialog settings before filtering.
 * The work runs in the container's progress runner: it fetches the paths, creating a result first
 * for any pending adapter, then creates the filtered result and opens the report on the UI thread.
 * fComplete records a successful run, so a later finish call returns true without repeating the
 * work.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web.dialogs;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsModifierFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportServerFactory;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.ReportType;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class FilteredReportWizard extends Wizard
{
	/**
	 * Checks the input each time the user types or toggles the check box, and lets the page finish
	 * only while no pattern error is shown. Its own modifyText does nothing; the text field uses
	 * an anonymous listener instead.
	 */
	class FilteredReportWizardPage extends WizardPage implements SelectionListener, ModifyListener
	{
		Label fFilterLabel;
		Text fFilterText;
		Button fRegExButton;

		protected FilteredReportWizardPage() {
			super("FilteredReportWizardPage");

			setTitle(TattUILabels.FILTERED_RESULT);
			setMessage(TattUILabels.FILTER_TIP);
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			// Makes the wizard dialog provide the progress area that getContainer().run in
			// performFinish reports into.
			setNeedsProgressMonitor(true);
			getShell().setText(TattUILabels.FILTERED_RESULT);
			Composite main = new Composite(parent, SWT.NONE);

			// Two columns: the label and the text field on the first row, then an empty spacer and
			// the check box, so the box sits under the field.
			GridLayoutFactory.fillDefaults().numColumns(2).applyTo(main);
			GridDataFactory.fillDefaults().grab(true, true).applyTo(main);

			fFilterLabel = new Label(main, SWT.NONE);
			fFilterLabel.setText(TattUILabels.FILTER_LABEL);

			fFilterText = new Text(main, SWT.BORDER);
			fFilterText.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					setErrorMessage(null);
					// The text is checked as a pattern only while the check box is set; toggling
					// the box re-checks it.
					if (fRegExButton.getSelection()) {
						try {
							Pattern.compile(fFilterText.getText());
						} catch (PatternSyntaxException ex) {
							setErrorMessage(ex.getMessage());
						}
					}
					setPageComplete(getErrorMessage() == null);
					// Blank input clears fFilterString; when a filter text was saved before it
					// becomes "", so the next save replaces the stored filter.
					if (fFilterText.getText().trim().isEmpty()) {
						if (settings.get(FILTER_TEXT) != null) {
							fFilterString = "";
						} else {
							fFilterString = null;
						}
					} else {
						fFilterString = fFilterText.getText();
					}
				}
			});
			GridDataFactory.fillDefaults().grab(true, false).applyTo(fFilterText);

			Label spacer = new Label(main, SWT.NONE);
			GridDataFactory.fillDefaults().hint(0, 0).applyTo(spacer);

			fRegExButton = new Button(main, SWT.CHECK);
			fRegExButton.setText(TattUILabels.REG_EX);
			fRegExButton.addSelectionListener(this);

			// Must come after both widgets exist, because setting the text fires the field's
			// modify listener, which reads fRegExButton. The box is restored before the text, so
			// the restored text is checked in the restored mode.
			initializeControls(settings);

			setControl(main);

			PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.debug.pdt.tatt.ui.filter_result_wizard"); //$NON-NLS-1$
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// Copies the mode to the wizard field, which saveSettings and performFinish read.
			fIsRegex = fRegExButton.getSelection();
			setErrorMessage(null);
			if (fIsRegex) {
				try {
					Pattern.compile(fFilterText.getText());
				} catch (PatternSyntaxException ex) {
					setErrorMessage(ex.getMessage());
				}
			}
			setPageComplete(getErrorMessage() == null);
		}

		@Override
		public void modifyText(ModifyEvent e) {
			// nothing
		}

		/**
		 * With no stored keys, the box starts unchecked and the field empty. Boolean.valueOf gives
		 * false for any stored string other than "true", ignoring case.
		 */
		protected void initializeControls(IDialogSettings settings)
		{
			if (settings.get(REG_EX_CHECK) != null) {
				fRegExButton.setSelection(Boolean.valueOf(settings.get(REG_EX_CHECK)));
			} else {
				fRegExButton.setSelection(false);
			}
			fIsRegex = fRegExButton.getSelection();

			if (settings.get(FILTER_TEXT) != null) {
				fFilterText.setText(settings.get(FILTER_TEXT));
			} else {
				fFilterText.setText("");
			}
		}
	}

	/**
	 * Filled in by the page. A null fFilterString means the input is blank and no filter text was
	 * saved before; "" means the input is blank after an earlier save.
	 */
	boolean fIsRegex = false;
	String fFilterString = null;
	private IResultAdapter[] fAdapters;
	private boolean fComplete;
	
	// saves the ui settings
	private IDialogSettings settings = ResultsViewPlugin.getDefault().getDialogSettings();
	/**
	 * Keys under which the mode and the filter text are kept in the plugin's dialog settings.
	 */
	private String REG_EX_CHECK = "regEx";
	private String FILTER_TEXT = "filterText";
	/**
	 * saves the settings
	 */
	public void saveSettings()
	{
		// Called from performFinish, so the settings are written only when the user finishes, not
		// when the wizard is cancelled.
		settings.put(REG_EX_CHECK, fIsRegex);
		settings.put(FILTER_TEXT, fFilterString);
	}

	public FilteredReportWizard(IResultAdapter[] adapters) {
		// Copies the array, so later changes to the caller's array do not change which results are
		// filtered.
		fAdapters = adapters.clone();
		setWindowTitle(TattUILabels.FILTERED_RESULT);
	}

	@Override
	public boolean performFinish() {

		// Skips the work once a run has succeeded.
		if (!fComplete) {
			try {
				// Forked and cancelable: the runnable runs off the UI thread, so any widget work
				// inside it goes through syncExec.
				getContainer().run(true, true, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) {
						monitor.beginTask(TattUILabels.FILTERING_RESULTS, 100);

						monitor.setTaskName(TattUILabels.FETCHING_PATHS);
						String[] resultPaths = getResultPaths();

						// Returning early leaves fComplete false, so performFinish returns false
						// and the wizard stays open. Progress units are 10 for the paths, 80 for
						// the result and 10 at the end, 100 in all.
						if (monitor.isCanceled()) return;
						monitor.worked(10);
						monitor.setTaskName(TattUILabels.FILTERING_RESULTS);

						saveSettings();
						ICCResultModifier modifier = null;
						// A null or empty filter leaves the modifier null, so the result is built
						// unfiltered.
						if (fFilterString != null && !fFilterString.isEmpty()) {
							ICCFilter filter = fIsRegex ? CCFilterFactory.createRegexLineContentFilter(fFilterString) : CCFilterFactory.createLineContentFilter(fFilterString);
							modifier = CCResultsModifierFactory.createFilterModifier(filter);
						}
						try {
							final ICCResult result = CCResultsFactory.getInstance().createResult(resultPaths, modifier);

							monitor.worked(80);
							if (monitor.isCanceled()) return;

							monitor.setTaskName(TattUILabels.OPENING_FILE);
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									String name = (result.getTestcases().length == 1) ? result.getTestcases()[0].getName() : NLS.bind(TattUILabels.TATT_RESULT_NAME, TattUILabels.MERGED_RESULTS, result.getTestcases().length);
									// Opens the report on the new result, wrapped in a new
									// adapter, not on the adapters the wizard started with.
									ReportServerFactory.getInstance().openReport(result, new IResultAdapter[] { new CCResultAdapter(result) }, ReportType.filter);
								}
							});
						} catch (CCResultException e) {
							TattUIPlugin.log(e);
							ResultsViewPlugin.log(e);
							// Joins each non-null sub-message, one per line, for the error dialog.
							// The dialog is opened on the UI thread, and the return leaves
							// fComplete false.
							StringBuilder errorMessageBuilder = new StringBuilder();
							for (String subExceptionMsg : e.getMessages()) {
								if (subExceptionMsg != null) {
									errorMessageBuilder.append(CCMessageUtilities.getMessage(subExceptionMsg)).append(System.lineSeparator());
								}
							}

							final String formattedErrorMessages = errorMessageBuilder.toString();
							final Display workbenchDisplay = PlatformUI.getWorkbench().getDisplay();
							workbenchDisplay.syncExec(new Runnable() {
								@Override
								public void run() {
									MessageDialog.openError(workbenchDisplay.getActiveShell(), TattUILabels.REPORT_ERROR, formattedErrorMessages);
								}
							});
							return;
						}

						if (monitor.isCanceled()) {
							return;
						}
						monitor.worked(10);
						fComplete = true;
					}
				});
			} catch (InvocationTargetException e) {
				// A failure inside the runnable is logged, and returning false keeps the wizard
				// open.
				TattUIPlugin.log(e);
				ResultsViewPlugin.log(e);
				return false;
			} catch (InterruptedException e) {
				ResultsViewPlugin.log(e);
				return false;
			}
		}
		return fComplete;
	}

	protected String[] getResultPaths()
	{
		// Runs in the forked thread and gives one path per adapter, in adapter order. A pending
		// adapter is analysed first, so that it has a result path to return.
		List<String> paths = new ArrayList<>();

		for (IResultAdapter adapter : fAdapters) {
			if (adapter.isPending()) {
				adapter.analyze(true);
			}

			paths.add(adapter.getResultPath(true));
		}
		return paths.toArray(new String[paths.size()]);
	}

	@Override
	public void addPages() {
		// The wizard has only this one page.
		addPage(new FilteredReportWizardPage());
	}
}
