package com.ibm.debug.wsa.internal.ui.dialogs;

/**
 * The answer to a step-by-step prompt: whether to step into the web object reached, and whether
 * to add its type or its package to the step-by-step filters.
 */
public class StepByStepPromptResponse
{
	private boolean fStepInto;
	private boolean fSBSFilterType;
	private boolean fSBSFilterPackage;

	public StepByStepPromptResponse(boolean stepInto, boolean filterType, boolean filterPackage)
	{
		fStepInto = stepInto;
		fSBSFilterType = filterType;
		fSBSFilterPackage = filterPackage;
	}

	public boolean isStepInto()
	{
		return fStepInto;
	}

	public boolean isSBSFilterType()
	{
		return fSBSFilterType;
	}

	public boolean isSBSFilterPackage()
	{
		return fSBSFilterPackage;
	}
}
