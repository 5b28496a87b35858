package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.migration;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IJavaResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.JavaDeprecatedLocation;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Migrates coverage data from a sibling state folder named com.ibm.rational.llc.ide.core into
 * .cczip results under this view's state location. The work runs in a background job started by
 * the constructor.
 */
public class JavaCCResultsMigration implements
		IResultViewConstants, ICCResultConstants {
	private IPath fResultViewDir = null;
	private File fSourceJavaCCDir = null;
	private File[] EMPTYFILES = new File[0];

	/**
	 * Schedules a background job that migrates old java coverage data files.
	 */
	public JavaCCResultsMigration() {
		Job job = new Job("Waiting for migrate old java data files") {
			protected IStatus run(IProgressMonitor monitor) {

				try {
					String coverageRoot = ".coverage";
					String junitCoverageRoot = ".junitcoverage";

					// A directory found by one lookup is cached in fSourceJavaCCDir and returned
					// for every later root. So this test is true as soon as either root exists.
					if (getOriginalJCCDir(coverageRoot) == null && getOriginalJCCDir(junitCoverageRoot) == null) {
						return Status.CANCEL_STATUS;
					}

					if (getOriginalJCCDir(coverageRoot) != null) {
						convertToCCzip(coverageRoot);
						// Clears the cached hit from the .coverage lookup. Without this, the next
						// lookup would return the .coverage directory instead of searching for
						// .junitcoverage.
						fSourceJavaCCDir = null;
					}

					if (getOriginalJCCDir(junitCoverageRoot) != null) {
						convertToCCzip(junitCoverageRoot);
					}

					// This is true whenever the target folder holds any .cczip file, including
					// files left by an earlier migration.
					if (hasMigrationDone()) {
						addJavaDeprecatedLocation();
					}

				} catch (CCResultException | CCExportException | IOException e) {
					ResultsViewPlugin.log(e);
					// A failure seen after cancellation is reported as a cancel rather than an
					// error.
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
					return (new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view", e.getMessage()));
				}
				monitor.done();
				return Status.OK_STATUS;
			}
		};
		// A system job does not show up in the normal progress UI.
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Check if java data has been converted to CCzip
	 *
	 * @return <code>true</code> if already done java data migration. otherwise return <code>false</code>.
	 */
	public boolean hasMigrationDone() {
		if (getTargetCCzipDir().toFile().exists()) {
			File[] files = getAllDataFiles(getTargetCCzipDir().toFile(), fCCzipFileFilter);
			if (files != null && files.length > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Get resultview plugin directory in eclipse workspace folder
	 */
	private IPath getResultViewDir() {
		// Resolved once and then cached for the life of this object.
		if (fResultViewDir == null) {
			Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.ui.view");
			fResultViewDir = Platform.getStateLocation(bundle);
		}

		return fResultViewDir;
	}

	/**
	 * Get original javaCC data root directory.
	 */
	private File getOriginalJCCDir(String root) {
		if (fSourceJavaCCDir == null) {
			// Searches the sibling folders of this plugin's state location. matches() treats its
			// argument as a regular expression and must match the whole name.
			File[] allDirectories = getResultViewDir().toFile().getParentFile().listFiles(File::isDirectory);
			if (allDirectories != null) {
				for (File dir : allDirectories) {
					if (dir.getName().matches("com.ibm.rational.llc.ide.core")) {
						File[] allFiles = dir.listFiles(File::isDirectory);
						if (allFiles != null) {
							for (File file : allFiles) {
								if (file.getName().matches(root)) {
									fSourceJavaCCDir = file;
									break;
								}
							}
						}
					}
				}
			}
		}

		return fSourceJavaCCDir;
	}

	/**
	 * Convert from Java data to CCzip result.
	 *
	 * @throws IOException
	 * @throws CCResultException
	 * @throws CCExportException
	 */
	private void convertToCCzip(String root) throws IOException, CCResultException, CCExportException {
		File javaLocationRoot = new File(getOriginalJCCDir(root).getPath());
		File[] dataFiles = getAllDataFiles(javaLocationRoot, fJavaDataFileFilter);

		// Comparing by identity works because getAllDataFiles always returns the shared EMPTYFILES
		// array when nothing is found.
		if (dataFiles == EMPTYFILES) {
			return; // nothing to do!
		}

		// A failed mkdirs is only logged, and the export is still attempted.
		if (!getTargetCCzipDir().toFile().exists()) {
			if (!getTargetCCzipDir().toFile().mkdirs()) {
				ResultsViewPlugin.log("JavaCCResultsMigration: Unable to create: " + getTargetCCzipDir().toFile()); //$NON-NLS-1$
			}
		}

		ICCResult jResult;
		for (File dataFile : dataFiles) {
			jResult = null;
			if (dataFile.isDirectory()) {
				File[] subFiles = getAllDataFiles(dataFile, fJavaDataFileFilter);
				if (subFiles == EMPTYFILES) {
					continue;
				}
				// Each matching file replaces jResult, so only the last .coveragedata file listed
				// is exported.
				for (File file : subFiles) {
					if (file.getName().endsWith(".coveragedata")) {
						jResult = CCResultsFactory.getInstance().createResult(file.getPath());
					}
				}
			} else {
				jResult = CCResultsFactory.getInstance().createResult(dataFile.getPath());
			}

			if (jResult != null) {
				//convert java result to CCzip result
				ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT");
				// The output name comes from the top-level entry, whether a directory or a file,
				// not from the inner data file.
				File cczip = new File(getTargetCCzipDir().toFile() + File.separator + getResultName(dataFile.getName()));
				// Runs of one launch share that name, so a name already taken keeps the run's timestamp.
				if (new File(cczip.getPath() + ".cczip").exists()) {
					cczip = new File(getTargetCCzipDir().toFile() + File.separator + dataFile.getName());
				}
				exporter.exportResult(jResult, null, cczip.getAbsolutePath(), true);
			}
		}

		// Runs only after every export succeeds. An exception skips the rename and leaves the
		// source folder in place.
		renameOriginalJCCDir(root);
	}

	/**
	 * Get result file name without postfix. e.g combine.JavaSetup-1514700872107.data ==> combine.JavaSetup
	 *
	 * @param fullName
	 */
	private String getResultName(String fullName) {
		// A name containing no "-" has no postfix and is kept whole.
		int lastIndex = fullName.lastIndexOf("-");
		return lastIndex < 0 ? fullName : fullName.substring(0, lastIndex);
	}

	/**
	 * Get all java data files from the javaLocation Root
	 *
	 * @param file
	 * @param filter
	 */
	private File[] getAllDataFiles(File file, FileFilter filter) {
		// Missing, unlistable and empty folders all yield the same EMPTYFILES instance, never
		// null.
		if (file.exists()) {
			File[] dataFiles = file.listFiles(filter);
			if (dataFiles != null && dataFiles.length > 0) {
				return dataFiles;
			}
		}

		return EMPTYFILES;
	}

	/**
	 * Directories are accepted so that convertToCCzip can look one level down.
	 */
	private FileFilter fJavaDataFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.getName().endsWith(".coveragedata") || pathname.isDirectory()) {
				return true;
			}
			return false;
		}
	};

	private FileFilter fCCzipFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.getName().endsWith(".cczip");
		}
	};

	/**
	 * Get target CCzip result location folder under the results view state location
	 */
	public IPath getTargetCCzipDir() {
		return getResultViewDir().append("JCCResult");
	}

	/**
	 * Rename Original javaCC result parent folder to keep it as backup
	 * e.g rename .coverage to migrated_coverage, rename .junitcoverage to migrated_junitcoverage
	 *
	 */
	private void renameOriginalJCCDir(String root) {
		IPath dir = new Path(getOriginalJCCDir(root).getParent());
		// replace removes every dot, so ".coverage" becomes "migrated_coverage".
		dir = dir.append("migrated_" + root.replace(".", ""));

		File originalDir = getOriginalJCCDir(root);
		// On failure the source folder keeps its name, so a later migration finds it again.
		if (!originalDir.renameTo(dir.toFile())) {
			ResultsViewPlugin.log("JavaCCResultsMigration: Unable to rename: " + originalDir); //$NON-NLS-1$
		}
	}

	/**
	 * Add the java deprecated location into the view.
	 */
	private void addJavaDeprecatedLocation() {
		IJavaResultLocation javaLoc = new JavaDeprecatedLocation(getTargetCCzipDir().toString(), true, null);

		// The job runs off the UI thread, so the event is fired through the display's queue.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (javaLoc != null) {
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(javaLoc, CCResultEvent.LOCATION_ADDED));
				}
			}
		});
	}
}
