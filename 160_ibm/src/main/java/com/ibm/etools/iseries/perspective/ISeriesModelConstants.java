package com.ibm.etools.iseries.perspective;

import org.eclipse.core.runtime.QualifiedName;

/**
 * This interface contains keys used to store and retrieve property values
 * from RSE elements/objects
 */
public interface ISeriesModelConstants
{
	public static final String Copyright = "(C) Copyright Sample Labs 2002, 2003.  All Rights Reserved.";
	

	// ---------------------------------------------//
	//Constants used to store and retrieve properties//
	// ---------------------------------------------//
	
	public static final String PROFILE_NAME = "com.ibm.etools.iseries.perspective.profile-name";
	
	/**
	 * These keys are plain strings under the plugin prefix. Renaming one means values already
	 * stored under the old key are no longer found.
	 */
	public static final String CONNECTION_NAME = "com.ibm.etools.iseries.perspective.connection-name";
	
	public static final String HOST_NAME = "com.ibm.etools.iseries.perspective.host-name";
	
	public static final String USER_NAME = "com.ibm.etools.iseries.perspective.user-name";
			
	public static final String ASSOCIATED_LIBRARY_NAME = "com.ibm.etools.iseries.perspective.associated-library-name";
	
	public static final String SRCPF_CCSID = "com.ibm.etools.iseries.perspective.srcpf-ccsid";
		
	public static final String SRCPF_RECORD_LENGTH = "com.ibm.etools.iseries.perspective.srcpf-record-length";
	
	public static final String SRCPF_DBCS = "com.ibm.etools.iseries.perspective.srcpf-dbcs";

	public static final String SRCPF_DESCRIPTION = "com.ibm.etools.iseries.perspective.srcpf-description";
	
	public static final String MEMBER_DESCRIPTION = "com.ibm.etools.iseries.perspective.member-description";
	
	public static final String SAVF_DESCRIPTION = "com.ibm.etools.iseries.perspective.savf-description";
	
	public static final String BINARY_OBJ_DESCRIPTION = "com.ibm.etools.iseries.perspective.binary-description";
	
	public static final String LAST_REMOTE_EDIT_TIME = "com.ibm.etools.iseries.perspective.last-remote-edit-time";
	
	// the following properties define values associated to a local resource where that
	// resource is a disconnected copy of some other file on the system
	public static final QualifiedName SOURCELIBRARY_PROPKEY = 
						new QualifiedName("com.ibm.etools.iseries.perspective", "source_library_name");
	
	/**
	 * These keys are QualifiedNames made of a qualifier and a local name, the form Eclipse uses
	 * for persistent properties on resources. They are not plain strings like the keys above.
	 */
	public static final QualifiedName SOURCESYSTEM_PROPKEY = 
						new QualifiedName("com.ibm.etools.iseries.perspective", "source_system_name");
	
	public static final QualifiedName SOURCETYPE_PROPKEY = 
						new QualifiedName("com.ibm.etools.iseries.perspective", "source_file_type");
							
	public static final QualifiedName REMOTENAME_PROPKEY = 
						new QualifiedName("com.ibm.etools.iseries.perspective", "remote_name");
	
	
	/**
	 * Root name for native iseries libraries and objects
	 */
	public static final String NATIVE_ROOT_NAME = "QSYS";
	
	/**
	 * Root name for IFS Files
	 */
	public static final String IFS_ROOT_NAME = "IFS";
}
