package com.ibm.etools.iseries.remotebuild;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Renders its values separated by single blanks with no enclosing parentheses, for example A, B, C
 * as "A B C".
 */
public class CLList extends CLValue implements Cloneable
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	private Vector contents = new Vector(5);

	/**
	 * Add all CL values to this list.
	 * @param values list of CL values
	 * @return this list, so this routine may be cascaded
	 */
	public CLList addAll(List values)
	{
		for (Iterator iterator = values.iterator(); iterator.hasNext();)
		{
			// Each element must be a CLValue or the cast fails. Elements added before a failure
			// remain in the list.
			add((CLValue)iterator.next());
		}
		return this;
	}

	/**
	 * Add a CL value to this list.
	 * @param value CL value
	 * @return this list, so this routine may be cascaded
	 */
	public CLList add(CLValue value)
	{
		// Prevent nesting
		if (value.contains(this))
			throw new IllegalArgumentException();
		// Duplicates are allowed. The nesting check above keeps toString and contains from
		// recursing forever through a self-containing list.
		contents.add(value);
		return this;
	}

	/**
	 * Returns whether this value contains a given child value
	 * @param child value possibly contained in this value
	 * @return true if 'this' == 'child', or if a contained value recursively contains 'child'
	 */
	protected boolean contains(CLValue child)
	{
		// If we are the child, then return true
		if (this == child)
			return true;
		// If any contained value contains this, then return true
		for (Iterator iterator = contents.iterator(); iterator.hasNext();)
		{
			CLValue value = (CLValue)iterator.next();
			if (value.contains(child))
				return true;
		}
		// Return false
		return false;
	}

	/**
	 * Converts this CLValue to a string
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer(100);
		for (Iterator i = contents.iterator(); i.hasNext();)
		{
			CLValue value = (CLValue)i.next();
			buf.append(value.toString());
			if (i.hasNext())
				buf.append(" "); //$NON-NLS-1$
		}
		return buf.toString();
	}
}
