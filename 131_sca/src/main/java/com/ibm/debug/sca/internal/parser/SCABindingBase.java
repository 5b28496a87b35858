/*
 * Common base for parsed SCA bindings that adds a URI and a binding-type code to a named policy
 * element.
 */
package com.ibm.debug.sca.internal.parser;

public abstract class SCABindingBase extends SCAPolicyElement
{
  public static final int SCA_BINDING = 1;
  public static final int WEB_SERVICE_BINDING = 2;
  public static final int EJB_BINDING = 3;
  public static final int JMS_BINDING = 4;
  public static final int JCA_BINDING = 5;
  
  protected String fURI;
  protected int fBindingType;
  
  public SCABindingBase()
  {
    super(null);
  }
  
  public SCABindingBase(String name)
  {
    super(name);
  }
  
  /**
   * Writes the inherited fName, so the binding name and the element name are one value.
   */
  public void setBindingName(String name)
  {
    fName = name;
  }
  
  public String getURI()
  {
    return fURI;
  }
  
  public void setURI(String uri)
  {
    fURI = uri;
  }
  
  public int getBindingType()
  {
    return fBindingType;
  }
}
