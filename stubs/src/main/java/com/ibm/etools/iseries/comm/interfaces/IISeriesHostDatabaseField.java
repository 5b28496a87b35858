// Stand-in for the IBM i communications layer's IISeriesHostDatabaseField (outside code, not on any registry): a field
// of a database file record format with what the database adds to a file field.
package com.ibm.etools.iseries.comm.interfaces;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

public interface IISeriesHostDatabaseField extends IQSYSFileField {

	/** How a logical file field derives from its physical fields (0 none, 1 concatenated, -1 renamed, 2 substring, ...). */
	int getDerivedOperator();

	boolean isCCSIDSpecified();

	boolean getNullValuesAllowed();

	boolean getIsVariableLength();

	int getSubstringStart();

	int getSubstringEnd();

	int getAllocatedLength();

	char getReferenceShift();

	String getReferencedField();
}
