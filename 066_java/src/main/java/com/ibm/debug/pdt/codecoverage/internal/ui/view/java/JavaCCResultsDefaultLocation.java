/*
 * Presents the coverage service's launch store directory as one shared results location for Java
 * coverage and keeps it in step with the service. One instance is built when the class loads. Its
 * constructor schedules a background job that fills the location from the service's launches, then
 * registers the instance as a service listener. Later refreshes build adapters for launches stored
 * two levels below the location directory. Service notifications import external launches by
 * linking their files under the location and registering a new service launch for them. Two flags
 * guarded by one lock keep the first refresh apart from later ones.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.DefaultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IJavaResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;
import com.ibm.rational.llc.internal.common.util.LaunchUtils;
import com.ibm.rational.llc.internal.core.launch.CoverageLaunchManager;
import com.ibm.rational.llc.internal.core.launch.DefaultCoverageServiceLaunch;
import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings({ "restriction" })
public class JavaCCResultsDefaultLocation extends LocalResultLocation implements
		IJavaResultLocation, ICoverageServiceListener {

	// Built when the class loads, so the constructor reads the launch store path at that moment;
	// getInstance returns this one object.
	static JavaCCResultsDefaultLocation fDefault = new JavaCCResultsDefaultLocation(
			JavaCCResultsProvider.getInstance());

	// Orders adapters by data file name, e.g. "a.coverage" before "b.coverage"; used to sort the
	// held results at the start of each refresh.
	private static final Comparator<IResultAdapter> fComparator = new Comparator<IResultAdapter>() {

		@Override
		public int compare(IResultAdapter o1, IResultAdapter o2) {
			return o1.getDataFileName().compareTo(o2.getDataFileName());
		}

	};

	private final IResultContentProvider[] PROVIDER_SUPPORT = new IResultContentProvider[] { new DefaultContentProvider() };

	public static JavaCCResultsDefaultLocation getInstance() {
		return fDefault;
	}

	// Lock for the two flags below. fInitialRefresh is true only while the first background
	// refresh runs, and refreshResults proceeds only while fInitialRefreshComplete is true.
	private final Object fInitSyncObject = new Object();

	private boolean fInitialRefresh = false;

	private boolean fInitialRefreshComplete = false;

	private JavaCCResultsDefaultLocation(IResultContentProvider provider) {
		super(DefaultCoverageService.getInstance().getProvider()
				.getLaunchStore().toString(), Labels.JAVA_WORKSPACE_LOCATION,
				true, provider);

		// The first fill runs off the caller's thread as a system job. Setting
		// fInitialRefreshComplete before the call lets refreshResults pass its guard, and
		// refreshResults then clears it so other calls made meanwhile return at once; both flags
		// are reset when the first pass ends.
		Job refresh = new Job("populate default java location") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {

				synchronized (fInitSyncObject) {
					fInitialRefresh = true;
					fInitialRefreshComplete = true;
				}
				refreshResults();
				synchronized (fInitSyncObject) {
					fInitialRefresh = false;
					fInitialRefreshComplete = true;
				}

				return Status.OK_STATUS;
			}

		};

		refresh.setSystem(true);
		refresh.schedule();
		// Registered after scheduling, so notifications can arrive while the first refresh is
		// still running.
		DefaultCoverageService.getInstance().addServiceListener(this);
	}

	@Override
	public boolean isSaveRestoreable() {
		// Not saved across sessions: its provider adds it again at each start, as the JUnit location.
		return false;
	}

	@Override
	public boolean expandLocationOnRestart() {
		return false;
	}

	@Override
	public boolean exists() {
		// True only when the launch store maps to an existing local file or directory; a
		// CoreException from the mapping is logged and treated as absent.
		IFileStore launchStore = DefaultCoverageService.getInstance().getProvider().getLaunchStore();

		if (launchStore != null) {
			try {
				File localFile = launchStore.toLocalFile(0, null);
				if (localFile != null && localFile.exists()) {
					return true;
				}
			} catch (CoreException e) {
				JavaCCResultsPlugin.log(e);
			}
		}
		return false;
	}

	public void refreshResults() {
		// During the first pass this clears the complete flag, so any concurrent call returns here
		// until the job sets it back; outside the first pass the flag stays true and every call
		// proceeds.
		synchronized (fInitSyncObject) {
			if (!fInitialRefreshComplete) {
				return;
			}
			if (fInitialRefresh) {
				fInitialRefreshComplete = false;
			}
		}
		if (exists()) {
			refreshResults(1);

			// New adapters found after the first pass are gathered here and added together once
			// the loop ends.
			Set<IResultAdapter> results = new HashSet<IResultAdapter>();
			
			CoverageLaunch[] launches = null;
			sortResultAdapters(fComparator);

			try {
				launches = DefaultCoverageService.getInstance()
						.getLaunches(new NullProgressMonitor());
			
				for (CoverageLaunch launch : launches) {
					File f = new File(launch.getBackingStore());
					// Only launches whose backing file sits two levels below this location belong
					// here, e.g. <location>/dir/run.coverage; deeper or shallower files are
					// skipped.
					if (f.getParentFile().getParent().equals(this.getPath())) {
						IResultAdapter adapter;
						// A directory backing store is a JUnit result and gets its adapter from
						// the JUnit provider; a plain file gets a JavaCCResultAdapter.
						if (f.isDirectory()) {
							adapter = JavaJunitCCResultsProvider.getInstance().getResultAdapter(f.getAbsolutePath(), this); 
						} else {
							adapter = new JavaCCResultAdapter(launch, this);
						}
						
						// A result already held is kept, and a web application result is only
						// flagged so its figures are computed again later.
						if (containsResult(adapter)) {
							JavaCCResultAdapter result = (JavaCCResultAdapter) getResultAdapter(adapter);
							if (LaunchUtils.isWebAppResult(launch)) {
								// mark dirty for recalculation
								result.setDirty();
							}
						} else {
							// a new result is analyzed for its figures, as the local locations' results are
							final IResultAdapter added = adapter;
							// Analysis runs as its own system job, so the refresh loop does not
							// wait for it.
							Job analysis = Job.create("Computing result", monitor -> { added.analyze(true); }); //$NON-NLS-1$
							analysis.setSystem(true);
							analysis.schedule();

							// In the first pass each new result is added at once and announced on
							// the UI thread; later passes defer adding to the step after the loop.
							synchronized (fInitSyncObject) {
								if (fInitialRefresh) {
									addResult(adapter);
									final IResultAdapter result = adapter;
									PlatformUI
											.getWorkbench()
											.getDisplay()
											.asyncExec(new Runnable() {
												public void run() {
													CCResultEventManager
															.getDefault()
															.fireResultEvent(
																	new CCResultEvent(
																			result,
																			CCResultEvent.RESULT_ADDED));
												}
											});
								} else {
									results.add(adapter);
								}
							}
							
						}
					}
				}
			} catch (CoreException e) {
				JavaCCResultsPlugin.log(e);
			}
			
			// A CoreException from getLaunches ends the loop early, but results gathered before it
			// are still added here.
			synchronized (fInitSyncObject) {
				if (!fInitialRefresh) {
					for (IResultAdapter ra : results) {
						addResult(ra);
					}
				}
			}
		}
	}

	// Results in this location are shown through the one default content provider.
	protected IResultContentProvider[] getProviders() {
		return PROVIDER_SUPPORT;
	}

	@Override
	public Image getImage() {
		// The key names the composite icon built in JavaCCResultsPlugin.initializeImageRegistry;
		// if that build returned null, this lookup finds no image.
		return JavaCCResultsPlugin.getDefault().getImageRegistry().get("java_workspace_key");
	}

	@Override
	public void importResultToLocation(File dataFile) throws CLCoverageZipException {
		// we don't actually import results
	}

	@Override
	public void coverageNotification(CoverageServiceEvent event) {

		// Events whose source is a JUnit result launch are ignored here.
		if (event.getSource() instanceof JavaJunitResultCoverageLaunch) {
			return;
		}

		// A type 10 event is dropped when its launch file does not lie directly in the location
		// directory, or when a held JavaCCResultAdapter already wraps the same launch object;
		// identity, not equality, is compared.
		if (event.getType() == 10) {
			if (event.getSource() instanceof CoverageLaunch) {
				CoverageLaunch launch = (CoverageLaunch) event.getSource();
				// only care about top level provider events for the default
				// location
				File f = new File(launch.getBackingStore());
				if (!f.getParent().equals(this.getPath())) {
					return;
				}
			}
			for (IResultAdapter result : getResults()) {
				if (result instanceof JavaCCResultAdapter) {
					if (((JavaCCResultAdapter)result).getLaunch() == event.getSource()) {
						return;
					}
				}
				
			}
		}
		// A type 4 event from a launch that is not a service launch is imported by linking, and
		// the method stops there; service launches fall through to the refresh notice below.
		if (event.getType() == 4
				&& event.getSource() instanceof CoverageLaunch) {
			CoverageLaunch launch = (CoverageLaunch) event.getSource();

			File f = new File(launch.getBackingStore());

			// only care about new results that the service won't know about
			if (!(launch instanceof DefaultCoverageServiceLaunch)) {
				importLaunch(launch, f);
				// existing results are imported when location is
				// refreshed
				return;
			}
		}
		// View work must run on the UI thread, so the results view is opened and a content-changed
		// event fired through asyncExec.
		if (event.getType() == 4) {
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

				@Override
				public void run() {
					ResultsViewUtilities.showCodeCoverageResultsView();
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(JavaCCResultsDefaultLocation.this, CCResultEvent.LOCATION_CONTENT_CHANGED));
				}

			});
		}
		// For type 20 the event source is the status itself; only a
		// CoverageLaunchManager.ErrorStatus is shown, with its own title, in an error dialog.
		if (event.getType() == 20) {
			final IStatus status = (IStatus) event.getSource();
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (status instanceof CoverageLaunchManager.ErrorStatus) {
						ErrorDialog.openError(PlatformUI.getWorkbench()
								.getDisplay().getActiveShell(),
								((CoverageLaunchManager.ErrorStatus) status).getTitle(),
								status.getMessage(), status);
					}
				}
			});
		}

	}

	// Mirrors an external result under this location: for a source file d/run.coverage the link is
	// <location>/d/run.coverage. It then writes the .selected project list, links project metadata
	// if none is present, and registers a service launch built on the same relative path in the
	// launch store.
	private void importLaunch(CoverageLaunch launch, File f) {

		// import reference to the result
		String newFile = getPath() + File.separator + f.getParentFile().getName()
				+ File.separator + f.getName();

		File newF = new File(newFile);

		try {
			// An existing link is reused; only a missing one is made, and failing to make it
			// aborts the import.
			if (!newF.exists()) {
				if (!createLink(newF.toPath(), f.toPath())) {
					JavaCCResultsPlugin
							.log("Unable to create import location: "
									+ newF.getAbsolutePath());
					return;
				}
	
				// link the properties file
				File oldPropertiesFile = new File(f.getAbsolutePath()
						+ "properties");
				if (oldPropertiesFile.exists()) {
					File newPropertiesFile = new File(newF.getAbsolutePath()
							+ "properties");
					if (newPropertiesFile.exists()) {
						if (!newPropertiesFile.delete()) {
							JavaCCResultsPlugin
									.log("Properties file already exists: "
											+ newPropertiesFile
													.getAbsolutePath());
	
						}
					}
					if (!newPropertiesFile.exists() && !createLink(newPropertiesFile.toPath(),
							oldPropertiesFile.toPath())) {
						JavaCCResultsPlugin
								.log("Unable to link properties file: "
										+ newPropertiesFile.getAbsolutePath());
					}
				}
			}

			File projectFile = getProjectFile(newF);

			addProjectFileContents(projectFile, launch);

			File metaDir = getMetadataDir(newF);

			String[] metadataFiles = metaDir.list(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".metadata");
				}
			});

			// Metadata is linked only when the directory holds no .metadata file yet; list returns
			// null for a missing directory, which also counts as none.
			if (metadataFiles == null || metadataFiles.length == 0) {
				// import metadata references
				copyMetadata(metaDir, launch);
			}

			IFileStore launchStore = DefaultCoverageService.getInstance()
					.getProvider().getLaunchStore();
			IFileStore fileStore = launchStore.getChild(f.getParentFile().getName()+File.separator+f.getName());

			// get "import" reference for processing
			DefaultCoverageServiceLaunch relaunch = new DefaultCoverageServiceLaunch(
					fileStore);
			// this will add the launch to the list
			DefaultCoverageService.getInstance().setLaunch(relaunch, null);

			// The displayed name is copied from the source launch only when none was set and both
			// launches already report the same name containing ".coverage".
			if (!relaunch.isDisplayedNameSet() && relaunch.getName().contains(".coverage")) {
				if (launch.getName() != null && launch.getName().equals(relaunch.getName())) {
					relaunch.setDisplayedName(launch.getName());
				}
			}

			CoverageLaunchManager.getInstance().refereshCoverages(
					relaunch);
			// register with data provider
			DefaultCoverageService.getInstance().addExternalLaunch(
					relaunch, new NullProgressMonitor());

		} catch (CoreException e) {
			JavaCCResultsPlugin.log(e);
		}

	}

	// Makes "to" a link to "from": a symbolic link first, then a hard link if that throws. Both
	// exceptions are logged only when both attempts fail; the result is true when either succeeds.
	private boolean createLink(Path to, Path from) {
		Path ok=null;
		try {
			ok = Files.createSymbolicLink(to, from);
		} catch (IOException e) {
			try {
				ok = Files.createLink(to, from);
			} catch (IOException e1) {
				JavaCCResultsPlugin.log(e);
				JavaCCResultsPlugin.log(e1);
			}
		}
		if (ok != null) {
			return true;
		}
		return false;
	}

	// Creates the metadata directory if needed, only logging a failure, and links each launch
	// project's metadata store into it under the store's file name, skipping names that already
	// exist.
	private void copyMetadata(File metaDir, CoverageLaunch launch) {
		if (!metaDir.exists()) {
			if (!metaDir.mkdirs()) {
				JavaCCResultsPlugin
						.log("Unable to create directory:" + metaDir);
			}

		}

		for (IJavaProject project : launch.getProjects()) {
			try {
				File oldFile = DefaultCoverageService
						.getInstance().getProvider().getMetaDataStore(project)
						.toLocalFile(0, new NullProgressMonitor());
				
				File newFile = new File(metaDir.getAbsolutePath()
						+ File.separator + oldFile.getName());
				
				if (!newFile.exists() && !createLink(newFile.toPath(), oldFile.toPath())) {
					JavaCCResultsPlugin.log("Unable to create link: "
							+ newFile.toPath());
				}
			} catch (CoreException e) {
				JavaCCResultsPlugin.log(e);
			}
		}
	}

	// Overwrites the file with the launch's project names, one per line in the default charset, so
	// two projects give two lines. Write errors are logged and the stream is closed in every case.
	private void addProjectFileContents(File projectFile, CoverageLaunch launch) {
		BufferedWriter os = null;
		try {
			// Create the file
			if (!projectFile.exists()) {
				if (!projectFile.createNewFile()) {
					JavaCCResultsPlugin.log("Unable to create project file: "
							+ projectFile);
				}
			}
			os = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					projectFile), Charset.defaultCharset()));

			for (IJavaProject project : launch.getProjects()) {

				// Add the elements names
				String projectName = project.getElementName();
				os.write(projectName + System.lineSeparator());
			}
		} catch (IOException e) {
			JavaCCResultsPlugin.log(e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Swaps the last extension for .selected in the same directory: /loc/d/run.coverage gives
	// /loc/d/run.selected, and a name with no dot gives null.
	private File getProjectFile(File resultFile) {
		String pName = null;
		int extension = resultFile.getName().lastIndexOf('.');
		if (extension > -1) {
			pName = resultFile.getParent() + File.separator
					+ resultFile.getName().substring(0, extension) + ".selected";
		}
		return pName == null ? null : new File(pName);
	}

	// Returns the result file's own directory when its name has a dot, otherwise null.
	private File getMetadataDir(File resultFile) {
		String pName = null;
		int extension = resultFile.getName().lastIndexOf('.');
		if (extension > -1) {
			pName = resultFile.getParent();
		}
		return pName == null ? null : new File(pName);
	}

	@Override
	public int getPriority() {
		return 3;
	}

	// Replaces the provider held in the inherited fProvider field.
	protected void setProvider(JavaCCResultsProvider javaCCResultsProvider) {
		fProvider = javaCCResultsProvider;

	}

}
