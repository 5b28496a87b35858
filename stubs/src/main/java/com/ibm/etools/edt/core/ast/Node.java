// Stand-in for the EGL development tools (outside code, not on any registry): the AST Node, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A node of an EGL syntax tree: its source range, its parent and its children. */
public abstract class Node {
	private final int offset;
	private final int length;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();

	protected Node(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public Node getParent() {
		return parent;
	}

	/** Adds a child and makes this node its parent. */
	public <T extends Node> T add(T child) {
		((Node) child).parent = this;
		children.add(child);
		return child;
	}

	public List<Node> getChildren() {
		return Collections.unmodifiableList(children);
	}

	/** Visits this node and, if the visitor asks for it, its children, then ends the visit. */
	public void accept(AbstractASTVisitor visitor) {
		if (!visitor.preVisit(this))
			return;
		if (dispatchVisit(visitor)) {
			for (Node child : new ArrayList<Node>(children))
				child.accept(visitor);
		}
		dispatchEndVisit(visitor);
	}

	protected abstract boolean dispatchVisit(AbstractASTVisitor visitor);

	protected void dispatchEndVisit(AbstractASTVisitor visitor) {
	}
}
