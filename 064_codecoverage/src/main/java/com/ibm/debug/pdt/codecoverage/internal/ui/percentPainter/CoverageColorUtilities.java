package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

/**
 * Theme colour and font ids used by the coverage painters.
 */
public class CoverageColorUtilities
{
	/**
	 * Ids looked up in the theme colour and font registries; the painter listens for changes to
	 * the covered and uncovered ids.
	 */
	public final static String COLOR_COVERED_ELEMENT = "com.ibm.rational.llc.color.covered"; //$NON-NLS-1$
	public final static String COLOR_UNCOVERED_ELEMENT = "com.ibm.rational.llc.color.uncovered"; //$NON-NLS-1$
	public final static String COLOR_PARTIAL_ELEMENT = "com.ibm.rational.llc.color.partial"; //$NON-NLS-1$
	public final static String FONT_COVERED_ELEMENT = "com.ibm.rational.llc.font.covered";
	public final static String FONT_UNCOVERED_ELEMENT = "com.ibm.rational.llc.font.uncovered";
	public final static String FONT_PARTIAL_ELEMENT = "com.ibm.rational.llc.font.partial";
	
	// Used for ruler bars
	final static String[] RULER_COLORS =
			new String[]
			{COLOR_COVERED_ELEMENT, COLOR_UNCOVERED_ELEMENT, COLOR_PARTIAL_ELEMENT};

	/**
	 * createFonts reads only the covered and uncovered ids, whatever array it is given.
	 */
	public final static String[] RULER_FONTS =
			new String[]
			{FONT_COVERED_ELEMENT, FONT_UNCOVERED_ELEMENT, FONT_PARTIAL_ELEMENT};
			
	// Two colours for only two values (covered and uncovered: no partial) 
	public final static String[] THRESHOLD_COLORS =
			new String[]
			{COLOR_COVERED_ELEMENT, COLOR_UNCOVERED_ELEMENT};
	
	final static String[] THRESHOLD_FONTS =
			new String[]
			{FONT_COVERED_ELEMENT, FONT_UNCOVERED_ELEMENT};
	
}
