package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.common.TraceOption;
import com.ibm.debug.breakpoints.common.TraceOptionsPage;
import com.ibm.debug.breakpoints.common.TracePrefixOption;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;

import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * Trace options to be contributed to the Java breakpoint properties dialog.
 * Here we add the Evaluation Option.
 */
public class JavaBreakpointTraceOptions extends TraceOptionsPage {
	
	private IJavaBreakpoint fBreakpoint;
	private TraceEvaluationOption fEvaluationOption;
	
	public JavaBreakpointTraceOptions(IJavaBreakpoint breakpoint){
		super();
		fBreakpoint = breakpoint;
	}
	
	/*
	 * Add Evaluation option to the base class implementation.
	 */
	@Override
	protected TraceOption[] getOptionsToCreate() {
		
		// Each value is a separate bit of the trace options mask. The evaluation option uses 128,
		// the 0x80 bit that setTraceEvaluation toggles.
		TraceOption[] options = new TraceOption[6];

		options[0] = new TracePrefixOption(Messages.JavaBreakpointTraceOptions_0, 16, fPrefix);
		options[1] = new TraceOption(Messages.JavaBreakpointTraceOptions_1, 1);
		options[2] = new TraceOption(Messages.JavaBreakpointTraceOptions_2, 32);
		options[3] = new TraceOption(Messages.JavaBreakpointTraceOptions_3, 64);
		options[4] = new TraceOption(Messages.JavaBreakpointTraceOptions_4, 2);
		
		// When the marker has no snippet attribute, an empty string is used.
		String snippet = fBreakpoint.getMarker().getAttribute("eval_snippet", ""); //$NON-NLS-1$ //$NON-NLS-2$
		fEvaluationOption = new TraceEvaluationOption(Messages.JavaBreakpointTraceOptions_6, 128, snippet, fBreakpoint);
		options[5] = fEvaluationOption;
		
		return options;
	}
	
	/**
	 * Sets the trace evaluation option and the value for the snippet 
	 * @param enabled
	 * @param snippet
	 */
	public void setTraceEvaluation(boolean enabled, String snippet){
		
		int currentOptions = getTraceOptions();
		
		// evaluation option bit
		currentOptions |= 0x80;
		// OR then XOR always clears the bit, whatever it was before. For example, 0x85 | 0x80 =
		// 0x85, then 0x85 ^ 0x80 = 0x05.
		if(!enabled){
			currentOptions ^= 0x80;
		}
		setTraceOptions(currentOptions);

		// fEvaluationOption is set only in getOptionsToCreate, so this must run after the options
		// exist.
		fEvaluationOption.setTraceOptionDetail(TraceEvaluationOption.DETAIL_ID_SNIPPET, snippet);
	}

}
