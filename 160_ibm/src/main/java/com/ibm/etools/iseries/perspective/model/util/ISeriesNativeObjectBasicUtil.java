package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;

import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Some basic, lower level utilities for ISeriesNativeObject
 */
public class ISeriesNativeObjectBasicUtil
{

	public static final String Copyright ="(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";


	/**
	 * Returns a Properties object with the default properties for a new source file
	 * The default values of these properties are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.srcpf-ccsid = "*JOB"
     * com.ibm.etools.iseries.perspective.srcpf-record-length = "92"
     * com.ibm.etools.iseries.perspective.srcpf-dbcs = "false"
     * com.ibm.etools.iseries.perspective.srcpf-description = ""
	 * </pre>
	 */
	public static final Properties getDefaultSourceFileProperties()
	{
		// The default profile uses record length 92; the preferred profile below uses 112. Both
		// use ccsid "*JOB", dbcs "false" and an empty description.
		Properties properties = new Properties();
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid", "*JOB");
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-record-length", "92");
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs", "false");
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-description", "");
		return properties;
	}


	/**
	 * Returns a Properties object with the preferred default properties for a new source file
	 * The preferred default values of these properties are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.srcpf-ccsid = "*JOB"
     * com.ibm.etools.iseries.perspective.srcpf-record-length = "112"
     * com.ibm.etools.iseries.perspective.srcpf-dbcs = "false"
     * com.ibm.etools.iseries.perspective.srcpf-description = ""
	 * </pre>
	 */
	public static final Properties getPreferredSourceFileProperties()
	{
		// This profile backs the result of the four-String getSourceFileProperties as its
		// defaults.
		Properties properties = new Properties();
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid", "*JOB");
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-record-length", "112");
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs", "false");
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-description", "");
		return properties;
	}

	/**
	 * Returns the properties a source file has
	 * TODO: This is only a VERY basic and generic implementation of this function
	 */
	public static final Properties getSourceFileProperties(IQSYSFile sourceFile) throws SystemMessageException
	{
		IQSYSDatabaseFileRecordFormat recordFormat = null;
		Properties result = null;
		try
		{
			// Reads the "*FIRST" record format with a monitor that reports nothing. The cast
			// throws ClassCastException if the format is not a database file record format.
			recordFormat = (IQSYSDatabaseFileRecordFormat) sourceFile.getRecordFormat("*FIRST", new NullProgressMonitor());
			int ccsid = recordFormat.getCCSID();
			int recordLength = recordFormat.getLength();
			boolean isDBCS = recordFormat.hasDBCSorGraphicData();
			String description = sourceFile.getDescription();
			result = getSourceFileProperties(ccsid, recordLength, isDBCS, description);
		}
		catch(InterruptedException e)
		{
			// The interruption is reported without a system message
			SystemMessage message = null;
			throw new SystemMessageException(message);
		}
		return result;
	}


	/**
	 * Returns a Properties object with the essential properties of a source file
	 * The properties in the returned object are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.srcpf-ccsid = the ccsid represented by the int parameter ccsid
     * com.ibm.etools.iseries.perspective.srcpf-record-length = the record length represented by the int parameter recordLength
     * com.ibm.etools.iseries.perspective.srcpf-dbcs = the dbcs flag indicated by the boolean isDBCS parameter
     * com.ibm.etools.iseries.perspective.srcpf-description = the description string indicated by the description parameter
	 * </pre>
	 * @param ccsid The source file's ccsid
	 * @param recordLength The length of the source file's records
	 * @param isDBCS <code>true</code> if the source file supports dbcs, <code>false</code> otherwise
	 * @param description The source file's description
	 */
	public static final Properties getSourceFileProperties(int ccsid, int recordLength, boolean isDBCS, String description)
	{
		// The values become decimal strings; for example, ccsid 37, length 112 and true give "37",
		// "112" and "true".
		String stringCcsidValue = String.valueOf(ccsid);
		String stringRlValue = String.valueOf(recordLength);
		String stringIgcdta = String.valueOf(isDBCS);
		return getSourceFileProperties(stringCcsidValue, stringRlValue, stringIgcdta, description);
	}


	/**
	 * Returns a Properties object with the essential properties of a source file
	 * The properties in the returned object are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.srcpf-ccsid = the string "ccsid"
     * com.ibm.etools.iseries.perspective.srcpf-record-length = the record length represented by the int parameter recordLength
     * com.ibm.etools.iseries.perspective.srcpf-dbcs = the dbcs flag indicated by the boolean isDBCS parameter
     * com.ibm.etools.iseries.perspective.srcpf-description = the description string indicated by the description parameter
	 * </pre>
	 * @param ccsid The source file's ccsid, this may be "*JOB" or numerically formatted
	 * @param recordLength The length of the source file's records
	 * @param isDBCS <code>true</code> if the source file supports dbcs, <code>false</code> otherwise
	 * @param description The source file's description
	 */
	public static final Properties getSourceFileProperties(String ccsid, int recordLength, boolean isDBCS, String description)
	{
		// The ccsid string is kept unchanged, so "*JOB" passes through as is.
		String stringRlValue = String.valueOf(recordLength);
		String stringIsDBCS = String.valueOf(isDBCS);
		return getSourceFileProperties(ccsid, stringRlValue, stringIsDBCS, description);
	}


	/**
	 * Returns a Properties object with the essential properties of a source file
	 * The properties in the returned object are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.srcpf-ccsid = the string "ccsid"
     * com.ibm.etools.iseries.perspective.srcpf-record-length = the string recordLength
     * com.ibm.etools.iseries.perspective.srcpf-dbcs = the string isDBCS
     * com.ibm.etools.iseries.perspective.srcpf-description = the description string indicated by the description parameter
	 * </pre>
	 * @param ccsid The source file's ccsid, this may be "*JOB" or numerically formatted
	 * @param recordLength The length of the source file's records
	 * @param isDBCS "true" if the source file supports dbcs, "false" otherwise
	 * @param description The source file's description
	 */
	public static final Properties getSourceFileProperties(String ccsid, String recordLength, String isDBCS, String description)
	{
		// The preferred profile backs the result instead of being copied into it. All four keys
		// are overwritten, so the defaults only show through after a key is removed, and keys()
		// does not list them. Any null argument throws NullPointerException from Hashtable.put.
		Properties properties = new Properties(getPreferredSourceFileProperties());
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid", ccsid);
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-record-length", recordLength);
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs", isDBCS);
		properties.setProperty("com.ibm.etools.iseries.perspective.srcpf-description", description);
		return properties;
	}

}
