/*
 * A COBOL paragraph entry point with type code 1.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

public class ParagraphEntryPoint extends CCCobolEntryPoint{

	public ParagraphEntryPoint(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}
	
	public ParagraphEntryPoint(String entryPoint, int firstLine) {
		super(entryPoint, firstLine);
	}
	
	/**
	 * Keeps no children: each one is handed to this node's parent, so it becomes a sibling of this
	 * paragraph.
	 */
	public void addChild(CCLanguageEntryPoint childNode) {
		getParent().addChild(childNode);
	}

	@Override
	public byte getType() {
		return 1;
	}
}
