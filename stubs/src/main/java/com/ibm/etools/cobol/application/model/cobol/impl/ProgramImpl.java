// Stand-in for the COBOL application model's ProgramImpl (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.cobol.application.model.cobol.impl;

/**
 * A COBOL program of the application model, known by its PROGRAM-ID name.
 */
public class ProgramImpl
{
  private String fName;

  public ProgramImpl(String name)
  {
    fName = name;
  }

  public String getName()
  {
    return fName;
  }
}
