/*
 * Lets an implementor be handed an OldEngineParameters object through one setter.
 */
package com.ibm.debug.pdt.launch;

import com.ibm.debug.pdt.internal.core.OldEngineParameters;

public interface IOldEngineParameters {
    public void setOldEngineParameters(OldEngineParameters oep);
}
