package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

/**
 * How the border of a window is drawn: its characters, color and attributes, as WDWBORDER
 * keywords give them.
 */
public class WindowBorderProperties extends WindowProperties
{
    /**
     * The border characters when no CHAR expression gives them: top-left, top, top-right, left,
     * right, bottom-left, bottom, bottom-right.
     */
    public static final String DEFAULT_BORDER_CHARACTERS = "...::..."; //$NON-NLS-1$

    /** The eight border characters of a CHAR expression. */
    public String borderCharacters = null;

    /** True once a CHAR expression gave the characters. */
    public boolean isCharSpecified = false;

    /** The option indicators of the keyword these properties come from; null if none. */
    public String indicators = null;

    public WindowBorderProperties()
    {
    }

    /**
     * @return the eight border characters: the given ones, else the default ones
     */
    public String getBorderCharacters()
    {
	if (isCharSpecified && borderCharacters != null)
	    return borderCharacters;
	return DEFAULT_BORDER_CHARACTERS;
    }

    /**
     * @return true when characters, color and attributes are all given, so no further keyword
     *         can add to them
     */
    public boolean isComplete()
    {
	return isCharSpecified && colorSpecified && attributeSpecified;
    }

    /**
     * Take from another border what this one does not give yet; what this one gives stays.
     */
    public void merge(WindowBorderProperties other)
    {
	if (other == null)
	    return;
	if (!isCharSpecified && other.isCharSpecified)
	{
	    borderCharacters = other.borderCharacters;
	    isCharSpecified = true;
	}
	mergeAttributes(other);
    }
}
