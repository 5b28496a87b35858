package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

/**
 * Class provides a method to convert strings to CL expressions.  If the object is a combination of special CL types,
 * such as a CL variable, a send object to pass to prompter for processing
 */
public class ClExpressionListener implements ModifyListener
{
	public static final String Copyright = "(C) Copyright Acme Software 2004  All Rights Reserved.";

	String m_kwd;
	ClCommonLayout m_cl;

	public ClExpressionListener(ClCommonLayout c, String kwd)
	{
		m_kwd = kwd;
		m_cl = c;
	}

	/**
	 * Parses the widget text on every change and always hands the result to the layout; only an
	 * expression, variable or built-in function is kept.
	 */
	public void modifyText(ModifyEvent e)
	{
		Object expression = null;
		ClSyntaxException exception = null;

		try
		{
			String value = "";
			if (e.widget instanceof Text)
				value = ((Text)e.widget).getText().trim();
			else if (e.widget instanceof Combo)
			{
				value = ((Combo)e.widget).getText();
				value = value.trim();
			}
			// While the starting value is being set, use it in full if the widget holds only part of it.
			if ((!(e.widget instanceof Combo)) && ((m_cl != null) && (m_cl.getSettingStartingValue()) && (m_cl.getStartingValue()!= null)) && (m_cl.getStartingValue().trim().length() > value.length()) && (value.length() > 0))
				value = m_cl.getStartingValue();

			if ((value != null) && (value.length() > 0))
			{
				// While the starting value is being set, an expression or error already held by
				// the layout is reused instead of parsing again.
				if (m_cl.getSettingStartingValue() && (m_cl.getExpression() != null || m_cl.getExpressionException()!= null))
				{
					expression = m_cl.getExpression();
					exception = m_cl.getExpressionException();
				}
				else
				{
					// Wrapping makes the whole entry parse as one expression, e.g. "&A + 1"
					// becomes "(&A + 1)".
					value = "(" + value + ")";
					expression = new ClExpression(value, m_kwd, 0, !m_cl.getSettingStartingValue()).getParsedObject();

					if (!((expression instanceof ClExpression) || (expression instanceof ClVariable) || (expression instanceof ClBuiltInFunction)))
						expression = null;
				}
			}
		}

		// Just remember the exception.  Layout what we understand.
		catch (ClParseException ee)
		{
			// A parse failure leaves both expression and exception null, so the layout clears what
			// it held.
			;
		}
		catch (ClSyntaxException se)
		{
			exception = se;
		}

		m_cl.setExpression(expression, exception);
	}
}
