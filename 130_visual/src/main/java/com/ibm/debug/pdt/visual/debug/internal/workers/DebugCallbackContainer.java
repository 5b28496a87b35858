/*
 * Subclass of CallbackContainer that adds nothing but a fixed serialization version id.
 */
package com.ibm.debug.pdt.visual.debug.internal.workers;

import com.ibm.visualization.idz.workers.CallbackContainer;

public class DebugCallbackContainer extends CallbackContainer {

	private static final long serialVersionUID = 7624238123291963066L;
}
