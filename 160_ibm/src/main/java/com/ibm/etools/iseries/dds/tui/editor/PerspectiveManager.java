package com.ibm.etools.iseries.dds.tui.editor;

/**
 * Perspective manager of the designer plug-in. The plug-in makes one when it starts; nothing in
 * the designer asks it for a perspective switch yet.
 */
public class PerspectiveManager
{
  public PerspectiveManager()
  {
    super();
  }
}
