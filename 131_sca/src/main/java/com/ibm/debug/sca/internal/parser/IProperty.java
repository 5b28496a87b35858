package com.ibm.debug.sca.internal.parser;

/**
 * Defines the public interface for an SCA property.
 */
public interface IProperty 
{
  /**
   * Read-only view of a property's name and default value.
   */
  public String getName();
  public String getDefaultValue();
}
