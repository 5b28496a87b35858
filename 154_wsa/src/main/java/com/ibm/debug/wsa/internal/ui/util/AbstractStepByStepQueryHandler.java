package com.ibm.debug.wsa.internal.ui.util;

import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.ui.dialogs.StepByStepPromptResponse;

/**
 * Asks the user, when step-by-step mode reaches a new web object, whether to step into it.
 */
public abstract class AbstractStepByStepQueryHandler
{
	/**
	 * @param target the debug target the thread runs in
	 * @param textLines the lines that describe the web object reached
	 * @param displayFilters whether the user may also be offered to filter the object's type or
	 * package
	 */
	public abstract StepByStepPromptResponse getStepIntoBehaviour(WSAJavaDebugTarget target, String[] textLines, boolean displayFilters);
}
