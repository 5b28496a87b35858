package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPMonitorExpr2;
import com.ibm.debug.pdt.internal.epdc.EStdExprNode;

/**
 * A local variable of a thread (engines of EPDC version 310 and above). Its nodes fire no events
 * of their own (see IVariableLocal).
 */
public class ExpressionLocal2 extends Expression2
{
	private static final long serialVersionUID = 20050525L;

	ExpressionLocal2(DebuggeeProcess process, ECPMonitorExpr2 monitoredExpr, DebugEngine debugEngine)
	{
		super(process, monitoredExpr, null, debugEngine);
	}

	@Override
	ExprNodeBase createNode(EStdExprNode node, ExprNodeBase parent)
	{
		return new ExprNodeLocal(node, parent, this, getDebugEngine());
	}
}
