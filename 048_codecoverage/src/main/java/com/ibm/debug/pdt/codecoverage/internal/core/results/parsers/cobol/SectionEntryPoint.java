package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageEntryPoint;

/**
 * Class to represent a SECTION entry point. Only paragraphs are kept as children of a section.
 */
public class SectionEntryPoint extends CCCobolEntryPoint {
	public SectionEntryPoint(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}

	public SectionEntryPoint(String entryPoint, int firstLine) {
		super(entryPoint, firstLine);
	}

	@Override
	public void addChild(ICCLanguageEntryPoint childNode) {
		// If we are trying to add a Paragraph, add it normally
		if (childNode instanceof ParagraphEntryPoint) {
			super.addChild(childNode);
		}
		// Otherwise, hand it to the parent
		else {
			// Anything but a paragraph is passed up to the parent, so a parent must be set before
			// such a child is added here.
			getParent().addChild(childNode);
		}
	}

	@Override
	public byte getType() {
		return 2;
	}
}
