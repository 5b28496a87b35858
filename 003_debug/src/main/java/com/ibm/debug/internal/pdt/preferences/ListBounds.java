package com.ibm.debug.internal.pdt.preferences;

import java.util.ArrayList;

/**
 * Class for defining and validating the bounds of a string list preference
 */

public class ListBounds implements IValueBounds
{
   /**
    * Separates items in both the bounds string and a checked value. String.split treats it as a
    * regex, where a comma is literal.
    */
   private static final String LIST_DELIMITER = ",";
   private ArrayList<String> range;

   /**
    * new list bounds instance
    */
   public ListBounds()
   {
      range = new ArrayList<String>();
   }

   /**
    * Checks if a value is is bounds
    * 
    * @param value
    *           to check
    * @return true if is in bounds
    */
   public boolean inBounds(String value)
   {
      if (value == null)
      {
         return false;
      }

      //split as an array of strings
      String[] items = value.split(LIST_DELIMITER);
      // Every comma-separated item must be in the range. An empty value splits to one empty item,
      // so it passes only if an empty item is in the range.
      for (int i = 0; i < items.length; i++)
      {
         String item = items[i];
         if (item != null)
         {
            item = item.trim();
            //check that item is in the ArrayList
            if (!range.contains(item))
            {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * @return the range of values
    */
   public String[] getBounds()
   {
      // Returns a new array, so changing it does not alter the range.
      return range.toArray(new String[range.size()]);
   }

   /**
    * sets the range of values
    * 
    * @param inputString
    *           a comma delimited list of values
    * @throws InvalidRangeSyntaxException
    *            if inputString not valid
    */
   public void setBounds(String inputString) throws InvalidRangeSyntaxException
   {
      if (inputString == null)
      {
         throw new InvalidRangeSyntaxException("The input string for bounds can not be null.");
      }

      //split as an array of strings
      //input space characters are stripped from items
      String[] items = inputString.split(LIST_DELIMITER);

      //add valid items to the ArrayList
      //duplicates are removed
      //null items are skipped
      range.clear();
      // The range was cleared first, so only items from this input remain.
      for (int i = 0; i < items.length; i++)
      {
         String item = items[i];
         if (item != null)
         {
            item = item.trim();
            // Duplicates are dropped and first-seen order kept; " a, b ,a" gives [a, b].
            if (!range.contains(item))
            {
               range.add(item);
            }
         }
      }
   }
}
