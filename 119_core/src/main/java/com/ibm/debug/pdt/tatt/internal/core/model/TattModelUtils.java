package com.ibm.debug.pdt.tatt.internal.core.model;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class TattModelUtils
{
  /**
   * Will calculate the percentage coverage of the given model item
   * 
   * @param item
   *          the item to calculate coverage for
   * @return the percentage of coverage, zero if the total number of lines is zero.
   */
  public static int calculatePercentageCovered(ITattModelItem item) 
  {
    int numLines = item.getNumberOfLines();
    int linesHit = item.getNumberOfLinesHit();
    
    return calculatePercentageCovered(linesHit, numLines);
  }

  /**
   * Will calculate the percentage coverage from the parameters.
   *  
   * @param linesHit the number of lines hit
   * @param numLines the total number of lines considered
   * @return the percentage of lines hit, or zero if the total number of lines is zero
   */
  public static int calculatePercentageCovered(int linesHit, int numLines)
  {
    // Math.round rounds half up, so 2 of 3 lines is 66.67 and reported as 67; zero lines gives 0
    // instead of dividing by zero.
    return (numLines == 0) ? 0 : (int)Math.round(((double)linesHit / numLines) * 100);
  }

  /**
   * 
   * Converts the milli seconds to a pretty string<br>
   * 
   * <pre>
   * HH:MM:SS.mmm
   * </pre>
   * 
   * @param millis
   * @return
   */
  public static String formatMillis(long millis)
  {

    StringBuilder sb = new StringBuilder();

    // Example: 3723004 is 1 hour, 2 minutes, 3 seconds and 4 millis, formatted as 01:02:03.004.
    long mili = millis % 1000;
    long seconds = millis / 1000;
    long minutes = seconds / 60;
    seconds = seconds % 60;
    long hours = minutes / 60;
    minutes = minutes % 60;

    // build the hours (hh)
    if (hours < 10)
    {
      sb.append('0');
    }
    // Hours are not wrapped at 24, so 100 hours or more print three or more digits.
    sb.append(hours);
    sb.append(':');

    // build the mins (mm)

    if (minutes < 10)
    {
      sb.append('0');
    }
    sb.append(minutes);
    sb.append(':');

    // build the seconds (ss)

    if (seconds < 10)
    {
      sb.append('0');
    }
    sb.append(seconds);
    sb.append('.');

    // build the milli seconds (mmm)

    int size = Long.toString(mili).length();
    // Left-pads the millis to three digits, so 4 becomes 004 and 45 becomes 045.
    for (int pad = (3 - size); pad-- > 0;)
    {
      sb.append('0');
    }
    sb.append(mili);

    return sb.toString();
  }
  
  /**
   * Will return whether the Targeted Testing bundle is installed
   * 
   * TODO: this should be handled via an extension point
   * 
   * @return true if Targeted Testing mode is active
   */
  public static boolean isTargetedTestingMode()
  {
    // Only checks that the bundle is installed, not that it has started.
    Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.sld.core");
    if (bundle != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Will return whether the baseline bundle is installed
   * 
   * @return true if baseline mode is active
   */
  public static boolean isBaselineMode()
  {
    Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.tatt.ui.baseline");
    if (bundle != null)
    {
      return true;
    }
    return false;
  }
}
