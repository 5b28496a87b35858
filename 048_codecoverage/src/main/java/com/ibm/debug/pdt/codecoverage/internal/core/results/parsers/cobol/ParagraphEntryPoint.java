package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageEntryPoint;

/**
 * Class to represent a paragraph entry point.
 */
public class ParagraphEntryPoint extends CCCobolEntryPoint {

	public ParagraphEntryPoint(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}

	public ParagraphEntryPoint(String entryPoint, int firstLine) {
		super(entryPoint, firstLine);
	}

	/**
	 * Paragraphs never hold children. Anything added, such as the next paragraph or section, goes
	 * to the parent.
	 */
	@Override
	public void addChild(ICCLanguageEntryPoint childNode) {
		getParent().addChild(childNode);
	}

	@Override
	public byte getType() {
		return 1;
	}
}
