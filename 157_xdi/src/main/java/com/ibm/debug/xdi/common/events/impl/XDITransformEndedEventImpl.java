package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when a transform ended.
 */
public class XDITransformEndedEventImpl extends XDITransformEventImpl
{
}
