package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import org.eclipse.ui.IStartup;

/**
 * Creates the default results location at workbench startup.
 */
public class JavaCCEarlyStartup implements IStartup {

	public void earlyStartup() {
		JavaCCResultsDefaultLocation.getInstance();  // initiate and add location early
	}

}
