package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

import java.util.ArrayList;

/**
 * This subclass implements checking and storing bounds to be applied to list
 * of values. For more information see {@link IValueBounds}.
 */
public class ListBounds implements IValueBounds
{
   
   /** The list of acceptable values for this preference. */
   private ArrayList<String> range = new ArrayList<String>();  

   /** Delimiter indicating the limits of each value in a list. */
   private static final String LIST_DELIMITER = ","; //$NON-NLS-1$
   
   
   /** 
    * @see com.ibm.debug.pdt.internal.ui.preferences.IValueBounds#inBounds(String)
    */
   @Override
   public boolean inBounds(String value)
   {
      if (value == null)
      {
         return false;
      }
      
      // Several comma-separated values are accepted, but each one must be a bound. Input made only
      // of commas splits into an empty array and is accepted.
      String[] list = value.split(LIST_DELIMITER);
      for (int i = 0; i < list.length; i++)
      {
         String element = list[i];
         if (element == null)
         {
            continue;
         }
         
         // Elements are compared after trimming, so " a, b" matches the bounds "a" and "b".
         element = element.trim();
         if (range.contains(element) == false)
         {
            return false;
         }
      }

      return true;
   }
   
   /**
    * Retrieves the acceptable values of this list.
    * 
    * @return The acceptable values, in the order they were set.
    */
   public String[] getBounds()
   {
      return range.toArray(new String[range.size()]);
   }
   
   /**
    * @see com.ibm.debug.pdt.internal.ui.preferences.IValueBounds#setBounds(java.lang.String)
    */
   @Override
   public void setBounds(String input) throws InvalidRangeSyntaxException
   {
      
      if (input == null)
      {
         throw new InvalidRangeSyntaxException("The input string for bounds can not be null.");
      }

      String[] list = input.split(LIST_DELIMITER);
      // Earlier bounds are discarded. First-seen order is kept and duplicates are dropped, so "a,
      // b, a" gives [a, b].
      range.clear();
      
      for (int i = 0; i < list.length; i++)
      {
         String element = list[i];
         if (element == null)
         {
            continue;
         }
         
         element = element.trim();
         if (range.contains(element) == false)
         {
            range.add(element);
         }
      }      
   }
    
    
   
   
}
