// Stand-in for the IBM i Projects core's IIBMiPropertyKeyConstants (outside code, not on any registry): the keys of the predefined properties.
package com.ibm.etools.iseries.projects.core;

import org.eclipse.core.runtime.QualifiedName;

public interface IIBMiPropertyKeyConstants {

	String QUALIFIER = "com.ibm.etools.iseries.projects.core"; //$NON-NLS-1$
	String LOCAL_QUALIFIER = "com.ibm.etools.iseries.projects.core.local"; //$NON-NLS-1$

	QualifiedName KEY_CONNECTION_NAME = new QualifiedName(LOCAL_QUALIFIER, "connectionName"); //$NON-NLS-1$
	QualifiedName KEY_CONNECTION_PROFILE = new QualifiedName(LOCAL_QUALIFIER, "connectionProfile"); //$NON-NLS-1$
	QualifiedName KEY_ASSOCIATED_LIBRARY = new QualifiedName(QUALIFIER, "associatedLibrary"); //$NON-NLS-1$
	QualifiedName KEY_RECORD_LENGTH = new QualifiedName(QUALIFIER, "recordLength"); //$NON-NLS-1$
	QualifiedName KEY_CCSID = new QualifiedName(QUALIFIER, "ccsid"); //$NON-NLS-1$
	QualifiedName KEY_TEXT = new QualifiedName(QUALIFIER, "text"); //$NON-NLS-1$
	QualifiedName KEY_TYPE = new QualifiedName(QUALIFIER, "type"); //$NON-NLS-1$
	QualifiedName KEY_SEQUENCE_NUMBERS = new QualifiedName(QUALIFIER, "sequenceNumbers"); //$NON-NLS-1$
}
