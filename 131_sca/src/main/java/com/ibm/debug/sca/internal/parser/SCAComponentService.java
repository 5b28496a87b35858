/*
 * Component-level service that adds nothing to its declaration base class.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAComponentService extends SCADeclarationElement implements IService
{
  public SCAComponentService(String name)
  {
    super(name);
  }
}
