package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageCore;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.ILanguageAndErrorComponentListener;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.BadCoverageReport;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageReportViewerInput;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageViewerPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;
import org.osgi.framework.Bundle;

/**
 * Static viewer helpers for this coverage viewer. They locate a report's launch, component map and
 * source files, evaluate coverage thresholds, and manage report files and open editors.
 */
@SuppressWarnings("restriction")
public class CLCoverageViewerUtils extends CLCoverageUtils {

    /**
     * Find the matching component map file for this report. Return null if it cannot be found.
     * 
     * @param report - arbitrary DefaultCoverageReport
     * @return the file path if found
     */
    public static String getComponentMapFilePath(DefaultCoverageReport report) {
        CLCoverageLaunch launch = CLCoverageCore.getLaunch(report);
        String componentMapPathString = null;
        if (launch != null) {
            File componentMapFile = launch.getComponentMapFile();
            if (componentMapFile != null) {
                componentMapPathString = componentMapFile.getAbsolutePath();
            }
        } else { // Not one we created in this session!  Look around in the hope it was saved
            File backingFile = report.getBackingFile();
            if (backingFile != null) {
                /*
                 * We need the file name, which for a CC created report is the session name plus .json.
                 * For a CL created report it's whatever file name was provided when the report was created,
                 * which for this viewer is also the session name plus .clcoveragedata
                 */
                String analysisFileName = backingFile.getName();

                // chop off extension
                int lastDotIndex = analysisFileName.lastIndexOf('.');
                // The check is > 0 rather than >= 0, so a name starting with its only dot keeps
                // the whole name. For example, "s1.json" gives "s1", and the map file name becomes
                // "s1.componentMap".
                String ccSessionName = lastDotIndex > 0 ? analysisFileName.substring(0, lastDotIndex) : analysisFileName;

                String componentMapFileName = ccSessionName + ".componentMap"; //$NON-NLS-1$

                // Where we'll look for it are in $workspace_loc/.metadata/.plugins/com.ibm.debug.pdt.codecoverage.core/$ccSessionName/$componentMapFileName
                Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core");
                IPath stateLocation = Platform.getStateLocation(bundle);
                // This path is returned without checking that the file exists; callers such as
                // reportHasComponentMap check for it.
                IPath componentMapPath = stateLocation.append(ccSessionName).append(componentMapFileName);
                componentMapPathString = componentMapPath.toOSString();
            }
        }
        return componentMapPathString;
    }

    /**
     * With a null report this retries with the plugin's current report. If that report throws, the
     * error is logged and the current report is cleared, so later calls do not keep failing on it,
     * and null is returned. With a given report, a CoverageReportException is passed on, while any
     * other exception is logged and gives null.
     */
    public static ICoverableUnit getCoverableUnitFromFile(CoverageReport report, IFile file) throws CoverageReportException {
        if (report == null && CLCoverageViewerPlugin.getCurrentReport() != null) {
            try {
                return getCoverableUnitFromFile(CLCoverageViewerPlugin.getCurrentReport(), file);
            } catch (CoverageReportException e) {
                int rc = e.getStatus().getCode();
                CCUtilities.log(IStatus.ERROR, String.format("Problem with current report %s rc=%d%n%s", CLCoverageViewerPlugin.getCurrentReport().getName(), rc, e.getMessage()));
                CLCoverageViewerPlugin.setCurrentReport(null);
                return null;
            }
        } else if (report != null) {
            try {
                ICoverableType[] types = report.getTypes(new NullProgressMonitor());
                for (int i = 0; i < types.length; i++) {
                    ICoverableType type = types[i];
                    ICoverableElement parent = type.getParent();
                    if (parent instanceof ICoverableUnit) {
                        ICoverableUnit unit = (ICoverableUnit) parent;

                        String name = unit.getFormattedName();
                        // getReportViewFileFolder can recreate RSE linked folders, so it may touch
                        // the workspace on each pass of this loop.
                        String viewFileFolder = getReportViewFileFolder(report);
                        if (viewFileFolder != null) {
                            // The unit's formatted name is joined to the view file folder and must
                            // equal the workspace full path of the file. For example, "/proj/src"
                            // plus "a/b.cbl" gives "/proj/src/a/b.cbl".
                            name = viewFileFolder + '/' + name;
                        }

                        // This actually works so long as the full path of the absolute file name matches the path + workspace relative
                        if (name.equals(file.getFullPath().toString())) {
                            return unit;
                        }
                    }
                }
                return null;
            } catch (CoverageReportException e) {
                throw e;
            } catch (Exception ex) {
                logError(ex);
            }
        }
        return null;
    }

    /**
     * For the given launch, find any already established report the CLCC UI may have in the cache. If one does
     * not exist, create a new report and return it.
     *
     * @param launch - the launch to generate the report for
     * @return the coverage report for the launch
     */
    public static CoverageReport findOrCreateCoverageReport(CLCoverageLaunch launch) {
        CoverageReport report = null;
        // Locking on the launch means two threads asking for the same launch do not both create a
        // report.
        synchronized (launch) {
            report = CLCoverageService.getInstance().getReportForLaunch(launch);
            if (report == null) {
                try {
                    report = CLCoverageCore.instance().createCoverageReport(launch);
                    CLCoverageService.getInstance().setReportForLaunch(launch, report);
                    if (report != null) {
                        // The state is computed once here and stored on the launch. A null state
                        // leaves the launch state untouched.
                        Boolean state = checkReportState(report);
                        // A null state means the state is unknown
                        if (state != null) {
                            CLCoverageService.getInstance().updateLaunchState(launch, state.booleanValue());
                        }
                    }
                } catch (Exception ex) {
                    logError(ex);

                    // Create bad report and store it with launch so we don't keep trying to generate report on error
                    // cases
                    report = new BadCoverageReport();
                    launch.setReportError(Labels.Coverage_report_creation_failure);
                    CLCoverageService.getInstance().setReportForLaunch(launch, report);
                }
            }
        }

        return report;
    }

    /**
     * Determine if the report includes a component map
     *
     * @param report - a coverage report
     * @return true if it does, false if it does not
     */
    public static boolean reportHasComponentMap(CoverageReport report) {
        // The core answer has three states. Null means unknown, in which case the map file is
        // looked for on disk instead.
        Boolean result = CLCoverageCore.hasComponentReport(report);
        if (result != null) return result.booleanValue();

        if (report instanceof DefaultCoverageReport) {
            String componentMapPath = getComponentMapFilePath((DefaultCoverageReport) report);
            if (componentMapPath != null) {
                File componentMapFile = new File(componentMapPath);
                return componentMapFile.exists();
            }
        }
        return false;
    }

    /**
     * Get the report view file folder where the source files associated with the report exist
     *
     * @param report - a coverage report
     * @return the absolute path of the folder containing the source files
     */
    public static String getReportViewFileFolder(CoverageReport report) {
        // The folder is looked up in this order: the base class, then the launch's own folder,
        // then the launch's default location plus "src".
        String viewFileFolder = CLCoverageUtils.getReportViewFileFolder(report);
        if (viewFileFolder == null) {
            CLCoverageLaunch launch = CLCoverageService.getInstance().findMatchingLaunchForReport(report);
            if (launch != null) {
                viewFileFolder = launch.getViewFileFolder();
                if (viewFileFolder == null) { // use default location
                    viewFileFolder = getDefaultLocation(launch) + File.separator + "src"; //$NON-NLS-1$
                }
            }
        }

        // Folders in the RSE temporary files project are links that can disappear. A missing one
        // is recreated before the path is returned.
        if (viewFileFolder != null && isViewFileFolderInRSETempFiles(viewFileFolder)) {
            IFolder folder = getViewFileRSEFolder(viewFileFolder);
            if (!folder.exists()) { // Link invalid
                recreateRSELinkedFolder(folder, viewFileFolder);
            }
        }

        return viewFileFolder;
    }

    public static IFile getFileForCoverableUnit(ICoverableUnit unit) {
        String name = unit.getFormattedName();
        String viewFileFolder = getReportViewFileFolder(unit.getReport());
        // Without a view file folder the unit has no source file to return.
        if (viewFileFolder == null)
            return null;
        String fullPath = viewFileFolder + '/' + name;

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        /*
         * 1. If the view file folder exists in the workspace, link it to the result's 'src' folder in the state
         * location and take the file from there
         * 2. Otherwise fall back to the workspace file for the full location
         */

        IResource resource = root.findMember(new Path(viewFileFolder));
        IFile file = null;

        if (resource instanceof IFolder) { // Folder exists!
            IFolder folder = (IFolder) resource;
            String reportName = unit.getReport().getName();
            // This needs a report name with a dot. For example, "run1.clcoveragedata" gives
            // "run1", and the link target is the state location plus run1/src.
            if (reportName != null && reportName.lastIndexOf('.') > -1) {

                // Chop off the extension
                String resultName = reportName.substring(0, reportName.lastIndexOf('.'));
                Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core");
                IPath actualSourcePath = Platform.getStateLocation(bundle).append(resultName).append("src");
                // Create the link folder
                try {
                    // An existing link is kept. Otherwise the folder is linked with REPLACE. A
                    // failure is only logged, and the lookup below still runs against the folder.
                    if (!folder.isLinked()) {
                        folder.createLink(actualSourcePath, IResource.REPLACE, null);
                    }
                } catch (CoreException ex) {
                    logError(ex);
                }

                file = folder.getFile(name);
            }
        }
        // Fall back to the workspace file at the full location
        if (file == null || !file.exists()) {
            file = root.getFileForLocation(new Path(fullPath));
        }

        return file;
    }

    /**
     * Gets the file URI for the specified (coverable unit) source file.
     *
     * @param unit
     *            the ICoverableUnit files.
     * @return
     *            The file as a URI
     */
    public static URI getSourceURIForCoverableUnit(ICoverableUnit unit) {
        String name = unit.getFormattedName();
        String viewFileFolder = getReportViewFileFolder(unit.getReport());
        if (viewFileFolder != null) {
            // This resolves against the file system, not the workspace, and gives null when the
            // file is missing.
            File srcFile = new File(viewFileFolder, name);
            if (srcFile.exists()) {
                return srcFile.toURI();
            }
        }

        return null;
    }

    /**
     * Method for determining if a coverable element meets the required thresholds.
     *
     * @param element
     *            - a coverage model element representing either a module, package, unit or method
     * @param launch
     *            - the launch, used to look for a cached value
     * @return true if it meets the thresholds, false if it does not
     */
    public static boolean checkCoverableElementState(ICoverableElement element, CLCoverageLaunch launch) {
        return checkCoverableElementState(element, launch, true);
    }

    /**
     * Method for determining if a coverable element meets the required thresholds. The above argument determines
     * whether or not the element threshold is exceeded or not.
     *
     * @param element
     *            - a coverage model element representing either a module, package, unit or method
     * @param launch
     *            - the launch, used to look for a cached value
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if it meets the thresholds, false if it does not
     */
    public static boolean checkCoverableElementState(ICoverableElement element, CLCoverageLaunch launch, boolean above) {
        // The instanceof tests run in this order; any other element kind, such as a type, returns
        // false.
        if (element instanceof ICoverableComponent) {
            return checkModuleState((ICoverableComponent) element, launch, above);
        } else if (element instanceof ICoverablePackage) {
            return checkCompilationUnitState((ICoverablePackage) element, launch, above);
        } else if (element instanceof ICoverableUnit) {
            return checkSourceFileState((ICoverableUnit) element, launch, above);
        } else if (element instanceof ICoverableMethod) {
            return checkMethodState(element, launch, above);
        }
        return false;
    }

    /**
     * Method for determining if a report (i.e., launch) has met the required thresholds
     *
     * @param report
     * @return true if it meets the threshold, false if it does not and null if the state is unknown.
     */
    public static Boolean checkReportState(CoverageReport report) {
        // Checks the levels in a fixed order (module, compilation unit, source file, method) and
        // returns false at the first enabled level that fails. With no level enabled the report
        // passes. The launch's error maps are loaded first because every isNotDebuggable call
        // below reads them.
        IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
        boolean moduleThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled"); //$NON-NLS-1$
        boolean cuThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled"); //$NON-NLS-1$
        boolean suThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled"); //$NON-NLS-1$
        boolean methodThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"); //$NON-NLS-1$
        boolean state = true;
        // The report must have a launch: its coverage level is read directly a few lines below.
        CLCoverageLaunch launch = CLCoverageCore.getLaunch(report);

        // Load the error components
        checkLaunchErrorMaps(launch);

        boolean isModuleReport = launch.getCodeCoverageLevel() == ICCConstants.COVERAGE_LEVEL.MODULE;
        if (moduleThresholdEnabled) {
            int moduleThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.module_threshold"); //$NON-NLS-1$
            state = checkModuleThresholdForReport(report, moduleThreshold, launch, true);
            if (!state) {
                // One or more modules below threshold
                return false;
            }
        }

        if (cuThresholdEnabled) {
            if (isModuleReport) {
                // A module-level report has no finer levels to check. When a finer threshold is
                // enabled, the answer is the module result if the module threshold ran, and
                // otherwise null (unknown). The state can only be true here, since a failed module
                // check has already returned.
                return moduleThresholdEnabled ? Boolean.valueOf(state) : null;
            }

            int cuThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold"); //$NON-NLS-1$
            state = checkCompilationUnitThresholdForReport(report, cuThreshold, launch);
            if (!state) {
                // One or more cu below threshold
                return false;
            }
        }

        if (suThresholdEnabled) {
            if (isModuleReport) {
                return moduleThresholdEnabled ? Boolean.valueOf(state) : null;
            }

            int suThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold"); //$NON-NLS-1$
            state = checkSourceFileThresholdForReport(report, suThreshold, launch);
            if (!state) {
                // One or more files below threshold
                return false;
            }
        }

        if (methodThresholdEnabled) {
            if (isModuleReport) {
                return moduleThresholdEnabled ? Boolean.valueOf(state) : null;
            }

            int methodThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.method_threshold"); //$NON-NLS-1$
            state = checkMethodThresholdForReport(report, methodThreshold, launch);
            if (!state) {
                // One or more methods below threshold
                return false;
            }
        }

        return true;
    }

    /**
     * Determine if this module meets the required thresholds for coverage.
     *
     * @param module
     * @return true if it meets specified coverage, false otherwise
     */
    public static boolean checkModuleState(ICoverableComponent module, CLCoverageLaunch launch) {
        return checkModuleState(module, launch, true);
    }

    /**
     * Determine if this module meets the required thresholds for coverage.
     *
     * @param module
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     *
     * @return true if it meets specified coverage, false otherwise
     */
    public static boolean checkModuleState(ICoverableComponent module, CLCoverageLaunch launch, boolean above) {
        // A null launch is treated as not module level, so every enabled check still runs.
        boolean isModuleReport = (launch != null) && launch.getCodeCoverageLevel() == ICCConstants.COVERAGE_LEVEL.MODULE;

        // Modules of a module level report always pass
        if (isModuleReport) {
            return true;
        }

        IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
        boolean moduleThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.module_threshold_enabled"); //$NON-NLS-1$
        boolean cuThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled"); //$NON-NLS-1$
        boolean suThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled"); //$NON-NLS-1$
        boolean methodThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"); //$NON-NLS-1$
        boolean state = true;
        if (moduleThresholdEnabled) {
            int moduleThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.module_threshold"); //$NON-NLS-1$
            // The module's own aggregate is checked first, then every enabled finer level below
            // it.
            state = checkElementThreshold(module, moduleThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        if (cuThresholdEnabled) {
            int cuThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold"); //$NON-NLS-1$
            state = checkCompilationUnitThresholdForModule(module, cuThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        if (suThresholdEnabled) {
            int suThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold"); //$NON-NLS-1$
            state = checkSourceFileThresholdForModule(module, suThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        if (methodThresholdEnabled) {
            int methodThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.method_threshold"); //$NON-NLS-1$
            state = checkMethodThresholdForModule(module, methodThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        return true;
    }

    /**
     * Determine if for this package, all compilation units, and methods meet the required thresholds for code coverage
     *
     * @param part
     * @return true if they do, false otherwise
     */
    public static boolean checkCompilationUnitState(ICoverablePackage part, CLCoverageLaunch launch) {
        return checkCompilationUnitState(part, launch, true);
    }

    /**
     * Determine if for this package, all compilation units, and methods meet the required thresholds for code
     * coverage.The above argument determines whether or not the threshold should be above or below for elements to be
     * considered calculated in error.
     *
     * @param part
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    public static boolean checkCompilationUnitState(ICoverablePackage part, CLCoverageLaunch launch, boolean above) {
        IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
        boolean cuThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold_enabled"); //$NON-NLS-1$
        boolean suThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled"); //$NON-NLS-1$
        boolean methodThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"); //$NON-NLS-1$

        boolean state = true;
        if (cuThresholdEnabled) {
            int cuThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.compilation_unit_threshold"); //$NON-NLS-1$
            state = checkElementThreshold(part, cuThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        if (suThresholdEnabled) {
            int suThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold"); //$NON-NLS-1$
            state = checkSourceFileThresholdForCompilationUnit(part, suThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        if (methodThresholdEnabled) {
            int methodThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.method_threshold"); //$NON-NLS-1$
            state = checkMethodThresholdForCompilationUnit(part, methodThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        return true;
    }

    /**
     * Determines whether or not the coverage and methods in the compilation unit and methods meet the specified levels
     *
     * @param sourceUnit
     * @return true if they do, false otherwise
     */
    public static boolean checkSourceFileState(ICoverableUnit sourceUnit, CLCoverageLaunch launch) {
        return checkSourceFileState(sourceUnit, launch, true);
    }

    /**
     * Determines whether or not the coverage and methods in the compilation unit and methods meet the specified levels.
     * The above argument determines whether or not the threshold should be above or below for elements to be considered
     * calculated in error.
     *
     * @param sourceUnit
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    public static boolean checkSourceFileState(ICoverableUnit sourceUnit, CLCoverageLaunch launch, boolean above) {
        IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
        boolean suThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold_enabled"); //$NON-NLS-1$
        boolean methodThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"); //$NON-NLS-1$
        boolean state = true;
        if (suThresholdEnabled) {
            int suThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.source_file_threshold"); //$NON-NLS-1$
            state = checkElementThreshold(sourceUnit, suThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        if (methodThresholdEnabled) {
            int methodThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.method_threshold"); //$NON-NLS-1$
            state = checkMethodThresholdForSourceFile(sourceUnit, methodThreshold, launch, above);
            if (!state) {
                return false;
            }
        }

        return true;
    }

    /**
     * Determine if a method meets the required thresholds for coverage.
     *
     * @param method
     * @return true if it does
     */
    public static boolean checkMethodState(ICoverableElement method, CLCoverageLaunch launch) {
        return checkMethodState(method, launch, true);
    }

    /**
     * Determine if a method meets the required thresholds for coverage. The above argument determines whether or not
     * the threshold should be above or below for elements to be considered calculated in error.
     *
     * @param method
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if it does
     */
    public static boolean checkMethodState(ICoverableElement method, CLCoverageLaunch launch, boolean above) {
        IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
        boolean methodThresholdEnabled = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.method_threshold_enabled"); //$NON-NLS-1$
        if (methodThresholdEnabled) {
            // A method whose module is not debuggable passes whatever its coverage is.
            if (isNotDebuggable(method, launch)) {
                return true;
            }

            int methodThreshold = store.getInt("com.ibm.debug.pdt.codecoverage.ui.method_threshold"); //$NON-NLS-1$
            return checkElementThreshold(method, methodThreshold, launch, above);
        }

        return true;
    }

    /**
     * Determine if all of the modules met the specified coverage in this report
     *
     * @param report
     * @param threshold
     * @return true if they do, false otherwise
     */
    private static boolean checkModuleThresholdForReport(CoverageReport report, int threshold, CLCoverageLaunch launch, boolean above) {
        // For a module-level launch this is a pass-rate check: the share of modules that pass, as
        // a whole percentage, must reach the threshold. For any other level the first failing
        // module fails the report. Non-debuggable modules are skipped but still counted in total,
        // so they lower the rate. For example, 4 modules with 1 not debuggable and 3 passing gives
        // 3 * 100 / 4 = 75, which fails a threshold of 80.
        boolean isModuleLevel = launch.getCodeCoverageLevel() == ICCConstants.COVERAGE_LEVEL.MODULE;
        int hit = 0;
        int total = 0;
        try {
            ICoverableComponent[] modules = report.getComponents(null);
            total = modules.length;
            for (ICoverableComponent module : modules) {
                if (!isNotDebuggable(module, launch)) {
                    if (!checkElementThreshold(module, threshold, launch, above)) {
                        // If this is a module level report, we do a pass/fail percentage thing.
                        // Otherwise just bail out immediately and return false if coverage is
                        // not up the threshold.
                        if (!isModuleLevel)
                            return false;
                    } else {
                        if (isModuleLevel)
                            hit++;
                    }
                }
            }
        } catch (CoverageReportException e) {
            // If the components cannot be read, the check fails.
            return false;
        }

        // We say if the percentage of hits into modules total meets the threshold, we are okay
        if (isModuleLevel) {
            if (total != 0) {
                // Integer division truncates, so 2 of 3 passing gives 66, not 67. A report with no
                // modules passes.
                if (hit * 100 / total < threshold) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Determine if all of the CU met the specified coverage in this report
     *
     * @param report
     * @param threshold
     * @param launch
     * @return true if they do, false otherwise
     */
    private static boolean checkCompilationUnitThresholdForReport(CoverageReport report, int threshold, CLCoverageLaunch launch) {
        try {
            ICoverableComponent[] modules = report.getComponents(null);
            for (ICoverableComponent module : modules) {
                if (!isNotDebuggable(module, launch)) {
                    // Report-level checks always use above = true, so elements under the threshold
                    // fail.
                    if (!checkCompilationUnitThresholdForModule(module, threshold, launch, true)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the CU met the specified coverage for this module
     *
     * @param module
     * @param threshold
     * @param launch
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    private static boolean checkCompilationUnitThresholdForModule(ICoverableComponent module, int threshold, CLCoverageLaunch launch, boolean above) {
        try {
            ICoverablePackage[] parts = module.getPackages(null);
            for (ICoverablePackage part : parts) {
                if (!isNotDebuggable(part, launch)) {
                    if (!checkElementThreshold(part, threshold, launch, above)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the source files met the specified coverage in this report
     *
     * @param report
     * @param threshold
     * @param launch
     * @return true if they do, false otherwise
     */
    private static boolean checkSourceFileThresholdForReport(CoverageReport report, int threshold, CLCoverageLaunch launch) {
        try {
            ICoverableComponent[] modules = report.getComponents(null);
            for (ICoverableComponent module : modules) {
                if (!isNotDebuggable(module, launch)) {
                    if (!checkSourceFileThresholdForModule(module, threshold, launch, true)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the source files met the specified coverage for this module
     *
     * @param module
     * @param threshold
     * @param launch
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    private static boolean checkSourceFileThresholdForModule(ICoverableComponent module, int threshold, CLCoverageLaunch launch, boolean above) {
        try {
            ICoverablePackage[] parts = module.getPackages(null);
            for (ICoverablePackage part : parts) {
                if (!isNotDebuggable(part, launch)) {
                    if (!checkSourceFileThresholdForCompilationUnit(part, threshold, launch, above)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the source files met the specified coverage for this compilation unit
     *
     * @param part
     * @param threshold
     * @param launch
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    private static boolean checkSourceFileThresholdForCompilationUnit(ICoverablePackage part, int threshold, CLCoverageLaunch launch, boolean above) {
        try {
            ICoverableUnit[] units = part.getUnits(null);
            for (ICoverableUnit unit : units) {
                if (!isNotDebuggable(unit, launch)) {
                    if (!checkElementThreshold(unit, threshold, launch, above)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the methods met the specified coverage in this report
     *
     * @param report
     * @param threshold
     * @param launch
     * @return true if they do, false otherwise
     */
    private static boolean checkMethodThresholdForReport(CoverageReport report, int threshold, CLCoverageLaunch launch) {
        try {
            ICoverableComponent[] modules = report.getComponents(null);
            for (ICoverableComponent module : modules) {
                if (!isNotDebuggable(module, launch)) {
                    if (!checkMethodThresholdForModule(module, threshold, launch, true)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all the methods met the specified coverage for this module
     *
     * @param module
     * @param threshold
     * @param launch
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    private static boolean checkMethodThresholdForModule(ICoverableComponent module, int threshold, CLCoverageLaunch launch, boolean above) {
        try {
            ICoverablePackage[] parts = module.getPackages(null);
            for (ICoverablePackage part : parts) {
                if (!isNotDebuggable(part, launch)) {
                    if (!checkMethodThresholdForCompilationUnit(part, threshold, launch, above)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the methods met the specified coverage for this compilation unit
     *
     * @param part
     * @param threshold
     * @param launch
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    private static boolean checkMethodThresholdForCompilationUnit(ICoverablePackage part, int threshold, CLCoverageLaunch launch, boolean above) {
        try {
            ICoverableUnit[] units = part.getUnits(null);
            for (ICoverableUnit unit : units) {
                if (!isNotDebuggable(unit, launch)) {
                    if (!checkMethodThresholdForSourceFile(unit, threshold, launch, above)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine if all of the methods met the specified coverage for this source file
     *
     * @param sourceUnit
     * @param threshold
     * @param launch
     * @param above
     *            - true if coverage is above threshold and false if coverage is below threshold for component method
     *            error list
     * @return true if they do, false otherwise
     */
    private static boolean checkMethodThresholdForSourceFile(ICoverableUnit sourceUnit, int threshold, CLCoverageLaunch launch, boolean above) {
        try {
            ICoverableElement[] methods = getMethodsForSourceUnit(sourceUnit);
            for (ICoverableElement method : methods) {
                if (!isNotDebuggable(method, launch)) {
                    if (!checkElementThreshold(method, threshold, launch, above)) {
                        return false;
                    }
                }
            }
        } catch (CoverageReportException e) {
            return false;
        }

        return true;
    }

    /**
     * Determine whether a specific coverable element is within the given threshold
     *
     * @param element
     * @param threshold
     *            - the threshold that should not be exceeded
     * @param launch
     *            - launch maintaining known components in error for the given request
     * @param above
     *            - true when an element should be considered in error if it has above this threshold
     * @return whether the element exceeds the threshold
     */

    private static boolean checkElementThreshold(ICoverableElement element, int threshold, CLCoverageLaunch launch, boolean above) {
        // Compares the element's aggregate percentage against the threshold. With above true an
        // element passes when it is at or over the threshold. With above false the result is
        // inverted, so it passes only when under the threshold. For threshold 80, a value of 80
        // passes with above and fails without it. A non-debuggable element always passes and a
        // read error always fails, whatever above is.
        try {
            if (isNotDebuggable(element, launch)) {
                return true;
            }

            int percentage = element.getAggregate(9, null);
            boolean result = percentage >= threshold;
            return above ? result : !result;
        } catch (CoverageReportException e) {
            return false;
        }
    }

    /**
     * Flattens the children of the types directly under the unit into one array. Children of the
     * unit that are not types are dropped, and only one level of types is walked.
     */
    public static ICoverableElement[] getMethodsForSourceUnit(ICoverableUnit unit) throws CoverageReportException {
        ICoverableElement[] rawChildren = unit.getChildren(null);
        ArrayList<ICoverableElement> newChildren = new ArrayList<ICoverableElement>();
        for (int i = 0; i < rawChildren.length; i++) {
            ICoverableElement child = rawChildren[i];
            if (child instanceof ICoverableType) {
                ICoverableType type = (ICoverableType) child;
                ICoverableElement[] functions = type.getChildren(null);

                for (int k = 0; k < functions.length; k++) {
                    newChildren.add(functions[k]);
                }
            }
        }

        return newChildren.toArray(new ICoverableElement[newChildren.size()]);
    }

    public static String getAnalysisDate(CoverageReport report) {

        CLCoverageLaunch launch = CLCoverageCore.getLaunch(report);

        // With no launch and no readable report timestamp, the error is logged and an empty
        // string is returned.
        long timestamp = 0;
        if (launch != null) {
            timestamp = launch.getTimeStamp();
        } else {
            try {
                timestamp = report.getTimeStamp(null);
            } catch (CoverageReportException e) {
                logError(e);
                return ""; //$NON-NLS-1$
            }
        }

        return DateFormat.getDateTimeInstance().format(new Date(timestamp));
    }

    /**
     * Walks every ancestor, but not the element itself, and stops at the first one in error.
     */
    public static boolean isParentInError(ICoverableElement element) {
        boolean parentInError = false;

        // Item is disabled if any of its parents are in error
        ICoverableElement parent = element.getParent();
        while (parent != null && parentInError == false) {
            parentInError = (parent instanceof IErrorCoverableElement);
            parent = parent.getParent();
        }

        return parentInError;
    }

    /**
     * Opens the default PDF viewer.
     *
     * @param report
     *            The report as a URI.
     */
    public static void displayPDFReport(final URI report) {
        Desktop desktop = Desktop.getDesktop();
        final File file = new File(report);
        try {
            desktop.open(file);
        } catch (IOException e) {
            // The error dialog is posted to the UI thread, since this method may be called from
            // another thread.
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.openError(Display.getDefault().getActiveShell(), Labels.PDF_ERROR_TITLE, NLS.bind(Labels.PDF_ERROR, file.toString()));
                }
            });

            CCUtilities.log(e);
        }
    }

    /**
     * Get the IFolder associated with the view file folder
     *
     * @param viewFileFolder
     *            - the location of the view file folder
     * @return IFolder equivalent
     */
    public static IFolder getViewFileRSEFolder(String viewFileFolder) {
        IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();

        IPath viewPath = new Path(viewFileFolder);
        // Drops the project segment, so "/P/codecoverage/run1" becomes "codecoverage/run1",
        // relative to the RSE temp files project.
        viewPath = viewPath.removeFirstSegments(1);

        return project.getFolder(viewPath);
    }

    /**
     * Checks if the view file folder is stored in the RSE temporary files project.
     *
     * @param viewFileFolder
     * @return true if the folder is inside the RSE temporary files project
     */
    private static boolean isViewFileFolderInRSETempFiles(String viewFileFolder) {
        IPath viewPath = new Path(viewFileFolder);

        IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();

        // Compares workspace full paths, so the view file folder must be given as a workspace path
        // for this to match.
        return project.getFullPath().isPrefixOf(viewPath);
    }

    /**
     * Recreate the RSE temporary folder to represent the original location on the client machine where the copy
     * operation for the test result for deployed (remote) test case was performed.
     *
     * @param folder
     *            - RSE temporary links location
     * @param viewFileFolder
     *            - client machine path
     */
    private static void recreateRSELinkedFolder(IFolder folder, String viewFileFolder) {
        IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();

        IPath viewPath = new Path(viewFileFolder);
        viewPath = viewPath.removeFirstSegments(1);

        // Only paths that start with "codecoverage" inside the project are recreated; any other
        // path is left alone.
        if (viewPath.segment(0).equals("codecoverage")) { //$NON-NLS-1$
            try {
                // This creates each ancestor folder from the top down. For "codecoverage/run1", i
                // = 1 gives "codecoverage" and i = 0 gives "codecoverage/run1". The last pass
                // creates the folder itself, and the link below is then made over it with REPLACE.
                for (int i = (viewPath.segmentCount() - 1); i > -1; --i) {
                    IPath path = viewPath.removeLastSegments(i);
                    IFolder linkFolder = project.getFolder(path);
                    if (!linkFolder.exists()) {
                        linkFolder.create(true, true, null);
                    }
                }

                // The last segment of the path is the result name used to find the results folder
                // on disk.
                IPath actualSourcePath = CCResultsViewUtils.getDefaultResultsPath(viewPath.lastSegment());
                // Ensure that actual source files path exists on disk.
                if (!actualSourcePath.toFile().exists() && !actualSourcePath.toFile().mkdirs()) {
                    logText("Unable to create directory " + actualSourcePath); //$NON-NLS-1$
                }

                folder.createLink(actualSourcePath, IResource.REPLACE, null);
            } catch (CoreException ex) {
                logError(ex);
            }
        }
    }

    public static String getDefaultLocation(CLCoverageLaunch launch) {
        File baselineFile = launch.getBaselineFile();
        // The baseline file must have a parent directory. A trailing "src" folder is skipped, so
        // both ".../run1/src/base" and ".../run1/base" give "run1".
        IPath parent = new Path(baselineFile.getParentFile().getAbsolutePath());

        String folderName = null;
        if (parent.lastSegment().equals("src")) { //$NON-NLS-1$
            folderName = parent.segment(parent.segmentCount() - 2);
        } else {
            folderName = parent.lastSegment();
        }

        try {
            IFolder folder = CCResultsViewUtils.getProjectLinkedFolder(folderName);
            return folder.getFullPath().toPortableString();
        } catch (CoreException e) {
            CCUtilities.log(e);
            // Returns null when the linked project folder cannot be made.
            return null;
        }
    }

    /**
     * Gets the HTML report for the passed in launch.
     *
     * @return the HTML report file, or null if it does not exist
     */
    public static File getHTMLReportFile(CLCoverageLaunch launch) {
        if (launch.getBaselineFile() != null) {
            // folder containing the coverage data file
            IPath htmlReportPath = new Path(launch.getCoverageDataFile().getParentFile().getAbsolutePath());
            htmlReportPath = htmlReportPath.append("html"); //$NON-NLS-1$

            // Module-level launches have a module summary page using the report generator's
            // extension; other levels use index.html. Both live in the "html" folder next to the
            // coverage data file.
            if (launch.getCodeCoverageLevel() == ICCConstants.COVERAGE_LEVEL.MODULE) {
                htmlReportPath = htmlReportPath.append("module-summary" + CLReportGenerator.getExtension()); //$NON-NLS-1$
            } else {
                htmlReportPath = htmlReportPath.append("index.html"); //$NON-NLS-1$
            }

            if (htmlReportPath.toFile().exists()) {
                return htmlReportPath.toFile();
            }
        }

        return null;
    }

    /**
     * Gets the PDF report for the passed in launch.
     *
     * @return the PDF report file, or null if it does not exist
     */
    public static File getPDFReportFile(CLCoverageLaunch launch) {
        if (launch.getBaselineFile() != null) {
            // folder containing the coverage data file
            IPath pdfReportPath = new Path(launch.getCoverageDataFile().getParentFile().getAbsolutePath());
            pdfReportPath = pdfReportPath.append("pdf"); //$NON-NLS-1$
            // For a launch named "run1" this gives pdf/run1.pdf next to the coverage data file.
            pdfReportPath = pdfReportPath.append(launch.getName()).addFileExtension("pdf"); //$NON-NLS-1$

            if (pdfReportPath.toFile().exists()) {
                return pdfReportPath.toFile();
            }
        }

        return null;
    }

    /**
     * With no launch nothing counts as not debuggable. A component is not debuggable if it is
     * marked so or listed in the error component map. A package is not debuggable only when its
     * parent module is also not debuggable and the package is listed under that module. Units,
     * types and methods take the answer from their parent. Any other kind of element returns
     * false.
     */
    private static boolean isNotDebuggable(ICoverableElement element, CLCoverageLaunch launch) {
        if (launch != null) {
            if (element instanceof ICoverableComponent) {
                return isNotDebuggable((ICoverableComponent) element, launch.getErrorComponentMap());
            } else if (element instanceof ICoverablePackage) {

                // A package is not debuggable only if its parent is not debuggable and the package is in the error package map
                if (isNotDebuggable(element.getParent(), launch) && isNotDebuggable((ICoverablePackage) element, launch.getErrorPackageMap())) {
                    return true;
                }
                return false;
            } else if (element instanceof ICoverableUnit || element instanceof ICoverableMethod || element instanceof ICoverableType) {
                return isNotDebuggable(element.getParent(), launch);
            }
        }

        return false;
    }

    private static boolean isNotDebuggable(ICoverablePackage part, Map<String, Map<String, String>> errorPackageMap) {
        if (part instanceof IErrorNotDebuggableElement) {
            return true;
        }

        if (errorPackageMap != null) {
            // The package error map is keyed first by module name, then by package name.
            String module = part.getParent().getName();
            Map<String, String> map = errorPackageMap.get(module);
            if (map != null) {
                if (map.containsKey(part.getName())) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    private static boolean isNotDebuggable(ICoverableComponent module, Map<String, String> errorComponentMap) {
        if (module instanceof IErrorNotDebuggableElement) {
            return true;
        }

        if (errorComponentMap != null && errorComponentMap.containsKey(module.getName())) {
            return true;
        }

        return false;
    }

    /**
     * Get the launch state as a string.
     *
     * @param launch
     *            - the launch that may or may not have a state
     * @return "true" if launch state is TRUE, "false" if is false and "unknown" if the state hasn't been calculated
     */
    public static String getLaunchStateAsString(CLCoverageLaunch launch) {
        Boolean state = launch.getState();
        if (state != null) {
            // The state is returned as "true" or "false", or "unknown" while no state has been
            // computed.
            return state.booleanValue() ? "true" : "false";
        }

        return "unknown";
    }

    /**
     * Reads the component map file at most once per launch. A non-null error component map means
     * it was already read, and an empty map still counts as read. The launch lock keeps two
     * threads from reading it at the same time. The launch must have a component map file.
     */
    private static void checkLaunchErrorMaps(CLCoverageLaunch launch) {
        if (launch == null)
            return;

        synchronized (launch) {
            // No point doing this more then once!
            if (launch.getErrorComponentMap() == null) {
                String componentPath = launch.getComponentMapFile().getAbsolutePath();

                final Map<String, String> errorComponentMap = new HashMap<String, String>();
                final Map<String, Map<String, String>> errorPackageMap = new HashMap<String, Map<String, String>>();
                final Map<String, Integer> languageMap = new HashMap<String, Integer>();

                readComponentFile(componentPath, new ILanguageAndErrorComponentListener() {

                    @Override
                    public void setLanguage(String name, int language) {
                        languageMap.put(name, language);
                    }

                    @Override
                    public void setErrorPackage(String currentComponent, String name, String errorMessage) {
                        // Find all error packages for the current component. Creates a new one if needed.

                        Map<String, String> packageMap = errorPackageMap.get(currentComponent);
                        if (packageMap == null) {
                            packageMap = new HashMap<String, String>();
                            errorPackageMap.put(currentComponent, packageMap);
                        }

                        packageMap.put(name, errorMessage);
                    }

                    @Override
                    public void setErrorComponent(String name, String errorMessage) {
                        errorComponentMap.put(name, errorMessage);
                    }

                    @Override
                    public void setReportError(String value) {
                        // A report error found while reading is set on the launch right away, not
                        // after reading ends.
                        launch.setReportError(value);
                    }

                });

                // All three maps are stored only after the whole file has been read.
                launch.setErrorComponentMap(errorComponentMap);
                launch.setErrorPackageMap(errorPackageMap);
                launch.setPartlanguageMap(languageMap);
            }
        }
    }

    /**
     * Closes the tab for the input launch.
     *
     * @param launchName
     *            - the launch asociated with the html file
     * @return the status.
     */
    @SuppressWarnings("unchecked")
    public static boolean closeHTMLBrowser(String launchName) {
        boolean result = false;

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window != null) {
            IEditorReference[] editorRefs = window.getActivePage().getEditorReferences();
            for (IEditorReference editorRef : editorRefs) {
                // Editors are matched by a tooltip equal to the launch name. Only the first match
                // is closed, without saving, and true is returned only if it closed.
                if (editorRef.getTitleToolTip().equals(launchName)) {
                    IEditorPart browser = editorRef.getEditor(false);
                    result = browser.getEditorSite().getPage().closeEditor(browser, false);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Resets the state of the HTML browser, either by opening it or closing it.
     *
     * @param oldLaunchName
     *            - the name of the old launch
     * @param launch
     *            - the new launch
     */
    public static void resetHTMLBrowser(String oldLaunchName, CLCoverageLaunch launch) {
        boolean reset = closeHTMLBrowser(oldLaunchName);
        // The report is reopened only when an open one was closed, so no new tab is opened just
        // for this.
        if (reset) {
            File report = getHTMLReportFile(launch);
            if (report != null) {
                ResultsViewUtilities.displayHTMLReport(report.toURI(), launch.getName(), CoverageMessages.ReportGenerationService_3);
            }
        }
    }

    /**
     * Closes all the opened editors associated with the launch.
     *
     * @param launch
     */
    @SuppressWarnings("unchecked")
    public static void closeOpenedEditorsForLaunch(CLCoverageLaunch launch) {
        // Report viewers whose report name, minus its extension, equals the launch name are
        // closed. Text editors are closed without saving when their file lies under the launch's
        // view file folder.
        IEditorReference[] editorRefs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
        for (IEditorReference editorRef : editorRefs) {
            IEditorPart editor = editorRef.getEditor(false);
            if (editor instanceof CLCoverageReportViewer) {
                CLCoverageReportViewer reportViewer = (CLCoverageReportViewer) editor;
                IEditorInput editorInput = reportViewer.getEditorInput();
                if (editorInput instanceof CLCoverageReportViewerInput) {
                    editorInput = ((CLCoverageReportViewerInput) editorInput).getInput();
                }

                if (editorInput instanceof CoverageReportViewerInput) {
                    CoverageReportViewerInput viewerInput = (CoverageReportViewerInput) editorInput;
                    CoverageReport report = viewerInput.getCoverageReport();
                    String reportName = report.getName();
                    int lastDotIndex = reportName.lastIndexOf('.');
                    // A dot at index 0 is kept, the same rule as for component map names.
                    if (lastDotIndex > 0) {
                        reportName = reportName.substring(0, lastDotIndex);
                    }

                    if (launch.getName().equals(reportName)) {
                        reportViewer.close(true);
                    }
                }
            } else if (editor instanceof ITextEditor) {
                ITextEditor textEditor = (ITextEditor) editor;
                IEditorInput editorInput = textEditor.getEditorInput();
                String viewFileFolder = launch.getViewFileFolder();
                if (viewFileFolder != null && viewFileFolder.length() > 0) {
                    IPath sourceFolder = null;
                    File srcDir = new File(viewFileFolder);
                    if (srcDir.exists()) {
                        sourceFolder = new Path(srcDir.getAbsolutePath());
                    } else { // We don't know if this is really a folder or not
                        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                        sourceFolder = root.getFolder(new Path(viewFileFolder)).getLocation();
                    }

                    if (sourceFolder != null) {
                        IPath srcFilePath = null;
                        if (editorInput instanceof FileEditorInput) {
                            FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
                            srcFilePath = fileEditorInput.getPath();
                        } else if (editorInput instanceof IURIEditorInput) {
                            URI uri = ((IURIEditorInput) editorInput).getURI();
                            File srcFile = new File(uri);
                            if (srcFile.exists()) {
                                srcFilePath = new Path(srcFile.getAbsolutePath());
                            }
                        }

                        if (srcFilePath != null) {
                            // Both paths are absolute file system paths, so this is a plain folder
                            // containment test.
                            if (sourceFolder.isPrefixOf(srcFilePath)) {
                                textEditor.close(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the RSE linked folder from the RSE temp files project.
     *
     * @param launchName
     */
    public static void removeRSELinkedFolder(String launchName) {
        IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();
        IFolder folder = project.getFolder("codecoverage"); //$NON-NLS-1$
        if (folder.exists()) {
            File containerFolder = folder.getLocation().toFile();
            if (containerFolder.exists()) {
                File linkedResultFolder = new File(containerFolder, launchName);
                if (linkedResultFolder.exists()) {
                    // File.delete removes only an empty directory, so a folder that still has
                    // contents is logged and left in place.
                    if (!linkedResultFolder.delete()) {
                        CCUtilities.log("Unable to delete folder: " + linkedResultFolder); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Method that locates the launch for the given result.
     *
     * @param adapter
     *            - the result adapter generated for the selected object
     * @return - the launch for the given result or null if not found
     */
    public static CLCoverageLaunch findLaunch(ResultAdapter adapter) {
        CLCoverageLaunch launch = null;

        // We have the file name
        String dataFileName = adapter.getDataFileName();
        // With no data file name, or a data file that does not exist, no launch is found and null
        // is returned.
        if (dataFileName != null) {
            File dataFile = new File(dataFileName);
            if (dataFile.exists()) {
                // A CC result whose data file is also a CC result has no launch
                boolean isCCResult = CCResultExporter.isValidExtension(adapter.getResultPath());
                // A CC result whose data file is also a CC result has no launch, so null is
                // returned.
                if (isCCResult && CCResultExporter.isValidExtension(dataFile.getName())) {
                    return null;
                }

                // This is a case-insensitive suffix test. Results that are neither CC results nor
                // .clcoveragedata files are handled as a directory of data, processed from the
                // data file's parent folder.
                boolean isDir = !isCCResult && !adapter.getResultPath().toLowerCase().endsWith(".clcoveragedata".toLowerCase()); //$NON-NLS-1$
                if (isDir) {
                    launch = CLCoverageService.getInstance().processCCDirectory(dataFile.getParentFile());
                } else {
                    launch = CLCoverageService.getInstance().processCCFile(dataFile);
                }

                // Try and set the src folder
                if (dataFile.getParentFile() != null) {
                    // A "src" directory next to the data file, when present, becomes the launch's
                    // view file folder.
                    File sourceFolder = new File(dataFile.getParentFile(), "src");
                    if (sourceFolder.isDirectory()) {
                        launch.setViewFileFolder(sourceFolder.getAbsolutePath());
                    }
                }
            }
        }

        return launch;
    }
}
