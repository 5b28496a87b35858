package com.ibm.debug.xdi.client.values;

/**
 * A group formed by xsl:for-each-group: its id, its grouping key and the
 * items of the group.
 */
public interface XDIGroupValue extends XDIItemValue {

	public int getGroupId();

	/**
	 * Returns the key the group was formed by, or null if it has none.
	 */
	public XDISimpleValue getGroupingKey();

	/**
	 * Returns the items of the group.
	 */
	public XDISequenceValue getChildren();
}
