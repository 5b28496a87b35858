/*
 * Second concrete saved expression, sharing all behavior with Expression through ExpressionBase.
 */
package com.ibm.debug.internal.pdt.model;

public class Expression2 extends ExpressionBase
{
	private static final long serialVersionUID = 20050525L;
}
