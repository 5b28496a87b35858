// Stand-in for the EGL tools (outside code, not on any registry): GetNodeAtOffsetVisitor, only the members this program calls.
package com.ibm.etools.egl.internal.pgm.edt;

import com.ibm.etools.edt.core.ast.AbstractASTVisitor;
import com.ibm.etools.edt.core.ast.Node;

/** Finds the innermost node whose range holds the offset (both ends included). */
public class GetNodeAtOffsetVisitor extends AbstractASTVisitor {
	private final int offset;
	private Node node;

	public GetNodeAtOffsetVisitor(int offset) {
		this.offset = offset;
	}

	public boolean preVisit(Node n) {
		if (n.getOffset() <= offset && offset <= n.getOffset() + n.getLength()) {
			node = n;
			return true;
		}
		return false;
	}

	public Node getNode() {
		return node;
	}
}
