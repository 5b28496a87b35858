package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.internal.epdc.ECPMonitorExprBase;
import com.ibm.debug.internal.epdc.EStdView;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ModelPackageAccessHelper;
import com.ibm.debug.pdt.internal.epdc.ECPMonitorExprBaseCompareContainer;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A common superclass for both Expression and Expression2 (it is not meant to be used
 * directly), so please put code common to both classes (which at this point is
 * just about everything) here.
 */
public abstract class ExpressionBase implements Serializable
{
	private static final long serialVersionUID = 20050314L;
	
	protected ECPMonitorExprBase _epdcMonitoredExpr;
	
	protected HashMap<String, Representation> _savedReps;
	
	/**
	 * Requires _epdcMonitoredExpr and its context to be non-null. Engine failures propagate as
	 * EngineRequestException and are not caught here.
	 */
	public void restore(DebuggeeProcess targetProcess) throws EngineRequestException
	{
		//figure out contexts
		EStdView context = _epdcMonitoredExpr.getContext();
		
		String stmtNumber = null;
		// statement numbers are only passed to engines above EPDC version 305
		if (ModelPackageAccessHelper.getEngineEpdcVersion(targetProcess.getDebugEngine()) > 305)
		{
			if (targetProcess.getEngineSession().supportsStatementBreakpoints())
			{
				stmtNumber = _epdcMonitoredExpr.getStmtNumber();
			}
		}

		// Only the view number and line number carry over from the saved context; part ID and
		// source file index are sent as 0.
		targetProcess.monitorExpression(new com.ibm.debug.pdt.internal.epdc.EStdView(0, context.getViewNum(), 0, context.getLineNumber()),
											_epdcMonitoredExpr.getThreadID(),
											_epdcMonitoredExpr.getExpressionString(),
											(byte)-64, _epdcMonitoredExpr.getType(),
											_epdcMonitoredExpr.getModuleName(),
											_epdcMonitoredExpr.getPartName(),
											_epdcMonitoredExpr.getFileName(), stmtNumber);
	}
	
	/**
	 * Builds the comparison key from expression text, type, module, part and file; thread, context
	 * and statement number are left out.
	 */
	public ECPMonitorExprBaseCompareContainer toNewStyleECPMonitorExprBaseCompareContainer(EPDC_EngineSession engineSession)
	{
		return new ECPMonitorExprBaseCompareContainer(engineSession, _epdcMonitoredExpr.getExpressionString(),
				_epdcMonitoredExpr.getType(),
				_epdcMonitoredExpr.getModuleName(),
				_epdcMonitoredExpr.getPartName(),
				_epdcMonitoredExpr.getFileName());
	}
}
