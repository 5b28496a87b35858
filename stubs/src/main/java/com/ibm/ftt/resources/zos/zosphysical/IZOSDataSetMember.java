// Stand-in for the remote-system tools' IZOSDataSetMember (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import java.io.IOException;

import com.ibm.ftt.resources.core.physical.IAbstractResource;

/**
 * A member of a partitioned data set of a z/OS system.
 */
public interface IZOSDataSetMember extends IAbstractResource {

	/** @return the data set name and member, e.g. {@code USER.JCL(RUN)} */
	String getQualifiedName();

	/** @return the system holding the member */
	IZOSSystemImage getSystem();

	/** @return the text of the member */
	String getContents() throws IOException;

	/** @return the property group current for the member, or null */
	default com.ibm.ftt.properties.IPropertyGroup getCurrentPropertyGroup() {
		return com.ibm.ftt.properties.zos.ZOSPropertyGroupManager.getZOSPropertyGroupManager().getCurrentPropertyGroup(this);
	}

	/** Makes the group current for the member (null: none). */
	default void setCurrentPropertyGroup(com.ibm.ftt.properties.IPropertyGroup group) {
		com.ibm.ftt.properties.zos.ZOSPropertyGroupManager.getZOSPropertyGroupManager().setCurrentPropertyGroup(this, group);
	}
}
