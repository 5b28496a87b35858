/*
 * Holds a callback's bindings in insertion order; getBindings returns the live list itself.
 */
package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

/**
 * An SCA callback element.
 */
public class SCACallback implements IBindingContainer
{
  // Callback bindings
  private ArrayList<SCABindingBase> fBindings = new ArrayList<SCABindingBase>();
  
  public void addBinding(SCABindingBase binding) 
  {
    fBindings.add(binding);
  }

  public ArrayList<SCABindingBase> getBindings() 
  {
    return fBindings;
  }
}
