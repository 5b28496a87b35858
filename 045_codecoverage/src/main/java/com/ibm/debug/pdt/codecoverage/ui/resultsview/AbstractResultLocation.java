package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Holds the results of one location in a synchronized list. Single calls on the list are atomic,
 * but every loop over it holds the list's own lock. Each location also owns a properties cache
 * directory named from its name and path-based ID.
 */
public abstract class AbstractResultLocation implements IAdaptable, IResultLocation
{
	/**
	 * The <code>Path</code> of this location.
	 */
	protected String fPath;

	/**
	 * The name of this location.
	 */
	protected String fName;

	/**
	 * The list of results associated with this location.
	 */
	private List<IResultAdapter> fResultAdapters;

	/**
	 * The error message to display for this location.
	 */
	private String fErrorMessage;

	private boolean fIsDefault = false;

	/**
	 * The content provider for this location.
	 */
	protected IResultContentProvider fProvider;

	public AbstractResultLocation(String path, String name, boolean isDefault, IResultContentProvider provider)
	{
		fPath = path;

		// A null or empty name falls back to the path, so the name is only null when the path is.
		if (name != null && !name.isEmpty())
		{
			fName = name;
		}
		else
		{
			fName = path;
		}
		// The synchronized wrapper makes single calls atomic; iteration still has to lock on this
		// list, as findResult, cleanup and the other loops do.
		fResultAdapters = Collections.synchronizedList(new ArrayList<IResultAdapter>());
		fIsDefault = isDefault;
		fProvider = provider;
		// A name-based UUID taken from the path bytes, so the same path always gives the same ID
		// and the same cache directory across restarts. The path must be non-null here.
		fID = UUID.nameUUIDFromBytes(getPath().getBytes(Charset.defaultCharset()));
		// This must follow the fID assignment, because the cache directory name includes the ID.
		if (getPropFileDir() == null)
		{
			generatePropFileDir();
		}
	}

	// unique id set upon first creation
	private UUID fID;
	// directory path for storing result adapter property files
	private Path fPropFileDir = null;

	private void generatePropFileDir()
	{
		IPath localResultFolder = ResultsViewPlugin.getDefault().getStateLocation().append("propertiesCache"); //$NON-NLS-1$
		// For example, the name "C:\cov/x" gives a folder "C_cov_x_" followed by the ID.
		localResultFolder = localResultFolder.append(normalizeName(getName()) + "_" + getID().toString()); //$NON-NLS-1$
		boolean directoryCreated = false;
		if (!localResultFolder.toFile().exists())
		{
			// mkdirs returns false when the directory cannot be created. An existing directory is
			// reused as it is.
			directoryCreated = localResultFolder.toFile().mkdirs();
		}
		setPropFileDir(Paths.get(localResultFolder.toOSString()));
		if (!directoryCreated && !localResultFolder.toFile().isDirectory())
		{
			ResultsViewPlugin.log("Creation of properties file cache for this location was unsuccessful."); //$NON-NLS-1$
		}
	}

	/**
	 * @see IResultLocation#getPropFileDir()
	 */
	public Path getPropFileDir()
	{
		// If a subclass has cleared the directory through setPropFileDir(null), it is rebuilt
		// here.
		if (fPropFileDir == null)
		{
			generatePropFileDir();
		}
		return fPropFileDir;
	}

	/**
	 * @see IResultLocation#getName()
	 */
	public String getName()
	{
		return fName;
	}

	/**
	 * @see IResultLocation#getPath()
	 */
	public String getPath()
	{
		return fPath;
	}

	/**
	 * @see IResultLocation#getID()
	 */
	@Override
	public UUID getID()
	{
		return fID;
	}

	public boolean isDefaultLocation()
	{
		return fIsDefault;
	}

	public final boolean addResult(IResultAdapter resultAdapter)
	{
		// The location is set on the adapter even when the adapter is already present and false is
		// returned.
		resultAdapter.setResultLocation(this);
		synchronized (fResultAdapters)
		{
			if (fResultAdapters.contains(resultAdapter))
			{
				return false;
			}
			fResultAdapters.add(resultAdapter);
			return true;
		}
	}

	public int getNumberOfResults()
	{
		return fResultAdapters.size();
	}

	/**
	 * @see IResultLocation#getResults()
	 */
	public List<IResultAdapter> getResults()
	{
		// A read-only view over the live list, not a copy, so later additions and removals show
		// through it.
		return Collections.unmodifiableList(fResultAdapters);
	}

	public IResultAdapter findResult(String resultPath)
	{
		// Find each result that matches the passed in file path
		synchronized (fResultAdapters)
		{
			for (IResultAdapter adapter : fResultAdapters)
			{
				// Only the first adapter whose data file name matches is considered. If that one
				// has expired, the search stops and returns null rather than looking further.
				if (adapter.getDataFileName() != null && adapter.getDataFileName().equals(resultPath))
				{
					if (!adapter.isAdapterExpired())
					{
						return adapter;
					}
					break;
				}
			}
		}

		return null;
	}

	/**
	 * @see IResultLocation#containsResult(String)
	 */
	public boolean containsResult(String resultPath)
	{
		// Check each result in this location for the presence of the desired
		// result path.
		synchronized (fResultAdapters)
		{
			for (IResultAdapter adapter : fResultAdapters)
			{
				// Unlike findResult, this matches on the result path and ignores expiry; every
				// adapter must have a non-null result path.
				if (adapter.getResultPath().equals(resultPath))
				{
					return true;
				}
			}
		}

		return false;
	}

	public IResultAdapter findResultWithName(String resultName)
	{
		synchronized (fResultAdapters)
		{
			for (IResultAdapter adapter : fResultAdapters)
			{
				// The comparison ignores case, and the first match in list order wins.
				if (adapter.getName().equalsIgnoreCase(resultName))
				{
					return adapter;
				}
			}
		}

		return null;
	}

	public void removeResult(IResultAdapter adapter)
	{
		fResultAdapters.remove(adapter);
		// The adapter is cleaned up even when it was not in this location's list.
		adapter.cleanup(false);
	}

	protected void removeAllResults()
	{
		// cleanup also deletes the properties cache directory. The adapters are cleaned up before
		// the list is emptied.
		cleanup();
		fResultAdapters.clear();
	}

	@Override
	@SuppressWarnings("nls")
	public String toString()
	{
		return getPath();
	}

	public void cleanup()
	{
		// Clean up all results for this location
		synchronized (fResultAdapters)
		{
			for (IResultAdapter adapter : fResultAdapters)
			{
				adapter.cleanup(false);
			}
		}

		if (getPropFileDir() != null)
		{
			// Delete the extracted properties file directory (and files within) to prevent stale files
			try {
				// Removes stale property files. An IOException leaves whatever could not be
				// deleted in place and is ignored.
				ResultViewImportExportUtils.deleteDir(getPropFileDir().toString());
			}
			catch (IOException e)
			{
				// a failure to delete the properties cache is ignored
			}
		}
	}

	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	public <T> T getAdapter(Class<T> adapter)
	{
		// This matches only the exact class object. A request for a subclass or an interface type
		// returns null.
		if (adapter == AbstractResultLocation.class)
		{
			return (T)this;
		}
		else
		{
			return null;
		}
	}

	/**
	 * <p>Sets the error message associated with a result location. This method is intended
	 * to be called by implementors of <code>IResultLocation</code>.</p>
	 *
	 * <p>A location need only set the error message once for it to be displayed
	 * to the user.</p>
	 *
	 * @param errorMessage error message associated with this location
	 * @see IResultLocation#getErrorMessage()
	 */
	protected void setErrorMessage(String errorMessage)
	{
		fErrorMessage = errorMessage;
	}

	/**
	 * @see IResultLocation#getErrorMessage()
	 */
	public String getErrorMessage()
	{
		return fErrorMessage;
	}

	public IResultContentProvider getProvider()
	{
		return fProvider;
	}

	@Override
	public int getPriority()
	{
		// Every location has the same priority unless a subclass overrides this.
		return 5;
	}

	protected boolean hasResultsToImport(File file)
	{
		if(file.isDirectory())
		{
			File[] datafiles = file.listFiles();
			// listFiles returns null when the directory cannot be read, which is treated as having
			// nothing to import.
			if(datafiles == null){
				return false;
			}
			for(File f : datafiles)
			{
				if(isFileSupported(f))
				{
					return true;
				}
			}
			return false;
		}
		else if(file.isFile())
		{
			return isFileSupported(file);
		}
		return false;
	}

	public void importResultToLocation(File sourceFile) throws CLCoverageZipException
	{
		File targetFolder = new File(getPath());
		try {
			ResultViewImportExportUtils.copyLocalFile(sourceFile,targetFolder);
		} catch (IOException e) {
			throw new CLCoverageZipException(e);
		}
	}


	/**
	 * The base class supports no files, so hasResultsToImport is always false unless a subclass
	 * overrides this.
	 */
	protected boolean isFileSupported(File file)
	{
		return false;
	}

	/**
	 * Check if a file is hidden
	 * <br>
	 * (If it is a folder it must be the specific '.junitcoverage' folder created by CC to use it)
	 *
	 * @param file to check
	 * @return if the file is hidden
	 */
	protected boolean isHidden(File file) {
		// Hidden entries are excluded, except a directory named exactly ".junitcoverage".
		return file.isHidden() && !(file.isDirectory() && file.getName().equals(".junitcoverage")); //$NON-NLS-1$
	}

	public boolean containsResult(IResultAdapter result)
	{
		return fResultAdapters.contains(result);
	}

	public IResultAdapter getResultAdapter(IResultAdapter result)
	{
		// The lookup relies on the adapters' equals, so the instance returned may be a different
		// object from the argument.
		synchronized (fResultAdapters)
		{
			int idx = fResultAdapters.indexOf(result);
			if(idx >= 0)
			{
				return fResultAdapters.get(idx);
			}
			return null;
		}
	}

	public void sortResultAdapters(Comparator<IResultAdapter> comp)
	{
		Collections.sort(fResultAdapters, comp);
	}

	@Override
	public void addSaveMemento(XMLMemento root)
	{
		// Locations that are not save-restorable add nothing to the memento.
		if(!isSaveRestoreable())
		{
			return;
		}

		// Only save the path and name of the location.  All other attributes
		// are handled by the location class that derives from this abstract
		// class.
		IMemento child = root.createChild(MEMENTO_TYPE_RESULT_LOCATION);
		child.putString(MEMENTO_KEY_LOCATION_PATH, getPath());
		child.putString(MEMENTO_KEY_LOCATION_NAME, getName());

		// Subclasses add their keys after the path and name, into the same child.
		addSaveProperties(child);
	}

	/**
	 * Called when adding properties to a result location memento. Allows those
	 * derived from this class the chance to add additional attributes to the
	 * configuration settings.
	 *
	 * @param child result location memento child
	 */
	protected abstract void addSaveProperties(IMemento child);

	/**
	 * Returns a flag indicating if this location represents a remote location.
	 *
	 * @return boolean <code>true</code> if this location is a remote location,
	 * <code>false</code> otherwise.
	 */
	public boolean isRemote()
	{
		return false;
	}

	@Override
	public void replaceResult(IResultAdapter existing, IResultAdapter replacement){
		// Removal, cleanup and addition happen under one lock, so concurrent loops never see the
		// list with neither adapter. The replacement is appended at the end, not at the old
		// adapter's index.
		synchronized(fResultAdapters){
			fResultAdapters.remove(existing);
			existing.cleanup(true);
			replacement.setResultLocation(this);
			fResultAdapters.add(replacement);
		}
	}

	/**
	 * Used to set the properties file directory.
	 *
	 * @param propFileDir the directory of which to set
	 *
	 */
	protected void setPropFileDir(Path propFileDir)
	{
		fPropFileDir = propFileDir;
	}

	/**
	 * Replace system file name characters of a filename with an underscore
	 * @param fileName to be normalized
	 * @return normalized filename
	 */
	static protected String normalizeName(String fileName)
	{
		// quoteReplacement doubles the backslash, which turns the pattern into (:|\\|/)+. Each run
		// of colons, backslashes and slashes therefore becomes one underscore: "C:\cov/x" becomes
		// "C_cov_x".
		return fileName.replaceAll(Matcher.quoteReplacement("(:|\\|/)+"),"_");  //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The name of the location this one stands for: its own name, unless a subclass answers for a
	 * shared location.
	 */
	public String getFName() {
		return getName();
	}

	/** The path of the location this one stands for; see {@link #getFName()}. */
	public String getFPath() {
		return getPath();
	}
}
