package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;

/**
 * The LocalResultLocation is an IResultLocation implementation for results found locally on disk.
 */
public class LocalResultLocation extends AbstractResultLocation {

	/**
	 * Filled on the first getProviders call and then reused for the life of this location.
	 */
	private IResultContentProvider[] fSupportProviders = null;

	/**
	 * Constructs a new LocalResultLocation.
	 * 
	 * @param location The location of the result.
	 * @param name The name of the location.
	 * @param def True if this is the default local results history location.
	 */
	public LocalResultLocation(String location, String name, boolean def,
			IResultContentProvider provider) {
		super(location, name, def, provider);

		// With a null location the superclass is still initialised, but no directory check is made
		// and no error message is set.
		if (location == null) {
			return;
		}
		File localDir = new File(location);
		// Don't do this check if this is the default results directory.
		if (!def && !localDir.isDirectory()) {
			setErrorMessage(NLS.bind(CCResultViewMessages.CRRDG9309, location));
		}

	}

	/**
	 * Check if the location exist on disk.
	 * 
	 * @return true if the directory exists.
	 */
	@Override
	public boolean exists() {
		String directoryName = getPath();
		File dir = new File(directoryName);
		return dir.exists();
	}

	/**
	 * Checks if the given file is supported for importing.
	 * 
	 * @param file - the file to check
	 * @return true if supported, false otherwise
	 */
	@Override
	protected boolean isFileSupported(File file) {
		String fullName = file.getAbsolutePath();
		for (IResultContentProvider provider : getProviders()) {
			if (provider.isSupportedFileName(fullName)) {
				IPath p = new Path(fullName);
				String extension = p.getFileExtension();
				// A .clcoveragedata file counts only if a .componentMap with the same base name
				// sits beside it. For example, run1.clcoveragedata needs run1.componentMap. The
				// first provider that accepts the name decides, and later providers are not asked.
				if (extension != null && extension.equalsIgnoreCase("clcoveragedata")) { //$NON-NLS-1$
					IPath componentMapPath = p.removeFileExtension().addFileExtension("componentMap"); //$NON-NLS-1$
					File componentMapFile = new File(componentMapPath.toOSString());
					return componentMapFile.exists();
				} else {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * The provider array is fetched once and cached, so this location keeps using the array from
	 * the first call.
	 */
	protected IResultContentProvider[] getProviders() {
		if (fSupportProviders == null) {
			fSupportProviders = ResultsViewContentProviders.getContentProviders();
		}
		return fSupportProviders;
	}

	/**
	 * refreshResults is used to refresh the resultTreeTables IResultAdapter list using a default
	 * max depth for the local result locations.
	 * 
	 */
	@Override
	public void refreshResults() {
		// Depth 2 scans files directly in the location plus files in its immediate subdirectories.
		// Deeper directories reach depth 0 and are not read.
		final int DEFAULT_MAX_SEARCH_DEPTH = 2;
		refreshResults(DEFAULT_MAX_SEARCH_DEPTH);
	}

	/**
	 * refreshResults is used to refresh the IResultAdapter list
	 * 
	 * @param max_search_depth the maximum number of sub-levels to expand when finding results
	 */
	protected void refreshResults(int max_search_depth) {
		// A vanished location drops every listed result instead of keeping stale entries.
		if (!exists()) {
			setErrorMessage(Labels.INVALID_RESULT_LOCATION_TITLE);
			removeAllResults();
			return;
		} else {
			setErrorMessage(null);
		}

		String directoryName = getPath();

		File dir = new File(directoryName);
		File[] results = dir.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				// Directories always pass the filter so that recursion can descend into them.
				// Plain files pass only when supported.
				if (!isFileSupported(pathname) && !pathname.isDirectory()) {
					return false;
				}

				return true;
			}
		});

		// listFiles returns null on an I/O error. The current results are then left unchanged.
		if (results == null)
			return;

		List<IResultAdapter> newResults = new ArrayList<IResultAdapter>();
		getResults(newResults, results, max_search_depth);

		// Reconcile the two lists. Every result found again is struck from this copy, so whatever
		// is left was not found on disk and is removed below.
		List<IResultAdapter> currentResults = new ArrayList<IResultAdapter>();
		currentResults.addAll(getResults());

		for (IResultAdapter adapter : newResults) {

			if (containsResult(adapter)) {
				currentResults.remove(adapter);
			} else {
				addResult(adapter);
			}
		}

		for (IResultAdapter adapter : currentResults) {
			removeResult(adapter);
		}
	}

	/**
	 * getResults is used recursively to find all IResultAdapter objects by recursively traversing
	 * the directory structure up to a limit indicated by max_depth
	 * 
	 * @param newResults the list container of IResultAdapter objects
	 * @param results the list of results
	 * @param max_depth the maximum number of sub-levels to traverse
	 */
	private void getResults(List<IResultAdapter> newResults, File[] results, int max_depth) {
		// if the max depth has been hit stop recursion
		if (max_depth <= 0)
			return;

		if (results != null) {
			for (File result : results) {
				// Hidden entries are skipped, whether they are files or directories.
				if (!isHidden(result)) {
					if (result.isDirectory()) {
						File[] children = result.listFiles(new FileFilter() {

							@Override
							public boolean accept(File pathname) {
								if (!isFileSupported(pathname) && !pathname.isDirectory()) {
									return false;
								}

								return true;
							}
						});
						// Recurse down a level since this is a directory type
						getResults(newResults, children, max_depth - 1);
					} else {

						String resultPath = result.getAbsolutePath();
						// Reuse the adapter already known for this path so that it is not rebuilt
						// and re-analysed on each refresh.
						IResultAdapter existingResult = findResult(resultPath);
						if (existingResult != null) {
							newResults.add(existingResult);
						} else {
							if (hasResultsToImport(result)) {
								IResultAdapter adapter = null;
								for (IResultContentProvider provider : ResultsViewContentProviders
										.getContentProviders()) {

									// The first provider that handles the path wins, even when it
									// returns no adapter.
									if (provider.isResultHandled(result.getAbsolutePath())) {
										adapter = provider
												.getResultAdapter(result.getAbsolutePath());
										if (adapter != null) {
											adapter.setResultLocation(this);
										}
										break;
									}
								}
								if (adapter != null) {
									// Only results in the default location are analysed during the
									// scan.
									if (adapter.getResultLocation().isDefaultLocation()) {
										adapter.analyze(false);
									}
									newResults.add(adapter);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * getImage returns the Image object for this LocalResultLocation to be displayed in the
	 * TableTree
	 * 
	 * @return an Image for this LocalResultLocation
	 */
	@Override
	public Image getImage() {
		return ResultsViewPlugin.getDefault().getImageRegistry()
				.get("icons/obj16/local_location_obj.png"); //$NON-NLS-1$
	}

	/**
	 * expandLocationOnRestart indicates if the location should be expanded when the workbench is
	 * restarted.
	 * 
	 * @return true indicates the location should be expand, false otherwise.
	 */
	@Override
	public boolean expandLocationOnRestart() {

		if (isDefaultLocation()) {
			return true;
		}

		return false;
	}

	/**
	 * isSaveRestoreable indicates if the location should be saved when the workbench is stopped and
	 * then restored upon re-startup.
	 * 
	 * @return true indicates the location should be saved/restored, false otherwise.
	 */
	@Override
	public boolean isSaveRestoreable() {
		return true;
	}

	@Override
	protected void addSaveProperties(IMemento child) {
	}

}
