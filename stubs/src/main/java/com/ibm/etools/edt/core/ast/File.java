// Stand-in for the EGL development tools (outside code, not on any registry): the AST File, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.ArrayList;
import java.util.List;

/** The syntax tree of one .egl file: its imports and parts. */
public class File extends Node {
	private final List<String> importDeclarations = new ArrayList<String>();

	public File(int length) {
		super(0, length);
	}

	public List<String> getImportDeclarations() {
		return importDeclarations;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}

	protected void dispatchEndVisit(AbstractASTVisitor visitor) {
		visitor.endVisit(this);
	}
}
