// Stand-in for the Remote System Explorer's SystemCompileProfile (outside code, not on any registry): the compile types of one system profile, by source type.
package org.eclipse.rse.internal.useractions.ui.compile;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SystemCompileProfile {

	private final SystemCompileManager manager;
	private final String profileName;
	private final Map<String, SystemCompileType> types = new LinkedHashMap<String, SystemCompileType>();

	public SystemCompileProfile(SystemCompileManager manager, String profileName) {
		this.manager = manager;
		this.profileName = profileName;
	}

	public SystemCompileManager getParentManager() { return manager; }

	public String getProfileName() { return profileName; }

	/** @return the compile type of the source type (compared in upper case), or null */
	public SystemCompileType getCompileType(String sourceType) {
		return sourceType == null ? null : types.get(sourceType.toUpperCase(Locale.ROOT));
	}

	public SystemCompileType[] getCompileTypesArray() {
		return types.values().toArray(new SystemCompileType[types.size()]);
	}

	/** @return the compile type of the source type, added when the profile has none */
	public SystemCompileType addCompileType(String sourceType) {
		String key = sourceType.toUpperCase(Locale.ROOT);
		SystemCompileType t = types.get(key);
		if (t == null) {
			t = new SystemCompileType(this, key);
			types.put(key, t);
		}
		return t;
	}
}
