package com.ibm.etools.iseries.dds.dom.dev;

/**
 * The bits of a 5250 field attribute: one per display attribute and one per colour.
 */
public interface IAttributeByteBits
{
    short ATTR_RED = 0x02;
    short ATTR_BLU = 0x04;
    short ATTR_GRN = 0x08;
    short ATTR_YLW = 0x10;
    short ATTR_PNK = 0x20;
    short ATTR_TRQ = 0x40;
    short ATTR_WHT = 0x80;
    short ATTR_HIGH_INTENSITY = 0x100;
    short ATTR_REVERSE_IMAGE = 0x200;
    short ATTR_COLUMN_SEPARATORS = 0x400;
    short ATTR_UNDERLINE = 0x800;
    short ATTR_BLINK = 0x1000;
    short ATTR_NON_DISPLAY = 0x2000;
}
