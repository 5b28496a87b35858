/*
 * Second concrete monitored-expression record, identical in content through ECPMonitorExprBase.
 */
package com.ibm.debug.internal.epdc;

public class ECPMonitorExpr2 extends ECPMonitorExprBase
{
	private static final long serialVersionUID = 20051011L;
}
