/*
 * Supplies the compile edit manager that the compile framework uses, by handing out the default
 * ISeriesCompileEditManager.
 */
package com.ibm.etools.iseries.edit.compile;

import com.ibm.etools.iseries.rse.ui.compile.ICompileEditManager;
import com.ibm.etools.iseries.rse.ui.compile.ICompileEditManagerFactory;

public class ISeriesCompileEditManagerFactory implements
		ICompileEditManagerFactory {
	
	public static final String Copyright = " \u00a9  Copyright IBM Corporation 2008";
	
	private ISeriesCompileEditManager compileManager = null;

	@Override
	public ICompileEditManager createCompileEditManager() {
		// The default is fetched on the first call and cached, so each later call from this
		// factory returns that same instance.
		if (compileManager == null)
			compileManager = ISeriesCompileEditManager.getDefault();

		return compileManager;
	}
}
