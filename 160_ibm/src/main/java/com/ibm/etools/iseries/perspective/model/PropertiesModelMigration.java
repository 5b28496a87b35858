package com.ibm.etools.iseries.perspective.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.QualifiedName;

import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.projects.core.IBMiPropertiesType;
import com.ibm.etools.iseries.projects.core.IIBMiPropertyKeyConstants;

/**
 * Maps the property keys of the old properties model (plain strings such as
 * ISeriesModelConstants.CONNECTION_NAME) to the qualified names of the new one.
 */
public class PropertiesModelMigration {

	public static final String Copyright = "(C) Copyright IBM Corp. 2008, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final Map<String, QualifiedName> KEYS = new HashMap<String, QualifiedName>();

	static {
		String q = IIBMiPropertyKeyConstants.QUALIFIER;
		String lq = IIBMiPropertyKeyConstants.LOCAL_QUALIFIER;
		KEYS.put(ISeriesModelConstants.PROFILE_NAME, IIBMiPropertyKeyConstants.KEY_CONNECTION_PROFILE);
		KEYS.put(ISeriesModelConstants.CONNECTION_NAME, IIBMiPropertyKeyConstants.KEY_CONNECTION_NAME);
		KEYS.put(ISeriesModelConstants.HOST_NAME, new QualifiedName(lq, "hostName")); //$NON-NLS-1$
		KEYS.put(ISeriesModelConstants.USER_NAME, new QualifiedName(lq, "userName")); //$NON-NLS-1$
		KEYS.put(ISeriesModelConstants.ASSOCIATED_LIBRARY_NAME, IIBMiPropertyKeyConstants.KEY_ASSOCIATED_LIBRARY);
		KEYS.put(ISeriesModelConstants.SRCPF_CCSID, IIBMiPropertyKeyConstants.KEY_CCSID);
		KEYS.put(ISeriesModelConstants.SRCPF_RECORD_LENGTH, IIBMiPropertyKeyConstants.KEY_RECORD_LENGTH);
		KEYS.put(ISeriesModelConstants.SRCPF_DBCS, new QualifiedName(q, "dbcs")); //$NON-NLS-1$
		KEYS.put(ISeriesModelConstants.SRCPF_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.MEMBER_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.SAVF_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.BINARY_OBJ_DESCRIPTION, IIBMiPropertyKeyConstants.KEY_TEXT);
		KEYS.put(ISeriesModelConstants.LAST_REMOTE_EDIT_TIME, new QualifiedName(lq, "lastRemoteEditTime")); //$NON-NLS-1$
	}

	/**
	 * Answer the new-model name of an old-model key.  A key the old model did not
	 * predefine (an ISV property) keeps its text: the part before the last dot
	 * becomes the qualifier.
	 * 
	 * @param type the kind of resource the key belongs to
	 * @param oldKey the old-model key
	 * @return the qualified name of the key in the new model
	 */
	public static QualifiedName mapToNewPropertiesKeys(IBMiPropertiesType type, String oldKey) {
		QualifiedName result = KEYS.get(oldKey);
		if (result == null) {
			int dot = oldKey.lastIndexOf('.');
			result = dot < 0 ? new QualifiedName(null, oldKey) : new QualifiedName(oldKey.substring(0, dot), oldKey.substring(dot + 1));
		}
		return result;
	}
}
