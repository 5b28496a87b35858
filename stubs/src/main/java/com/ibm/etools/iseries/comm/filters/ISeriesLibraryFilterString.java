// Stand-in for the IBM i communications layer's ISeriesLibraryFilterString (outside code, not on any registry): a filter
// of libraries, written QSYS/NAME OBJTYPE(*LIB), or a library list such as *LIBL.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesLibraryFilterString extends ISeriesObjectFilterString {

	public ISeriesLibraryFilterString() {
		setLibrary("QSYS"); //$NON-NLS-1$
		setObjectType("*LIB"); //$NON-NLS-1$
	}

	public ISeriesLibraryFilterString(String filter) {
		super(filter);
	}
}
