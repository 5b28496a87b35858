/*
 * Exports the code coverage results picked in the workbench selection into a destination folder,
 * using one destination page whose widget values are read on the UI thread when Finish is pressed.
 * init collects the result adapters, and performFinish runs the export in a forked, cancelable
 * operation. The export is a plain .cczip copy, a filtered export (one file per result or one
 * merged file), or a format object from the page. After success it can register the folder as a
 * result location, then re-enters performFinish, which now returns true. Worker-thread code
 * reaches the display through syncExec for prompts, page messages and viewers.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsModifierFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.tatt.internal.ui.TattUtilities;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ResultExportWizard extends Wizard implements IExportWizard
{
  /**
   * The fields from here through fMergeResults, plus fFormat, are copied from the destination page
   * on the UI thread inside performFinish. The export code then reads these fields instead of
   * touching SWT controls from the worker thread.
   */
  private String fId;
  private String fLocation;
  private boolean fAddLocation;
  private boolean fOpenResults;
  private boolean fOverwrite;
  private boolean fMergeResults;
  private boolean fRegEx;
  private String fFilter;
  private IExportFormat fFormat;
  /**
   * Adapters taken from the selection in init; every export path iterates it, so init must run
   * before performFinish. It is empty when nothing selected is a ResultAdapter.
   */
  private ResultAdapter[] fResult;
  private ResultsExportDestinationPage fDestinationPage;
  /**
   * Set by the export run; once true, a further performFinish call skips the export and returns
   * true so the wizard can close.
   */
  private boolean fComplete;
  private File fDestinationFile;
  /**
   * Shared across all wizards: the prompt's return code is written on the UI thread and read in
   * isOkToOverwrite while fRCLock is held, so two prompts cannot mix up their answers.
   */
  static int fRC = 0;
  static final Object fRCLock = new Object();

  public ResultExportWizard()
  {
    fDestinationPage = new ResultsExportDestinationPage();
    // Needed so getContainer().run can show the progress bar and Cancel button used by the export.
    setNeedsProgressMonitor(true);
    setWindowTitle(Labels.EXPORT_TITLE);
  }

  public void addPages()
  {
    addPage(fDestinationPage);
  }

  public boolean performFinish()
  {
    if(!fComplete)
    {
      try
      {
        // fork and cancelable are both true; anything thrown inside the runnable comes back
        // wrapped in InvocationTargetException and is only logged.
        getContainer().run(true, true, new IRunnableWithProgress()
        {
          public void run(final IProgressMonitor monitor)
          {
            // syncExec blocks the worker until every widget value has been copied, so the fields
            // below are set before the export branch reads them.
            getShell().getDisplay().syncExec(new Runnable()
            {
              public void run()
              {
                fId = (String)fDestinationPage.getData("ID"); //$NON-NLS-1$
                fLocation = fDestinationPage.fLocationText.getText();
                fAddLocation = fDestinationPage.fAddLocationButton.getSelection();
                fOpenResults = fDestinationPage.fOpenResult.getSelection();
                fOverwrite = fDestinationPage.fOverwriteButton.getSelection();
                fFormat = (IExportFormat)fDestinationPage.getData("exportFormat"); //$NON-NLS-1$
                fRegEx = fDestinationPage.fRegExButton.getSelection();
                fFilter = fDestinationPage.fFilterText.getText().trim();
                fMergeResults = fDestinationPage.fMergeButton.getSelection();
              }
            });

            // The built-in result id copies results unchanged when the filter is blank and filters
            // them otherwise; any other id hands off to the chosen format, and a null format
            // leaves fComplete false, which leads to the failure message.
            if(fId.equals("CCC_result")) //$NON-NLS-1$
            {
              if(fFilter.isEmpty())
                fComplete = exportCCResults(monitor, fLocation, fOverwrite, fOpenResults);
              else
                fComplete = exportFilteredResults(monitor, fLocation, fOverwrite, fOpenResults, fMergeResults, fFilter, fRegEx);
            }
            else
            {
              if(fFormat != null)
                fComplete = fFormat.export(monitor, fResult, fLocation, fOverwrite, fOpenResults, fMergeResults, fFilter, fRegEx);
            }

            // Cancel is checked before success handling, so a canceled run shows CRRDG7608 and
            // skips adding the location.
            if(monitor.isCanceled())
            {
              setPageErrorMessage(Messages.CRRDG7608);
              return;
            }

            if(fComplete)
            {
              if(fAddLocation)
              {
                monitor.setTaskName(Labels.ADDING_PROGRESS);
                addLocation(fLocation);
              }
            }
            monitor.worked(1);
            monitor.done();

            // On success, performFinish is called again from the worker thread; because fComplete
            // is now true it returns immediately, and the outer call then returns fComplete.
            if(fComplete)
              performFinish();
            else
              setPageErrorMessage(Messages.CRRDG7609);
          }
        });
      }
      catch (InvocationTargetException e)
      {
        CCUtilities.log(e);
        return false;
      }
      catch (InterruptedException e)
      {
        return false;
      }
    }
    return fComplete;
  }
  /**
   * Runs on the UI thread: a location already in the results view gets a content-changed event,
   * and a new path is announced as a new local location.
   */
  protected void addLocation(final String location)
  {
    Display.getDefault().syncExec(new Runnable()
    {

      public void run()
      {
        ICCResultsView resultsView = ResultsViewUtilities.getResultsView();
        if(resultsView.isExistingResultLocation(location))
        {
          for(IResultLocation l : resultsView.getResultLocations())
          {
            // Only the first location whose path equals the string exactly gets the event; if none
            // matches exactly, no event fires.
            if(location.equals(l.getPath()))
            {
              CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(l, CCResultEvent.LOCATION_CONTENT_CHANGED));
              break;
            }
          }
        }
        else
        {
          IResultLocation rLocation = new LocalResultLocation(location, location, false, null);
          CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(rLocation, CCResultEvent.LOCATION_ADDED));
        }
      }
    });
  }
  /**
   * Filter and export selected results.
   * 
   * @param monitor The progress monitor
   * @param destination The destination folder
   * @param overwrite Whether to overwrite existing result
   * @param openResults Whether to open results
   * @param mergeResults Whether to merge results
   * @param filterString The filter string
   * @param regex Whether regex is used
   * 
   * @return <code>true</code> if export completes; <code>false</code>
   *   if export fails
   */
  protected boolean exportFilteredResults(IProgressMonitor monitor, String destination, boolean overwrite, boolean openResults, boolean mergeResults, String filterString, boolean regex)
  {
    // Chooses one merged output file or one file per result; both paths use the same filter
    // settings.
    if(mergeResults)
      return exportFilteredMergedResults(monitor, destination, overwrite, openResults, filterString, regex);
    else
      return exportFilteredResults(monitor, destination, overwrite, openResults, filterString, regex);
  }

  /**
   * Filter and export selected results. Each result is exported
   * separately in .cczip (CC result format).
   * 
   * @param monitor The progress monitor
   * @param destination The destination folder
   * @param overwrite Whether to overwrite existing result
   * @param openResults Whether to open results
   * @param filterString The filter string
   * @param regex Whether regex is used
   * 
   * @return <code>true</code> if export completes; <code>false</code>
   *   if export fails
   */
  private boolean exportFilteredResults(IProgressMonitor monitor, String destination, boolean overwrite, boolean openResults, String filterString, boolean regex)
  {
    // Four work units per result (two after filtering, one after writing, one when opened or
    // credited in bulk) plus one spare; for 3 results that is 13 units.
    monitor.beginTask(Labels.EXPORTING_RESULT_PROGRESS, fResult.length * 4 + 1);

    final List<ICCResult> filteredResults = new ArrayList<ICCResult>();
    for(ResultAdapter adapter : fResult)
    {
      monitor.setTaskName(NLS.bind(Labels.ANALYZING_FILTER_PROGRESS, adapter.getName()));

      // A new filter and modifier are built for each result, from the same string; regex selects
      // the regular-expression line filter.
      ICCFilter filter = regex ? CCFilterFactory.createRegexLineContentFilter(filterString) : CCFilterFactory.createLineContentFilter(filterString);
      ICCResultModifier modifier = CCResultsModifierFactory.createFilterModifier(filter);

      try
      {
        String[] resultPaths = new String[] { adapter.getResultPath() };
        // Passing a one-path array means each result is filtered on its own, not combined with the
        // others.
        final ICCResult result = CCResultsFactory.getInstance().createResult(resultPaths, modifier);
        monitor.worked(2);
        if(monitor.isCanceled())
          return false;

        monitor.setTaskName(NLS.bind(Labels.EXPORTING_FILTER_PROGRESS, adapter.getName()));
        // Target is destination/name with the filter suffix appended, then .cczip.
        String destFileName = CCFilterFactory.appendFilterSuffixToResultName(destination + File.separator + adapter.getName());
        fDestinationFile = new File(destFileName + ".cczip"); //$NON-NLS-1$
        // A prompt appears only if the file exists and the overwrite box is clear; answering No
        // aborts the whole export, and files already written for earlier results stay on disk.
        if(fDestinationFile.exists() && !overwrite && !isOkToOverwrite(fDestinationFile.getAbsolutePath()))
          return false;

        // logMessages returns false when the exporter reports any error-level message, which stops
        // the loop.
        ICCExporterInfo info = CCExporterFactory.getInstance().getExporter("CCRESULT").exportResult(result, null, fDestinationFile.getAbsolutePath(), true); //$NON-NLS-1$
        if (!logMessages(info))
        	return false;
        
        monitor.worked(1);
        if(monitor.isCanceled())
          return false;

        // Results are collected only after their file is written, so only exported results are
        // opened below.
        filteredResults.add(result);
      }
      catch (CCResultException e)
      {
        CCUtilities.log(e);
        return false;
      }
      catch (CCExportException e)
      {
        CCUtilities.log(e);
        return false;
      }
    }

    // Viewers are opened on the UI thread, with cancel checked before each one; without opening,
    // the units the loop would have added are credited at once.
    if(openResults)
      Display.getDefault().syncExec(new Runnable()
      {
        public void run()
        {
          for(ICCResult result : filteredResults)
          {
            if(monitor.isCanceled())
              break;

            monitor.setTaskName(NLS.bind(Labels.OPEN_FILTER_PROGRESS, result.getName()));
            TattUtilities.openMergedViewer(result);
            monitor.worked(1);
          }
        }
      });
    else
      monitor.worked(filteredResults.size());

    return !monitor.isCanceled();
  }

  /**
   * Log exporter info messages.
   * 
   * @param info The ICCExporter info
   * 
   * @return <code>true</code> if no error message; <code>false</code>
   *   if there is error message
   */
  private boolean logMessages(ICCExporterInfo info) 
  {
		// Each message is classified by its error-level letter; I, W and E are logged at matching
		// severity and others are ignored. Every message is logged before returning, so warnings
		// after an error still reach the log. A null or empty array counts as success.
		if (info.getMessages() != null && info.getMessages().length > 0) {
    	boolean errorFound = false;
    	
			for (String msg : info.getMessages()) {
				switch (CCMessageUtilities.getErrorLevel(msg)) {
					case 'I':
						CCUtilities.log(IStatus.INFO, msg);
						break;
					case 'W':
						CCUtilities.log(IStatus.WARNING, msg);
						break;
					case 'E':
						errorFound = true;
						CCUtilities.log(IStatus.ERROR, msg);
						break;
					default:
						break;
				}
			}

			if (errorFound)
				return false;
		}
		
		return true;
	}
  
  /**
   * Filter selected results, merge them into one and export
   * in .cczip (CC result format).
   * 
   * @param monitor The progress monitor
   * @param destination The destination folder
   * @param overwrite Whether to overwrite existing result
   * @param openResults Whether to open results
   * @param filterString The filter string
   * @param regex Whether regex is used
   * 
   * @return <code>true</code> if export completes; <code>false</code>
   *   if export fails
   */
  private boolean exportFilteredMergedResults(IProgressMonitor monitor, String destination, boolean overwrite, boolean openResults, String filterString, boolean regex)
  {
    // Three units per result for building the merged result, five after writing and two for
    // opening, so 2 results give 14 units.
    monitor.beginTask(Labels.EXPORTING_RESULT_PROGRESS, fResult.length * 3 + 8);
    monitor.setTaskName(Labels.FILTER_AND_MERGE);

    ICCFilter filter = regex ? CCFilterFactory.createRegexLineContentFilter(filterString) : CCFilterFactory.createLineContentFilter(filterString);
    ICCResultModifier modifier = CCResultsModifierFactory.createFilterModifier(filter);

    try
    {
      // Null means some selected result could not be analyzed, and the merge is abandoned.
      String[] resultPaths = getResultPaths();
      if(resultPaths == null)
        return false;

      final ICCResult result = CCResultsFactory.getInstance().createResult(resultPaths, modifier);
      monitor.worked(fResult.length * 3);
      if(monitor.isCanceled())
        return false;

      monitor.setTaskName(Labels.EXPORT_FILTER_STATUS);
      // Name is MERGE_ plus a timestamp to the second, such as MERGE_20240101_120000, plus the
      // filter suffix; two merges in the same second target the same file and hit the overwrite
      // prompt.
      String destFileName = CCFilterFactory.appendFilterSuffixToResultName(destination + File.separator + "MERGE_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())); //$NON-NLS-1$ //$NON-NLS-2$
      fDestinationFile = new File(destFileName + ".cczip"); //$NON-NLS-1$
      if(fDestinationFile.exists() && !overwrite && !isOkToOverwrite(fDestinationFile.getAbsolutePath()))
        return false;

      
      ICCExporterInfo info = CCExporterFactory.getInstance().getExporter("CCRESULT").exportResult(result, null, fDestinationFile.getAbsolutePath(), true); //$NON-NLS-1$
      if (!logMessages(info))
        return false;

      monitor.worked(5);
      if(monitor.isCanceled())
        return false;

      // The task name is set even when openResults is false.
      monitor.setTaskName(NLS.bind(Labels.OPEN_FILTER_PROGRESS, fDestinationFile.getName()));
      if(openResults)
        Display.getDefault().syncExec(new Runnable()
        {
          public void run()
          {
            TattUtilities.openMergedViewer(result);
          }
        });
      monitor.worked(2);
    }
    catch (CCResultException e)
    {
      CCUtilities.log(e);
      return false;
    }
    catch (CCExportException e)
    {
      CCUtilities.log(e);
      return false;
    }

    return !monitor.isCanceled();
  }

  /**
   * Get selected result paths.
   * 
   * @return selected result paths
   */
  private String[] getResultPaths()
  {
    // Pending adapters are analyzed synchronously first; one adapter with no result after that
    // makes the whole method return null rather than a shorter list.
    List<String> paths = new ArrayList<String>();
    for(ResultAdapter result : fResult)
    {
      if(result.isPending())
        result.analyze(true);

      if(result.getResult() == null)
        return null;
      paths.add(result.getResultPath()); 
    }

    return paths.toArray(new String[paths.size()]);
  }

  /**
   * Two units per result plus one spare. Archive results (.zip or .cczip) are copied as files;
   * otherwise the folder holding the baseline file is zipped. Either way the output is named
   * name.cczip.
   */
  protected boolean exportCCResults(IProgressMonitor monitor, String destination, boolean overwrite, boolean openResults)
  {
    monitor.beginTask(Labels.EXPORT_RESULT_PROGRESS, fResult.length * 2 + 1);
    List<String> destinations = new ArrayList<String>();

    for(ResultAdapter adapter : fResult)
    {
      monitor.setTaskName(NLS.bind(Labels.ANALYZING_PROGRESS, adapter.getName()));
      if(adapter.isPending())
        adapter.analyze(true);

      monitor.worked(1);
      monitor.setTaskName(NLS.bind(Labels.EXPORTING_PROGRESS, adapter.getName()));

      boolean isZip = false;
      boolean isCCZip = false;
      String path = adapter.getResultPath();

      isZip = path.endsWith(".zip"); //$NON-NLS-1$
      isCCZip = path.endsWith(".cczip"); //$NON-NLS-1$

      if (!isZip && !isCCZip)
      {
        // For non-archive results the baseline file's parent folder is used as the source to zip.
        path = new File(adapter.getBaselineFileName()).getParent();
      }
      
      try
      {
        File ccResultsDirectory = new File(path);
        fDestinationFile = new File(destination + File.separator + adapter.getName() + ".cczip"); //$NON-NLS-1$
        if(fDestinationFile.exists() && !overwrite && !isOkToOverwrite(fDestinationFile.getAbsolutePath()))
          return false;

        if(!isCCZip && !isZip)
        {
          CCUtilities.zipFolder(ccResultsDirectory, fDestinationFile);
          destinations.add(fDestinationFile.getPath());
        }
        else
        {
        	// REPLACE_EXISTING is needed because an existing target has already been approved for
        	// overwrite above.
        	Files.copy(ccResultsDirectory.toPath(), fDestinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        	destinations.add(fDestinationFile.getPath());
        }
      }
      catch(Exception ex)
      {
        CCUtilities.log(ex);
        setPageErrorMessage(NLS.bind(Messages.CRRDG7610, adapter.getName()));
        monitor.setCanceled(true);
        return false;
      }
      monitor.worked(1);
    }
    return true;
  }

  /**
   * Called from the worker thread: shows a Yes/No warning on the UI thread and blocks until
   * answered; the lock keeps prompts from several threads one at a time.
   */
  public static boolean isOkToOverwrite(final String path)
  {
    synchronized(fRCLock)
    {
      Display.getDefault().syncExec(new Runnable()
      {
        public void run()
        {
    	  MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
          mb.setMessage(NLS.bind(PICLMessages.DebugConsoleViewOverwritePrompt, path));
          mb.setText(PICLLabels.DebugConsoleViewExportMBTitle);
          fRC = mb.open();
        }
      });
      return fRC == SWT.YES;
    }
  }

  /**
   * Called from the worker thread; the current page is assumed to be a WizardPage when cast on the
   * UI thread.
   */
  private void setPageErrorMessage(final String message)
  {
    Display.getDefault().syncExec(new Runnable()
    {
      public void run()
      {
        ((WizardPage)getContainer().getCurrentPage()).setErrorMessage(message);
      }
    });
  }

  /**
   * Selection order is kept, and the same adapters are given to the page for display.
   */
  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    fResult = getResults(selection);
    fDestinationPage.setResults(fResult);
  }

  /**
   * Items that are not ResultAdapters are dropped quietly, in the original order.
   */
  private ResultAdapter[] getResults(IStructuredSelection selection)
  {
    List<ResultAdapter> result = new ArrayList<ResultAdapter>();
    for(Object item : selection.toArray())
    {
      if(item instanceof ResultAdapter)
        result.add((ResultAdapter)item);
    }
    return result.toArray(new ResultAdapter[result.size()]);
  }
}
