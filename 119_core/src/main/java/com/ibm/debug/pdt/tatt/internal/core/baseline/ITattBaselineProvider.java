/*
 * Supplies baselines for one provider id from a label and a saved file path.
 */
package com.ibm.debug.pdt.tatt.internal.core.baseline;

public interface ITattBaselineProvider
{

  public String getId();

  public ITattBaseLine getBaseline(String label, String savedFile);
 
}
