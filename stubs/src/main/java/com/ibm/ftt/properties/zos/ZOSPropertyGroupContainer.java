// Stand-in for the z/OS tools' property groups (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.properties.zos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.IPropertyGroupContainer;

/**
 * The property groups of one z/OS system, known by the system's connection name.
 */
public class ZOSPropertyGroupContainer implements IPropertyGroupContainer {

	private final String fSystem;
	private final List<IPropertyGroup> fGroups = new CopyOnWriteArrayList<IPropertyGroup>();

	public ZOSPropertyGroupContainer(String system) {
		fSystem = system;
	}

	/** @return the connection name of the system */
	public String getSystem() {
		return fSystem;
	}

	@Override
	public List<IPropertyGroup> getPropertyGroups() {
		return fGroups;
	}

	public void addPropertyGroup(IPropertyGroup group) {
		fGroups.add(group);
	}
}
