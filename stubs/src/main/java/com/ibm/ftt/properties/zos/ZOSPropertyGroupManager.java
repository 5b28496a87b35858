// Stand-in for the z/OS tools' property groups (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.properties.zos;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.IPropertyGroupContainer;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;

/**
 * Keeps the property group containers of the z/OS systems, and the property group current for
 * each data set member.
 */
public class ZOSPropertyGroupManager {

	private static final ZOSPropertyGroupManager INSTANCE = new ZOSPropertyGroupManager();

	private final List<IPropertyGroupContainer> fContainers = new CopyOnWriteArrayList<IPropertyGroupContainer>();
	private final Map<String, IPropertyGroup> fCurrentGroups = new ConcurrentHashMap<String, IPropertyGroup>();

	public static ZOSPropertyGroupManager getZOSPropertyGroupManager() {
		return INSTANCE;
	}

	public List<IPropertyGroupContainer> getPropertyGroupContainers() {
		return fContainers;
	}

	public void addPropertyGroupContainer(IPropertyGroupContainer container) {
		fContainers.add(container);
	}

	/** @return the group current for the member, or null */
	public IPropertyGroup getCurrentPropertyGroup(IZOSDataSetMember member) {
		return fCurrentGroups.get(key(member));
	}

	/** Makes the group current for the member; null leaves the member without one. */
	public void setCurrentPropertyGroup(IZOSDataSetMember member, IPropertyGroup group) {
		if (group == null)
			fCurrentGroups.remove(key(member));
		else
			fCurrentGroups.put(key(member), group);
	}

	private static String key(IZOSDataSetMember member) {
		return (member.getSystem() == null ? "" : member.getSystem().getName()) + ':' + member.getQualifiedName(); //$NON-NLS-1$
	}
}
