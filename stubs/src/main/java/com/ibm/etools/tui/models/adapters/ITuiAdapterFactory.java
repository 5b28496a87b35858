// Stand-in for the text user interface designer framework: makes the screen model element of an application's model object.
package com.ibm.etools.tui.models.adapters;

public interface ITuiAdapterFactory
{
  /**
   * @return the element adapting the model object; null if the factory has none for it
   */
  Object adapt(Object model);
}
