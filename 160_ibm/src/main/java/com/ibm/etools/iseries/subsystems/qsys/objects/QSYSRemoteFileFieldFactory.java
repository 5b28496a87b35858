package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileFieldFactory;

/**
 * Create and return standard IQSYSFileField implementations to use for a field.
 */
public class QSYSRemoteFileFieldFactory implements IQSYSFileFieldFactory {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
	@Override
	public IQSYSFileField createFieldObject() {
		return new QSYSRemoteFileField();
	}
	
	@Override
	public IQSYSFileField createNameOnlyObject() {
		// Name-only objects use the same class as full field objects.
		return new QSYSRemoteFileField();
	}
}
