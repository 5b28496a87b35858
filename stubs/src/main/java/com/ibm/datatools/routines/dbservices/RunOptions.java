// Stand-in for the data tools' routine services RunOptions (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices;

import org.eclipse.core.resources.IProject;

/**
 * How a routine is to be run: the special registers to set first, result limits, debug mode and
 * whether the run happens in a thread of its own.
 */
public class RunOptions {

	private String collid;
	private String currentSchema;
	private String currentPackageset;
	private String currentPath;
	private int maxRowsRetrieval = -1;
	private int maxColumnLength = -1;
	private boolean debug;
	private boolean doInSeparateThread;
	private IProject project;

	/** @return the package collection the routine runs under, or null */
	public String getCollid() {
		return collid;
	}

	public String getCurrentSchema() {
		return currentSchema;
	}

	public void setCurrentSchema(String currentSchema) {
		this.currentSchema = currentSchema;
	}

	public String getCurrentPackageset() {
		return currentPackageset;
	}

	public void setCurrentPackageset(String currentPackageset) {
		this.currentPackageset = currentPackageset;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	/** @return the most rows to fetch of a result set, -1 for all */
	int getMaxRowsRetrieval() {
		return maxRowsRetrieval;
	}

	public void setMaxRowsRetrieval(int maxRowsRetrieval) {
		this.maxRowsRetrieval = maxRowsRetrieval;
	}

	int getMaxColumnLength() {
		return maxColumnLength;
	}

	public void setMaxColumnLength(int maxColumnLength) {
		this.maxColumnLength = maxColumnLength;
	}

	boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	boolean isDoInSeparateThread() {
		return doInSeparateThread;
	}

	public void setDoInSeparateThread(boolean doInSeparateThread) {
		this.doInSeparateThread = doInSeparateThread;
	}

	IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
