package com.ibm.etools.iseries.edit.compile;

import com.ibm.etools.iseries.rse.ui.compile.ICompileEditManager;

/**
 * The editor side of IBM i compiles; one shared instance, handed out by
 * ISeriesCompileEditManagerFactory.
 */
public class ISeriesCompileEditManager implements ICompileEditManager {

	private static ISeriesCompileEditManager _inst;

	private ISeriesCompileEditManager() {
	}

	public static synchronized ISeriesCompileEditManager getDefault() {
		if (_inst == null)
			_inst = new ISeriesCompileEditManager();
		return _inst;
	}
}
