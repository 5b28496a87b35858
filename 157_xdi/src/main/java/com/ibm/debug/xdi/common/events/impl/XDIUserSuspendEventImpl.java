package com.ibm.debug.xdi.common.events.impl;

/**
 * Reported when the transform suspended on a user request.
 */
public class XDIUserSuspendEventImpl extends XDITransformEventImpl
{
}
