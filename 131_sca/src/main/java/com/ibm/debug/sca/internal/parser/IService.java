package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

/**
 * Defines the public interface for an SCA service.
 */
public interface IService 
{
  /**
   * Read-only view of a service: its interface, bindings and callback.
   */
  public String getName();
  public SCAInterface getInterface();
  public ArrayList<SCABindingBase> getBindings();
  public SCACallback getCallback();
}
