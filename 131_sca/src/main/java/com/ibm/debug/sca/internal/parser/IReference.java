package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

/**
 * Defines the public interface for an SCA reference.
 */
public interface IReference 
{
  /**
   * Read-only view of a reference: its target, interface, bindings and callback.
   */
  public String getName();
  public String getTarget();
  public SCAInterface getInterface();
  public ArrayList<SCABindingBase> getBindings();
  public SCACallback getCallback();
}
