package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * What the prompter's listeners need of a prompted parameter, element or qualifier: its starting
 * value and the expression typed into it.
 */
interface ClCommonLayout
{
	/** Whether the starting value is being put in the control (not typed by the user). */
	boolean getSettingStartingValue();

	/** The value the control was started with, or null. */
	String getStartingValue();

	/** The expression (ClExpression, ClVariable or ClBuiltInFunction) typed, or null. */
	Object getExpression();

	/** The syntax fault of the expression typed, or null. */
	ClSyntaxException getExpressionException();

	void setExpression(Object expression, ClSyntaxException exception);
}
