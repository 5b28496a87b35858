/*
 * Callback run from a background job when the managed baseline changes.
 */
package com.ibm.debug.pdt.tatt.internal.core.baseline;

public interface ITattBaselineListener
{
  void baselineChangedEvent(BaselineChangedEvent event);
}
