package com.ibm.etools.iseries.edit.sql.SQLStatements;

/**
 * Interface containing methods that are common across any item that can be in an SQL statement
 * 
 */
public interface ISQLItem
{

	public final static String Copyright = " \u00a9  Copyright IBM Corporation 2006"; //$NON-NLS-1$
	
	public void appendCommentChar(char commentChar);
	/**
	 * The caller's buffer is used up: the implementation shown copies any non-blank text into the
	 * comments and then empties sb.
	 */
	public void appendComment(StringBuffer sb);
	public void decreaseBracketLevel();
	public int getBracketLevel();
	public StringBuffer getCommentBuffer();
	public String getName();
	public StringBuffer getStartingBuffer();
	public int getStartingBufferPosition();
	public void increaseBracketLevel();
	public boolean isSplitOnCommasAllowed();
	public void setStartingBuffer(StringBuffer sb);

}
