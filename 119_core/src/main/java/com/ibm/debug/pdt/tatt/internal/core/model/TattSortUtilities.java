package com.ibm.debug.pdt.tatt.internal.core.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper methods that perform sorting operations on collections of {@link ITattSortable} objects.
 * 
 *
 */
public class TattSortUtilities
{
  /**
   * 
   * Sorts the model elements based on the provided sort elements, in place, based on the list of model elements 
   * appropriate for the give sort order
   * 
   * @param list
   * @param sortOrder
   */
  public static void sort(List<? extends ITattSortable> list, final boolean isAscending, final int sortOrder) 
  {
    Collections.sort(list, new Comparator<ITattSortable>()
    {
      public int compare(ITattSortable f1, ITattSortable f2)
      {
        // Because the sign is flipped rather than the list reversed, ties keep their original
        // order, since Collections.sort is stable.
        int ascending = (isAscending ? 1 : -1);
        switch (sortOrder)
        {
          case ITattModelSortConstants.PERCENTAGE:
            return ascending * (f1.getPercentCoverage() - f2.getPercentCoverage());
          case ITattModelSortConstants.MISSING_LINES:
          {
            // Missing lines are total lines minus lines hit, so 10 lines with 7 hit counts as 3.
            return ascending * ((f1.getNumberOfLines() - f1.getNumberOfLinesHit()) - (f2.getNumberOfLines() - f2.getNumberOfLinesHit()));
          }
          case ITattModelSortConstants.LINES_COVERED:
          {
            return ascending * (f1.getNumberOfLinesHit() - f2.getNumberOfLinesHit());
          }
          case ITattModelSortConstants.NAME:
          default:
          {
            // Names compare case-insensitively by lowercasing; a null name throws.
            return ascending * (f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase()));
          }
        }
      }
    });
  }

}
