/*
 * Lists the two 5250 emulator kinds that an attribute byte can target.
 */
package com.ibm.etools.iseries.dds.dom.dev;

public enum TargetEmulator
{
    ENHANCED,
    BASE5250,
}
