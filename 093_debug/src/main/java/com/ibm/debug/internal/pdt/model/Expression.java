/*
 * Concrete saved expression; all state and restore logic live in ExpressionBase.
 */
package com.ibm.debug.internal.pdt.model;

public class Expression extends ExpressionBase
{
	private static final long serialVersionUID = 20051011L;
}
