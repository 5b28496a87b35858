package com.ibm.etools.iseries.perspective.internal;

/**
 * This interface contains internal constants of the iSeries perspective
 */
public interface ISeriesInternalConstants
{
	/**
	 * The file, folder and element names below are used in stored project and source file
	 * metadata, so renaming one leaves existing metadata unread. A section name plus
	 * PROPERTIES_FILE_SUFFIX gives a file name, for example "isvproperties" becomes
	 * "isvproperties_properties".
	 */
	public static final String Copyright = "(C) Copyright Sample Labs 2002, 2010.  All Rights Reserved.";

	/**
	 * Qualifier used for internal constants
	 */
	public static final String QUALIFIER = "com.ibm.etools.iseries.perspective."; //$NON-NLS-1$

 	/** 
	 * Name of file used to store shared properties of Project, in Project meta-data directory
	 */
	public static final String PROJECT_PROPERTIES_FILE = ".iseries_project_properties"; //$NON-NLS-1$	  
	
	/** 
	 * The XML Root element name used to store iSeries Project properties.
	 */
	public static final String PROJECT_PROPERTIES_ROOT_NAME = "iSeriesProjectMetaData";	  //$NON-NLS-1$
		
	/** 
	 * Name of file used to store shared properties of a source physical file, in the 
	 * source physical file's meta-data directory
	 */
	public static final String SRCPF_PROPERTIES_FILE = ".iseries_srcpf_properties";	  //$NON-NLS-1$
		
	/**
	 * The XML Root element name used to store iSeries Source Physical File properties. 
	 */
	public static final String SRCPF_PROPERTIES_ROOT_NAME = "iSeriesSrcpfMetaData";    //$NON-NLS-1$
	
	/**
	 * The XML Root element name used to store iSeries Save File properties. 
	 */
	public static final String SAVF_PROPERTIES_ROOT_NAME = "iseriesSavfMetaData";    //$NON-NLS-1$
	
	/** 
	 * Name of folder used to hold iSeries source physical file meta-data
	 */
	public final static String SRCPF_METADATA_FOLDER_NAME = ".iseries_srcpf_metadata"; //$NON-NLS-1$
	
	/**
	 * The XML Root element name used to store iSeries Member properties. 
	 */

	public static final String MEMBER_PROPERTIES_ROOT_NAME = "iSeriesMemberMetaData"; //$NON-NLS-1$
	
	/**
	 * The XML properties section name used to store iSeries properties. 
	 */
	public static final String PROPERTIES_SECTION_NAME = "properties"; //$NON-NLS-1$ 

	/**
	 * The XML properties section name used to store iSeries ISV properties. 
	 */
	public static final String ISV_PROPERTIES_SECTION_NAME = "isvproperties"; //$NON-NLS-1$ 

	/**
	 * The XML properties section name used to store iSeries cached properties. 
	 */
	public static final String CACHED_PROPERTIES_SECTION_NAME = "cachedProperties"; //$NON-NLS-1$ 
	
	/**
	 * The suffix added to the property section name to get the properties
	 * file name.
	 */
	public static final String PROPERTIES_FILE_SUFFIX = "_properties"; //$NON-NLS-1$
	
	/**
	 * ID of the Remote Build Menu
	 */
	public static final String REMOTE_BUILD_MENU_ID = "remoteBuild"; //$NON-NLS-1$

	
}
