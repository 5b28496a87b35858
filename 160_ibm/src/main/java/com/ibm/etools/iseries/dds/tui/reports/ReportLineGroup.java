package com.ibm.etools.iseries.dds.tui.reports;

/**
 * A group of report lines made by one spacing or skipping keyword (SPACEA, SPACEB, SKIPA, SKIPB):
 * where the report figure draws it and the label it shows.
 */
public class ReportLineGroup
{
  /** Left of the label, in pixels. */
  public int iPixelsX = 0;
  /** Top of the group, in pixels. */
  public int iPixelsY = 0;
  /** Height of the group, in pixels. */
  public int iPixelsHeight = 0;
  /** 1 for a group that the figure fills, else 0. */
  public int iScope = 0;
  /** Label drawn at the group, e.g. "SPACEA(2)". */
  public String strLabel = null;
}
