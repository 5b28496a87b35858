package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when the transform left a template or other component (entry-exit mode).
 */
public class XDIExitEventImpl extends XDITransformEventImpl
{
}
