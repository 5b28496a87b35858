// Stand-in for the Remote System Explorer's SystemUDActionManager (outside code, not on any registry): the user-defined
// actions of a subsystem, per profile and domain, kept for the running session.
package org.eclipse.rse.internal.useractions.ui.uda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.rse.core.model.ISystemProfile;

public class SystemUDActionManager {

	private final Map<String, List<SystemUDActionElement>> actionsByProfile = new LinkedHashMap<String, List<SystemUDActionElement>>();

	private List<SystemUDActionElement> list(ISystemProfile profile) {
		String key = profile == null ? "" : profile.getName(); //$NON-NLS-1$
		List<SystemUDActionElement> list = actionsByProfile.get(key);
		if (list == null) {
			list = new ArrayList<SystemUDActionElement>();
			actionsByProfile.put(key, list);
		}
		return list;
	}

	public void addAction(ISystemProfile profile, SystemUDActionElement action) {
		list(profile).add(action);
	}

	/** Adds the actions of the profile and domain to the vector; returns it. */
	public Vector<Object> getActions(Vector<Object> into, ISystemProfile profile, int domain) {
		Vector<Object> result = into == null ? new Vector<Object>() : into;
		for (SystemUDActionElement action : list(profile))
			if (action.getDomain() == domain) result.add(action);
		return result;
	}

	/** All actions of all profiles. */
	public List<SystemUDActionElement> getActions() {
		List<SystemUDActionElement> all = new ArrayList<SystemUDActionElement>();
		for (List<SystemUDActionElement> list : actionsByProfile.values())
			all.addAll(list);
		return all;
	}
}
