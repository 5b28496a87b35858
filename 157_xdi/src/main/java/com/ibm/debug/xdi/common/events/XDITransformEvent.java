package com.ibm.debug.xdi.common.events;

import com.ibm.debug.xdi.common.XDITransformBase;

/**
 * An event that happened in one transform.
 */
public interface XDITransformEvent extends XDIEvent
{
    /**
     * Returns the transform the event happened in.
     */
    public XDITransformBase getTransform();
}
