// Stand-in for the z/OS tools' resource properties (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.common.team.integration;

import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.zos.ZOSPropertyGroupManager;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;

/**
 * Gives the properties of a resource: those of the property group current for it (a data set
 * member); a resource without a group has no properties.
 */
public class ResourcePropertiesManager {

	public static final ResourcePropertiesManager INSTANCE = new ResourcePropertiesManager();

	private ResourcePropertiesManager() {
	}

	public IResourceProperties getResourceProperties(Object resource) {
		final IPropertyGroup group = resource instanceof IZOSDataSetMember
				? ZOSPropertyGroupManager.getZOSPropertyGroupManager().getCurrentPropertyGroup((IZOSDataSetMember) resource)
				: null;
		return new IResourceProperties() {
			@Override
			public String getProperty(String name) {
				return group == null ? null : group.getProperty(name);
			}
		};
	}
}
