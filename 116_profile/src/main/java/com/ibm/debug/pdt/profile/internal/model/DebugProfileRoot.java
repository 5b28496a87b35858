package com.ibm.debug.pdt.profile.internal.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.configuration.ExtendedSupportUtillities;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.persistence.DebugProfilePersistence;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the debug profiles of the workspace. The profiles are read from the preferences when the
 * root is created and every added profile is stored there again. Listeners are told of every
 * change to a profile.
 */
public class DebugProfileRoot {

	/**
	 * Event types sent by the root itself. The profiles send 1 (removed from the host), 2 (state
	 * unknown), 3 (activated) and 4 (deactivated).
	 */
	public static final int EVENT_PROFILE_ADDED = 0;
	public static final int EVENT_PROFILE_REMOVED = 5;

	/**
	 * Told of changes to profiles. Events may come from any thread.
	 */
	public static abstract class DebugProfileEventListener {
		public abstract void handleEvent(DebugProfile source, int eventType);
	}

	private static DebugProfileRoot fInstance = null;

	private final List<DebugProfile> fProfiles = new ArrayList<DebugProfile>();
	private final List<DebugProfileEventListener> fListeners = new ArrayList<DebugProfileEventListener>();

	private DebugProfileRoot() {
	}

	/**
	 * Creates the root on first use: reads the stored profiles, then lets the extended support
	 * start.
	 */
	public static DebugProfileRoot getInstance() {
		boolean created = false;
		synchronized (DebugProfileRoot.class) {
			if (fInstance == null) {
				fInstance = new DebugProfileRoot();
				fInstance.load();
				created = true;
			}
		}
		if (created) {
			ExtendedSupportUtillities.profileRootStartup();
		}
		return fInstance;
	}

	/**
	 * Reads the stored profiles. A stored profile that cannot be read is logged and left out.
	 */
	private void load() {
		JsonArray list;
		try {
			list = DebugProfilePersistence.retrieveProfileList();
		} catch (RuntimeException e) {
			LogUtils.log(e);
			return;
		}
		for (JsonElement e : list) {
			try {
				if (e.isJsonObject()) {
					DebugProfileUtils.addLogForMigrationForIMSDepracatedFields(e.getAsJsonObject());
					DebugProfile p = DebugProfileUtils.jsonToDebugProfile(e.getAsJsonObject());
					if (p != null) {
						fProfiles.add(p);
					}
				}
			} catch (RuntimeException ex) {
				LogUtils.log(ex);
			}
		}
	}

	/**
	 * @return a copy of the list of profiles
	 */
	public synchronized List<DebugProfile> getDebugProfiles() {
		return new ArrayList<DebugProfile>(fProfiles);
	}

	/**
	 * Adds the profile, or replaces the profile of the same name, and stores it.
	 */
	public void addDebugProfile(DebugProfile profile) {
		synchronized (this) {
			DebugProfile existing = getProfileByName(profile.getName());
			if (existing != null && existing != profile) {
				fProfiles.set(fProfiles.indexOf(existing), profile);
			} else if (existing == null) {
				fProfiles.add(profile);
			}
		}
		DebugProfilePersistence.saveProfile(profile);
		fireProfileEvent(profile, EVENT_PROFILE_ADDED);
	}

	/**
	 * Removes the profile from the list and from storage.
	 */
	public void removeDebugProfile(DebugProfile profile) {
		synchronized (this) {
			fProfiles.remove(profile);
		}
		if (profile.getName() != null) {
			DebugProfilePersistence.deleteProfileByName(profile.getName());
		}
		fireProfileEvent(profile, EVENT_PROFILE_REMOVED);
	}

	public synchronized DebugProfile getProfileByUUID(UUID uuid) {
		if (uuid == null) {
			return null;
		}
		for (DebugProfile p : fProfiles) {
			if (uuid.equals(p.getUUID())) {
				return p;
			}
		}
		return null;
	}

	public synchronized DebugProfile getProfileByName(String name) {
		if (name == null) {
			return null;
		}
		for (DebugProfile p : fProfiles) {
			if (name.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Names compare without case, as on the host.
	 */
	public synchronized boolean isNameInUse(String name) {
		if (name == null) {
			return false;
		}
		for (DebugProfile p : fProfiles) {
			if (name.equalsIgnoreCase(p.getName())) {
				return true;
			}
		}
		return false;
	}

	public synchronized void addProfileEventListener(DebugProfileEventListener listener) {
		if (!fListeners.contains(listener)) {
			fListeners.add(listener);
		}
	}

	public synchronized void removeProfileEventListener(DebugProfileEventListener listener) {
		fListeners.remove(listener);
	}

	/**
	 * Tells every listener of the event. A listener that fails is logged and the others are still
	 * told.
	 */
	public void fireProfileEvent(DebugProfile source, int eventType) {
		List<DebugProfileEventListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<DebugProfileEventListener>(fListeners);
		}
		for (DebugProfileEventListener l : listeners) {
			try {
				l.handleEvent(source, eventType);
			} catch (RuntimeException e) {
				LogUtils.log(e);
			}
		}
	}

	/**
	 * @return true when the preferences ask for active profiles to be removed from the host when
	 *         the workbench shuts down or their connection is deleted
	 */
	public static boolean isDeleteProfilesRequired() {
		return LaunchzPICLPreferences.getProfilesDisabledOnbWorkbenchShutdown();
	}

	/**
	 * Removes the active profiles of the list from their hosts. The local profiles are kept. A
	 * profile that cannot be removed is logged and the others are still removed.
	 */
	public static void deleteProfiles(List<DebugProfile> profiles) {
		for (DebugProfile profile : profiles) {
			if (profile.getState() != IDebugProfileConstants.STATE_ACTIVE) {
				continue;
			}
			try {
				Connection connection = ConnectionUtilities.getConnection(profile.getConnectionName(), false);
				if (connection != null && connection.isConnected()) {
					profile.deleteRemoteProfile(connection);
				}
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
	}
}
