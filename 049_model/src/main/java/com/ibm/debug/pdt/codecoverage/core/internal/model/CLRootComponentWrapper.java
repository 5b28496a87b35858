/*
 * Wraps a root coverage component and carries three extra values beside it: a view file folder, a
 * coverage level and an engine key. Each stays null until its setter runs, and fetchData fills
 * only the folder, taking it from the raw report reader.
 */
package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.internal.common.report.model.RootComponentWrapper;

/**
 * A RootComponentWrapper that additionally keeps the view file folder
 * associated with the report.
 *
 */
public class CLRootComponentWrapper extends RootComponentWrapper {

	/**
	 * Read by createCoverageReport, which records it for the report only when it is non-null and
	 * non-empty.
	 */
	private String fViewFileFolder;
	private ICCConstants.COVERAGE_LEVEL fCCLevel;
	private String fEngineKey;
	
	public CLRootComponentWrapper(IComponent component) {
		super(component);
	}

	public void setViewFileFolder(String viewFileFolder) {
		fViewFileFolder = viewFileFolder;
	}
	
	public String getViewFileFolder() {
		return fViewFileFolder;
	}

	public void setCodeCoverageLevel(ICCConstants.COVERAGE_LEVEL ccLevel) {
		fCCLevel = ccLevel;
	}

	public ICCConstants.COVERAGE_LEVEL getCodeCoverageLevel() {
		return fCCLevel;
	}

	public void setEngineKey(String engineKey) {
		fEngineKey = engineKey;
	}

	public String getEngineKey() {
		return fEngineKey;
	}
}
