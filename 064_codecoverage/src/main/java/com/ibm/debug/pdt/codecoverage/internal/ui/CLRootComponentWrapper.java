package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.rational.llc.common.report.IComponent;
import com.ibm.rational.llc.internal.common.report.model.RootComponentWrapper;

/**
 * A RootComponentWrapper that additionally keeps the view file folder
 * associated with the report.
 *
 */
public class CLRootComponentWrapper extends RootComponentWrapper {

	private String fViewFileFolder;
	
	/**
	 * The view file folder stays null until setViewFileFolder is called. It may also be empty, so
	 * callers check for both.
	 */
	public CLRootComponentWrapper(IComponent component) {
		super(component);
	}

	public void setViewFileFolder(String viewFileFolder) {
		fViewFileFolder = viewFileFolder;
	}
	
	public String getViewFileFolder() {
		return fViewFileFolder;
	}
}
