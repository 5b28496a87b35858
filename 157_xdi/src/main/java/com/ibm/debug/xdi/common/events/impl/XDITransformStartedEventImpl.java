package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when the engine started a transform.
 */
public class XDITransformStartedEventImpl extends XDITransformEventImpl
{
}
