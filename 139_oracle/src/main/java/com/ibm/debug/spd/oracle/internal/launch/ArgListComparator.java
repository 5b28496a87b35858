/*
 * Compares two lists of strings element by element, treating null and empty strings as equal. It
 * returns -1 when either argument is not a List or the sizes differ, whatever the argument order.
 * Otherwise it returns the first non-zero String compareTo result, or 0 when every pair matches.
 */
package com.ibm.debug.spd.oracle.internal.launch;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ArgListComparator implements Comparator<Object>
{

	public int compare(Object arg0, Object arg1)
	{
		if (arg0 instanceof List && arg1 instanceof List)
		{
			List<String> list0 = (List<String>) arg0;
			List<String> list1 = (List<String>) arg1;
				
			if (list0.size() != list1.size())
			{
				return -1;
			}
			Iterator<String> i0 = list0.iterator();
			Iterator<String> i1 = list1.iterator();
			while (i0.hasNext() && i1.hasNext())
			{
				String 	str0 = i0.next();
				String str1 = i1.next();
				// Cases: null and "" count as equal, so the loop continues; null against "a" gives
				// -1, and "a" against null gives 1.
				if (str0 == null || str1 == null)
				{
					// at least one is null, the other has to be null or empty
					if (str0 == null)
					{
					   if (str1 != null && str1.length() > 0)
					   {
					      return -1;
					   }
					}
					else
					{
					  // str1 is null
					   if (str0.length() > 0)
					   {
					      return 1;
					   }
					}
				}
				else
				{
					// both are not null
					if (str0.compareTo(str1) != 0)
					{
						return str0.compareTo(str1);
					}
				}
			}
			return 0;
			
		}
		return -1;
	}
}
