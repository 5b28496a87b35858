package com.ibm.debug.sca.internal.parser;

/**
 * An element that carries a promote attribute.
 */
public interface IPromote
{
  /**
   * Read and write access to the promote attribute text.
   */
  public String getPromote();
  public void setPromote(String promote);
}
