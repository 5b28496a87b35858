package com.ibm.debug.wsa;

import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.ui.dialogs.StepByStepPromptResponse;
import com.ibm.debug.wsa.internal.ui.util.AbstractStepByStepQueryHandler;

/**
 * User interface services of the WSA debugger that the debug model uses.
 */
public class WSADebugUIPlugin
{
	private static AbstractStepByStepQueryHandler fgStepByStepHandler = null;

	/**
	 * The handler that asks the user at each web object reached in step-by-step mode. By default
	 * it shows the step-by-step dialog of the debug target, which offers no filter choices.
	 */
	public static synchronized AbstractStepByStepQueryHandler getStepByStepHandler()
	{
		if (fgStepByStepHandler == null)
		{
			fgStepByStepHandler = new AbstractStepByStepQueryHandler()
			{
				public StepByStepPromptResponse getStepIntoBehaviour(WSAJavaDebugTarget target, String[] textLines, boolean displayFilters)
				{
					return new StepByStepPromptResponse(target.getStepIntoBehaviour(textLines), false, false);
				}
			};
		}
		return fgStepByStepHandler;
	}
}
