package com.ibm.etools.iseries.rse.util.clprompter;

/**
 * A plain holder for one built-in function's name, parameter-count bounds, code and result type.
 * Its fields are public and can be changed after construction.
 */
public class ClBuiltInFunctionConstant
{
	/** * The built-in function name.  */
	public String bifName;
    
	/** * The minimum number of parms required. */
	public int minParm;
    
	/** * The maximum number of parms required. */
	public int maxParm;
    
	/** * The built-in function code.  */
	public int bifCode;
    
	/**
	 * The type of the highest ranking parameter required.  (Most often used
	 * in determining from the parameter the type of the result.)
	 */
	public int resultType;

	/**
	 * Constructs a built-in function constant with the given values.
	 */
	ClBuiltInFunctionConstant(String        name,
				  int           minparms,
				  int           maxparms,
				  int           code,
				  int           resultType)
	{
		bifName = name;
		minParm = minparms;
		maxParm = maxparms;
		bifCode = code;
		this.resultType = resultType;
	};

};
