package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.HLPARA;

/**
 * A help specification of a display file record (an H line): the help shown for an area of the
 * screen.
 */
public interface HelpSpecification extends DdsStatement
{
    /**
     * @return the HLPARA keyword of the specification active on the device; null if none
     */
    HLPARA getHelpArea(Device device);
}
