/*
 * Holds either a WSDL service-port identity or a binding identity and renders it as a fragment
 * string. The three-argument constructor fills the service form and the two-argument one the
 * binding form. equals and toString choose the form by which name is set, checking the service
 * name first.
 */
package com.ibm.debug.sca.internal.model;

public class WSDLElement
{
  public static final WSDLElement DEFAULT_ELEMENT = new WSDLElement("", "", "");
  
  private String fNamespaceURI;
  private String fServiceName;
  private String fPort;
  private String fBindingName;
  
  public WSDLElement(String namespaceURI, String serviceName, String port)
  {
    fNamespaceURI = namespaceURI;
    fServiceName = serviceName;
    fPort = port;
  }
  
  public WSDLElement(String namespaceURI, String bindingName)
  {
    fNamespaceURI = namespaceURI;
    fBindingName = bindingName;
  }
  
  public String getNamespaceURI()
  {
    return fNamespaceURI;
  }
  
  public String getServiceName()
  {
    return fServiceName;
  }
  
  public String getPort()
  {
    return fPort;
  }
  
  public String getBindingName()
  {
    return fBindingName;
  }
  
  public boolean equals(Object obj)
  {
    if (obj instanceof WSDLElement)
    {
      WSDLElement anotherElement = (WSDLElement)obj;
      
      // Service form: namespace and service name must match exactly, while the port may be null on
      // both sides.
      if (fServiceName != null)
      {
        if (fNamespaceURI.equals(anotherElement.getNamespaceURI()) &&
            fServiceName.equals(anotherElement.getServiceName())   &&
            stringEquals(fPort, anotherElement.getPort()))
          return true;
        else
          return false;
      }
      else if (fBindingName != null)
      {
        if (fNamespaceURI.equals(anotherElement.getNamespaceURI()) &&
            fBindingName.equals(anotherElement.getBindingName()))
          return true;
        else
          return false;
      }
    }
    
    // Reached for arguments that are not WSDLElement and when neither a service nor a binding name
    // is set.
    return false;
  }
  
  private static boolean stringEquals(String str1, String str2)
  {
    if (str1 != null)
      return str1.equals(str2);
    else if (str2 == null)
      return true;
    else
      return false;
  }
  
  /**
   * For example, ("urn:a", "Svc", "P1") gives urn:a#wsdl.port(Svc/P1), and the binding form
   * ("urn:a", "B") gives urn:a#wsdl.binding(B); null or empty parts are left out.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    if (fNamespaceURI != null && fNamespaceURI.length() > 0)
      sb.append(fNamespaceURI);
    
    if (fServiceName != null && fServiceName.length() > 0)
    {
      sb.append("#wsdl.port(");
      sb.append(fServiceName);
      
      if (fPort != null && fPort.length() > 0)
      {
        sb.append('/');
        sb.append(fPort);
      }
      
      sb.append(')');
    }
    else if (fBindingName != null && fBindingName.length() > 0)
    {
      sb.append("#wsdl.binding(");
      sb.append(fBindingName);
      sb.append(')');
    }
    
    return sb.toString();
  }
}
