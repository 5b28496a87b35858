// Stand-in for the IBM i services layer's QSYSHostFileRecordFormatFactory (outside code, not on any registry): makes the
// objects the record formats and fields of a file are described in.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;

public class QSYSHostFileRecordFormatFactory {

	public IQSYSFileRecordFormat createNameOnlyObject() {
		return new QSYSHostFileRecordFormat();
	}

	public IQSYSFileRecordFormat createRecordObject() {
		return new QSYSHostFileRecordFormat();
	}

	public IQSYSDatabaseFileRecordFormat createFormatDefinition() {
		return new QSYSHostDatabaseFileRecordFormat();
	}

	public IQSYSDatabaseField createDatabaseField() {
		return new QSYSHostDatabaseField();
	}
}
