package com.ibm.debug.pdt.internal.core.model;

import java.util.EventListener;

/**
 * The super interface of all listeners of the debug model.
 */
public interface IModelEventListener extends EventListener
{
}
