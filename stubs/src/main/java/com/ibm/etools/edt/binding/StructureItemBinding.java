// Stand-in for the EGL development tools (outside code, not on any registry): StructureItemBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

/** A field of a fixed record or form, possibly under a parent item. */
public class StructureItemBinding extends DataBinding {
	private final StructureItemBinding parentItem;

	public StructureItemBinding(String name, int kind, ITypeBinding type, IPartBinding declaringPart, StructureItemBinding parentItem) {
		super(name, kind, type, declaringPart);
		this.parentItem = parentItem;
	}

	public StructureItemBinding getParentItem() {
		return parentItem;
	}
}
