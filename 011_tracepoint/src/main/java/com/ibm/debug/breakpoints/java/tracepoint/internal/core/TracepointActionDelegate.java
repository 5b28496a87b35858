/*
 * Acts as a JDT breakpoint listener that, on each hit, builds a one-line trace message from
 * option-gated parts: prefix, timestamp, thread, class, breakpoint kind, method and source
 * location. It writes the message to a log file, the debug console or both, may evaluate a user
 * snippet in the suspended frame and print its value, and then tells the debugger whether to
 * suspend. Output routing reads launch attributes first and launch configuration attributes
 * second. Launch attributes also hold per-launch flags, so the log file name is announced once and
 * file output stops after the trace file is marked invalid. Snippet evaluations run synchronously,
 * with runEvaluation blocking until the engine's listener hands back a result through instance
 * fields.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.core;

import com.ibm.debug.breakpoints.java.earlystart.util.JavaBreakpointUtils;
import com.ibm.debug.breakpoints.java.earlystart.util.TracepointUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;
import com.ibm.debug.breakpoints.java.tracepoint.internal.TracepointMessages;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.Message;
import org.eclipse.jdt.debug.core.IEvaluationRunnable;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpointListener;
import org.eclipse.jdt.debug.core.IJavaClassPrepareBreakpoint;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaPrimitiveValue;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.debug.eval.EvaluationManager;
import org.eclipse.jdt.debug.eval.IAstEvaluationEngine;
import org.eclipse.jdt.debug.eval.IEvaluationListener;
import org.eclipse.jdt.debug.eval.IEvaluationResult;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;

public class TracepointActionDelegate implements IJavaBreakpointListener {

	/**
	 * Method name and JNI signature used with sendMessage to call toString() on an object in the
	 * target VM.
	 */
	private static final String TOSTRING_SIGNATURE = "()Ljava/lang/String;"; //$NON-NLS-1$
    private static final String TOSTRING_METHOD = "toString"; //$NON-NLS-1$
    /**
     * Compared with a value's signature to pick out string objects, whose value string is printed
     * directly without invoking toString.
     */
    private static final String STRING_SIGNATURE = "Ljava/lang/String"; //$NON-NLS-1$

    /**
     * Set to EVAL_STATE_EVALUATING before an evaluation starts and back to EVAL_STATE_NONE by the
     * completion listener; runEvaluation checks it before waiting.
     */
    private int fEvalState;

    private static final int EVAL_STATE_NONE = 0;
    private static final int EVAL_STATE_EVALUATING = 1;

    /**
     * Written by the evaluation listener and read by runEvaluation once the wait ends; it is
     * shared by every evaluation this instance runs.
     */
    private IEvaluationResult fLastEvalResult;

    /**
     * One formatter is kept on the instance and reused by getTimeStamp on every hit.
     */
    private SimpleDateFormat fDateFormat;


	public TracepointActionDelegate() {
		super();
		fEvalState = EVAL_STATE_NONE;
		fLastEvalResult = null;
		fDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //$NON-NLS-1$
	}


	@Override
	public int breakpointHit(IJavaThread thread, IJavaBreakpoint breakpoint) {
		// Any DebugException or CoreException thrown anywhere below makes the thread suspend,
		// which is the listener's fallback result.
		try {
			IStackFrame stackframe = thread.getTopStackFrame();
			// When the thread has no top frame, no message is built and only the resume option
			// decides the result.
			if (stackframe != null) {
				String prefix = getPrefix(breakpoint);
				String timeStamp = getTimeStamp(breakpoint);
				String threadName = getThreadName(thread, breakpoint);
				String className = getClassName(stackframe, breakpoint);
				String breakpointType = getBreakpointType(thread, breakpoint);
				String methodName = getMethodName(stackframe, breakpoint);
				String url = null;
				if (stackframe instanceof IJavaStackFrame) {
					url = getURL((IJavaStackFrame) stackframe, breakpoint);
				}

				// Seven slots joined by single spaces. Disabled parts come back as empty strings,
				// so the trim below removes only leading and trailing gaps. For example, with only
				// the method "run" and location "(A.java:5)" enabled, the inner gaps remain as
				// "run (A.java:5)" preceded by extra spaces until trimmed.
				String formattedString = "{0} {1} {2} {3} {4} {5} {6}"; //$NON-NLS-1$
				String msg = NLS.bind(formattedString, new String[] { prefix, timeStamp, threadName, className, breakpointType, methodName, url });
				msg = msg.trim();
				printTraceMessage(msg, thread, breakpoint);

				// now do user snippet if it exists
				String userSnippet = JavaBreakpointUtils.getTraceSnippet(breakpoint);
                // The snippet runs only when it is non-empty and option bit 128 is enabled on the
                // breakpoint.
                if (!userSnippet.isEmpty() && JavaBreakpointUtils.isOptionEnabled(breakpoint, 128)) {
                	IProject project = breakpoint.getMarker().getResource().getProject();
                	if (project == null) {
                		// The snippet needs a project to build the evaluation engine, so without
                		// one a runtime error is reported and 4 is returned.
                		TracepointEventMgr.EVENT_MGR.notifyTracepointRuntimeError(breakpoint, Messages.TracepointActionDelegate_3, Messages.TracepointActionDelegate_9);
                		return 4;
                	}

                	IEvaluationResult result = runEvaluation(thread, breakpoint, userSnippet);
                	// A disconnected or terminated target returns 4 without reporting, because the
                	// errors come from the lost connection rather than from the snippet.
                	if (result.hasErrors()) {
                		// check for disconnected
                		if (thread.getDebugTarget().isDisconnected() || thread.getDebugTarget().isTerminated())
                			return 4;

                		String[] messages = result.getErrorMessages();
                		StringBuffer error = new StringBuffer();
                		// When the evaluation failed without an exception, every error message is
                		// joined with newlines; otherwise only the exception's message is
                		// reported.
                		if (result.getException() == null) {
                			for (int i=0; i<messages.length; i++) {
                				error.append(messages[i]);
                				error.append("\n"); //$NON-NLS-1$
                			}
                		} else
                			error.append(result.getException().getMessage());

                		TracepointEventMgr.EVENT_MGR.notifyTracepointRuntimeError(breakpoint, Messages.TracepointActionDelegate_3, error.toString());
        				// A failing user snippet suspends the thread so the error can be
        				// inspected.
        				return IJavaBreakpointListener.SUSPEND;
                	}

            		IJavaValue value = result.getValue();
            		// The snippet's value is rendered and printed as a second trace line after the
            		// header message.
            		valueToString(value, thread, breakpoint);
                }
			}

			// With the resume option off the listener returns 4, and with it on it returns
			// DONT_SUSPEND so the thread keeps running.
			boolean resume = JavaBreakpointUtils.getResumeThread(breakpoint);
			if (!resume)
				return 4;
			else
				return IJavaBreakpointListener.DONT_SUSPEND;

		} catch (DebugException e) {
			return IJavaBreakpointListener.SUSPEND;
		} catch (CoreException e) {
			return IJavaBreakpointListener.SUSPEND;
		}
	}

	/**
	 * Primitives, strings and null are printed from their value string without touching the
	 * target. Any other value is rendered inside a thread evaluation, because calling toString
	 * needs the suspended thread to run code in the VM.
	 */
	public void valueToString(final IJavaValue objectValue, final IJavaThread thread, final IJavaBreakpoint breakpoint) throws CoreException {
        String nonEvalResult = null;
        StringBuffer result = null;
        // A null signature is the marker for a null value here, and it prints the localized
        // null-value text.
        if (objectValue.getSignature() == null) {
            nonEvalResult = Messages.TracepointActionDelegate_null_value;
        } else if (objectValue instanceof IJavaPrimitiveValue) {
        	result = new StringBuffer();
            appendValueString(result, objectValue);
        } else if (objectValue instanceof IJavaObject && STRING_SIGNATURE.equals(objectValue.getSignature())) {
        	result = new StringBuffer();
            appendValueString(result, objectValue);
        }

        if (result != null) {
            nonEvalResult = result.toString();
        }
        if (nonEvalResult != null) {

            printTraceMessage(nonEvalResult, thread, breakpoint);
            return;
        }
        final StringBuffer buffer = new StringBuffer();
        IEvaluationRunnable eval = new IEvaluationRunnable() {
            public void run(IJavaThread thread, IProgressMonitor monitor) throws DebugException {
                if (objectValue instanceof IJavaObject) {
                    appendObjectDetail(buffer, (IJavaObject) objectValue, thread);
                } else {
                    appendValueString(buffer, objectValue);
                }
            }
        };
        // The runnable runs on the suspended thread before the buffer is printed, so the buffer
        // holds the finished text when it is read.
        thread.runEvaluation(eval, null, DebugEvent.EVALUATION, false);
        printTraceMessage(buffer.toString(), thread, breakpoint);
    }

    protected void appendValueString(StringBuffer result, IJavaValue value) throws DebugException {
        result.append(value.getValueString());
    }

    /**
     * Falls back to the plain value string for null-signature values and strings. For any other
     * object it invokes toString() in the target VM through sendMessage, as a virtual call since
     * the last argument is false.
     */
    protected void appendObjectDetail(StringBuffer result, IJavaObject objectValue, IJavaThread thread) throws DebugException {
        if (objectValue != null && objectValue.getSignature() == null) {
            appendValueString(result, objectValue);
            return;
        }
        if (STRING_SIGNATURE.equals(objectValue.getSignature())) {
            appendValueString(result, objectValue);
        } else {

            // generate and send the toString message
            IJavaValue toStringValue = objectValue.sendMessage(TOSTRING_METHOD, TOSTRING_SIGNATURE, null, thread, false);

            // A null return from toString is printed as the localized unknown text.
            if (toStringValue == null) {
                result.append(Messages.TracepointActionDelegate_unknown);
            } else {
                appendValueString(result, toStringValue);
            }
        }
    }


    // send the trace message to the output stream
    private void printTraceMessage(String msg, IJavaThread thread, IJavaBreakpoint breakpoint) throws CoreException {

    	// if printing to file, use the FileLogger write msg
    	if (isPrintToFile(thread.getLaunch())) {
    		// The file write happens before the announcement, so the first message is already
    		// logged when the file name is shown.
    		IDebugTarget debugTarget = thread.getDebugTarget();
    		FileLogger.INSTANCE.writeToFile(debugTarget, msg);
    		String print = thread.getLaunch().getAttribute("printLogFilename"); //$NON-NLS-1$
    		// The launch attribute is absent only until printLogFilename has run once for this
    		// launch, so the announcement appears once per launch.
    		if (print == null)
    			printLogFilename(thread, breakpoint);
    	}

    	if (isPrintToConsole(thread.getLaunch()))
    		sendToOutputStream(thread, breakpoint, msg);
    }

    /**
     * Announces where the trace log is written. If the logger has no file name for the target, it
     * shows the configured name with a different message and marks the launch so isPrintToFile
     * returns false from then on.
     */
    private void printLogFilename(IJavaThread thread, IJavaBreakpoint breakpoint) throws CoreException {
        String filename = FileLogger.INSTANCE.getLogFileName(thread.getDebugTarget());
        if (filename != null) {
        	String message = Messages.TracepointActionDelegate_4;
            message = TracepointMessages.bind(message, filename);
        	sendToOutputStream(thread, breakpoint, message);
        }
        else
        {
        	// The name comes from the launch attribute if present, otherwise from the launch
        	// configuration, defaulting to an empty string.
        	filename = thread.getLaunch().getAttribute("com.ibm.debug.breakpoints.java.traceFilename"); //$NON-NLS-1$
            if (filename == null)
            	filename = thread.getLaunch().getLaunchConfiguration().getAttribute("com.ibm.debug.breakpoints.java.traceFilename", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String message = Messages.TracepointActionDelegate_6;
            message = TracepointMessages.bind(message, filename);
        	sendToOutputStream(thread, breakpoint, message);

        	// invalidate file printing
    		thread.getLaunch().setAttribute("invalidTraceFile", "y"); //$NON-NLS-1$ //$NON-NLS-2$
        }

		// make sure we only print the message once
		thread.getLaunch().setAttribute("printLogFilename", "y"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Writes to the debug console when one is available. Otherwise it prints by evaluating a
     * System.out.println snippet in the target, so the text appears on the debuggee's own standard
     * output. An exception from that evaluation is rethrown to the caller.
     */
    private void sendToOutputStream(IJavaThread thread, IJavaBreakpoint breakpoint, String msg) throws CoreException {

        boolean printed = printToConsole(thread, msg);
        if (!printed) {
        	String snippet = createPrintoutSnippet(msg);
        	IEvaluationResult result = runEvaluation(thread, breakpoint, snippet);
        	if (result.hasErrors() && result.getException() != null)
        		throw result.getException();
        }
    }

 	/**
 	 * A launch attribute overrides the configuration. Boolean.valueOf yields true only for "true"
 	 * in any case, and a missing or unreadable configuration value defaults to true.
 	 */
 	private boolean isPrintToConsole(ILaunch launch) {
		String option = launch.getAttribute("com.ibm.debug.breakpoints.java.traceToConsole"); //$NON-NLS-1$
		if (option != null) {
			return (Boolean.valueOf(option)).booleanValue();
		} else {
			ILaunchConfiguration config = launch.getLaunchConfiguration();
			boolean print = true;
	        try {
	        	print = config.getAttribute("com.ibm.debug.breakpoints.java.traceToConsole", true); //$NON-NLS-1$
	        } catch (CoreException e) {
	        }
	        return print;
		}
 	}

  	/**
  	 * Works like isPrintToConsole, but the default is false, so file output must be switched on
  	 * explicitly.
  	 */
  	private boolean isPrintToFile(ILaunch launch) {

  		// file printing is suppressed once the trace file was found to be invalid
  		if (launch.getAttribute("invalidTraceFile") != null) { //$NON-NLS-1$
  			return false;
  		}

  		String option = launch.getAttribute("com.ibm.debug.breakpoints.java.traceToFile"); //$NON-NLS-1$
		if (option != null) {
			return (Boolean.valueOf(option)).booleanValue();
		} else {
			ILaunchConfiguration config = launch.getLaunchConfiguration();
			boolean print = false;
	        try {
	        	print = config.getAttribute("com.ibm.debug.breakpoints.java.traceToFile", false); //$NON-NLS-1$
	        } catch (CoreException e) {
	        }
	        return print;
		}
 	}


    /**
     * Builds a Java statement for the evaluation engine. Escaping keeps the text a valid
     * single-line literal, so the message say "hi" becomes System.out.println("say \"hi\"");.
     */
    private String createPrintoutSnippet(String msg) {
        StringBuffer buffer = new StringBuffer("System.out.println(\""); //$NON-NLS-1$
        // escape the message so it stays a single Java string literal
        buffer.append(String.valueOf(msg).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
        buffer.append("\");"); //$NON-NLS-1$
        return buffer.toString();
    }



    /**
     * Returns false only when there is no debug console or a write fails. If a debug console
     * exists but has no standard output stream, nothing is written and true is still returned, so
     * no snippet fallback runs.
     */
    private boolean printToConsole(IThread thread, String tracing) {
        try {
            IConsole console = DebugUITools.getConsole(thread);
            if (!(console instanceof org.eclipse.debug.ui.console.IConsole)) {
                return false;
            }
            org.eclipse.debug.ui.console.IConsole debugConsole = (org.eclipse.debug.ui.console.IConsole) console;

            IOConsoleOutputStream stream = debugConsole.getStream("org.eclipse.debug.ui.ID_STANDARD_OUTPUT_STREAM"); //$NON-NLS-1$
            if (stream != null) {
                stream.write(tracing);
                stream.write("\n"); //$NON-NLS-1$
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

	// run an AstEvaluation
	private IEvaluationResult runEvaluation(IJavaThread thread, IJavaBreakpoint breakpoint, String snippet) throws CoreException {
    	// The engine is built per call from the breakpoint's project and the thread's Java debug
    	// target.
    	IProject project = breakpoint.getMarker().getResource().getProject();
    	IJavaProject javaProject = JavaCore.create(project);
    	IJavaDebugTarget jTarget = thread.getDebugTarget().getAdapter(IJavaDebugTarget.class);
    	IAstEvaluationEngine engine = EvaluationManager.newAstEvaluationEngine(javaProject, jTarget);

        if (thread.getTopStackFrame() != null) {
	    	IJavaStackFrame jStackFrame = thread.getTopStackFrame().getAdapter(IJavaStackFrame.class);
	    	// The listener's own monitor is the lock that both the completion callback and the
	    	// waiting caller synchronize on.
	    	IEvaluationListener listener = new IEvaluationListener() {
	    		public void evaluationComplete(IEvaluationResult result) {
	    			synchronized (this) {
	    				fEvalState = EVAL_STATE_NONE;
	    				fLastEvalResult = result;
	    				this.notifyAll();
	    			}
	    		}
	    	};

	    	// The state is set before evaluate starts, so a completion that arrives quickly clears
	    	// it instead of being missed.
	    	fEvalState = EVAL_STATE_EVALUATING;
	    	engine.evaluate(snippet, jStackFrame, listener, DebugEvent.EVALUATION, false);

	        // The state is checked while holding the listener's lock. If the result already
	        // arrived, the caller skips the wait; otherwise wait releases the lock until
	        // notifyAll.
	        synchronized (listener) {
	        	if (fEvalState == EVAL_STATE_EVALUATING) {
	        		try {
	        		 	listener.wait();
	        		} catch (InterruptedException e) {
	        		}
	        	}
	       	}
	        if (fLastEvalResult != null)
	       		return fLastEvalResult;
        }
        // Reached when the thread has no top frame, so no evaluation was attempted.
        return null;

	}

	/**
	 * A null breakpoint prefix falls back to the preference-store prefix regardless of option bit
	 * 16. A non-null prefix is used only when bit 16 is enabled and the prefix is non-empty.
	 */
	private String getPrefix(IBreakpoint breakpoint) {
		boolean addPrefix = JavaBreakpointUtils.isOptionEnabled(breakpoint, 16);
		String prefix = JavaBreakpointUtils.getTracePrefix(breakpoint);
		if (prefix == null)
			return TracepointUtils.getPreferenceStore().getString("com.ibm.debug.breakpoints.java.common.traceprefix"); //$NON-NLS-1$
		if (addPrefix && !prefix.isEmpty())
			return prefix;
		else
			return ""; //$NON-NLS-1$
	}

	/**
	 * Option bit 1 adds the current time in square brackets using the pattern set in the
	 * constructor.
	 */
	private String getTimeStamp(IBreakpoint breakpoint) {
		boolean trace = JavaBreakpointUtils.isOptionEnabled(breakpoint, 1);
		if (trace) {
			Date now = new Date(System.currentTimeMillis());
			String formatted = fDateFormat.format(now);

			String msg = new String("[{0}]"); //$NON-NLS-1$
			msg = NLS.bind(msg, formatted);
			return msg;
		} else
			return ""; //$NON-NLS-1$
	}

	/**
	 * Option bit 32 binds the thread name into a localized pattern. A DebugException yields the
	 * shared fallback text rather than failing the hit.
	 */
	private String getThreadName(IThread thread, IBreakpoint breakpoint) {
		try {
			boolean trace = JavaBreakpointUtils.isOptionEnabled(breakpoint, 32);
			if (!trace)
				return ""; //$NON-NLS-1$

			String msg = new String(Messages.TracepointActionDelegate_12);
			String threadName = thread.getName();
			msg = NLS.bind(msg, threadName);
			return msg;
		} catch (DebugException e) {
			return Messages.TracepointActionDelegate_17;
		}
	}

	/**
	 * Option bit 64 gates the class part. Class-prepare breakpoints report their type name, and
	 * other breakpoints report the frame's declaring type.
	 */
	private String getClassName(IStackFrame stackframe, IBreakpoint breakpoint) {
		try {
			boolean trace = JavaBreakpointUtils.isOptionEnabled(breakpoint, 64);
			if (!trace)
				return ""; //$NON-NLS-1$
			if (breakpoint instanceof IJavaClassPrepareBreakpoint)
				return ((IJavaClassPrepareBreakpoint) breakpoint).getTypeName();

	        IJavaStackFrame javaStackFrame = (IJavaStackFrame) stackframe;
	        return javaStackFrame.getDeclaringTypeName();

		} catch (DebugException e) {
			return Messages.TracepointActionDelegate_17;
		} catch (CoreException e) {
			return Messages.TracepointActionDelegate_17;
		}
	}

	/**
	 * This part is not gated by an option. It is empty for breakpoints other than class-prepare
	 * and method breakpoints, and method breakpoints are labelled by whether they suspend on entry
	 * in this target.
	 */
	private String getBreakpointType(IThread thread, IBreakpoint breakpoint) {
    	String type = ""; //$NON-NLS-1$
    	if (breakpoint instanceof IJavaClassPrepareBreakpoint) {
    		type = Messages.TracepointActionDelegate_20;
    	} else if (breakpoint instanceof IJavaMethodBreakpoint) {
    		IJavaMethodBreakpoint methodBreakpoint = (IJavaMethodBreakpoint) breakpoint;
    		if (methodBreakpoint.isEntrySuspend(thread.getDebugTarget()))
    			type = Messages.TracepointActionDelegate_21;
    		else
    			type = Messages.TracepointActionDelegate_22;
    	}
    	return type;

	}

	/**
	 * Option bit 2 gates the method name, which stays empty for non-Java frames and for
	 * class-prepare breakpoints.
	 */
	private String getMethodName(IStackFrame stackframe, IBreakpoint breakpoint) {
		try {
			boolean trace = JavaBreakpointUtils.isOptionEnabled(breakpoint, 2);
			if (!trace || !(stackframe instanceof IJavaStackFrame) || breakpoint instanceof IJavaClassPrepareBreakpoint)
				return ""; //$NON-NLS-1$
			return ((IJavaStackFrame) stackframe).getMethodName();

		} catch (DebugException e) {
			return Messages.TracepointActionDelegate_17;
		}
	}

	private String getURL(IJavaStackFrame stackframe, IBreakpoint breakpoint) {
		try {
		    String filename = stackframe.getSourceName();
		    String lineNumber = String.valueOf(stackframe.getLineNumber());
		    if (filename == null || filename.isEmpty() || lineNumber.isEmpty() || Integer.valueOf(lineNumber).intValue() < 0)
		    	return ""; //$NON-NLS-1$

			StringBuffer buffer = new StringBuffer("("); //$NON-NLS-1$
			buffer.append(filename);
			buffer.append(":"); //$NON-NLS-1$
			buffer.append(lineNumber);
			buffer.append(")"); //$NON-NLS-1$
			return buffer.toString();
		} catch (DebugException e) {

		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * The remaining listener callbacks take no action; only breakpointHit produces trace output.
	 */
	@Override
	public void addingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint) {
	}

	@Override
	public void breakpointHasCompilationErrors(IJavaLineBreakpoint breakpoint, Message[] errors) {
	}

	@Override
	public void breakpointHasRuntimeException(IJavaLineBreakpoint breakpoint, DebugException exception) {
	}

	@Override
	public void breakpointInstalled(IJavaDebugTarget target, IJavaBreakpoint breakpoint) {
	}

	@Override
	public void breakpointRemoved(IJavaDebugTarget target, IJavaBreakpoint breakpoint) {
	}

	@Override
	public int installingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint, IJavaType type) {
		return 0;
	}
}
