// Stand-in for the IBM i subsystems' IInitialLibraryListEntry (outside code, not on any registry): a library that a
// connection adds to the job's library list when it connects, and where: *FIRST or *LAST.
package com.ibm.etools.iseries.subsystems.qsys.objects;

public interface IInitialLibraryListEntry {

	String POSITION_FIRST = "*FIRST"; //$NON-NLS-1$
	String POSITION_LAST = "*LAST"; //$NON-NLS-1$

	String getLibrary();

	/** *FIRST or *LAST */
	String getPosition();
}
