package com.ibm.etools.iseries.parsers;

/**
 * A block of ILE RPG source (IF..ENDIF, BEGSR..ENDSR, DCL-PROC..END-PROC ...) by the elements that
 * begin and end it and its nesting level. A block whose end is missing has end element 0 and is bad,
 * as is an end without a begin.
 */
public class RPGBlock
{
	public int startElem;
	public int endElem;
	public int nestLevel;
	public boolean joinedStart;
	public boolean joinedEnd;
	public boolean bad;

	public RPGBlock(int startElem, int endElem, int nestLevel)
	{
		this.startElem = startElem;
		this.endElem = endElem;
		this.nestLevel = nestLevel;
	}
}
