package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ThreadEvent;

import java.util.Map;

/**
 * <p>
 * Clients may register IPDTDebugTracer's to a supported IPDTDebugTracerTarget to receive trace events
 * that describe debug model events and actions.
 * </p>
 * <p>
 * To start receiving trace events from a debug target, the client adds the tracer to the debug target
 * by calling IPDTDebugTracerTarget.addDebugTracer(IPDTDebugTracer).
 * </p>
 */
public interface IPDTDebugTracer {

  /**
   * Encapsulates the debug model trace event.
   * 
   * @param threadEvent encapsulates the debug model event
   */
  public void traceThreadEvent(ThreadEvent threadEvent);

  /**
   * Encapsulates the debug model trace thread action. The most common types of thread actions can
   * be found in the IPDTDebugTracer.THREAD_... constants.
   * 
   * @param thread thread the action applies to
   * @param threadAction the action, see THREAD_ACTION_* constants
   */
  public void traceThreadAction(DebuggeeThread thread, short threadAction);
  
  /**
   * Encapsulates user actions such as the VARIABLE_ACTION_* and MEMORY_ACTION_* constants.
   * 
   * @param source source of the action
   * @param action the action
   * @param args additional string arguments
   */
  public void traceUserAction(Object source, short action, String[] args); 
  


  /**
   * Allows the debug target to trace fork events.
   * 
   * @param launchThread The thread which forked
   * @param forkAction Action that was taken.  See FORK_AND* constants.
   */
  public void traceFork(DebuggeeThread launchThread, short forkAction);
  
  /**
   * Allows the debug target to trace exec events.
   * 
   * @param thread The thread which is about to execute the new image
   * @param execImageName Name of new image
   * @param filterBeforeEval True if event is being filtered before the expression is evaluated
   */
  public void traceExec(DebuggeeThread thread, String execImageName, boolean filterBeforeEval);
  
  /**
   * Allows the debug target to trace exception events.
   * 
   * @param thread Engine thread which threw the exception
   * @param exceptionName Name of the exception
   */
  public void traceException(DebuggeeThread thread, String exceptionName);
  
  
  /**
   * Allows the debug target to trace other arbitrary events.
   * 
   * @param thread Engine thread which executed the event
   * @param category Type of event (field, watchpoint, etc...)
   * @param eventName Name of the event
   * @param properties Optional map of <String,String> event properties
   */
  public void traceEvent(DebuggeeThread thread, short category, String eventName, Map<String, String> properties);  

  /**************************************************************************/
  short THREAD_ACTION_STEP_DEBUG = 0;
  /**
   * Values for the threadAction argument of traceThreadAction. The thread action values run from 0
   * to 12 without gaps or repeats.
   */
  short THREAD_ACTION_STEP_INTO = 1;
  short THREAD_ACTION_STEP_OVER = 2;
  short THREAD_ACTION_STEP_RETURN = 3;
  short THREAD_ACTION_RESUME = 4;
  short THREAD_ACTION_SUSPEND = 5;
  short THREAD_ACTION_RUNTOLINE = 6;
  short THREAD_ACTION_JUMPTOLINE = 7;
  short THREAD_ACTION_STEPEXCEPTION = 8;
  short THREAD_ACTION_IGNOREEXCEPTION = 9;
  short THREAD_ACTION_RUNEXCEPTION = 10;
  short THREAD_ACTION_TERMINATION = 11;
  short THREAD_ACTION_STEP_SKIP_NEXT = 12;

  /**************************************************************************/
  short VARIABLE_ACTION_EDIT = 0;                  
  /**
   * The VARIABLE_ACTION and MEMORY_ACTION values share one numbering, 0 to 5, so either kind can
   * be passed as the action of traceUserAction without clashing. They do overlap the thread action
   * values, so the method receiving them is what tells them apart.
   */
  short VARIABLE_ACTION_ADD_MONITOR = 1;            
  short VARIABLE_ACTION_CHANGE_REP = 2;             

  short MEMORY_ACTION_EDIT = 3;
  short MEMORY_ACTION_ADD = 4;
  short MEMORY_ACTION_GOTO_ADDRESS = 5;
  
  /**************************************************************************/
  short FORK_AND_FOLLOW_PARENT = 0;
  /**
   * Values for the forkAction argument of traceFork.
   */
  short FORK_AND_FOLLOW_CHILD = 1;
  short FORK_AND_FOLLOW_BOTH = 2;
}
