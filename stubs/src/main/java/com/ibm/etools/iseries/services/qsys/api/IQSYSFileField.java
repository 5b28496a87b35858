// Stand-in for the IBM i services layer's IQSYSFileField (outside code, not on any registry): a field of a record format
// of a file, as the host describes it.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSFileField {

	String getName();

	String getInternalName();

	/** The data type letter (A, S, P, B, F, H, L, T, Z, G, ...). */
	char getDataType();

	boolean isDoublePrecision();

	String getDescription();

	int getNbrDBCSCharacters();

	int getDigits();

	int getLength();

	int getDecimalPosition();

	int getInputBufferPosition();

	int getOutputBufferPosition();

	String getEditWord();

	String getEditCode();

	int getDataCCSID();

	String getDateTimeFormat();

	char getDateTimeSeparator();

	/** I (input), O (output), B (both), H (hidden), ... */
	char getUse();

	String getColumnHeading1();

	String getColumnHeading2();

	String getColumnHeading3();

	String getAlternativeName();
}
