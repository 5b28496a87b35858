package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DecoratorType;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmExpression;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.ReservedWordId;
import com.ibm.etools.iseries.dds.dom.ReservedWordParm;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceWriteContext;
import com.ibm.etools.iseries.util.PaddedStringBuffer;

import java.util.Iterator;
import java.util.List;

/**
 * Utility methods to read window border and title properties from keyword definitions.
 */
public class WindowUtil
{
    /**
     * Copyright notice.
     * 
     */
    public static final String copyright = "\u00A9 Copyright IBM Corporation 2006, 2008.";

    /**
     * Utility method to obtain the user-specified border characters of a WDWBORDER keyword definition.
     * 
     * @param expr
     *            The CHAR expression of the WDWBORDER keyword.
     * @param properties
     *            The border properties to receive the characters.
     */
    private static void getBorderChars(ParmExpression expr, WindowBorderProperties properties)
    {
	// Get the value of the user-specified border character(s).
	properties.isCharSpecified = false;

	// Process each parm within the CHAR parms.
	List<KeywordParmComposite> listExpressionParms = expr.getParms();
	// Only the first ParmLeaf that is not skipped supplies the characters, and the loop stops
	// there. isCharSpecified stays false if no such leaf is found.
	Iterator<KeywordParmComposite> iterExpressionParms = listExpressionParms.iterator();
	while (iterExpressionParms.hasNext())
	{
	    Object obj = iterExpressionParms.next();
	    if (obj instanceof ReservedWordParm)
	    {
		// Ignore reserved word parms. For example, we do not process any color definitions.
		// See WindowUtil.getWindowBorderProperties.
	    }
	    else if (obj instanceof ParmLeaf)
	    {
		ParmLeaf parm = (ParmLeaf) obj;
		if (parm.getValue().equals(ReservedWordId.COLOR_LITERAL))
		{
		    // Ignore COLOR(attribute) definitions. See WindowUtil.getWindowBorderProperties.
		}
		else
		{
		    // Make sure the value is padded to 8 characters.
		    String chars = parm.getValue();
		    // Shorter values are padded on the right with spaces, so "AB" becomes "AB" followed by
		    // six spaces. Values of 8 or more characters are kept as they are.
		    if (chars.length() < 8)
		    {
			PaddedStringBuffer buf = new PaddedStringBuffer(chars);
			buf.padRight(' ', 8);
			chars = buf.toString();
		    }

		    properties.borderCharacters = chars;
		    properties.isCharSpecified = true;
		    break;
		}
	    }
	}
    }

    /**
     * Utility method to obtain the colors specified in a COLOR expression.
     */
    private static void getColors(ParmExpression objExpr, AttributeByte properties)
    {
	// colorSpecified is reset, but color keeps any earlier value when the expression names no
	// known color.
	properties.colorSpecified = false;
	// Process each parm within the COLOR parms.
	List<KeywordParmComposite> listExpressionParms = objExpr.getParms();
	Iterator<KeywordParmComposite> iterExpressionParms = listExpressionParms.iterator();
	// Each recognised color overwrites the previous one, so the last one in the expression wins.
	// Other reserved words change nothing.
	while (iterExpressionParms.hasNext())
	{
	    Object obj = iterExpressionParms.next();
	    if (obj instanceof ReservedWordParm)
	    {
		ReservedWordParm parm = (ReservedWordParm) obj;
		ReservedWordId colorId = parm.getId();
		if (colorId == ReservedWordId.BLU_LITERAL)
		{
		    properties.color = "BLU";
		    properties.colorSpecified = true;
		}
		else if (colorId == ReservedWordId.GRN_LITERAL)
		{
		    properties.color = "GRN";
		    properties.colorSpecified = true;
		}
		else if (colorId == ReservedWordId.PNK_LITERAL)
		{
		    properties.color = "PNK";
		    properties.colorSpecified = true;
		}
		else if (colorId == ReservedWordId.RED_LITERAL)
		{
		    properties.color = "RED";
		    properties.colorSpecified = true;
		}
		else if (colorId == ReservedWordId.TRQ_LITERAL)
		{
		    properties.color = "TRQ";
		    properties.colorSpecified = true;
		}
		else if (colorId == ReservedWordId.WHT_LITERAL)
		{
		    properties.color = "WHT";
		    properties.colorSpecified = true;
		}
		else if (colorId == ReservedWordId.YLW_LITERAL)
		{
		    properties.color = "YLW";
		    properties.colorSpecified = true;
		}
	    }
	}
    }

    /**
     * Utility method to obtain the attributes specified in a DSPATR expression.
     */
    private static void getDspAtr(ParmExpression expr, WindowProperties properties)
    {
	// The attribute fields below are only ever set to true here. IDs that match no case fall
	// through the switch and change nothing.
	properties.clearAttributeSpecified();
	// Process each parm within the DSPATR parms.
	List<KeywordParmComposite> listExpressionParms = expr.getParms();
	Iterator<KeywordParmComposite> iterExpressionParms = listExpressionParms.iterator();
	while (iterExpressionParms.hasNext())
	{
	    Object obj = iterExpressionParms.next();
	    if (obj instanceof com.ibm.etools.iseries.dds.dom.ReservedWordParm)
	    {
		ReservedWordParm parm = (ReservedWordParm) obj;
		ReservedWordId attributeId = parm.getId();
		// Case labels are ReservedWordId values, named in the trailing comments. Blinking goes
		// through specifyBlinking rather than a field.
		switch (attributeId.getValue())
		{
		case 103: // HI
		    properties.highIntensity = true;
		    properties.attributeSpecified = true;
		    break;
		case 7: // BL
		    properties.specifyBlinking();
		    break;
		case 163: // RI
		    properties.reverseImage = true;
		    properties.attributeSpecified = true;
		    break;
		case 193: // UL
		    properties.underline = true;
		    properties.attributeSpecified = true;
		    break;
		case 129: // ND
		    properties.nonDisplay = true;
		    properties.attributeSpecified = true;
		    break;
		case 64: // CS
		    properties.columnSeparators = true;
		    properties.attributeSpecified = true;
		    break;
		}
	    }
	}
    }

    private static void getTitle(ParmExpression expr, WindowTitleProperties properties)
    {
	// Process each parm within the TEXT parms.
	List<KeywordParmComposite> listExpressionParms = expr.getParms();
	Iterator<KeywordParmComposite> iterExpressionParms = listExpressionParms.iterator();

	// Every ParmLeaf overwrites the title, so the last one wins. The raw value is used, and an
	// ampersand decorator marks the title as a field reference.
	while (iterExpressionParms.hasNext())
	{
	    Object obj = iterExpressionParms.next();
	    if (obj instanceof ReservedWordParm)
	    {
		// Ignore reserved words
	    }
	    else if (obj instanceof ParmLeaf)
	    {
		ParmLeaf leaf = (ParmLeaf) obj;
		properties.setTitle(leaf.getRawValue());
		properties.setFieldReference(leaf.getDecoratorType() == DecoratorType.AMPERSAND_LITERAL);
	    }
	}
    }

    /**
     * Returns the window border properties of a statement, regardless of indicator conditions.
     * 
     * @param stmt
     *            The statement whose WDWBORDER keywords are read.
     * @return props<code>WindowBorderProperties</code> object which describes the character color and attributes of the border.
     */
    public static WindowBorderProperties getWindowBorderProperties(DdsStatement stmt)
    {
	// Passes a null circumstance on to isActive for each keyword.
	return getWindowBorderProperties(stmt, null);
    }

    /**
     * Returns the window border properties of a statement for a set of active optional indicators.
     * 
     * @param stmt
     *            The statement whose WDWBORDER keywords are read.
     * @param circumstance
     *            The set of active optional indicators.
     * @return props<code>WindowBorderProperties</code> object which describes the character color and attributes of the border.
     */
    public static WindowBorderProperties getWindowBorderProperties(DdsStatement stmt, IDeviceWriteContext circumstance)
    {
	// Statement-level keywords are read first, in container order, and the scan stops as soon as
	// the properties are complete.
	WindowBorderProperties props = new WindowBorderProperties();

	// The priority of WDWBORDER definitions are as follows:
	// - Properties directly on the statement
	// - Properties on the file level WDWBORDER.

	Iterator<Keyword> iteratorKeywords = stmt.getKeywordContainer().findKeywords(KeywordId.WDWBORDER_LITERAL);
	ConditionableKeyword kwd = null;
	while (iteratorKeywords.hasNext())
	{
	    kwd = (ConditionableKeyword) iteratorKeywords.next();
	    if (kwd.isActive(circumstance))
	    {
		// There may be multiple definitions. Therefore, we can merge these together
		// to build a window border property set to determine the colors and characters used for each individual
		// border cell.
		props.merge(getWindowBorderProperties(kwd));
	    }
	    // Checked after inactive keywords too, so once complete, later keywords are never read.
	    if (props.isComplete())
		break;
	}

	// If the window border was not completely defined by the statement level WDWBORDER keywords
	// then borrow the additional definitions from the defaults specified at the file level.
	if (!props.isComplete())
	{
	    // Don't look to the file-level definition if we are already at the file level., i.e. don't recurse to the FileLevel itself.
	    if (!(stmt instanceof FileLevel))
	    {
		// Get the file level WDWBORDER properties and merge them into the window border
		DdsModel model = stmt.getModel();
		// A statement with no model gets no file-level defaults. The file level is read with the
		// same circumstance, and the FileLevel test above limits the recursion to one level.
		if (model != null)
		{
		    FileLevel fileLevel = model.getFileLevel();
		    WindowBorderProperties windowBorder = WindowUtil.getWindowBorderProperties(fileLevel, circumstance);
		    props.merge(windowBorder);
		}
	    }
	}
	return props;
    }

    /**
     * Returns the window border properties defined by a single WDWBORDER keyword.
     * 
     * @param windowKwd
     *            The WDWBORDER keyword.
     * @return props<code>WindowBorderProperties</code> object which describes the character color and attributes of the border.
     */
    public static WindowBorderProperties getWindowBorderProperties(Keyword windowKwd)
    {
	List<KeywordParmComposite> listParms = null; // Raw list of parms
	WindowBorderProperties props = new WindowBorderProperties();

	listParms = windowKwd.getParms();
	if (listParms != null)
	{
	    getWindowBorderProperties(listParms, props);
	}
	// The indicator expression is stored even when the keyword has no parms.
	props.indicators = windowKwd.getIndicatorExpression();
	return props;
    }

    /**
     * This method gets the necessary information to draw the border of a window based on the specifics of the WDWBORDER keyword parms. In
     * particular, we look for the following things: DSPATR CHAR COLOR
     * 
     * @param listParms
     *            The list of WDWBORDER parms that were processed.
     * @param props
     *            The border properties specifying how to draw the window border.
     * @return The same <code>props</code> object, filled in from the parms.
     */
    private static AttributeByte getWindowBorderProperties(List<KeywordParmComposite> listParms, WindowBorderProperties props)
    {
	// Only ParmExpression entries are read. A repeated CHAR or COLOR expression resets
	// isCharSpecified or colorSpecified before reading, while DSPATR fields already set to true
	// stay true.
	Iterator<KeywordParmComposite> iterParms = listParms.iterator();
	while (iterParms.hasNext())
	{
	    Object objParm = iterParms.next();
	    if (objParm instanceof com.ibm.etools.iseries.dds.dom.ParmExpression)
	    {
		ParmExpression expr = (ParmExpression) objParm;
		ReservedWordId id = expr.getExpressionId();
		if (id == ReservedWordId.CHAR_LITERAL)
		{
		    getBorderChars(expr, props);
		}
		else if (id == ReservedWordId.DSPATR_LITERAL)
		{
		    getDspAtr(expr, props);
		}
		else if (id == ReservedWordId.COLOR_LITERAL)
		{
		    getColors(expr, props);
		}
	    }
	}
	// Returned as AttributeByte, but it is the same object that was passed in.
	return props;
    }

    /**
     * Reads the TEXT, DSPATR and COLOR expressions and the bare position or alignment words of a
     * title keyword. A keyword with null parms yields default properties.
     */
    public static WindowTitleProperties getWindowTitleProperties(Keyword ddsKwd)
    {
	List<KeywordParmComposite> listParms = null; // Raw list of parms
	WindowTitleProperties props = new WindowTitleProperties();

	listParms = ddsKwd.getParms();
	if (listParms != null)
	{
	    getWindowTitleProperties(listParms, props);
	}
	return props;
    }

    private static WindowTitleProperties getWindowTitleProperties(List<KeywordParmComposite> listParms, WindowTitleProperties props)
    {
	Iterator<KeywordParmComposite> iterParms = listParms.iterator();
	while (iterParms.hasNext())
	{
	    Object obj = iterParms.next();
	    ReservedWordId id = null;
	    if (obj instanceof com.ibm.etools.iseries.dds.dom.ParmExpression)
	    {
		ParmExpression objExpr = (ParmExpression) obj;
		id = objExpr.getExpressionId();
		if (id == ReservedWordId.TEXT_LITERAL)
		{
		    getTitle(objExpr, props);
		}
		else if (id == ReservedWordId.DSPATR_LITERAL)
		{
		    getDspAtr(objExpr, props);
		}
		else if (id == ReservedWordId.COLOR_LITERAL)
		{
		    getColors(objExpr, props);
		}
	    }
	    else if (obj instanceof com.ibm.etools.iseries.dds.dom.ReservedWordParm)
	    {
		ReservedWordParm rwp = (ReservedWordParm) obj;
		id = rwp.getId();

		String string = rwp.getRawValue();
		// Raw values are matched exactly and case-sensitively. When several position or alignment
		// words appear, the last of each kind wins.
		if (string.equals("*TOP"))
		    props.setPosition(WindowTitleProperties.TitlePosition.TOP);
		if (string.equals("*BOTTOM"))
		    props.setPosition(WindowTitleProperties.TitlePosition.BOTTOM);
		if (string.equals("*LEFT"))
		    props.setAlignment(WindowTitleProperties.TitleAlignment.LEFT);
		if (string.equals("*CENTER"))
		    props.setAlignment(WindowTitleProperties.TitleAlignment.CENTER);
		if (string.equals("*RIGHT"))
		    props.setAlignment(WindowTitleProperties.TitleAlignment.RIGHT);
	    }
	}
	return props;
    }
}
