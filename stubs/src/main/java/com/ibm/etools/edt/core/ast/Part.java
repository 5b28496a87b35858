// Stand-in for the EGL development tools (outside code, not on any registry): the AST Part, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.List;

/** A part declaration: its kind, name, optional subtype and contents. */
public class Part extends Node {
	public static final int PROGRAM = 0;
	public static final int RECORD = 1;
	public static final int FUNCTION = 2;
	public static final int DATATABLE = 3;
	public static final int FORM = 4;
	public static final int FORMGROUP = 5;
	public static final int INTERFACE = 6;
	public static final int DELEGATE = 7;
	public static final int HANDLER = 8;
	public static final int LIBRARY = 9;
	public static final int SERVICE = 10;
	public static final int EXTERNALTYPE = 11;
	public static final int ENUMERATION = 12;
	public static final int DATAITEM = 13;

	private final int partType;
	private final Name name;
	private final Name subType;

	public Part(int offset, int length, int partType, Name name, Name subType) {
		super(offset, length);
		this.partType = partType;
		this.name = add(name);
		this.subType = subType == null ? null : add(subType);
	}

	public int getPartType() {
		return partType;
	}

	public Name getName() {
		return name;
	}

	public boolean hasSubType() {
		return subType != null;
	}

	public Name getSubType() {
		return subType;
	}

	/** The declarations, use statements and functions of the part. */
	public List<Node> getContents() {
		return getChildren();
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}

	protected void dispatchEndVisit(AbstractASTVisitor visitor) {
		visitor.endVisit(this);
	}
}
