/*
 * Component reference that adds an autowire flag, false until set, and a constructor that stores a
 * target in the inherited fTarget field.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAComponentReference extends SCAReferenceBase implements IReference
{
  private boolean fAutowire;
  
  public SCAComponentReference(String name)
  {
    super(name);
  }
  
  public SCAComponentReference(String name, String target)
  {
    super(name);
    fTarget = target;
  }
  
  public boolean getAutowire()
  {
    return fAutowire;
  }
  
  public void setAutowire(boolean autowire)
  {
    fAutowire = autowire;
  }
}
