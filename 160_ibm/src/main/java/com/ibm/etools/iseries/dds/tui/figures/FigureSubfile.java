package com.ibm.etools.iseries.dds.tui.figures;

/**
 * The figure of a subfile record; its fields paint their own echoes.
 */
public class FigureSubfile extends FigureRecord
{
}
