// Stand-in for the IBM i RSE compile support's ICompileEditManager (outside code, not on any registry): the editor
// side of a compile, which an edit plug-in supplies through an ICompileEditManagerFactory.
package com.ibm.etools.iseries.rse.ui.compile;

public interface ICompileEditManager {
}
