package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

public class SectionEntryPoint extends CCCobolEntryPoint {

	public SectionEntryPoint(String entryPoint, int firstLine, int lastLine) {
		super(entryPoint, firstLine, lastLine);
	}
	
	public SectionEntryPoint(String entryPoint, int firstLine) {
		super(entryPoint, firstLine);
	}
	
	/**
	 * Only paragraphs nest under a section. A new section or PROGRAM-ID goes to the section's
	 * parent, so sections stay siblings.
	 */
	public void addChild(CCLanguageEntryPoint childNode) {
		
		if (childNode instanceof ParagraphEntryPoint) { 
			// Paragraphs can only be children of sections
			super.addChild(childNode);
		} else {
			// pass other nodes up to parent. (Program id/nested sections)
			getParent().addChild(childNode);
		} 
	}

	@Override
	public byte getType() {
		return 2;
	}
}
