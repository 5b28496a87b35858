package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

/**
 * A container of SCA bindings.
 */
public interface IBindingContainer 
{
  /**
   * Bindings are added one at a time and read back together as an ArrayList.
   */
  public void addBinding(SCABindingBase binding);
  public ArrayList<SCABindingBase> getBindings();
}
