package com.ibm.etools.systems.editor;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor profiles by profile type (see IRemoteResourceProperties#getEditorProfileType). The
 * type "default" has the SystemTextEditorProfileDefault.
 */
public class SystemTextEditorProfileRegistry
{
	public static final String DEFAULT_PROFILE_TYPE = "default"; //$NON-NLS-1$

	private final Map<String, ISystemTextEditorProfile> _profiles = new HashMap<String, ISystemTextEditorProfile>();

	public SystemTextEditorProfileRegistry()
	{
		_profiles.put(DEFAULT_PROFILE_TYPE, new SystemTextEditorProfileDefault());
	}

	/** Registers the profile of a type, in place of one registered before. */
	public synchronized void registerProfile(String profileType, ISystemTextEditorProfile profile)
	{
		_profiles.put(profileType, profile);
	}

	/**
	 * Returns the profile of a type; a type with no profile registered, in any case, gets the
	 * default profile, null only for a null type.
	 */
	public synchronized ISystemTextEditorProfile getProfile(String profileType)
	{
		if (profileType == null)
			return null;
		ISystemTextEditorProfile profile = _profiles.get(profileType);
		if (profile == null)
		{
			for (Map.Entry<String, ISystemTextEditorProfile> entry : _profiles.entrySet())
			{
				if (entry.getKey().equalsIgnoreCase(profileType))
					return entry.getValue();
			}
			profile = _profiles.get(DEFAULT_PROFILE_TYPE);
		}
		return profile;
	}
}
