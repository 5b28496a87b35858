package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.CCaasResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security.CCSSecurityUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers.ShowCCHistoryViewHandler;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.services.IServiceLocator;
import org.osgi.framework.Bundle;

/**
 * Utilities for {@link IResultAdapter} and {@link IResultLocation}
 */
public class ResultsViewUtilities {
	
	/**
	 * Remote locations whose memento has no remoteProvider attribute fall back to this class name.
	 * getRemoteResultLocation compares it to provider class names as an exact string.
	 */
	private static final String DEFAULT_PROVIDER_CLASS = "com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProvider"; //$NON-NLS-1$
	
	// memento types
	private static final String MEMENTO_TYPE_ROOT = "root"; //$NON-NLS-1$
	/**
	 * restoreLocationsFromString reads back only root children of this type; other children are
	 * ignored.
	 */
	private static final String MEMENTO_TYPE_RESULT_LOCATION = "resultLocation"; //$NON-NLS-1$
	
	// memento attributes
	private static final String MEMENTO_IS_REMOTE = "isRemote"; //$NON-NLS-1$
	private static final String MEMENTO_REMOTE_PROVIDER = "remoteProvider"; //$NON-NLS-1$
	private static final String MEMENTO_PATH = "path"; //$NON-NLS-1$
	private static final String MEMENTO_NAME = "name"; //$NON-NLS-1$
	private static final String MEMENTO_IS_CCAAS = "isCCaaS"; //$NON-NLS-1$
	private static final String MEMENTO_CCAAS_HOST = "host"; //$NON-NLS-1$
	private static final String MEMENTO_CCAAS_PORT = "port"; //$NON-NLS-1$
	private static final String MEMENTO_CCAAS_SECURED = "secure"; //$NON-NLS-1$
	private static final String MEMENTO_IS_JAVA = "isJava"; //$NON-NLS-1$
	
	public  static final String CC_UI_FOLDER ="codecoverage"; //$NON-NLS-1$
	public static final String CC_UNZIP_FOLDER = "CC_unzips";  //$NON-NLS-1$
	
	public  enum MODE {LINK, UNZIP};
	
	/**
	 * Cached temp project, set by the first getProject call and reused after that.
	 */
	private static IProject fProject = null;

	
	/**
	 * Shows the CodeCoverage results view
	 */
	public static void showCodeCoverageResultsView() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		ShowCCHistoryViewHandler.showLaunchHistoryView(window);
	}
	
	private static final IResultAdapter[] EMPTY = new IResultAdapter[0];
	/**
	 * Returns the list of result adapters in the selection. This will only work if the selection is an
	 * {@link IStructuredSelection} and the selected items are {@link IResultAdapter}s.
	 * @param servicelocator a service locator containing a {@link ISelectionService}.
	 * 
	 * @return the list of {@link IResultAdapter}s or an empty list if there are no selected results
	 */
	public static IResultAdapter[] getAdapters(IServiceLocator servicelocator) {
		ISelectionService selectionService = servicelocator.getService(ISelectionService.class);
		ISelection selection = selectionService.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			Object[] items = sel.toArray();
			List<IResultAdapter> result = new ArrayList<IResultAdapter>();
			for(Object item: items) {
				// One item that is not an adapter makes the whole answer empty, so a mixed
				// selection gives nothing rather than a filtered list.
				if (!(item instanceof IResultAdapter)) {
					return EMPTY;
				}
				result.add((IResultAdapter)item);
			}
			return result.toArray(new IResultAdapter[result.size()]);
		}
		return EMPTY;
	}

	/**
	 * Gets the {@link IResultAdapter} for the give results path.
	 * @param localPath the results path
	 * @return the {@link IResultAdapter} created or an existing {@link IResultAdapter}.
	 * Returns null if it is unable to find or create the result
	 */
	public static IResultAdapter getResult(String localPath) {
		return getResult(localPath, true);
	}
	
	/**
	 * Gets the {@link IResultAdapter} for the give results path
	 * @param localPath the result path
	 * @param createNewResult true to create a new result if the path is supported
	 * @return the existing or newly created {@link IResultAdapter}, or null if it 
	 * does not exist and can not be created
	 */
	public static IResultAdapter getResult(String localPath, boolean createNewResult) {
		ICCResultsView view = getResultsView();
		
		// first check if it is an existing result
		IResultLocation[] locations = view == null ? new IResultLocation[0] : view.getResultLocations();
		// Existing results are checked first, so a path already held by a location never gets a
		// second adapter from a provider.
		for(IResultLocation location : locations) {
			IResultAdapter result = location.findResult(localPath);
			if (result != null) {
				return result;
			}
		}
		
		if (createNewResult) {
			// check if a content provider handles this and create a new result
			IResultContentProvider[] builtInContentProviders = ResultsViewContentProviders.getContentProviders();
			// The first provider that claims the path wins, so provider order decides when several
			// could handle it.
			for (IResultContentProvider provider : builtInContentProviders) {
				if (provider.isResultHandled(localPath)) {
					return provider.getResultAdapter(localPath);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the editor id associated with the given file and engine key
	 * @param file the file to get the editor for
	 * @param engineKey the engine key for the file
	 * @return the editor id string or null
	 */
	public static String getEditorId(String file, String engineKey) {		
		// check if a content provider handles this engine and return the editor id
		for (IResultContentProvider provider : ResultsViewContentProviders.getContentProviders()) {
			// Same first-match rule as getResult; null when no provider handles the engine key.
			if (provider.isEngineHandled(engineKey)) {
				return provider.getEditorId(file, engineKey);
			}
		}

		return null;
	}
	
	/**
	 * Launches an internal web browser to display the html report.
	 * 
	 * @param report the location of the report
	 * @param resultName the name of the result, used as browser id and name
	 * @param tabName the tooltip for the browser
	 */
	public static void displayHTMLReport(final URI report, final String resultName, final String tabName) {
		// Runs on the UI thread through asyncExec, so this can be called from any thread and
		// returns before the browser opens. Failures are only logged.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
					IWebBrowser browser = browserSupport.createBrowser(IWorkbenchBrowserSupport.AS_EDITOR, resultName, tabName, resultName);
					browser.openURL(report.toURL());
				} catch (PartInitException e) {
					ResultsViewPlugin.log(e);
				} catch (MalformedURLException e) {
					ResultsViewPlugin.log(e);
				}
				
			}
		});
	}
	
	/**
	 * refresh the Code Coverage launch history view
	 * @pre in UI thread
	 */
	public static void refreshCoverageView() {		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		CCResultsView view  = ShowCCHistoryViewHandler.showLaunchHistoryView(window);
		view.refresh();
	}
	
	/**
	 * Returns the ICCResultsView or null if it is not open in a workbench window
	 * 
	 * @return the ICCResultsView or null
	 */
	public static ICCResultsView getResultsView() {		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The id of the view as specified by the extension.
		for(IWorkbenchPage page: window.getPages()) {
			// Returns the view from the first page that holds this id. The cast assumes the part
			// under this id is a CCResultsView.
			IViewPart part = page.findView("com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history"); //$NON-NLS-1$
			if (part != null) {
				return (CCResultsView)part;
			}
		}
		return null;
	}
	/**
	 * util to copy files from one dir location to another.
	 * 
	 * @param resultsFile a directory or file
	 * @param destination results of contents are unpacked here
	 */
	public static boolean copyFiles(File resultsFile, File destination) {
		// A directory is recreated by name under destination, so copying /a/res into /b gives
		// /b/res with the same tree. Copying stops at the first failure and leaves already copied
		// files in place. A null listing is treated as an empty directory and still counts as
		// success.
		if (resultsFile.isDirectory()) {
			File newDir = new File(destination.getPath()+ File.separator + resultsFile.getName());
			
			if (!newDir.exists()) {
				if (!newDir.mkdirs()) {
					ResultsViewPlugin.log("Unable to create result directory:" + newDir.getAbsolutePath()); //$NON-NLS-1$
					return false;
				}
			}
			File[] files = resultsFile.listFiles();
			if (files != null) {
				for(File f : files) {					
					if (!copyFiles(f, newDir)) {
						return false;
					}					
				}
			}
		} else {
			File newFile = new File(destination.getPath() +File.separator + resultsFile.getName() );
			try {
				// An existing file of the same name is overwritten. A target that is missing
				// afterwards counts as failure even when no exception was thrown.
				Path p = Files.copy(resultsFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				boolean result =  p != null  && p.toFile().exists();
				if (!result) {
					ResultsViewPlugin.log("Unable to copy file:" + newFile.getAbsolutePath()); //$NON-NLS-1$
				}
				return result;
			} catch (IOException e) {
				ResultsViewPlugin.log(e);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Gets a string representation of the result locations in this view
	 * 
	 * @param ignoreDefaultLocations true to ignore the default locations
	 * @return the string representation
	 */
	public static String getSaveLocationsString(List<IResultLocation> locations, boolean ignoreDefaultLocations) {		
		XMLMemento root = XMLMemento.createWriteRoot(MEMENTO_TYPE_ROOT);
	
		for(IResultLocation location : locations) {
			// TO DO remove java check as it has special handling
			if (ignoreDefaultLocations && location.isDefaultLocation() && !(location instanceof IJavaResultLocation)) {
				continue;
			}
			
			// Locations that cannot be restored are never written.
			if (!location.isSaveRestoreable()) {
				continue;
			}
			
			location.addSaveMemento(root);
		}

		StringWriter writer = new StringWriter();
		try {
			// A save error is swallowed, so the returned string may be partial or empty.
			root.save(writer);
		} catch (IOException e) {
		}

		return writer.toString();
	}
	
	/**
	 * Gets the results locations from the save string
	 * @param resultLocationStr the location string get from {@link #getSaveLocationsString(List, boolean)}
	 * @return the list of {@link IResultLocation}s
	 */
	public static List<IResultLocation> restoreLocationsFromString(String resultLocationStr) {
		List<IResultLocation> results = new ArrayList<IResultLocation>();
		
		try {
			// Input that cannot be parsed is logged and yields an empty list.
			XMLMemento root = XMLMemento.createReadRoot(new StringReader(resultLocationStr));
	
			for(IMemento child : root.getChildren(MEMENTO_TYPE_RESULT_LOCATION)) {
				// A missing boolean attribute reads as false, so an old memento without isJava,
				// isRemote or isCCaaS restores as a local location.
				boolean isJava = child.getBoolean(MEMENTO_IS_JAVA) == null ? false :child.getBoolean(MEMENTO_IS_JAVA).booleanValue(); // support old mementos
				boolean isRemote = child.getBoolean(MEMENTO_IS_REMOTE) == null ? false : child.getBoolean(MEMENTO_IS_REMOTE).booleanValue();
				boolean isCCaaS = child.getBoolean(MEMENTO_IS_CCAAS) == null ? false : child.getBoolean(MEMENTO_IS_CCAAS).booleanValue();
				String path = child.getString(MEMENTO_PATH);
				String name = child.getString(MEMENTO_NAME);
				
				IResultLocation location = null;
				//support the older runtime versions
				if (isCCaaS) {
					String host = child.getString(MEMENTO_CCAAS_HOST);
					String port = child.getString(MEMENTO_CCAAS_PORT);
					
					boolean isSecured = false;
					// A missing secure attribute gives an unsecured client.
					if (child.getBoolean(MEMENTO_CCAAS_SECURED) != null) {
						isSecured = child.getBoolean(MEMENTO_CCAAS_SECURED);
					}
					HttpClient client = new HttpClient(host, port, isSecured, CCSSecurityUtils.getSocketFactory(), CCSSecurityUtils.getHostNameVerifier());
					location = new CCaasResultLocation(name, client); 
										
				} else if (isRemote) {
					String className = child.getString(MEMENTO_REMOTE_PROVIDER);
					// to support migration from older runtime
					className = className == null ? DEFAULT_PROVIDER_CLASS : className;
					
					// This can be null when no provider matches; such entries are dropped before
					// adding.
					location = getRemoteResultLocation(path, name, className);
	
				} else if (isJava) {
					location = new JavaDeprecatedLocation(path, true, null); 
				} else {					
					location = new LocalResultLocation(path, name, false, null); 
				}
				if (location != null ) {
					results.add(location);
				}
			}
		} catch (WorkbenchException ex) {
			ResultsViewPlugin.log(ex);
		}
			
			
		return results;
	}

	// get the remote result location from the content provider
	private static IResultLocation getRemoteResultLocation(String path, String name, String className) {
		for (IResultContentProvider provider : ResultsViewContentProviders.getContentProviders()) {
			// Providers match by exact runtime class name. A null location or a ResultException
			// moves the search on to the next provider.
			if (provider instanceof IRemoteResultContentProvider && provider.getClass().getName().equals(className)) {
				IRemoteResultContentProvider rProvider = (IRemoteResultContentProvider)provider;
				try {
					IResultLocation location = rProvider.resolveRemotePath(path, name, true, false);
					if (location == null) {
						continue;
					}
					
					return location;
				} catch (ResultException e) {
					ResultsViewPlugin.log(e);
				}
			}
		}
		
		return null;
	}
	
	/** gets a simple default location to use */
	public static IResultLocation getDefaultLocation() {
		for(IResultContentProvider provider : ResultsViewContentProviders.getContentProviders()) {
			IResultLocation[] locations = provider.getDefaultLocations();
			// The first provider with a non-empty default list supplies its first entry. The
			// result is null when no provider has one.
			if (locations != null && locations.length != 0) {
				return locations[0];
			}
		}
		
		return null;
	}

	/**
	 * Returns if this is an iSeries engine based on the serialized engine key.
	 * 
	 * @param engineKey the serialized engine key
	 * @return true if the engine key is from an iSeries server
	 */
	public static boolean isISeriesEngine(String engineKey) {		
		// A null or empty key never counts as iSeries.
		if (engineKey == null || engineKey.isEmpty()) {
			return false;
		}
		
		// serialized engine key for iSeries -com.ibm.debug.pdt.codecoverage.core.engine.as400.StandardiSeriesEngine
		// unix - com.ibm.debug.pdt.codecoverage.core.engine.unix.UnixEngine
		// win32 -com.ibm.debug.pdt.codecoverage.core.engine.win32.Win32Engine

		char c = engineKey.charAt(0);
		// Only the first character of the key is tested.
		if (c == 'a') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the folder under codecoverage UI that will link to the results locations. Creates the
	 * resultsName folder under the state directory for the CodeCoverage values if needed and links to it. 
	 * 
	 * @param resultName the name to give the top level result in the zip file
	 * @return the folder link to the actual results zip file
	 * @throws CoreException
	 */
	public static IFolder getProjectLinkedFolder(String resultName) throws CoreException {
		// mkdir creates only the last segment, so the state location must already exist. A failure
		// is logged, but the folder and link are still set up.
		IPath results = getDefaultResultsPath(resultName);
		if (!results.toFile().exists()) {
			if (!results.toFile().mkdir()) {
				ResultsViewPlugin.log("Failed to create result directory " + results); //$NON-NLS-1$
			}
		}
		
		return getProjectLinkedFolder(resultName, results);
	}

	/**
	 * Return the path to the actual results for the private state location.
	 * 
	 * @param resultName name to add as the results folder
	 * @return the default location for the result to store its data
	 */
	public static IPath getDefaultResultsPath(String resultName) {
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		// Data for a result named "run1" goes to the core bundle's state location plus "run1".
		return Platform.getStateLocation(bundle).append(resultName);
	}
	
	/**
	 * Get the folder under the CC_unzips location that will be used to unzip cc zip files.
	 * 
	 * @param resultname the results file
	 * @return the location for unzipped cc results
	 * @throws CoreException 
	 */
	public static IFolder getProjectUnzipFolder(String resultname) throws CoreException {// get the unzip directory location
		IFolder unzipFolder = getProjectFolder(MODE.UNZIP);

		// get the folder to where the CC Result is unzipped
		unzipFolder = unzipFolder.getFolder(resultname);
		
		if (!unzipFolder.exists()) {
			// Both flags are true: force and local.
			unzipFolder.create(true, true, null);
		}
		
		return unzipFolder;
	}
	
	/*
	 * Gets the linkFolder under the codecoverage folder, linking it to pathToFolder if that is not null
	 */
	private static IFolder getProjectLinkedFolder(String linkFolder, IPath pathToFolder) throws CoreException {
		
		IFolder folder = getProjectFolder(MODE.LINK);
			
		folder = folder.getFolder(linkFolder);
			
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
			
		if (pathToFolder != null) {
			// REPLACE re-points an existing link. With a null path the folder is returned without
			// being linked.
			folder.createLink(pathToFolder, IResource.REPLACE, null);
		}
			
		return folder;
	}
	
	/**
	 * Gets the file link under the resultsFolder.
	 * 
	 * @param linkFolder resultsFolder name to use to find the file link
	 * @param fileName name of the file to link trying to find
	 * @param pathToFile the path to use when creating the link file.
	 * @returns the ifile in the project or the linked file
	 * @throws CoreException
	 */
	public static IFile getProjectLinkedFile(String linkFolder, String fileName, IPath pathToFile) throws CoreException {
		// A null path finds or creates the results folder without relinking it.
		IFolder folder = getProjectLinkedFolder(linkFolder, null);
		
		// Handle a path with subdirs
		IPath filePath = new org.eclipse.core.runtime.Path(fileName);
		// Every segment but the last becomes a folder. For "a/b/x.cc", a and b are created under
		// linkFolder, then x.cc is linked inside b.
		for (int i = 0; i < (filePath.segmentCount()-1); i++) {
			folder = folder.getFolder(filePath.segment(i));
			if (!folder.exists()) {
				folder.create(true, true, null);
			}
		}
		
		IFile linkFile = folder.getFile(filePath.lastSegment());
		linkFile.createLink(pathToFile, IFile.REPLACE, null);
		return linkFile;
	}
	
	/* mode-
	 * LINK - codecoverage linked folder
	 * UNZIP -CC_unzips linked folder. */
	private static IFolder getProjectFolder(MODE mode) throws CoreException {
		// The project and folder are created and opened here when needed, so callers need no
		// setup.
		IProject project = getProject();
		if (!project.exists()) {
			project.create(null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		//try to find the codeCoverage folder file link. The name is communicated from the run without resultsCollection step.
		IFolder folder = project.getFolder(mode == MODE.LINK ? CC_UI_FOLDER: CC_UNZIP_FOLDER);
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
		
		return folder;
	}
	
	/**
	 * Find the files in the project associated to the fileStore
	 * @param fileStore the file store to find
	 * @return  the files found
	 */
	public static IFile[] findFileInProject(IFileStore fileStore) {
		IWorkspace wrkSpc = ResourcesPlugin.getWorkspace();
		return wrkSpc.getRoot().findFilesForLocationURI(fileStore.toURI());
	}
	
	/** 
	 * return a IProject for Temp working file
	 * @return IProject
	 */
	public static IProject getProject(){
		try {
			// The project is created only once, but it is opened and hidden on every call. A
			// CoreException is logged and the project is still returned, possibly not open.
			if(fProject == null) {
				IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();	
				fProject = workspaceRoot.getProject("CCTempFiles"); //$NON-NLS-1$
				if (fProject != null && !fProject.exists()) 
					fProject.create(new NullProgressMonitor());
			} 
			
			if(fProject != null) {
				fProject.open(new NullProgressMonitor());
				fProject.setHidden(true);
			} 
				
		} catch ( CoreException e ) {
			ResultsViewPlugin.log(e);
		}
		return fProject;
	}
	
	/**
	 * Add a cc zip file as a result
	 * @param resultPath the cc zip file as a result, assumes it is of the form *.cc with a parent location
	 * @param createLocation true to create the location, usually false for restore
	 * @return the {@link IResultAdapter}
	 */
	public static IResultAdapter addCCZipResult(String resultPath, boolean createLocation) {
		File f = new File(resultPath);
		String parentDir = f.getParent();
		// The location is the zip's parent directory. The adapter is created and the event fired
		// even when no location is found; the adapter then has no location.
		IResultLocation location = getLocation(parentDir, createLocation);
		
		IResultAdapter adapter = location == null ? null : location.findResult(resultPath);
		if (adapter == null)
			adapter = new CCZipResultAdapter(resultPath);
		
		// create the result
		if (location != null) {
			adapter.setResultLocation(location);
			location.addResult(adapter);
		}
		
		CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_ADDED));
		return adapter;
	}
	
	/**
	 * Find the {@link IResultLocation} associated with this path
	 * @param location the path to find or create
	 * @param createLocation true to create a local location if none is found
	 * @return the location associated with this path or null
	 */
	private static IResultLocation getLocation(String location, boolean createLocation) {		
		ICCResultsView view = getResultsView();
		IResultLocation[] locations = view == null ? new IResultLocation[0] : view.getResultLocations();
		
		// find the result location
		for(IResultLocation rLoc : locations) {
			// Paths must match exactly as strings, so the same directory written differently is
			// not found.
			if (rLoc.getPath().equals(location)) {
				return rLoc;
			}
		}
		// A result folder directly in a local location (a session's under Local (default)) is
		// reached by that location's scan
		String parent = new File(location).getParent();
		for (IResultLocation rLoc : locations) {
			if (rLoc instanceof LocalResultLocation && rLoc.getPath().equals(parent)) {
				rLoc.refreshResults();
				return rLoc;
			}
		}
		
		if (createLocation) {
			File f = new File(location);
			if (f.exists() && f.isDirectory()) {
				// The directory path serves as both path and name. The new location is announced
				// by event, not added to the view here.
				LocalResultLocation resultLocation = new LocalResultLocation(location, location, false, null);
				CCResultEventManager.getDefault().fireResultLocationEvent(
						new CCResultEvent(resultLocation, CCResultEvent.LOCATION_ADDED));
				return resultLocation;
				
			} else if (!f.exists()) {
				ResultsViewPlugin.log("Unable to add local location, it does not exist:" + location);
				
			} else {
				ResultsViewPlugin.log("Unable to add local location, it is not a directory:" + location);
			}
		}
		
		return null;
	}
}
