package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.dev.IAttributeByteBits;
import com.ibm.etools.iseries.dds.dom.dev.TargetEmulator;

/**
 * Plain holder of 5250 display attributes. WindowUtil writes the public fields directly, which
 * bypasses the first-wins rule of setColor.
 */
public class AttributeByte implements IAttributeByteBits
{
    public boolean colorSpecified = false;
    public boolean blinking = false;
    public boolean columnSeparators = false;
    public boolean highIntensity = false;
    public boolean nonDisplay = false;
    public boolean reverseImage = false;
    public boolean underline = false;
    public String color = null;

    /**
     * Constructs and initializes a device attribute byte.
     */
    public AttributeByte()
    {

    }

    /**
     * Returns the field's color value, or "BLU" if no color has been set.
     * 
     * @return A String which specifies the color value.
     */
    public String getColor()
    {
	if (color != null)
	    return color;
	else
	    return "BLU"; //$NON-NLS-1$
    }

    /**
     * Specifies the color of an attribute byte. Only the first color set is kept.
     */
    public void setColor(String color)
    {
	// The first call wins even when its argument is null. After that, color stays unchanged
	// because colorSpecified is already true.
	if (!colorSpecified)
	{
	    this.color = color;
	}
	colorSpecified = true;
    }

    /**
     * Returns an indication of whether the field is blinking.
     * 
     * @return True if the field will be rendered as blinking.
     */
    public boolean isBlinking()
    {
	return blinking;
    }

    /**
     * @return A bitset with all the 5250 field attribute bits encoded
     */
    public short getAttributeBits()
    {
	// Example: blinking, underline and color RED give 0x1000 | 0x800 | 0x02 = 0x1802. With every
	// flag false and no color set, the result is 0x0004, because getColor falls back to BLU.
	short sAttributes = 0x0000;

	if (blinking)
	    sAttributes |= 0x1000;
	if (columnSeparators)
	    sAttributes |= 0x400;
	if (highIntensity)
	    sAttributes |= 0x100;
	if (nonDisplay)
	    sAttributes |= 0x2000;
	if (reverseImage)
	    sAttributes |= 0x200;
	if (underline)
	    sAttributes |= 0x800;

	// Exactly one color bit below is set for each of the seven known codes. Matching is
	// case-sensitive, and any other string adds no color bit.
	if (getColor() == null)
	    return sAttributes;

	// Each color has its own bit.
	if (getColor().equals("GRN")) //$NON-NLS-1$
	    sAttributes |= 0x08;
	if (getColor().equals("BLU")) //$NON-NLS-1$
	    sAttributes |= 0x04;
	if (getColor().equals("RED")) //$NON-NLS-1$
	    sAttributes |= 0x02;
	if (getColor().equals("YLW")) //$NON-NLS-1$
	    sAttributes |= 0x10;
	if (getColor().equals("TRQ")) //$NON-NLS-1$
	    sAttributes |= 0x40;
	if (getColor().equals("PNK")) //$NON-NLS-1$
	    sAttributes |= 0x20;
	if (getColor().equals("WHT")) //$NON-NLS-1$
	    sAttributes |= 0x80;

	return sAttributes;
    }

    /**
     * Constructs a device attribute byte; the base attribute byte and target emulator are not used.
     * 
     * @param baseContext
     *            The base attribute byte.
     * @param targetEmulator
     *            The target 5250 emulator.
     */
    public AttributeByte(AttributeByte baseContext, TargetEmulator targetEmulator)
    {

    }

}
