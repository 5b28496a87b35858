package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * The position of one line of a display file field on a display size.
 */
public interface DspfFieldPosition extends FieldPosition, IDdsElement
{
}
