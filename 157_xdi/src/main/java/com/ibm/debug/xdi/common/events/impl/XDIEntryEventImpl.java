package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when the transform entered a template or other component (entry-exit mode).
 */
public class XDIEntryEventImpl extends XDITransformEventImpl
{
}
