package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.dev.TargetEmulator;

/**
 * The title of a window at its top or bottom border, as a WDWTITLE keyword gives it: the text
 * (or the field holding it), its color, attributes, position and alignment.
 */
public class WindowTitleProperties extends WindowProperties
{
    public enum TitlePosition
    {
	TOP, BOTTOM
    }

    public enum TitleAlignment
    {
	LEFT, CENTER, RIGHT
    }

    protected String _strTitle = null;
    protected boolean _bFieldReference = false;
    protected TitlePosition _position = TitlePosition.TOP;
    protected TitleAlignment _alignment = TitleAlignment.CENTER;
    protected boolean _bAlignmentSpecified = false;

    public WindowTitleProperties()
    {
    }

    public TitleAlignment getAlignment()
    {
	return _alignment;
    }

    /**
     * @param iCharsX the width of the window including its two border columns
     * @param strTitle the title text
     * @return the title cut to the room between the border corners, less the attribute bytes
     */
    public String getFormattedTitle(int iCharsX, String strTitle)
    {
	if (strTitle == null)
	    return ""; //$NON-NLS-1$
	int iRoom = iCharsX - 2 - (hasAttributeByte() ? 2 : 0);
	if (iRoom < 0)
	    iRoom = 0;
	if (strTitle.length() > iRoom)
	    return strTitle.substring(0, iRoom);
	return strTitle;
    }

    public TitlePosition getPosition()
    {
	return _position;
    }

    /**
     * @return the text of the title; for a field reference, the field name
     */
    public String getTitle()
    {
	return _strTitle;
    }

    /**
     * @param iTitleLength the length of the title as drawn
     * @param iCharsX the width of the window including its two border columns
     * @return the column of the title's first character among the cells between the border
     *         corners, counted from 1; an attribute byte keeps a cell free on each side
     */
    public int getTitleColumn(int iTitleLength, int iCharsX)
    {
	int iInterior = iCharsX - 2;
	int iAttribute = hasAttributeByte() ? 1 : 0;
	int iColumn;
	if (_alignment == TitleAlignment.LEFT)
	    iColumn = 1 + iAttribute;
	else if (_alignment == TitleAlignment.RIGHT)
	    iColumn = iInterior - iTitleLength - iAttribute + 1;
	else
	    iColumn = (iInterior - iTitleLength) / 2 + 1;
	return Math.max(iColumn, 1 + iAttribute);
    }

    /**
     * @return true when the title has no color or no attributes of its own, so it takes the
     *         border's
     */
    public boolean inheritFromBorder()
    {
	return !colorSpecified || !attributeSpecified;
    }

    /**
     * @return true when text, color, attributes and alignment are all given, so no further
     *         keyword can add to them
     */
    public boolean isComplete()
    {
	return isTitleSpecified() && colorSpecified && attributeSpecified && _bAlignmentSpecified;
    }

    /**
     * @return true if the title names a field (&amp;FIELD) that holds its text
     */
    public boolean isFieldReference()
    {
	return _bFieldReference;
    }

    public boolean isTitleSpecified()
    {
	return _strTitle != null;
    }

    /**
     * Take from another title at the same position what this one does not give yet.
     *
     * @param level the emulator the window is shown on; both emulators show titles alike
     */
    public void merge(WindowTitleProperties other, TargetEmulator level)
    {
	if (other == null)
	    return;
	if (!isTitleSpecified() && other.isTitleSpecified())
	{
	    _strTitle = other._strTitle;
	    _bFieldReference = other._bFieldReference;
	}
	if (!_bAlignmentSpecified && other._bAlignmentSpecified)
	{
	    _alignment = other._alignment;
	    _bAlignmentSpecified = true;
	}
	_position = other._position;
	mergeAttributes(other);
    }

    /**
     * Take the border's color and attributes where the title has none of its own.
     *
     * @param level the emulator the window is shown on; both emulators show titles alike
     */
    public void mergeWithBorderAttributes(WindowBorderProperties border, TargetEmulator level)
    {
	mergeAttributes(border);
    }

    public void setAlignment(TitleAlignment alignment)
    {
	_alignment = alignment;
	_bAlignmentSpecified = true;
    }

    public void setFieldReference(boolean bFieldReference)
    {
	_bFieldReference = bFieldReference;
    }

    public void setPosition(TitlePosition position)
    {
	_position = position;
    }

    public void setTitle(String strTitle)
    {
	_strTitle = strTitle;
    }
}
