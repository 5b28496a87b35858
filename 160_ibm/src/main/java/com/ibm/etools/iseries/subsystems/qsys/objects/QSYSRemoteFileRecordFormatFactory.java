/*
 * Supplies the remote implementations for the base record-format factory. Name-only and full
 * record objects are the same class, QSYSRemoteFileRecordFormat, so a name-only result can still
 * resolve its parent and fields. Format definitions and database fields get their
 * database-specific remote classes.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFileRecordFormatFactory;

/**
 * Factory that creates different types of record formats.
 */
public class QSYSRemoteFileRecordFormatFactory extends QSYSHostFileRecordFormatFactory {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
	public IQSYSFileRecordFormat createNameOnlyObject() {
		return new QSYSRemoteFileRecordFormat();
	}
	
	public IQSYSFileRecordFormat createRecordObject() {
		return new QSYSRemoteFileRecordFormat();
	}
	
	public IQSYSDatabaseFileRecordFormat createFormatDefinition() {
		return new QSYSRemoteDatabaseFileRecordFormat();
	}
	
	public IQSYSDatabaseField createDatabaseField() {
		return new QSYSRemoteDatabaseField();
	}
}
