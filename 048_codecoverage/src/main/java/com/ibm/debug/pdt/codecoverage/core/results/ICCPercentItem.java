package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Percent item interface
 * 
 *
 */
public interface ICCPercentItem
{
   /** Returns the percent coverage (0-100) */
   public int getPercentCoverage();
}
