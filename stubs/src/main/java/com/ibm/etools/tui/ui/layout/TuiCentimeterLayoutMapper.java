// Stand-in for the text user interface designer framework: cells of one centimetre.
package com.ibm.etools.tui.ui.layout;

public class TuiCentimeterLayoutMapper extends TuiGridLayoutMapper
{
  /**
   * @param dpi pixels per inch of the display
   */
  public TuiCentimeterLayoutMapper(int dpi)
  {
    super(dpi / 2.54, dpi / 2.54);
  }
}
