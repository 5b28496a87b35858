/*
 * Component-level property that adds a source and a file string to the name and default value kept
 * by SCAPropertyBase; both start null and change only through the setters.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAComponentProperty extends SCAPropertyBase
{
  private String fSource;
  private String fFile;
  
  public SCAComponentProperty(String name)
  {
    super(name);
  }
  
  public SCAComponentProperty(String name, String defaultValue)
  {
    super(name, defaultValue);
  }
  
  public String getSource()
  {
    return fSource;
  }
  
  public void setSource(String source)
  {
    fSource = source;
  }
  
  public String getFile()
  {
    return fFile;
  }
  
  public void setFile(String file)
  {
    fFile = file;
  }
}
