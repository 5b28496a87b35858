package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.io.File;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.osgi.util.NLS;

/**
 * Represents a generic code coverage result.
 */
public abstract class AbstractResultAdapter implements IAdaptable, IResultAdapter {
	
	public static final String TATT_THRESHOLD_PREF = "com.ibm.debug.pdt.tatt.threshold"; //$NON-NLS-1$
	
	public static final String TATT_PLUGIN_ID = "com.ibm.debug.pdt.tatt.ui"; //$NON-NLS-1$
	
	protected static final String EMPTY = ""; //$NON-NLS-1$
	
	private static final String DEFAULT_LEVEL_STRING = "LINE"; //$NON-NLS-1$

	private String fPath;
	
	/**
	 * The status of the result.
	 */
	protected int fStatus = 0;
	
	private String fMode = "default"; //$NON-NLS-1$

	private IResultLocation fResultLocation;

	private ICCResult fResult;
	
	private String fResultError = EMPTY;
	
	// stores the time when the result was last processed. Subclasses should set once the result is Analyzed 
	protected long fLocalInitTime = 0L;

	protected AbstractResultAdapter(String path) {
		fPath = path;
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
				fStatus = 3;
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
				fStatus = 3;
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
		return getClass().hashCode() + this.getResultPath().hashCode();
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		// Answers requests for AbstractResultAdapter or any subclass of it with this adapter.
		if (AbstractResultAdapter.class.isAssignableFrom(adapter)) {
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
