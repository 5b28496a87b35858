package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.FileLevel;

/**
 * The file level of a display file; its DSPSIZ keyword names a primary and an optional secondary
 * display size.
 */
public interface DspfFileLevel extends FileLevel
{
    /**
     * @return the primary display size
     */
    Device getPrimaryDsz();

    /**
     * @return the secondary display size; null if DSPSIZ names none
     */
    Device getSecondaryDsz();

    /**
     * @return true if DSPSIZ names a secondary display size
     */
    boolean isSecondaryDszSpecified();
}
