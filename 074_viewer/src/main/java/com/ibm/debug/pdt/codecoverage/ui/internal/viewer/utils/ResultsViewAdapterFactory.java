/*
 * Supplies the coverage results view with two adapters: a shared location extender for the view's
 * content provider, and a per-result extender that wraps one ResultAdapter. The per-result
 * extender finds the result's coverage launch and caches it, then uses it to clean up, rename data
 * files, set test metadata, open reports and list export formats. Opening and exporting share
 * getReport and generateReports: an existing HTML or PDF report file is reused, and otherwise one
 * is generated into an "html" or "pdf" folder beside the result's data file. Export formats are
 * static, stateless singletons, and the comparison formats read exactly two results.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLHTMLReport;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.ICCBirtReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.IExportFormat;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.ResultExportWizard;
import com.ibm.debug.pdt.codecoverage.internal.ui.preferences.CodeCoveragePreferencePage;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultAdapterExtender;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultLocationExtender;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider;
import com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf.PDFReportGenerator;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.BadCoverageReport;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.handlers.ResultsOpenHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.browser.WebBrowserEditorInput;

/**
 * Registered as an Eclipse adapter factory; getAdapter returns null for any object and type pair
 * it does not handle, so callers must expect a missing extender.
 */
public class ResultsViewAdapterFactory implements IAdapterFactory {

    /**
     * File extension with its leading dot, used when renaming the PDF report and when building the
     * comparison output file name.
     */
    private static final String PDF = ".pdf"; //$NON-NLS-1$

    /**
     * Folder name without a dot, matched while walking up from a browser URL toward the result
     * folder in getResultAdapter.
     */
    private static final String HTML = "html"; //$NON-NLS-1$

    /**
     * Entry page name that getResultAdapter strips from a browser URL before looking for the
     * result folder.
     */
    private static final String INDEX_HTML = "index.html"; //$NON-NLS-1$

    /**
     * Editor id of the Eclipse web browser; getResultAdapter only inspects browser parts that
     * carry this id and an empty title.
     */
    private static final String BROWSER_ID = "org.eclipse.ui.browser.editor"; //$NON-NLS-1$

    /**
     * getAdapter builds a new instance on every call, so the cached launch belongs to that one
     * instance and is not shared.
     */
    private class ResultAdapterExtender implements IResultAdapterExtender {

        ResultAdapter fAdapter;
        /**
         * Found at construction, and found again on demand in most methods because the lookup can
         * yield null. cleanup clears it afterwards.
         */
        private CLCoverageLaunch fLaunch;

        public ResultAdapterExtender(ResultAdapter adapter) {
            fAdapter = adapter;
            fLaunch = CLCoverageViewerUtils.findLaunch(adapter);
        }

        @Override
        public void cleanup(boolean deleteDataFiles) {
            // With no launch nothing happens, and cleanup does not look the launch up again, so a
            // second cleanup call is a no-op.
            if (fLaunch != null) {
                // The name is captured first, because it is still needed after the launch is
                // deleted to remove the linked folder named after it.
                String launchName = fLaunch.getName();
                CLCoverageService.getInstance().deleteLaunch(fLaunch, deleteDataFiles);
                // The linked folder is removed only when data files are deleted and the result is
                // in the default location, which is the same case in which rename recreates it.
                if (deleteDataFiles && fAdapter.getResultLocation().isDefaultLocation()) {
                    CLCoverageViewerUtils.removeRSELinkedFolder(launchName);
                }
                fLaunch = null;
            }
        }

        /**
         * Returns null on success, or a bound message naming the file that could not be renamed.
         * Renames finished before a failing step stay in place.
         */
        @Override
        public String rename(String oldResultName, String newResultName, File newDataFile, File newBaselineFile, File newComponentMapFile, File newResultDir) {
            // make sure launch is set
            if (fLaunch == null) {
                // Same lazy lookup as the other methods; if it still yields null, nothing is
                // renamed and null is returned.
                fLaunch = CLCoverageViewerUtils.findLaunch(fAdapter);
            }
            if (fLaunch != null) {
                // rename the pdf report file
                File pdfFile = CLCoverageViewerUtils.getPDFReportFile(fLaunch);
                // A missing PDF report is skipped, and the outcome of renaming it does not affect
                // the returned value.
                if (pdfFile != null) {
                    ResultAdapter.renameFile(pdfFile, newResultName, PDF);
                }

                // rename the source info file
                String path = CLCoverageViewerUtils.getSourceInfoFilePath(fLaunch);
                // A source info file that does not exist is skipped rather than reported; only a
                // failed rename of an existing file returns an error.
                File sourceInfoFile = new File(path);
                if (sourceInfoFile.exists()) {
                    if (ResultAdapter.renameFile(sourceInfoFile, newResultName, ".sourceinfo") == null) { //$NON-NLS-1$
                        return NLS.bind(com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Messages.Coverage_rename_result_unknown_failure, sourceInfoFile.getName());
                    }
                }

                // rename the analysis file
                path = CLCoverageViewerUtils.getAnalysisFilePath(fLaunch);
                File analysisFile = new File(path);
                // Stays null when there is no analysis file, and a new report object is attached
                // further down only if it is set.
                File newAnalysisFile = null;
                if (analysisFile.exists()) {
                    newAnalysisFile = ResultAdapter.renameFile(analysisFile, newResultName, ".clanalysis"); //$NON-NLS-1$
                    if (newAnalysisFile == null) {
                        return NLS.bind(com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Messages.Coverage_rename_result_unknown_failure, analysisFile.getName());
                    }
                }

                // Remove the launch from the launch manager first, then reset the data files with the new files.
                // Finally, the renamed result is added back to the launch with the report object information set.
                CLCoverageService.getInstance().deleteLaunch(fLaunch, false);

                // The preceding deleteLaunch passes false so the data files on disk are kept. The
                // same launch object is then reused and pointed at the new data, baseline and
                // component map files.
                fLaunch.resetDataFiles(newDataFile, newBaselineFile, newComponentMapFile);
                // Receives the old result name together with the launch, which by now refers to
                // the new files.
                CLCoverageViewerUtils.resetHTMLBrowser(oldResultName, fLaunch);
                // rename the linked folder for the remote systems project (if one exists)
                if (fAdapter.getResultLocation().isDefaultLocation()) {
                    renameLinkedFolder(oldResultName, newResultName);
                }
                if (newAnalysisFile != null) {
                    // The new report reads the renamed analysis file, and it is linked to the
                    // launch in both directions, through setCoverageLaunches and
                    // setReportForLaunch.
                    DefaultCoverageReport newReport = new DefaultCoverageReport(newAnalysisFile);
                    newReport.setCoverageLaunches(new CLCoverageLaunch[] { fLaunch });
                    CLCoverageService.getInstance().setReportForLaunch(fLaunch, newReport);
                }

                if (fLaunch != null) {
                    // A stored non-null state is reapplied with false as the third argument;
                    // without one, refreshState recomputes it. launchChanged then runs in both
                    // cases.
                    Boolean state = fLaunch.getState();
                    if (state != null) {
                        CLCoverageService.getInstance().updateLaunchState(fLaunch, state, false);
                    } else {
                        CLCoverageService.getInstance().refreshState(fLaunch);
                    }
                    CLCoverageService.getInstance().launchChanged(fLaunch);

                    // The source view folder becomes "src" under the new result directory, joined
                    // with the adapter's separator. For example, a newResultDir of /r/new gives
                    // /r/new, then the separator, then src.
                    fLaunch.setViewFileFolder(newResultDir.getAbsolutePath() + fAdapter.getSeparator() + "src"); //$NON-NLS-1$
                }
            }
            return null;
        }

        @Override
        public IEditorPart getOpenEditor() {
            if (fLaunch == null) {
                fLaunch = CLCoverageViewerUtils.findLaunch(fAdapter);
            }
            if (fLaunch != null) {
                return CLCoverageUI.findOpenedReportViewer(fLaunch);
            }
            return null;
        }

        /**
         * Replaces the remote systems linked folder of the old result with one for the new result name.
         */
        private void renameLinkedFolder(String oldResultName, String newResultName) {
            // The old link is removed first, even when the codecoverage folder is absent and no
            // new link is made.
            CLCoverageViewerUtils.removeRSELinkedFolder(oldResultName);

            IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();
            IFolder folder = project.getFolder("codecoverage"); //$NON-NLS-1$
            // A new link is made only if the remote systems temp files project already holds a
            // "codecoverage" folder; the per-result subfolder inside it is created on demand.
            if (folder.exists()) {
                folder = folder.getFolder(newResultName);
                try {
                    if (!folder.exists()) {
                        folder.create(true, true, null);
                    }
                    IPath actualSourcePath = CCResultsViewUtils.getDefaultResultsPath(newResultName);
                    // Links the per-result folder to the default results path computed for the new
                    // name.
                    folder.createLink(actualSourcePath, 256, null);
                } catch (CoreException ex) {
                    // Failures to create or link the folder are logged, not propagated, so the
                    // rename itself still reports success.
                    CCUtilities.log(ex);
                }
            }
        }

        @Override
        public void setTestCaseId(String name) {
            // The test case id is applied only when a launch is found; otherwise the call does
            // nothing.
            if (fLaunch == null) {
                fLaunch = CLCoverageViewerUtils.findLaunch(fAdapter);
            }
            if (fLaunch != null) {
                fLaunch.setTestCaseId(name);
            }
        }

        @Override
        public void setTags(String tags) {
            // As with setTestCaseId, the tags are dropped when no launch can be found.
            if (fLaunch == null) {
                fLaunch = CLCoverageViewerUtils.findLaunch(fAdapter);
            }
            if (fLaunch != null) {
                fLaunch.setTags(tags);
            }
        }

        /**
         * Handles the modes "workbench", "html" and "pdf". Any other mode, or a null cached
         * launch, does nothing; open does not look the launch up again. mode must not be null,
         * since equals is called on it.
         */
        public void open(String mode, Shell shell) {
            if (fLaunch != null) {
                if (mode.equals("workbench")) { //$NON-NLS-1$
                    openWorkbenchReport(fLaunch);
                } else if (mode.equals("html")) { //$NON-NLS-1$
                    openReport(fLaunch, shell, false);
                } else if (mode.equals("pdf")) { //$NON-NLS-1$
                    openReport(fLaunch, shell, true);
                }
            }
        }

        /**
         * Brings an already open viewer for the launch to the front instead of opening a second
         * one; if there is no active page, nothing happens.
         */
        private void openWorkbenchReport(CLCoverageLaunch launch) {
            // see if there is already an open coverage viewer
            CLCoverageReportViewer viewer = CLCoverageUI.findOpenedReportViewer(launch);
            if (viewer != null) {
                IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                if (activePage != null) {
                    activePage.activate(viewer);
                }
            } else {
                CLCoverageUI.openCoverageReport(launch);
            }
        }

        /**
         * The single-result report formats are left out only for a remote adapter whose result is
         * a code coverage result, and the compare formats are added only when exactly two results
         * are exported. For example, one local result gives two formats, two local results give
         * four, and one remote coverage result gives none.
         */
        public IExportFormat[] getExportFormats(int numberOfExportedResults) {
            List<IExportFormat> formats = new ArrayList<IExportFormat>();
            // allow generation of report(s) if not remote or if remote but not a code coverage .clcoveragedata result
            if (!(fAdapter instanceof IRemoteResultAdapter) || !fAdapter.isCCResult()) {
                formats.add(fworkbenchHTMLFormat);
                formats.add(fworkbenchPDFFormat);
            }
            if (numberOfExportedResults == 2) {
                formats.add(fCompareFormatHTML);
                formats.add(fCompareFormatPDF);
            }

            return formats.toArray(new IExportFormat[formats.size()]);
        }
    }

    /**
     * A content provider always gets the one shared location extender; each ResultAdapter gets a
     * fresh extender wrapping it.
     */
    public Object getAdapter(Object object, @SuppressWarnings("rawtypes") Class classObj) {
        if (classObj.equals(IResultLocationExtender.class) && (object instanceof ResultsViewContentProvider)) {
            return fLocationExtender;
        } else if (classObj.equals(IResultAdapterExtender.class) && (object instanceof ResultAdapter)) {
            return new ResultAdapterExtender((ResultAdapter) object);
        } else {
            return null;
        }
    }

    public @SuppressWarnings("rawtypes") Class[] getAdapterList() {
        // Lists the same two types that getAdapter handles.
        return new Class[] { IResultLocationExtender.class, IResultAdapterExtender.class };
    }

    /**
     * An existing report is displayed at once on the calling thread; otherwise a background Job
     * generates it and then displays it. getReport may return null, and null is treated the same
     * as a file that does not exist.
     */
    private static void openReport(CLCoverageLaunch launch, Shell shell, boolean isPDF) {
        File report = getReport(launch, isPDF);
        boolean needsGen = report == null || !report.exists();
        if (needsGen) {
            // do generate in background with progress
            String jobName = isPDF ? Messages.CRRDG7600 : Messages.CRRDG7601;
            Job openJob = new Job(jobName) {
                protected IStatus run(IProgressMonitor monitor) {
                    URI[] reports = generateReports(monitor, launch, isPDF);
                    // Any outcome other than exactly one generated URI ends the job with an error
                    // status and shows nothing.
                    if (reports == null || reports.length != 1) {
                        return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", Messages.CRRDG7602); //$NON-NLS-1$
                    } else {
                        displayReport(reports[0], launch, isPDF);
                        return Status.OK_STATUS;
                    }
                }
            };
            openJob.schedule();
        } else {
            displayReport(report.toURI(), launch, isPDF);
        }
    }

    /**
     * Returns null, after logging the reason, when the launch has no coverage level, when the
     * report is a BadCoverageReport, or when generation throws a CoreException.
     */
    private static URI[] generateReports(IProgressMonitor monitor, CLCoverageLaunch launch, boolean isPDF) {
        URI[] result = null;
        CLCoverageLaunch[] launches = new CLCoverageLaunch[] { launch };
        CoverageReport[] reports = new CoverageReport[] { CLCoverageViewerUtils.findOrCreateCoverageReport(launch) };
        if (launch.getCodeCoverageLevel() != null && !(reports[0] instanceof BadCoverageReport)) {
            // beside the result's data file, where getReport finds it, and apart from other results
            File folder = new File(launch.getCoverageDataFile().getParentFile(), isPDF ? "pdf" : "html"); //$NON-NLS-1$ //$NON-NLS-2$
            try {
                // For example, a data file at /res/run1/run1.clcoveragedata sends a PDF to
                // /res/run1/pdf. A PDFReportGenerator is passed for PDF, and null for HTML.
                result = new CLHTMLReport().generateReports(reports, launches, folder.toURI(), monitor, isPDF ? new PDFReportGenerator() : null);
            } catch (CoreException e) {
                CCUtilities.log(e);
            }
        } else {
            if (launch.getCodeCoverageLevel() == null) {
                CCUtilities.log("Code Coverage Level missing for: " + launch.getName()); //$NON-NLS-1$
            } else {
                CCUtilities.log("Bad Coverage Report for: " + launch.getName()); //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * PDF reports go to the PDF display helper; HTML reports open titled with the launch name.
     */
    private static void displayReport(URI report, CLCoverageLaunch launch, boolean isPDF) {
        if (isPDF) {
            CLCoverageViewerUtils.displayPDFReport(report);
        } else {
            ResultsViewUtilities.displayHTMLReport(report, launch.getName(), CoverageMessages.ReportGenerationService_3);
        }
    }

    /**
     * The returned file may be null or may not exist yet; both callers check for these cases
     * before using it.
     */
    private static File getReport(CLCoverageLaunch launch, boolean isPDF) {
        if (isPDF) {
            return CLCoverageViewerUtils.getPDFReportFile(launch);
        } else {
            return CLCoverageViewerUtils.getHTMLReportFile(launch);
        }
    }

    /**
     * Static and stateless, so one instance serves every content provider.
     */
    private static final IResultLocationExtender fLocationExtender = new IResultLocationExtender() {

        @Override
        public void setDefaultOpenMode(String commandId, String mode) {
            ResultsOpenHandler.setDefaultOpenMode(commandId, mode);
        }

        @Override
        public IResultAdapter getResultAdapter(IWorkbenchPart part) {
            // Resolves the launch from three kinds of part: a coverage report viewer, a browser
            // editor showing a report, or another browser part titled by result name. A launch is
            // returned as an adapter only when it is found.
            CLCoverageLaunch launch = null;
            if (part instanceof CLCoverageReportViewer) {
                CoverageReport report = CLCoverageUI.getReportFromViewer((CLCoverageReportViewer) part);
                launch = CLCoverageService.getInstance().getLaunchForReport(report);
            } else if (part.getSite().getId().equals(BROWSER_ID) && part.getTitle().equals("")) { //$NON-NLS-1$
                if (part instanceof IEditorPart) {
                    // try getting url
                    try {
                        // The browser URL is turned into a file and walked upward. For example,
                        // /res/run1/html/index.html becomes /res/run1/html, then /res/run1, which
                        // gives the result path /res/run1/run1.clcoveragedata.
                        File file = new File(((WebBrowserEditorInput) ((IEditorPart) part).getEditorInput()).getURL().toURI());
                        if (file.getName().equals(INDEX_HTML)) {
                            file = file.getParentFile();
                        }
                        if (file.getName().equals(HTML)) {
                            file = file.getParentFile();
                        }
                        String resultPath;
                        // A folder whose own name already ends with .clcoveragedata is taken as
                        // the result path as it is.
                        if (file.getName().endsWith(".clcoveragedata")) { //$NON-NLS-1$
                            resultPath = file.getAbsolutePath();
                        } else {
                            resultPath = file.getAbsolutePath() + File.separator + file.getName() + ".clcoveragedata"; //$NON-NLS-1$
                        }
                        launch = CLCoverageService.getInstance().findLaunchWithResultPath(resultPath);
                    } catch (URISyntaxException e) {
                        // A bad URL is logged and leaves the launch null, so the method returns
                        // null.
                        CCUtilities.log(e);
                    }
                } else {
                    // try looking for result in c/c++ results view
                    String tt = part.getTitleToolTip();
                    IPath resultsPath = CCResultsViewUtils.getDefaultResultsPath(tt);
                    resultsPath = resultsPath.append(tt).addFileExtension("clcoveragedata"); //$NON-NLS-1$
                    if (resultsPath.toFile().exists()) {
                        launch = CLCoverageService.getInstance().findLaunchWithName(tt);
                    }
                }
            }

            if (launch != null) {
                // The result is looked up by the absolute path of the launch's data file, with
                // false as the second argument.
                return ResultsViewUtilities.getResult(launch.getCoverageDataFile().getAbsolutePath(), false);
            }

            return null;
        }

        @Override
        public Object getPropertyValue(ResultAdapter adapter, Object id) {
            // The launch is looked up for every id, including ids that are not handled, which
            // always give null.
            CLCoverageLaunch launch = CLCoverageViewerUtils.findLaunch(adapter);
            if (id.equals("CCResultSource.htmlfile")) { //$NON-NLS-1$
                return launch != null ? CLCoverageViewerUtils.getHTMLReportFile(launch) : null;
            } else if (id.equals("CCResultSource.pdffile")) { //$NON-NLS-1$
                return launch != null ? CLCoverageViewerUtils.getPDFReportFile(launch) : null;
            } else {
                return null;
            }
        }

        @Override
        public Map<String, IPreferencePage> getPreferencePages() {
            // Each call builds a new page, titled for compiled code coverage and keyed by its
            // preference page id.
            Map<String, IPreferencePage> preferencesMap = new HashMap<String, IPreferencePage>();
            CodeCoveragePreferencePage page = new CodeCoveragePreferencePage();
            page.setTitle(com.ibm.debug.pdt.codecoverage.internal.ui.Labels.COMPILED_CODE_COVERAGE);
            preferencesMap.put("com.ibm.debug.pdt.codecoverage.ui.CodeCoveragePreferencePage", page); //$NON-NLS-1$
            return preferencesMap;
        }
    };

    /**
     * None of the four export formats allows remote results, filtering or merging. The two
     * single-result formats report open as unsupported, and the two compare formats report it as
     * supported.
     */
    private static final IExportFormat fworkbenchHTMLFormat = new IExportFormat() {
        @Override
        public boolean isRemoteAllowed() {
            return false;
        }

        @Override
        public String getID() {
            return "CCC_HTML_FORMAT"; //$NON-NLS-1$
        }

        @Override
        public String getDisplayName() {
            return Labels.CCC_HTML_FORMAT;
        }

        @Override
        public boolean export(IProgressMonitor monitor, ResultAdapter[] results, String destination, boolean overwrite, boolean openResults, boolean mergeResults, String filter,
                        boolean isFiltered) {
            // The merge and filter arguments are not passed on; false selects HTML output.
            return exportHTMLorPDF(monitor, results, destination, overwrite, openResults, false);
        }

        @Override
        public boolean isOpenSupported() {
            return false;
        }

        @Override
        public boolean isFilterSupported() {
            return false;
        }

        @Override
        public boolean isMergeResultsSupported() {
            return false;
        }
    };

    private static final IExportFormat fworkbenchPDFFormat = new IExportFormat() {
        @Override
        public boolean isRemoteAllowed() {
            return false;
        }

        @Override
        public String getID() {
            return "CCC_PDF_FORMAT"; //$NON-NLS-1$
        }

        @Override
        public String getDisplayName() {
            return Labels.CCC_PDF_FORMAT;
        }

        @Override
        public boolean export(IProgressMonitor monitor, ResultAdapter[] results, String destination, boolean overwrite, boolean openResults, boolean mergeResults, String filter,
                        boolean isFiltered) {
            // Same path as the HTML format, with true selecting PDF output.
            return exportHTMLorPDF(monitor, results, destination, overwrite, openResults, true);
        }

        @Override
        public boolean isOpenSupported() {
            return false;
        }

        public boolean isFilterSupported() {
            return false;
        }

        @Override
        public boolean isMergeResultsSupported() {
            return false;
        }
    };

    private static final IExportFormat fCompareFormatPDF = new IExportFormat() {

        @Override
        public boolean isRemoteAllowed() {
            return false;
        }

        @Override
        public String getID() {
            return "COMPARE_FORMAT_PDF"; //$NON-NLS-1$
        }

        @Override
        public String getDisplayName() {
            return Labels.CCC_COMPARE_PDF_FORMAT;
        }

        @Override
        public boolean export(IProgressMonitor monitor, ResultAdapter[] results, String destination, boolean overwrite, boolean openResults, boolean mergeResults, String filter,
                        boolean isFiltered) {
            // Reads the first two results only; getExportFormats offers this format only when
            // exactly two results are exported.
            return exportCompareHTMLorPDF(monitor, results, destination, overwrite, openResults, true);
        }

        @Override
        public boolean isOpenSupported() {
            return true;
        }

        public boolean isFilterSupported() {
            return false;
        }

        @Override
        public boolean isMergeResultsSupported() {
            return false;
        }

    };

    private static final IExportFormat fCompareFormatHTML = new IExportFormat() {

        @Override
        public boolean isRemoteAllowed() {
            return false;
        }

        @Override
        public String getID() {
            return "COMPARE_FORMAT_HTML"; //$NON-NLS-1$
        }

        @Override
        public String getDisplayName() {
            return Labels.CCC_COMPARE_HTML_FORMAT;
        }

        @Override
        public boolean export(IProgressMonitor monitor, ResultAdapter[] results, String destination, boolean overwrite, boolean openResults, boolean mergeResults, String filter,
                        boolean isFiltered) {
            // Same comparison path as the PDF format, with false selecting HTML output.
            return exportCompareHTMLorPDF(monitor, results, destination, overwrite, openResults, false);
        }

        @Override
        public boolean isOpenSupported() {
            return true;
        }

        @Override
        public boolean isFilterSupported() {
            return false;
        }

        @Override
        public boolean isMergeResultsSupported() {
            return false;
        }

    };

    /**
     * Each result takes 300 progress units: 100 for analysis, 100 passed to report generation
     * through a sub monitor, and 100 for copying, so three results give 900. The first failure,
     * refusal or cancellation returns false, and results already copied stay in the destination.
     */
    private static boolean exportHTMLorPDF(IProgressMonitor monitor, ResultAdapter[] results, String location, boolean overwrite, boolean openResults, boolean isPDF) {
        monitor.beginTask(Labels.EXPORTING, results.length * 300);
        for (ResultAdapter r : results) {
            monitor.setTaskName(NLS.bind(Labels.ANALZING_STATUS, r.getName()));
            // 1. ensure analyzed
            if (r.isPending()) {
                // A pending result is analyzed before its launch is looked up; a result with no
                // launch ends the whole export.
                r.analyze(true);
            }
            CLCoverageLaunch launch = CLCoverageViewerUtils.findLaunch(r);
            if (launch == null) {
                return false;
            }
            monitor.worked(100);
            if (monitor.isCanceled()) {
                return false;
            }

            // 2. if not generated, generate report
            monitor.setTaskName(NLS.bind(Labels.GENERATING_STATUS, r.getName()));
            SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 100);
            File report = getReport(launch, isPDF);
            boolean needsGen = report == null || !report.exists();
            if (needsGen) {
                // Generation runs only when the report is missing, and it must yield exactly one
                // URI; the file from that URI then replaces the missing one.
                URI[] reports = generateReports(subMonitor, launch, isPDF);
                if (reports == null || reports.length != 1) {
                    return false;
                }
                report = new File(reports[0]);
            }
            if (monitor.isCanceled()) {
                return false;
            }
            // 3. copy report(s)

            monitor.setTaskName(NLS.bind(Labels.COPYING_STATUS, r.getName()));
            // A PDF is copied to a file named like the report, while HTML goes to a folder named
            // after the result. For example, location /out and result run1 give /out/run1 for
            // HTML.
            File destination = new File(location + File.separator + (isPDF ? report.getName() : r.getName()));
            // When overwriting is off, an existing destination is kept unless the wizard confirms;
            // a refusal stops the whole export.
            if (destination.exists() && !overwrite) {
                if (!ResultExportWizard.isOkToOverwrite(destination.getAbsolutePath())) {
                    return false;
                }
            }
            try {
                if (isPDF) {
                    java.nio.file.Files.copy(report.toPath(), destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } else {
                    // An existing destination folder is reused; otherwise it is created with
                    // mkdirs, and a failure to create it ends the export.
                    if (destination.exists() || (!destination.exists() && destination.mkdirs())) {
                        // The whole folder that holds the report is copied into the destination,
                        // so /out/run1 receives, for example, an html subfolder with every file of
                        // the report.
                        copyDirOrFile(report.getParentFile(), destination);
                    } else {
                        return false;
                    }
                }
            } catch (IOException e) {
                CCUtilities.log(e);
                return false;
            }
            if (monitor.isCanceled()) {
                return false;
            }
            monitor.worked(100);
        }
        return true;
    }

    /**
     * Copies recursively, keeping each item's name under the destination. Files.copy on a
     * directory creates only an empty directory, so the children are copied one by one afterwards,
     * and existing files are replaced.
     */
    private static void copyDirOrFile(File dirOrFile, File destination) throws IOException {
        if (dirOrFile.isDirectory()) {
            File dir = new File(destination + File.separator + dirOrFile.getName());
            Path target = dir.toPath();
            if (!dir.exists()) {
                // When the directory already exists, target still points at it, so its children
                // are merged into the existing folder.
                target = Files.copy(dirOrFile.toPath(), dir.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            File[] children = dirOrFile.listFiles();
            if (children != null) {
                for (File f : children) {
                    copyDirOrFile(f, target.toFile());
                }
            }
        } else {
            File newFile = new File(destination + File.separator + dirOrFile.getName());
            Files.copy(dirOrFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Compares the first two results only. The output file name is the first result's name, a
     * hyphen, the second result's name, and .pdf for PDF output: for example /out/run1-run2.pdf.
     * That name is used only for the overwrite check and as the HTML display title; the report
     * itself is generated into the location directory.
     */
    private static boolean exportCompareHTMLorPDF(IProgressMonitor monitor, ResultAdapter[] results, String location, boolean overwrite, boolean openResults, boolean isPDF) {
        CLCoverageLaunch launch1 = CLCoverageViewerUtils.findLaunch(results[0]);
        CLCoverageLaunch launch2 = CLCoverageViewerUtils.findLaunch(results[1]);
        CoverageReport report1 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch1);
        CoverageReport report2 = CLCoverageViewerUtils.findOrCreateCoverageReport(launch2);
        // If either report cannot be found or created, the export returns false without writing
        // anything.
        if (report1 == null || report2 == null) {
            return false;
        }

        CLHTMLReport htmlReport = new CLHTMLReport();
        URI outputLoc = new File(location).toURI();
        File outputFile = new File(location + File.separator + results[0].getName() + '-' + results[1].getName() + (isPDF ? PDF : "")); //$NON-NLS-1$
        if (outputFile.exists() && !overwrite) {
            if (!ResultExportWizard.isOkToOverwrite(outputFile.getAbsolutePath())) {
                return false;
            }
        }
        ICCBirtReportGenerator generator = isPDF ? new PDFReportGenerator() : null;
        try {
            URI uri = htmlReport.generateComparisonReport(new CoverageReport[] { report1, report2 }, new CLCoverageLaunch[] { launch1, launch2 }, outputLoc, monitor, generator);
            // The generated report is opened only when the caller asked for it and generation
            // returned a URI.
            if (uri != null && openResults) {
                if (isPDF)
                    CLCoverageViewerUtils.displayPDFReport(uri);
                else
                    ResultsViewUtilities.displayHTMLReport(uri, outputFile.getName(), CoverageMessages.ReportGenerationService_3);
            }
        } catch (CoreException ce) {
            // A generation failure is logged and reported as false; an earlier successful return
            // of a null URI still counts as success.
            CCUtilities.log(ce);
            return false;
        }
        return true;
    }
}
