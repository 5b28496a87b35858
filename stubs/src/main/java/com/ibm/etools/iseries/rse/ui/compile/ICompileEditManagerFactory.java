// Stand-in for the IBM i RSE compile support's ICompileEditManagerFactory (outside code, not on any registry): makes
// the ICompileEditManager that compiles hand their results to.
package com.ibm.etools.iseries.rse.ui.compile;

public interface ICompileEditManagerFactory {

	ICompileEditManager createCompileEditManager();
}
