// Stand-in for the LPEX HLASM model's ControlSection (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.hlasm.model;

/**
 * A control section (CSECT) of an assembler program's outline.
 */
public class ControlSection
{
  private final String fName;

  public ControlSection(String name)
  {
    fName = name;
  }

  public String getName()
  {
    return fName;
  }
}
