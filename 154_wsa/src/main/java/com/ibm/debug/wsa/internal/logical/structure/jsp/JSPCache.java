/*
 * Singleton store of logical values (session, request, response, config, context, page context,
 * writer, exception), keyed first by debug target and then by the underlying IJavaValue, so
 * delegates can reuse a value built for the same object. Every put method registers the cache as a
 * debug event listener before storing. handleDebugEvents drops a target's whole table when that
 * target terminates and unregisters the listener once no targets remain. The listener is therefore
 * attached only while something is cached, and a later put attaches it again.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Hashtable;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaValue;

public class JSPCache implements IDebugEventSetListener {
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static JSPCache fInstance = new JSPCache();
	/**
	 * Inner tables map each IJavaValue to its logical value, so lookup relies on IJavaValue
	 * equality; values of every kind share one table per target.
	 */
	private Hashtable fValueDebugTargetHash = new Hashtable(20); // debugTarget -> hashtable of IJavaValue:JSPImplicitObjectValues
	/**
	 * Records whether this instance is registered with DebugPlugin, so it is added at most once
	 * and removed only while registered.
	 */
	private boolean fIsListening = false;
	
	private JSPCache() {
	}
	
	public static JSPCache getInstance() {
		return fInstance;
	}
	
	public synchronized void putServletRequestLogicalValue(IJavaValue javaValue, ServletRequestValue jspImplicitObjVal) {
		// Listening starts before the entry is stored, so a target that terminates afterwards will
		// have its entry removed.
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		// The per-target table is created on the first put for that target, with an initial
		// capacity of 50.
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		// A second put for the same value replaces the earlier entry.
		valueHash.put(javaValue, jspImplicitObjVal);
	}
	
	/**
	 * Returns null when the target has no table yet or the value was never stored.
	 */
	public ServletRequestValue getServletRequestLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (ServletRequestValue)valueHash.get(javaValue);
	}

	/**
	 * Same storage path as putServletRequestLogicalValue, for response values.
	 */
	public synchronized void putServletResponseLogicalValue(IJavaValue javaValue, ServletResponseValue jspImplicitObjVal) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspImplicitObjVal);
	}
	
	/**
	 * Returns null for an unknown target or value, as with the other getters.
	 */
	public ServletResponseValue getServletResponseLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (ServletResponseValue)valueHash.get(javaValue);
	}
	
	/**
	 * Called by HttpSessionLogicalStructureTypeDelegate after it builds a new HttpSessionValue.
	 */
	public synchronized void putHttpSessionLogicalValue(IJavaValue javaValue, HttpSessionValue jspImplicitObjVal) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspImplicitObjVal);
	}
	
	/**
	 * A hit here makes that delegate reset and re-initialize the cached value instead of building
	 * a new one.
	 */
	public HttpSessionValue getHttpSessionLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (HttpSessionValue)valueHash.get(javaValue);
	}
	
	/**
	 * Same storage path as the other put methods, for exception values.
	 */
	public synchronized void putJspExceptionLogicalValue(IJavaValue javaValue, JSPExceptionObjectValue jspVariableValue) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspVariableValue);
	}
	
	public JSPExceptionObjectValue getJspExceptionLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (JSPExceptionObjectValue)valueHash.get(javaValue);
	}
	
	/**
	 * Same storage path as the other put methods, for writer values.
	 */
	public synchronized void putJspWriterLogicalValue(IJavaValue javaValue, JspWriterValue jspVariableValue) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspVariableValue);
	}
	
	public JspWriterValue getJspWriterLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (JspWriterValue)valueHash.get(javaValue);
	}
	
	/**
	 * Same storage path as the other put methods, for page context values.
	 */
	public synchronized void putPageContextLogicalValue(IJavaValue javaValue, PageContextValue jspVariableValue) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspVariableValue);
	}
	
	public PageContextValue getPageContextLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (PageContextValue)valueHash.get(javaValue);
	}
	
	/**
	 * Same storage path as the other put methods, for config values.
	 */
	public synchronized void putServletConfigLogicalValue(IJavaValue javaValue, ServletConfigValue jspImplicitObjVal) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspImplicitObjVal);
	}
	
	public ServletConfigValue getServletConfigLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (ServletConfigValue)valueHash.get(javaValue);
	}
	
	/**
	 * Same storage path as the other put methods, for context values.
	 */
	public synchronized void putServletContextLogicalValue(IJavaValue javaValue, ServletContextValue jspImplicitObjVal) {
		startListening();
		
		IDebugTarget debugTarget = javaValue.getDebugTarget();		
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			valueHash = new Hashtable(50);
			fValueDebugTargetHash.put(debugTarget, valueHash);
		}
		
		valueHash.put(javaValue, jspImplicitObjVal);
	}
	
	public ServletContextValue getServletContextLogicalValue(IJavaValue javaValue) {
		IDebugTarget debugTarget = javaValue.getDebugTarget();
		Hashtable valueHash = (Hashtable)fValueDebugTargetHash.get(debugTarget);
		if (valueHash == null) {
			return null;
		}
		return (ServletContextValue)valueHash.get(javaValue);
	}
	
	/**
	 * Only TERMINATE events whose source is a debug target act here; other kinds and sources are
	 * ignored. With targets A and B cached, A terminating removes A's table and keeps listening; B
	 * terminating then empties the map and removes the listener.
	 */
	public synchronized void handleDebugEvents(DebugEvent[] events) {
		for (int i=0; i < events.length; i++) { 
			if (events[i].getKind() == DebugEvent.TERMINATE) {
				Object source = events[i].getSource();
				if (source instanceof IDebugTarget) {
					IDebugTarget debugTarget = (IDebugTarget)source;
					// Drops every cached value of that target at once, of all kinds.
					fValueDebugTargetHash.remove(debugTarget);
					
					stopListeningIfEmpty();
				}
			}
		}
	}

	/**
	 * Both helpers lock the same instance as their synchronized callers, which is allowed because
	 * Java monitors are reentrant.
	 */
	private synchronized void startListening() {
		if (!fIsListening) {
			DebugPlugin.getDefault().addDebugEventListener(this);
			fIsListening = true;
		}
	}
	
	private synchronized void stopListeningIfEmpty() {
		// The listener stays while any target still has a table, even an empty one.
		if (fIsListening && fValueDebugTargetHash.isEmpty()) {
			DebugPlugin.getDefault().removeDebugEventListener(this);
			fIsListening = false;
		}
	}
}
