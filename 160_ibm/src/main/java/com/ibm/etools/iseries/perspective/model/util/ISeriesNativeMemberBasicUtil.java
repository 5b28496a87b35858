package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;

import java.util.Properties;

/**
 * Some basic, lower level utilities for ISeriesNativeMember
 */
public class ISeriesNativeMemberBasicUtil
{

	public static final String copyright = "\u00a9 Copyright IBM Corp. 2002, 2006.  All Rights Reserved.";


	/**
	 * Returns the default source member properties
	 * The default values of these properties are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.member-description = ""
	 * </pre>
	 */
	public static final Properties getDefaultSourceMemberProperties()
	{
		// Holds only the description key, set to an empty string. The String overload below uses
		// this as its defaults.
		Properties properties = new Properties();
		properties.setProperty("com.ibm.etools.iseries.perspective.member-description", "");
		return properties;
	}


	/**
	 * Returns a Properties object with the most important properties of the member
	 * The properties in the returned object are:
	 * <pre>
	 * com.ibm.etools.iseries.perspective.last-remote-edit-time = number of millis of the member's date modified as per getDateModifed()
     * com.ibm.etools.iseries.perspective.member-description = member's description as per getDescription
	 * </pre>
	 * @param member an IQSYSMember
	 */
	public static final Properties getSourceMemberProperties(IQSYSMember member)
	{
		// A null member gives null, not an empty Properties.
		if (member == null)
			return null;
		// The edit time is stored as decimal epoch milliseconds; for example, a date 1500 ms after
		// the epoch gives "1500".
		String last_remote_edit_time = String.valueOf(member.getDateModified().getTime());
		String description = member.getDescription();

		Properties memberProperties = new Properties();
		memberProperties.setProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time", last_remote_edit_time);
		// setProperty goes through Hashtable.put, so a null description throws
		// NullPointerException.
		memberProperties.setProperty("com.ibm.etools.iseries.perspective.member-description", description);
		return memberProperties;
	}

	/**
	 * Returns a Properties object with the most important properties of the member
	 * The properties in the returned object are the strings of the params passed in
	 * <pre>
	 * com.ibm.etools.iseries.perspective.last-remote-edit-time = param as a string
     * com.ibm.etools.iseries.perspective.member-description = param passed in
	 * </pre>
	 * @param last_remote_edit_time last remote edit time: number of milliseconds since January 1, 1970, 00:00:00 GMT
	 * @param description description of this member
	 */
	public static final Properties getSourceMemberProperties(long last_remote_edit_time, String description)
	{
		String string_last_remote_edit_time = String.valueOf(last_remote_edit_time);
		return getSourceMemberProperties(string_last_remote_edit_time, description);
	}

	/**
	 * Returns a Properties object with the most important properties of the member
	 * The properties in the returned object are the strings of the params passed in
	 * <pre>
	 * com.ibm.etools.iseries.perspective.last-remote-edit-time = param as a string
     * com.ibm.etools.iseries.perspective.member-description = param passed in
	 * </pre>
	 * @param last_remote_edit_time last remote edit time: number of milliseconds since January 1, 1970, 00:00:00 GMT
	 * @param description description of this member
	 */
	public static final Properties getSourceMemberProperties(String last_remote_edit_time, String description)
	{
		// The defaults back the result rather than being copied into it. Both keys are set right
		// after, so the defaults only show through if a key is later removed, and keys() does not
		// list them. Both arguments must be non-null.
		Properties memberProperties = new Properties(getDefaultSourceMemberProperties());
		memberProperties.setProperty("com.ibm.etools.iseries.perspective.last-remote-edit-time", last_remote_edit_time);
		memberProperties.setProperty("com.ibm.etools.iseries.perspective.member-description", description);
		return memberProperties;
	}


}
