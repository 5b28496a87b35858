package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when a step request completed and the transform is suspended.
 */
public class XDIStepEndEventImpl extends XDITransformEventImpl
{
}
