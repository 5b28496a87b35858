package com.ibm.etools.iseries.perspective.internal.extensions;

/**
 * A property that another plug-in adds to iSeries resources through the ISV
 * properties extension point: its key, default value, whether it is shared
 * with the team, and the plug-in that declares it.
 */
public class ISVProperty
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private String key;
	private String defaultValue;
	private boolean isTeamShared = true;
	private String declaringPluginId;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public boolean getIsTeamShared()
	{
		return isTeamShared;
	}

	public void setIsTeamShared(boolean isTeamShared)
	{
		this.isTeamShared = isTeamShared;
	}

	public String getDeclaringPluginId()
	{
		return declaringPluginId;
	}

	public void setDeclaringPluginId(String declaringPluginId)
	{
		this.declaringPluginId = declaringPluginId;
	}
}
