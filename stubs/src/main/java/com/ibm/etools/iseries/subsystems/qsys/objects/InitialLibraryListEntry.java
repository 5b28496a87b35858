// Stand-in for the IBM i subsystems' initial library list entries (outside code, not on any registry): a library and
// its position, *LAST when none is given.
package com.ibm.etools.iseries.subsystems.qsys.objects;

public class InitialLibraryListEntry implements IInitialLibraryListEntry {

	private final String library;
	private final String position;

	public InitialLibraryListEntry(String library, String position) {
		this.library = library;
		this.position = position == null || position.length() == 0 ? POSITION_LAST : position;
	}

	public String getLibrary() { return library; }

	public String getPosition() { return position; }

	@Override
	public String toString() { return library + " " + position; } //$NON-NLS-1$
}
