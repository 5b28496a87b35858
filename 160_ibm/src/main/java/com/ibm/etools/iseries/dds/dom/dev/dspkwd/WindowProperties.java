package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

/**
 * The display attributes and color of a window part (its border or a title), as the DSPATR and
 * COLOR expressions of a window keyword give them.
 */
public class WindowProperties extends AttributeByte
{
    /** True once a DSPATR expression gave the attributes. */
    public boolean attributeSpecified = false;

    public WindowProperties()
    {
    }

    /**
     * A DSPATR expression is read again: its attributes are not yet given.
     */
    public void clearAttributeSpecified()
    {
	attributeSpecified = false;
    }

    /**
     * The part blinks; a DSPATR(BL) expression gave it.
     */
    public void specifyBlinking()
    {
	blinking = true;
	attributeSpecified = true;
    }

    /**
     * @return true if a color or attributes were given, so the part is drawn with an attribute
     *         byte before and after it
     */
    public boolean hasAttributeByte()
    {
	return colorSpecified || attributeSpecified;
    }

    /**
     * Take the color and the attributes of another part where this one has none of its own.
     */
    protected void mergeAttributes(WindowProperties other)
    {
	if (other == null)
	    return;
	if (!colorSpecified && other.colorSpecified)
	{
	    color = other.color;
	    colorSpecified = true;
	}
	if (!attributeSpecified && other.attributeSpecified)
	{
	    blinking = other.blinking;
	    columnSeparators = other.columnSeparators;
	    highIntensity = other.highIntensity;
	    nonDisplay = other.nonDisplay;
	    reverseImage = other.reverseImage;
	    underline = other.underline;
	    attributeSpecified = true;
	}
    }
}
