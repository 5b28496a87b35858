package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.ExitPoint;
import com.ibm.debug.xdi.common.JavaMethod;
import com.ibm.debug.xdi.common.impl.JavaMethodImpl;

/**
 * Exit points define some aspect of when a transform will stop stepping
 * when it steps out.
 * When used with the method <code>XDITransform.setStepRequest()</code> the transform
 * will only stop stepping on a step-out request if it steps out to a location
 * defined by the java method in this class. Locations are defined by java specific
 * line-numbers.
 * <p>The use of an exit point can speed up full automatic mode considerably if a 
 * step-out request is all that is required.</p>
 * <p>Note that in full automatic mode it may be possible for the transformation 
 * to take an alternative path and exit at a different unrelated exit point 
 * to the one defined in this class. The same thing can happen in indeterminate
 * programs where cpu activity, network delays or like influences can affect
 * the outcome.</p>
 * <p>The inclusive flag determines whether the stepping stops on or after the exit
 * point (<code>true</code>) or stops before the exit point with the default behavior
 * of a step-out</p>  
 * @see com.ibm.debug.xdi.client.XDITransform#setStepRequest(int, int)
 * @see com.ibm.debug.xdi.common.JavaMethod
 */
public class ExitPointImpl implements ExitPoint
{
	private JavaMethod		m_javaMethod;
	private boolean 		m_inclusive;

	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

/////////////////////////////////////////////////////////////////////////////
//
// Constructor(s)
//
/////////////////////////////////////////////////////////////////////////////
		
	/**
	 * Construct an exit point.
	 * <p>This exit point can be used with the setExitPoints() method of the XDITransform
	 * to control step-out requests.</p> 
	 * @param javaMethod java method exit point
	 * @param inclusive true if stepping stops on or after this point, false if default behavior.
	 * @see com.ibm.debug.xdi.client.XDITransform#setExitPoints(ExitPoint[])
	 */
	public ExitPointImpl(JavaMethod javaMethod, boolean inclusive)
	{
		m_javaMethod = javaMethod;
		m_inclusive 		= inclusive;
	}
		
/////////////////////////////////////////////////////////////////////////////
//
// Public accessor(s)
//
/////////////////////////////////////////////////////////////////////////////
			
	/**
	 * Get the Java method which defines this exit point.
	 * @return the Java method
	 */
    @Override
    public JavaMethod getJavaMethod()
    {
    	return m_javaMethod;
    }
		
	public void setJavaMethod(JavaMethodImpl impl)
	{
		m_javaMethod = impl;
	}
    
	/**
	 * Does this exit point apply to a non-inclusive (default step-out
	 * behaviour) or on an inclusive basis (stop running if step-out occurs
	 * on a location that is on or after this exit point).
	 * @return true if inclusive, false if not (default)
	 */
    @Override
    public boolean isInclusive()
    {
    	return m_inclusive;
    }
    
    public void     setInclusive(boolean b)
    {
        m_inclusive = b;
    }
    
}
