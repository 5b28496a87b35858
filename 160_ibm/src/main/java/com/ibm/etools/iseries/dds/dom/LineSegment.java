package com.ibm.etools.iseries.dds.dom;

/**
 * A run of characters on one source line: the line, the 0-based index of its first character and
 * its length.
 */
public class LineSegment
{
    protected DdsLine _line = null;
    protected int _iFirstCharacter = 0;
    protected int _iLength = 0;

    public LineSegment(DdsLine line, int iFirstCharacter, int iLength)
    {
	_line = line;
	_iFirstCharacter = iFirstCharacter;
	_iLength = iLength;
    }

    public DdsLine getLine()
    {
	return _line;
    }

    /**
     * @return the 0-based index of the segment's line
     */
    public int getLineIndex()
    {
	return _line.getLineIndex();
    }

    /**
     * @return the 0-based index of the first character of the segment in its line
     */
    public int getFirstCharacter()
    {
	return _iFirstCharacter;
    }

    public int getLength()
    {
	return _iLength;
    }
}
