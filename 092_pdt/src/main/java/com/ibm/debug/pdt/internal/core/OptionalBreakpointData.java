package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.breakpoints.BreakpointLabels;
import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EEveryClause;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.osgi.util.NLS;

/**
 * The optional parts of a breakpoint request: the condition, the breakpoint action, the thread,
 * the frequency (every n-th hit from one hit to another), the synchronous stop and the user's
 * label. It is built from a model breakpoint, from the marker of a saved breakpoint or from the
 * values of a breakpoint wizard, and is stored in the marker of the breakpoint.
 */
public class OptionalBreakpointData
{
	// Marker attributes; the conditional expression key is the one PICLBreakpoint reads.
	private static final String CONDITIONAL_EXPRESSION = "condtionalExpression"; //$NON-NLS-1$
	private static final String BREAKPOINT_ACTION = "breakpointAction"; //$NON-NLS-1$
	private static final String THREAD_ID = "threadId"; //$NON-NLS-1$
	private static final String EVERY_VALUE = "everyVal"; //$NON-NLS-1$
	private static final String FROM_VALUE = "fromVal"; //$NON-NLS-1$
	private static final String TO_VALUE = "toVal"; //$NON-NLS-1$
	private static final String STOP_SYNCHRONOUS = "stopSynchronous"; //$NON-NLS-1$
	private static final String USER_LABEL = "userLabel"; //$NON-NLS-1$

	/** The request attribute bit of a synchronous breakpoint. */
	private static final int SYNCHRONOUS_ATTRIBUTE = 0x0080;

	private String fConditionalExpression = null;
	private String fBreakpointAction = null;
	private int fThreadId = 0; // 0: any thread
	private int fEveryVal = 1; // stop on every hit
	private int fFromVal = 1; // from the first hit
	private int fToVal = 0; // 0: no last hit
	private boolean fStopSynchronous = false;
	private String fUserLabel = null;

	/**
	 * Data with no condition, no action, any thread and a stop on every hit.
	 */
	public OptionalBreakpointData()
	{
	}

	/**
	 * Default data for a breakpoint of the given engine session.
	 */
	public OptionalBreakpointData(EPDC_EngineSession engineSession)
	{
		this();
	}

	public OptionalBreakpointData(String conditionalExpression, String breakpointAction, int threadId, int everyVal, int fromVal,
			int toVal, boolean stopSynchronous)
	{
		fConditionalExpression = conditionalExpression;
		fBreakpointAction = breakpointAction;
		fThreadId = threadId;
		fEveryVal = everyVal;
		fFromVal = fromVal;
		fToVal = toVal;
		fStopSynchronous = stopSynchronous;
	}

	/**
	 * The data of a model breakpoint.
	 */
	public OptionalBreakpointData(Breakpoint bkpt)
	{
		this(bkpt.getConditionalExpression(), bkpt.getBreakpointAction(), bkpt.getThreadID(), bkpt.getEveryVal(),
				bkpt.getFromVal(), bkpt.getToVal(), bkpt.isStopSynchronous());
		fUserLabel = bkpt.getUserLabel();
	}

	/**
	 * The data stored in the marker of a breakpoint (see putAttributes). Attributes the marker
	 * lacks keep their defaults.
	 */
	public OptionalBreakpointData(IMarker marker)
	{
		this();
		fConditionalExpression = marker.getAttribute(CONDITIONAL_EXPRESSION, null);
		fBreakpointAction = marker.getAttribute(BREAKPOINT_ACTION, null);
		fThreadId = marker.getAttribute(THREAD_ID, fThreadId);
		fEveryVal = marker.getAttribute(EVERY_VALUE, fEveryVal);
		fFromVal = marker.getAttribute(FROM_VALUE, fFromVal);
		fToVal = marker.getAttribute(TO_VALUE, fToVal);
		fStopSynchronous = marker.getAttribute(STOP_SYNCHRONOUS, fStopSynchronous);
		fUserLabel = marker.getAttribute(USER_LABEL, null);
	}

	/**
	 * Puts the data into the attributes of a marker. Absent strings are left out, so the marker
	 * reads them back as null.
	 */
	public void putAttributes(Map<String, Object> attributes)
	{
		if (fConditionalExpression != null)
			attributes.put(CONDITIONAL_EXPRESSION, fConditionalExpression);
		if (fBreakpointAction != null)
			attributes.put(BREAKPOINT_ACTION, fBreakpointAction);
		attributes.put(THREAD_ID, Integer.valueOf(fThreadId));
		attributes.put(EVERY_VALUE, Integer.valueOf(fEveryVal));
		attributes.put(FROM_VALUE, Integer.valueOf(fFromVal));
		attributes.put(TO_VALUE, Integer.valueOf(fToVal));
		attributes.put(STOP_SYNCHRONOUS, Boolean.valueOf(fStopSynchronous));
		if (fUserLabel != null)
			attributes.put(USER_LABEL, fUserLabel);
	}

	public String getConditionalExpression()
	{
		return fConditionalExpression;
	}

	public String getBreakpointAction()
	{
		return fBreakpointAction;
	}

	public int getThreadId()
	{
		return fThreadId;
	}

	public int getEveryVal()
	{
		return fEveryVal;
	}

	public int getFromVal()
	{
		return fFromVal;
	}

	public int getToVal()
	{
		return fToVal;
	}

	public boolean isStopSynchronous()
	{
		return fStopSynchronous;
	}

	public String getUserLabel()
	{
		return fUserLabel;
	}

	public void setUserLabel(String userLabel)
	{
		fUserLabel = userLabel;
	}

	/**
	 * @return the every/from/to clause of the request
	 */
	public EEveryClause getEEveryClause()
	{
		return new EEveryClause(fEveryVal, fFromVal, fToVal);
	}

	/**
	 * @return the request attribute bits of the synchronous stop: 0 unless the breakpoint stops
	 * synchronously
	 */
	public int getSyncStopControlAttribute()
	{
		return fStopSynchronous ? SYNCHRONOUS_ATTRIBUTE : 0;
	}

	/**
	 * @return the conditional expression in the given context, or null when there is no condition
	 */
	public EStdExpression2 getEStdExpression2(EStdView context, EPDC_EngineSession engineSession)
	{
		if (PDTCoreUtils.isEmpty(fConditionalExpression))
			return null;
		return new EStdExpression2(context, fConditionalExpression, engineSession);
	}

	private boolean hasFrequency()
	{
		return fEveryVal > 1 || fFromVal > 1 || fToVal > 0;
	}

	/**
	 * @return whether the engine supports every optional part that is set
	 */
	public boolean areAllOptionalDataSupported(EPDC_EngineSession engineSession)
	{
		if (!PDTCoreUtils.isEmpty(fConditionalExpression) && !engineSession.supportsExpressionOnConditionalBkp())
			return false;
		if (fThreadId != 0 && !engineSession.supportsThreadOnConditionalBkp())
			return false;
		if (hasFrequency() && !engineSession.supportsFreqOnConditionalBkp())
			return false;
		if (!PDTCoreUtils.isEmpty(fBreakpointAction) && !engineSession.supportsBreakpointActions())
			return false;
		if (fStopSynchronous && !engineSession.supportsBreakpointSyncAsyncStopControl())
			return false;
		return true;
	}

	/**
	 * The text added to the label of a breakpoint for its optional parts, for example
	 * " [thread 2] [every 3]". Empty when none is set.
	 */
	public static String getDetailsForLabel(PICLBreakpoint breakpoint)
	{
		OptionalBreakpointData data;
		if (breakpoint.isImported())
		{
			IMarker marker = breakpoint.getMarker();
			if (marker == null)
				return ""; //$NON-NLS-1$
			data = new OptionalBreakpointData(marker);
		}
		else
		{
			Breakpoint modelBreakpoint = breakpoint.getModelBreakpoint();
			if (modelBreakpoint == null)
				return ""; //$NON-NLS-1$
			data = new OptionalBreakpointData(modelBreakpoint);
		}

		StringBuilder details = new StringBuilder();
		if (breakpoint.isDeferred() && !breakpoint.isImported())
			appendDetail(details, BreakpointLabels.breakpoint_modifier_deferred);
		if (data.fThreadId != 0)
			appendDetail(details, NLS.bind(BreakpointLabels.breakpoint_modifier_thread, Integer.toString(data.fThreadId)));
		if (data.hasFrequency())
		{
			String frequency;
			if (data.fToVal > 0)
				frequency = NLS.bind(BreakpointLabels.breakpoint_modifier_frequency_range, Integer.toString(data.fFromVal), Integer.toString(data.fToVal));
			else
				frequency = NLS.bind(BreakpointLabels.breakpoint_modifier_frequency_from, Integer.toString(data.fFromVal));
			if (data.fEveryVal > 1)
				frequency = frequency + ", " + NLS.bind(BreakpointLabels.breakpoint_modifier_frequency_every, Integer.toString(data.fEveryVal)); //$NON-NLS-1$
			appendDetail(details, NLS.bind(BreakpointLabels.breakpoint_modifier_frequency, frequency));
		}
		if (!PDTCoreUtils.isEmpty(data.fConditionalExpression))
			appendDetail(details, NLS.bind(BreakpointLabels.breakpoint_modifier_conditional,
					NLS.bind(BreakpointLabels.breakpoint_modifier_expression, data.fConditionalExpression)));
		if (!PDTCoreUtils.isEmpty(data.fBreakpointAction))
			appendDetail(details, NLS.bind(BreakpointLabels.breakpoint_modifier_action, data.fBreakpointAction));
		if (data.fStopSynchronous)
			appendDetail(details, BreakpointLabels.breakpoint_modifier_synchronous);
		return details.toString();
	}

	private static void appendDetail(StringBuilder details, String detail)
	{
		details.append(" [").append(detail).append(']'); //$NON-NLS-1$
	}
}
