package com.ibm.etools.iseries.edit.sql;

public interface ISQLParser
{
	
	/**
	 * Find every SQL fragment in the given range of elements, and set the SQL flags appropriately.
	 * This may merge some existing elements, so it is best to save the displacement of the last element,
	 * and recalculate the ending element. Each SQL fragment will be a separate element.
	 * You should format any modified elements after this method.
	 * 
 	 * @param firstElement index of first element
	 * @param lastElement index of last element
	 * @param startingOffset offset to start parsing at
	 */
	public void parseElements(int firstElement, int lastElement, int startingOffset);
	
	/**
	 * Indexes are element positions. Because parseElements may merge elements, an index computed
	 * before that call can point at a different element afterwards.
	 */
	public boolean isSQLElement(int index);

	public boolean isSQLEnd(int index);

	public boolean isElementBlank(int index);
}
