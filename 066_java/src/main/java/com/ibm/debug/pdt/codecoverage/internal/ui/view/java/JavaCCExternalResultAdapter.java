/*
 * A result adapter for externally stored results. It wraps the store in an external coverage
 * launch, and opening the result does nothing.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.swt.widgets.Shell;

public class JavaCCExternalResultAdapter extends JavaCCResultAdapter {

	public JavaCCExternalResultAdapter(IFileStore store, IResultLocation location) {
		super(new JavaCCExternalResultCoverageLaunch(store), location);
	}

	@Override
	public void open(String mode, Shell activeShell) {
		// external results are not opened
	}
}
