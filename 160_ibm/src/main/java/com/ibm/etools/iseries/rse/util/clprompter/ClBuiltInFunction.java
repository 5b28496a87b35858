package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Locale;
import java.util.Vector;

/**
 * A built-in function of CL (%SST(&amp;A 1 5), %TRIM(&amp;B) ...) with its arguments.
 */
class ClBuiltInFunction
{
	static final int RESULT_CHAR = 3;
	static final int RESULT_DEC = 1;
	static final int RESULT_INT = 15;
	static final int RESULT_LGL = 2;

	/** The functions CL knows: name, fewest and most arguments, code, type of the result. */
	static final ClBuiltInFunctionConstant[] FUNCTIONS = {
		new ClBuiltInFunctionConstant("%SST", 3, 3, 1, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%SUBSTRING", 3, 3, 1, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%SWITCH", 1, 1, 2, RESULT_LGL), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%BIN", 1, 3, 3, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%BINARY", 1, 3, 3, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%ADDRESS", 1, 1, 4, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%ADDR", 1, 1, 4, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%OFFSET", 1, 1, 5, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%OFS", 1, 1, 5, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%TRIM", 1, 2, 6, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%TRIML", 1, 2, 7, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%TRIMR", 1, 2, 8, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%CHECK", 2, 3, 9, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%CHECKR", 2, 3, 10, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%SCAN", 2, 3, 11, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%DEC", 1, 3, 12, RESULT_DEC), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%INT", 1, 1, 13, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%UINT", 1, 1, 14, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%CHAR", 1, 1, 15, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%LEN", 1, 1, 16, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%SIZE", 1, 1, 17, RESULT_INT), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%UPPER", 1, 2, 18, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%LOWER", 1, 2, 19, RESULT_CHAR), //$NON-NLS-1$
		new ClBuiltInFunctionConstant("%PARMS", 0, 0, 20, RESULT_INT) //$NON-NLS-1$
	};

	private final ClBuiltInFunctionConstant m_function;
	private final Vector m_arguments;

	ClBuiltInFunction(ClBuiltInFunctionConstant function, Vector arguments)
	{
		m_function = function;
		m_arguments = arguments;
	}

	/** The function of the name (ignoring case), or null. */
	static ClBuiltInFunctionConstant find(String name)
	{
		for (int i = 0; i < FUNCTIONS.length; i++)
			if (FUNCTIONS[i].bifName.equals(name.toUpperCase(Locale.ENGLISH)))
				return FUNCTIONS[i];
		return null;
	}

	ClBuiltInFunctionConstant getFunction()
	{
		return m_function;
	}

	Vector getArguments()
	{
		return m_arguments;
	}

	int getResultType()
	{
		return m_function.resultType;
	}
}
