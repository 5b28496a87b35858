package com.ibm.debug.xdi.common;

/**
 * The part of a transform that both ends of the XDI connection know: its
 * unique id. Transform events carry their transform as this type.
 */
public interface XDITransformBase
{
    /**
     * Returns the id that identifies this transform.
     */
    public int getUniqueId();
}
