package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when the transform returned from a Java extension.
 */
public class XDIReturnFromExtensionEventImpl extends XDITransformEventImpl
{
}
