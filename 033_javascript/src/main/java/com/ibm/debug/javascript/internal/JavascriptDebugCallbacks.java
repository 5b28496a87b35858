/*
 * Receives remote debug-engine callbacks and passes them to the debug target. Engine creation and
 * deletion are forwarded immediately on the calling thread. Breakpoint, step, exception and stop
 * notices are wrapped in CallbackEvent objects and queued to the single HandleEvent thread. That
 * thread dispatches them to the target one at a time, in arrival order. The worker starts in the
 * constructor and exits when the target reports termination or when it wakes to an empty queue.
 */
package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.BSFDebugger;
import com.ibm.bsf.debug.jsdi.JsCallbacks;
import com.ibm.bsf.debug.jsdi.JsContext;
import com.ibm.bsf.debug.jsdi.JsEngine;
import com.ibm.bsf.debug.util.RemoteServiceListener;
import com.ibm.bsf.debug.util.Skeleton;

import java.rmi.RemoteException;
import java.util.Vector;

public class JavascriptDebugCallbacks extends Skeleton implements BSFDebugger, JsCallbacks
{
	JavascriptDebugTarget debugTarget;
	HandleEvent _eventThread=null;
	    
	JavascriptDebugCallbacks(JavascriptDebugTarget debugTarget) throws RemoteException
	{  
		// skeleton id of the callback interface
		super(108);
		
		// The target is assigned before the worker starts, so the worker's first isTerminated
		// check sees it.
		this.debugTarget = debugTarget;
		_eventThread = new HandleEvent();
		_eventThread.start();
	}
	    
	public void createdEngine(String lang, Object engine) throws RemoteException
	{	   	
		// Other language names are ignored silently, and the engine object is cast to JsEngine
		// without a check.
		if (lang.equals("javascript"))
		{       						
			debugTarget.createdEngine((JsEngine)engine);
			
			JavascriptUtils.logText("A new Javascript Debug engine is created");
			return;
		}
	}
	
	public void deletedEngine(Object engine) throws RemoteException
	{
		// Deletion is filtered by type rather than by language name, so any JsEngine is forwarded.
		if (engine instanceof JsEngine)
		{     		
			debugTarget.deletedEngine((JsEngine)engine);
			JavascriptUtils.logText("The engine is deleted...");
		}
	}
	
	public void handleBreakpointHit(JsContext context)	
		 throws RemoteException 								
	{             
		// The event is queued rather than handled here, so this method returns without waiting for
		// the target; the exception slot is null for every non-exception event.
		CallbackEvent event = new CallbackEvent(CallbackEvent.BREAKPOINT_HIT_EVENT, context, null);		
		_eventThread.addEvent(event);
	}
	
	public void handleEngineStopped(JsContext context) throws RemoteException
	{
		CallbackEvent event = new CallbackEvent(CallbackEvent.ENGINE_STOP_EVENT, context, null);		
		_eventThread.addEvent(event);
	}
	
	public void handleExceptionThrown(JsContext cx, Object exception) throws RemoteException
	{
		JavascriptUtils.logText("In JavascriptDebugCallbacks.handleExceptionThrown");
		
		CallbackEvent event = new CallbackEvent(CallbackEvent.EXCEPTION_THROWN_EVENT, cx, exception);		
		_eventThread.addEvent(event);
	}
	
	public void handleSteppingDone(JsContext context) throws RemoteException
	{             
		CallbackEvent event = new CallbackEvent(CallbackEvent.STEP_DONE_EVENT, context, null);		
		_eventThread.addEvent(event);
	}
	
	public void disconnect() throws RemoteException
	{
		JavascriptUtils.logText("Disconnecting...");
	}
	
	//
	// not used by Javascript
	//
	public boolean poll()  		 throws RemoteException 				{ return true; } 
	public void addListener(RemoteServiceListener l) throws RemoteException { }
	public void removeListener(RemoteServiceListener l) throws RemoteException { }	    
	public void createFuture(Object requester) throws RemoteException				{ }        
	public void completeFuture(Object requester) throws RemoteException			{ }
	
	
	// Callbacks are processed as a separate thread
	public class HandleEvent extends Thread 
	{
		/**
		 * FIFO queue guarded by this thread object's monitor: addEvent appends at the end and
		 * nextEvent takes index 0.
		 */
		Vector _eventQueue = new Vector();

	    public void run() 
	    {
	        while(true)
	        {
	        	// Termination is checked only between events, so a worker blocked in nextEvent
	        	// notices it only after the next addEvent wakes it.
	        	if (debugTarget.isTerminated())
	        		break;
	        	
	            CallbackEvent event = nextEvent();
	           
	            // A null means nextEvent woke with nothing queued, for example after an interrupt,
	            // and the thread then ends for good, so later events stay unprocessed.
	            if(event == null) 
	            {
	                break;
	            }

	            try {
	                // An event type outside the four codes falls through with no action.
	                switch(event.getEventType()) 
	                {
	                    case CallbackEvent.BREAKPOINT_HIT_EVENT:
	                    	debugTarget.handleBreakpointHit(event.getContext());
	                        break;
	
	                    case CallbackEvent.STEP_DONE_EVENT:
	                    	debugTarget.handleSteppingDone(event.getContext());
	                        break;
	
	                    case CallbackEvent.EXCEPTION_THROWN_EVENT:
	                    	debugTarget.handleExceptionThrown(event.getContext(), event.getException());
	                        break;
	
	                    case CallbackEvent.ENGINE_STOP_EVENT:
	                	 	debugTarget.handleEngineStopped(event.getContext());
	                        break;
	                }
	            } 
	            catch(RemoteException e) 
	            {
	            	// A failed remote call is logged, and the loop goes on with the next event.
	            	JavascriptUtils.logException(e);
	            }	            
	            
	        }
	    }

        public synchronized CallbackEvent nextEvent() 
        {
            CallbackEvent event = null;

            // The method waits at most once; if the queue is still empty when wait returns, it
            // returns null.
            if(_eventQueue.isEmpty()) 
            {
                try 
                {
                    wait();
                } catch(InterruptedException e) { }
            }

            if (!_eventQueue.isEmpty())
            	event = (CallbackEvent)_eventQueue.remove(0);     

            return event;
        }

        public synchronized void addEvent(CallbackEvent event) 
        {
        	_eventQueue.add(event);
            // The worker is the only thread waiting on this monitor, so a single notify is enough
            // to wake it.
            notify();
        }
	}

	/**
	 * Record of one queued callback; its type code selects the debug-target method that run calls,
	 * and its exception is set only for thrown exceptions.
	 */
	protected class CallbackEvent
	{
		static final int BREAKPOINT_HIT_EVENT 		= 1;
	    static final int STEP_DONE_EVENT 			= 2;
	    static final int EXCEPTION_THROWN_EVENT 	= 3;
	    static final int ENGINE_STOP_EVENT 			= 4;

		int _eventType;
		JsContext _context;
		Object _exception;
		
		public CallbackEvent(int eventType, JsContext context, Object exception) 
		{
			this._eventType = eventType;
			this._context = context;
			this._exception = exception;
        }
		
		public int getEventType()
		{
			return _eventType;
		}
		
		public JsContext getContext()
		{
			return _context;
		}
		
		public Object getException()
		{
			return _exception;
		}
	}
}
