// Stand-in for the IBM i communications layer's ISeriesFieldFilterString (outside code, not on any registry): a filter of
// the fields of a database file's record format, written LIBRARY/FILE RCDFMT(RECORD) FIELD(FIELD).
package com.ibm.etools.iseries.comm.filters;

public class ISeriesFieldFilterString extends ISeriesAbstractFilterString {

	private String library = "*LIBL"; //$NON-NLS-1$
	private String file = "*"; //$NON-NLS-1$
	private String record = "*"; //$NON-NLS-1$
	private String field = "*"; //$NON-NLS-1$

	public ISeriesFieldFilterString() {
	}

	public String getLibrary() { return library; }

	public void setLibrary(String library) { this.library = library; }

	public String getFile() { return file; }

	public void setFile(String file) { this.file = file; }

	public String getRecord() { return record; }

	public void setRecord(String record) { this.record = record; }

	public String getField() { return field; }

	public void setField(String field) { this.field = field; }

	@Override
	public String toString() {
		return library + "/" + file + " RCDFMT(" + record + ") FIELD(" + field + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
