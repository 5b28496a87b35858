// Stand-in for the text user interface designer framework: cells of one inch.
package com.ibm.etools.tui.ui.layout;

public class TuiInchLayoutMapper extends TuiGridLayoutMapper
{
  /**
   * @param dpi pixels per inch of the display
   */
  public TuiInchLayoutMapper(int dpi)
  {
    super(dpi, dpi);
  }
}
