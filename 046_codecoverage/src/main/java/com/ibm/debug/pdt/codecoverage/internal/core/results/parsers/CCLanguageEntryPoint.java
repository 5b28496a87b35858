package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Node in a tree of source entry points. Children are kept in source order. A node's range runs
 * from its first line to a last line that may be derived from its neighbours.
 */
public abstract class CCLanguageEntryPoint {
	// The entry points name (unqualified)
	protected String fEntryPoint;
	// The first line of the entry point scope (sequence of lines)
	protected int fFirstLine;
	/**
	 * -1 means the last line is not known yet. getLastLine derives it and stores it on the first
	 * call.
	 */
	protected int fLastLine = -1;

	// The entry pointss children (avoids cost of building a member list)
	protected List<CCLanguageEntryPoint> fChildren;
	protected CCLanguageEntryPoint fParent;

	/**
	 * Create a plain entry point
	 * @param entryPoint
	 * @param firstLine
	 */
	public CCLanguageEntryPoint(String entryPoint, int firstLine) {
		this(entryPoint, firstLine, -1);
	}

	public CCLanguageEntryPoint(String entryPoint, int firstLine, int lastLine) {
		fEntryPoint = entryPoint;
		fFirstLine = firstLine;
		fLastLine = lastLine;

		// Make available for children, prevents having to maintain a separate linked list
		// 1 to many of referenced entries anyway
		fChildren = new ArrayList<>();
		fParent = null;
	}

	public void setEntryPoint(String name) {
		fEntryPoint = name;
	}

	/**
	 * Get entry point name options are qualified and/or uppercased
	 * @param qualified
	 * @param upperCase
	 */
	public String getEntryPoint(boolean qualified, boolean upperCase) {
		String returnValue = fEntryPoint;
		if (upperCase) {
			returnValue = returnValue.toUpperCase(Locale.ENGLISH);
		}
		if (qualified) {
			// Names are joined from the top down with the subclass qualifier, e.g. "PGM" + "." +
			// "PARA" gives "PGM.PARA". A parent whose qualified name is empty adds no qualifier.
			String parentName = getParent() != null ? getParent().getEntryPoint(true, upperCase) : ""; //$NON-NLS-1$
			if (parentName.isEmpty()) {
				return returnValue;
			}
			return parentName + getQualifier() + returnValue;
		}
		return returnValue;
	}

	/**
	 * Get the entry point name
	 * @return the entry point name
	 */
	public String getEntryPoint() {
		return getEntryPoint(false, false);
	}

	/**
	 * The entry points line number
	 * @return the entry points line number
	 */
	public int getLine() {
		return fFirstLine;
	}

	/**
	 * the entry points end line number
	 * @return last line number
	 */
	public int getLastLine() {
		// The derived value is cached, so siblings added later do not change it. Example: a next
		// sibling starting at line 40 gives 39. A node with no next sibling takes its parent's
		// last line, so the top node must have its last line set explicitly.
		if (fLastLine == -1) {
			CCLanguageEntryPoint sibling = getNext();
			if (sibling != null) {
				fLastLine = sibling.getLine() - 1;
			}
			// Last entry point, just use its parents last line
			else {
				fLastLine = getParent().getLastLine();
			}
		}
		return fLastLine;
	}

	public void setLastLine(int line) {
		fLastLine = line;
	}

	/**
	 * Set the parent entry point
	 * @param parent
	 */
	public void setParent(CCLanguageEntryPoint parent) {
		fParent = parent;
	}

	/**
	 * Get the parent entry point if present (for instance a paragraph or section)
	 * @return the parent entry point or null
	 */
	public CCLanguageEntryPoint getParent() {
		return fParent;
	}

	/**
	 * Get the entry points children
	 * @param nested if set to true nested children are also returned
	 * @return the list of children
	 */
	public List<CCLanguageEntryPoint> getChildren(boolean nested) {
		if (nested) {
			// This is a list of only actual ordered elements - so it keeps files, functions
			// and paragraphs together - no expand list
			ArrayList<CCLanguageEntryPoint> nodes = new ArrayList<>();
			// Pre-order walk: each child is followed by all its descendants, which keeps source
			// order.
			for (CCLanguageEntryPoint child : fChildren) {
				nodes.add(child);
				nodes.addAll(child.getChildren(true));
			}
			return nodes;
		}
		// Returns the live list, so changes made by the caller alter the tree.
		return fChildren;
	}

	/**
	 * Get the child at the index
	 * @param index
	 * @return the child entry point or null
	 */
	public CCLanguageEntryPoint getChild(int index) {
		if (index < fChildren.size()) {
			return fChildren.get(index);
		}
		return null;
	}

	/**
	 * Get the index for the child entry point
	 * @param child
	 * @return the index of the child
	 */
	public int getChildIndex(CCLanguageEntryPoint child) {
		return fChildren.indexOf(child);
	}

	/**
	 * Get next sibling node
	 * @return the next siblings node or null
	 */
	public CCLanguageEntryPoint getNext() {
		if (fParent != null) {
			int myIndex = fParent.getChildIndex(this);
			return fParent.getChild(myIndex + 1);
		}
		return null;
	}

	/**
	 * Adds a cild to the entry point
	 * @param childNode
	 */
	public void addChild(CCLanguageEntryPoint childNode) {
		fChildren.add(childNode);
		// The parent link is what getNext, getLastLine and qualified names walk.
		childNode.setParent(this);
	}

	/**
	 * Remove a child from this entry point
	 * @param childNode
	 * @return true if removed otherwise not in list
	 */
	public boolean removeChild(CCLanguageEntryPoint childNode) {
		// The removed node keeps its parent reference.
		return fChildren.remove(childNode);
	}

	/**
	 * Get the qualifiier for this entry point
	 * @return the qualifier (for instance. or ::) qualifier
	 */
	public abstract String getQualifier();

	/**
	 * Get the entry point type - for langauges with more than one type for instance
	 * @return the type
	 */
	public byte getType() {
		// Languages with a single entry point type keep the default of 0.
		return 0;
	}

}
