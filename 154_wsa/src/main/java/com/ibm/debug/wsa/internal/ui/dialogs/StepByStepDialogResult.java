/*
 * Holds four independent boolean choices for step-by-step debugging, stored and read through plain
 * paired setters and getters with no logic between them.
 */
package com.ibm.debug.wsa.internal.ui.dialogs;

public class StepByStepDialogResult
{
	private boolean fStepInto = false;
	private boolean fDisableStepByStep = false;
	private boolean fSBSFilterType = false;
	private boolean fSBSFilterPackage = false;

	/**
	 * A new result starts with every choice off, so a caller that sets nothing reads false from
	 * all four getters.
	 */
	public StepByStepDialogResult()
	{
		fStepInto = false;
		fDisableStepByStep = false;
		fSBSFilterType = false;
		fSBSFilterPackage = false;
	}

	public boolean isDisableStepByStep()
	{
		return fDisableStepByStep;
	}
	
	/**
	 * No setter checks the other flags, so this and step-into may both be true at once.
	 */
	public void setDisableStepByStep(boolean disableStepByStep)
	{
		fDisableStepByStep = disableStepByStep;
	}
	
	public boolean isSBSFilterType()
	{
		return fSBSFilterType;
	}
	
	public void setSBSFilterType(boolean filterType)
	{
		fSBSFilterType = filterType;
	}
	
	public boolean isSBSFilterPackage()
	{
		return fSBSFilterPackage;
	}
	
	public void setSBSFilterPackage(boolean filterPackage)
	{
		fSBSFilterPackage = filterPackage;
	}
	
	public boolean isStepInto()
	{
		return fStepInto;
	}
	
	public void setStepInto(boolean stepInto)
	{
		fStepInto = stepInto;
	}
}
