// Stand-in for the IBM i services layer's QSYSHostFileField (outside code, not on any registry): a field of a record format of a file of the local-folder system, with the values the system describes it by.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

public class QSYSHostFileField implements IQSYSFileField {

	private String library;
	private String file;
	private String record;
	private String name;
	private char dataType = 'A';
	private int length;
	private int digits;
	private int decimalPosition;
	private int bufferPosition;
	private int ccsid;
	private char use = 'B';
	private String description = ""; //$NON-NLS-1$
	private String alternativeName = ""; //$NON-NLS-1$

	public QSYSHostFileField() {
	}

	public String getLibrary() { return library; }

	public void setLibrary(String library) { this.library = library; }

	/** The name of the file the field belongs to. */
	public String getFile() { return file; }

	public void setFile(String file) { this.file = file; }

	/** The name of the record format the field belongs to. */
	public String getRecord() { return record; }

	public void setRecord(String record) { this.record = record; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getInternalName() { return name; }

	public char getDataType() { return dataType; }

	public void setDataType(char dataType) { this.dataType = dataType; }

	public boolean isDoublePrecision() { return dataType == 'F' && length == 8; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description == null ? "" : description; } //$NON-NLS-1$

	public int getNbrDBCSCharacters() { return 0; }

	public int getDigits() { return digits; }

	public void setDigits(int digits) { this.digits = digits; }

	/** The length in bytes the field takes in the record. */
	public int getLength() { return length; }

	public void setLength(int length) { this.length = length; }

	public int getDecimalPosition() { return decimalPosition; }

	public void setDecimalPosition(int decimalPosition) { this.decimalPosition = decimalPosition; }

	public int getInputBufferPosition() { return bufferPosition; }

	public int getOutputBufferPosition() { return bufferPosition; }

	public void setBufferPosition(int position) { this.bufferPosition = position; }

	public String getEditWord() { return ""; } //$NON-NLS-1$

	public String getEditCode() { return ""; } //$NON-NLS-1$

	public int getDataCCSID() { return ccsid; }

	public void setDataCCSID(int ccsid) { this.ccsid = ccsid; }

	public String getDateTimeFormat() { return ""; } //$NON-NLS-1$

	public char getDateTimeSeparator() { return ' '; }

	public char getUse() { return use; }

	public void setUse(char use) { this.use = use; }

	public String getColumnHeading1() { return name; }

	public String getColumnHeading2() { return ""; } //$NON-NLS-1$

	public String getColumnHeading3() { return ""; } //$NON-NLS-1$

	public String getAlternativeName() { return alternativeName; }

	public void setAlternativeName(String alternativeName) { this.alternativeName = alternativeName == null ? "" : alternativeName; } //$NON-NLS-1$

	@Override
	public String toString() {
		return library + "/" + file + "." + record + "." + name; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
