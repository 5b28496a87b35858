package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;
import java.util.Date;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Represents a generic code coverage result.
 */
public abstract class AbstractResultAdapter implements IAdaptable, IResultAdapter, IRenamableResultsAdapter {
	
	public static final String TATT_THRESHOLD_PREF = "com.ibm.debug.pdt.tatt.threshold"; //$NON-NLS-1$
	
	public static final String TATT_PLUGIN_ID = "com.ibm.debug.pdt.tatt.ui"; //$NON-NLS-1$
	
	protected static final String EMPTY = ""; //$NON-NLS-1$
	
	private static final String DEFAULT_LEVEL_STRING = "LINE"; //$NON-NLS-1$

	private String fPath;
	
	/**
	 * The status of the result.
	 */
	protected int fStatus = STATUS_UNKNOWN;
	
	private String fMode = "default"; //$NON-NLS-1$

	private IResultLocation fResultLocation;

	private ICCResult fResult;
	
	private String fResultError = EMPTY;
	
	// stores the time when the result was last processed. Subclasses should set once the result is Analyzed 
	protected long fLocalInitTime = 0L;

	// the properties file of this result in its location's properties cache, see getPropFilePath
	private java.nio.file.Path fPropFilePath;

	protected AbstractResultAdapter(String path) {
		fPath = path;
	}

	/**
	 * Wraps a result that is already loaded; its name stands for the path.
	 */
	protected AbstractResultAdapter(ICCResult result) {
		this(result.getName());
		fResult = result;
	}

	public IResultLocation getResultLocation() {
		return fResultLocation;
	}

	public String getResultError() {
		return fResultError;
	}

	public String getResultPath() {
		return fPath;
	}

	public String getResultPath(boolean isLocal) {
		return getResultPath();
	}

	protected void setResultPath(String path) {
		fPath = path;
	}

	public String getLevel() {
		return DEFAULT_LEVEL_STRING;
	}

	/**
	 * The coverage level a result was collected at, as the collecting engine reported it; results
	 * that carry no level were collected at line level.
	 * 
	 * @param level the level of the result, or null
	 * @param engineKey the key of the engine that collected the result
	 */
	protected String getLevelLabel(String level, String engineKey) {
		return level == null || level.isEmpty() ? DEFAULT_LEVEL_STRING : level;
	}

	public void setResultLocation(IResultLocation resultLocation) {
		this.fResultLocation = resultLocation;
	}

	public ICCResult getResult() {
		return fResult;
	}

	/**
	 * Loads the result from a local path, and null releases it. On CCResultException the previous
	 * result stays loaded, status becomes 3 and the first nested message becomes the result error.
	 */
	protected void setResult(String localPath) {
		if (localPath == null) {
			this.fResult = null;
		} else {
			try {
				ICCResult result = CCResultsFactory.getInstance().createResult(new String[] {localPath});
				if (result!= null) {
					File subdir = new File(localPath);
					// The result is named after the last path segment, so "/data/run1.cc" gives
					// "run1.cc".
					result.setName(subdir.getName());
				}
				this.fResult = result;
			} catch (CCResultException e) {
				fStatus = STATUS_ERROR;
				if (e.getExceptions().length > 0) {
					setResultError(e.getExceptions()[0].getMessage());
				}
				// Every nested exception is logged, not only the first one shown as the error.
				for (CCAbstractException exception: e.getExceptions()) {
					ResultsViewPlugin.log(exception.getMessage());
				}
				
				return;
			}
		}
	}

	protected void setResult(ICCResult result) {
		this.fResult = result;
	}

	protected void setResultError(String error) {
		this.fResultError = error;
	}

	public void analyze(boolean useResultAPI) {
		if (!exists()) {
			// A missing result whose location is also gone is reported as a location change rather
			// than as a failed result.
			if (getResultLocation() != null && !getResultLocation().exists()) {
				CCResultEventManager.getDefault().fireResultLocationEvent(
						new CCResultEvent(getResultLocation(), CCResultEvent.LOCATION_CONTENT_CHANGED));
			} else {
				fStatus = STATUS_ERROR;
				setResultError(Messages.Coverage_report_creation_failure);
				ResultsViewPlugin.log(NLS.bind(Messages.INVALID_DIRECTORY, getResultPath()));
			}
			return;
		}
		// Listeners get RESULT_CHANGED only after doAnalysis returns.
		doAnalysis(useResultAPI);
		CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(this, CCResultEvent.RESULT_CHANGED));
	}
	
	protected abstract void doAnalysis(boolean useResultAPI);
	
	protected abstract boolean exists();
	
	
	public int getStatus() {
		return fStatus;
	}

	public String getLocalPath() {
		return getResultPath();
	}

	public String getDefaultOpenMode() {
		return fMode;
	}

	public void setDefaultOpenMode(String mode) {
		this.fMode = mode;
	}
	
	public void setTestCaseId(String name) {
		// A failure to write the test id is only logged; the result is still re-analyzed and
		// listeners are still notified.
		try {
			CCImportUtilities.setTestId(getDataFileName(), name, true);
		} catch (Throwable e) {
			ResultsViewPlugin.log(e);
		}
		analyze(true);
		CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(this, CCResultEvent.RESULT_CHANGED));
	}

	public void setTags(String tags) {
		try {
			CCImportUtilities.setTags(getDataFileName(), tags, true);
		} catch (Throwable e) {
			ResultsViewPlugin.log(e);
		}
		analyze(true);
		CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(this, CCResultEvent.RESULT_CHANGED));
	}
	
	/**
	 * See Object#equals(Object). Compares the result paths, ignoring case.
	 * @param item the reference object with which to compare.
	 * @return <code>true</code> if this object is the same as the object argument; <code>false</code> otherwise.
	 */
	@Override
	public boolean equals(Object item) {
		// The classes must match exactly, so different subclasses are never equal even when their
		// paths are.
		if (item == null || !item.getClass().equals(getClass())) {
			return false;
		}
		return this.getResultPath().equalsIgnoreCase(((AbstractResultAdapter)item).getResultPath());
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode() + this.getResultPath().toLowerCase(java.util.Locale.ROOT).hashCode();
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		// Answers requests for any type this adapter is an instance of with this adapter.
		if (adapter != null && adapter.isInstance(this)) {
			return this;
		}
		return null;
	}
	
	protected String getSeparator() {
		return File.separator;
	}
	
	public boolean isBaselineUsed() {
		return false;
	}

	/**
	 * Returns true when a result is loaded in this adapter.
	 */
	public boolean isResultAvailable() {
		// the loaded result itself: a subclass's getResult may load it and ask this first
		return fResult != null;
	}

	/**
	 * Returns true once the result has been analysed, that is loaded.
	 */
	public boolean isAnalyzed() {
		return isResultAvailable();
	}

	public boolean isPending() {
		// An adapter whose analysis failed is not pending any more.
		return !isAnalyzed() && fStatus != STATUS_ERROR;
	}

	/**
	 * The data file is the result path itself unless a subclass keeps its data elsewhere.
	 */
	public String getDataFileName() {
		return getResultPath();
	}

	public int getPercentCoverage() {
		ICCResult result = getResult();
		return result != null ? result.getPercentCoverage() : -1;
	}

	/**
	 * The time the result completed, or else the time the result path was last changed.
	 */
	public Date getAnalyzedDate() {
		ICCResult result = getResult();
		if (result != null && result.getInfo() != null && result.getInfo().getCompletedTime() > 0) {
			return new Date(result.getInfo().getCompletedTime());
		}
		return new Date(new File(getResultPath()).lastModified());
	}

	/**
	 * The tags of the loaded result, separated by commas; empty when there are none.
	 */
	public String getTags() {
		ICCResult result = getResult();
		if (result == null || result.getInfo() == null || result.getInfo().getTags() == null) {
			return EMPTY;
		}
		return String.join(",", result.getInfo().getTags()); //$NON-NLS-1$
	}

	/**
	 * Returns STATUS_PASSED when the coverage is above the threshold, else STATUS_FAILED.
	 */
	protected int checkThreshold(int coverage, int threshold) {
		return coverage > threshold ? STATUS_PASSED : STATUS_FAILED;
	}

	/**
	 * Sets the status from the coverage and the threshold. Without a threshold (0 or less) the
	 * status is unknown; an error status is kept.
	 */
	protected void setStatus(int coverage, int threshold) {
		if (fStatus == STATUS_ERROR) {
			return;
		}
		fStatus = threshold > 0 ? checkThreshold(coverage, threshold) : STATUS_UNKNOWN;
	}

	/**
	 * Returns the properties file of this result: a file named after the result in the properties
	 * cache directory of its location, or null while the result has no location.
	 */
	public java.nio.file.Path getPropFilePath() {
		if (fPropFilePath == null && getResultLocation() != null) {
			java.nio.file.Path propFileDir = getResultLocation().getPropFileDir();
			if (propFileDir != null) {
				fPropFilePath = propFileDir.resolve(getName() + ".properties"); //$NON-NLS-1$
			}
		}
		return fPropFilePath;
	}

	protected void setPropFilePath(java.nio.file.Path propFilePath) {
		fPropFilePath = propFilePath;
	}

	/**
	 * Sets and returns the properties file of this result for a data file path: the data file's
	 * name without its extension plus ".properties" in the properties cache of the location, or
	 * null while the result has no location or no path is given.
	 */
	protected File generatePropertiesFile(String filePath) {
		java.nio.file.Path propFileDir = getResultLocation() == null ? null : getResultLocation().getPropFileDir();
		if (filePath == null || propFileDir == null) {
			return null;
		}
		java.nio.file.Path name = removeExtension(java.nio.file.Paths.get(scrubPath(filePath)).getFileName());
		setPropFilePath(propFileDir.resolve(name + ".properties")); //$NON-NLS-1$
		return getPropFilePath().toFile();
	}

	/**
	 * A path as a file system path: without surrounding blanks, with a "file:" scheme dropped, and
	 * without a trailing separator, e.g. " /r/run/ " gives "/r/run".
	 */
	protected String scrubPath(String path) {
		String scrubbed = path.trim();
		if (scrubbed.startsWith("file:")) { //$NON-NLS-1$
			scrubbed = new File(java.net.URI.create(scrubbed)).getPath();
		}
		while (scrubbed.length() > 1 && (scrubbed.endsWith("/") || scrubbed.endsWith(File.separator))) { //$NON-NLS-1$
			scrubbed = scrubbed.substring(0, scrubbed.length() - 1);
		}
		return scrubbed;
	}

	/**
	 * A file name without its last extension, e.g. "run.cczip" gives "run"; a name without one, or
	 * null, is returned as it is.
	 */
	protected java.nio.file.Path removeExtension(java.nio.file.Path fileName) {
		if (fileName == null) {
			return null;
		}
		String name = fileName.toString();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? java.nio.file.Paths.get(name.substring(0, dot)) : fileName;
	}

	/**
	 * Renames the result file in its folder.
	 *
	 * @return null if renamed, otherwise the error message
	 */
	public String rename(String newResultName) {
		File oldFile = new File(getResultPath());
		if (!oldFile.exists()) {
			return NLS.bind(CCResultViewMessages.CRRDG9311, getName());
		}
		// The file keeps its extension, so renaming "run1.zip" to "run2" gives "run2.zip".
		String extension = new org.eclipse.core.runtime.Path(oldFile.getName()).getFileExtension();
		File newFile = new File(oldFile.getParentFile(), extension != null ? newResultName + "." + extension : newResultName); //$NON-NLS-1$
		if (newFile.exists()) {
			return NLS.bind(CCResultViewMessages.CRRDG9310, newFile.getName());
		}
		if (!oldFile.renameTo(newFile)) {
			return NLS.bind(CCResultViewMessages.CRRDG9312, getName());
		}
		setResultPath(newFile.getAbsolutePath());
		setPropFilePath(null); // the properties file follows the new name
		setResult((ICCResult) null);
		return null;
	}

	/**
	 * Releases the loaded result; with deleteDataFiles the properties file of the result goes too.
	 */
	public void cleanup(boolean deleteDataFiles) {
		if (deleteDataFiles && getPropFilePath() != null) {
			File propFile = getPropFilePath().toFile();
			if (propFile.exists() && !propFile.delete()) {
				ResultsViewPlugin.log("Unable to delete: " + propFile); //$NON-NLS-1$
			}
		}
		setResult((ICCResult) null);
	}

	public void closeOpenedReportViewer() {
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				IEditorPart editor = getOpenEditor();
				if (editor != null) {
					editor.getSite().getPage().closeEditor(editor, false);
				}
			}
		});
	}

	/**
	 * Returns the open editor of the active page whose input adapts to this result or whose tool tip
	 * is this result's data file, or null.
	 */
	public IEditorPart getOpenEditor() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window != null ? window.getActivePage() : null;
		if (page == null) {
			return null;
		}
		for (IEditorReference editorRef : page.getEditorReferences()) {
			IEditorPart editor = editorRef.getEditor(false);
			if (editor == null) {
				continue;
			}
			IEditorInput input = editor.getEditorInput();
			if (input.getAdapter(IResultAdapter.class) == this
					|| (input.getToolTipText() != null && input.getToolTipText().equals(getDataFileName()))) {
				return editor;
			}
		}
		return null;
	}
	
	public long getLocalResultAnalyzeTime() {
		return fLocalInitTime;
	}
	
	public boolean isAdapterExpired() {
		// File.lastModified returns 0 for a missing file, so a deleted file never counts as
		// expired here.
		if (new File(getLocalPath()).lastModified() > getLocalResultAnalyzeTime()) {
			return true;
		}
		
		return false;
	}
}
