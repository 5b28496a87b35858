/*
 * Compares argument lists of strings element by element, returning 0 only for same-size lists
 * whose strings match in order, with null and empty strings counted as equal.
 */
package com.ibm.debug.spd.internal.launch;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ArgListComparator implements Comparator
{

   public ArgListComparator()
   {
      super();
   }

   public int compare(Object one, Object two)
   {
      if (one instanceof List && two instanceof List)
      {
         List first = (List) one;
         List second = (List) two;
         // Lists of different sizes give -1 whichever comes first, so ["a"] against ["a","b"] and
         // the reverse both give -1.
         if (first.size() != second.size())
         {
            return -1;
         }
         else
         {
            Iterator firstIter = first.iterator();
            Iterator secondIter = second.iterator();
            while (firstIter.hasNext() && secondIter.hasNext())
            {
               String firstString = (String) firstIter.next();
               String secondString = (String) secondIter.next();

               // A null string matches null or ""; against a non-empty string it sorts first (-1).
               if (firstString == null)
               {
                  if (secondString != null && secondString.length() > 0)
                     return -1;
                  else
                     continue;
               }
               if (secondString == null)
               {
                  if (firstString.length() > 0)
                     return 1;
                  else
                     continue;
               }
               if (firstString.compareTo(secondString) != 0)
                  return firstString.compareTo(secondString);
            }
            return 0;
         }
      }
      // Any argument that is not a List gives -1.
      return -1;
   }
}
