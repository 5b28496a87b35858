/*
 * Concrete monitored-expression record; all fields and getters come from ECPMonitorExprBase.
 */
package com.ibm.debug.internal.epdc;

public class ECPMonitorExpr extends ECPMonitorExprBase
{
	private static final long serialVersionUID = 20070212L;
}
