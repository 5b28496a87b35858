package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.jsdi.JsContext;
import com.ibm.bsf.debug.jsdi.JsObject;
import com.ibm.debug.javascript.IJavascriptStackFrame;

import java.rmi.RemoteException;
import java.util.Hashtable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStep;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * Debug model of one suspended Javascript frame; its children are variables built from the frame's
 * scope object.
 */
public class JavascriptStackFrame extends JavascriptDebugElement implements IJavascriptStackFrame {

	private String _source = "NO SOURCE"; 
	private JavascriptContext _context=null;
	private int _currentLine=0;
	private String _URIName=null;
	private Hashtable _proxies = new Hashtable();	
	private JavascriptThread _thread;
	private Hashtable _savedVariables;
	private static final String PREFIX = "javascript_stack_frame."; //$NON-NLS-1$
	private static final String LABEL = PREFIX + "label."; //$NON-NLS-1$
	private static final String BASIC_LABEL = LABEL + "basic"; //$NON-NLS-1$
	
	private static final String IBMCopyRight = "(C) Copyright Example Vendor 2002. All rights reserved.";	
	
	public JavascriptStackFrame(IThread thread, JavascriptContext context) {
		super(thread, ((IDebugElement)thread).getDebugTarget());
		_thread = (JavascriptThread)thread;
		// The context's line is stored plus one, so a context line of 0 shows as line 1; refresh
		// applies the same offset.
		_currentLine = context.getCurrentLine()+1;
		_source = context.getDocumentName();
		_URIName = _thread.getURIName();
		_savedVariables = new Hashtable();
		_context = context;
		
		JsContext jsContext = context.getJsContext();
		JsObject scope = null;
		try {
			
			// get the scope object
			scope = jsContext.getScope();
			
			// A null scope leaves the frame with no variables, and any failure is only logged, so
			// construction never throws.
			if (scope != null) 
				// resolve just the variables associated with the scope object
				resolveProperties(this, proxyObject(scope),false);
			
		} catch (Exception e) {
			JavascriptUtils.logException(e);					
		}		
	}
	
	public void refresh(JavascriptContext context) {
		_currentLine = context.getCurrentLine()+1;
		_source = context.getDocumentName();
		_context = context;
		JsContext jsContext = context.getJsContext();
		JsObject scope = null;
		
		try {
			// get the scope variables
			scope = jsContext.getScope();
			
			
			// use the scope to resolve the properties
			if (scope != null)
			{			
				JavascriptObjectProxy proxy = proxyObject(scope);
				// Old children are dropped first so that re-resolving the same scope does not
				// duplicate every variable.
				if(hasVariables())
					removeChildren();
				resolveProperties(this, proxy, false);	
			}
	
		} catch (Exception e) {
			JavascriptUtils.logException(e);					
		}
	}
	
	public void saveVariable(JavascriptVariable var)
	{
		// Keyed by qualified name, so saving a second variable with the same name replaces the
		// first.
		_savedVariables.put(var.getQualifiedName(), var);
	}

	/**
	 * 
	 * Translate a JS object to a proxy object.
	 * 
	 * proxyObject checks the list of proxied JS objects, if the object is
	 * found, it is returned. Otherwise, the object is added the list and 
	 * the new proxy is returned.
	 */	
	JavascriptObjectProxy proxyObject(JsObject jsObject) {
		
		// Proxies are cached per JsObject, so the same object always maps to the same proxy and
		// keeps the same id across refreshes.
		if (jsObject == null)
			return null;
		JavascriptObjectProxy proxy = (JavascriptObjectProxy)_proxies.get(jsObject);
		if (proxy == null) {
			proxy = new JavascriptObjectProxy(jsObject);
			_proxies.put(jsObject, proxy);
		}
		return proxy;		
	}
		
	/**
	 * Child depth codes are 1 for the object itself, 2 for its scope, 3 for its prototype, 4 for
	 * simple properties and 5 for object-valued properties.
	 */
	public void resolveProperties(JavascriptDebugElement parent,
		JavascriptObjectProxy proxy, boolean recursive) throws RemoteException {
		JsObject scope;
		JavascriptVariable var;
		JavascriptVariable newVar;
		JavascriptObjectProxy scopeProxy;
		JavascriptObjectProxy protoProxy;
		
		Object[] ids = null;		
	
		// get the actual JS object that the proxy object points to
		JsObject jObj = proxy.getJsObject();
		String name = "";
		String qname = "";
		
		// Qualified names chain with dots, e.g. "Object <7>.Scope <9>", or just "Object <7>"
		// directly under the frame.
		name = "Object <" + proxy.getJsObjectId() + ">";
		
		if (parent instanceof JavascriptVariable) {
			qname = ((JavascriptVariable)parent).getQualifiedName() + "." + name;
		} else {
			qname = name;
		}
	
		JavascriptUtils.logText("    " + name + " (" + qname + ")");
		
		// create a variable for the object (depth 1) and add it to the parent
		var = new JavascriptVariable(this, this, 1, name, qname, jObj);
		parent.addChild(var);
		
		// check if the object is the top of a scope chain		
		if ((scope = jObj.getScope()) != null) {
			// create a proxy object for the scope
			scopeProxy = proxyObject(scope);
			name = "Scope <" + scopeProxy.getJsObjectId() + ">";
			qname = var.getQualifiedName() + "." + name;
	
			JavascriptUtils.logText("    " + name + " (" + qname + ")");
			
			newVar = new JavascriptVariable(var, this, 2,
				name, qname, scope);
			((JavascriptDebugElement)var).addChild(newVar);
			
		} else {
			JavascriptUtils.logText("    No scope.");
		}
		
		// check if the object has a prototype
		if ((scope = jObj.getPrototype()) != null) {
			
			// create a proxy object for the prototype
			protoProxy = proxyObject(scope);
			name = "Prototype <" + protoProxy.getJsObjectId() + ">";
			qname = var.getQualifiedName() + "." + name;
	
			JavascriptUtils.logText("    " + name + " (" + qname + ")");
			
			newVar = new JavascriptVariable(var, this,
				3, name, qname, scope);
			((JavascriptDebugElement)var).addChild(newVar);
			
		} else {
			
			JavascriptUtils.logText("    No prototype.");
		}
		
		// iterate over the properties of the object adding each to the list
		if ((ids = jObj.getIds(recursive)) != null) {
			String key = null;
			int index = 0;
			String id = null;
			
			// filter out the request.inputStream and response.writer
			boolean filter = false;
			String parentName = null;
			if (parent instanceof JavascriptVariable) {
				JavascriptVariable parentVar = (JavascriptVariable)parent;
				
				// depth 2 is a scope variable
				if (parentVar.getDepth() == 2) {
					try {
						parentName = parentVar.getName();
						
						if (parentName.equals("response") || parentName.equals("request"))
							filter = true;
						
					} catch (DebugException de) {
						JavascriptUtils.logException(de);												
					}					
				}
				
			}

			for (int i = 0; i < ids.length; i++) {
				key = null;
				Object value = null;
				Object simple = null;
				int depth = 0;				

				// Ids that are not strings are cast to Integer as array indexes; any other type
				// throws ClassCastException.
				if (ids[i] instanceof String) {
					key = (String)ids[i];
					
					// if we are in the scope list and are iterating over response or request
					// objects, test for the key being writer or inputStream and skip them
					if (filter && skipVariable(parentName, key)) {
						continue;
					}
					value = jObj.get(key);
					if (value instanceof JsObject) {
						// Proxying here registers nested objects too, so their ids stay stable
						// when they are expanded later.
						id = String.valueOf(proxyObject((JsObject)value).getJsObjectId());
						simple = key + "= Object <" + id + ">";
						// complex variable
						depth = 5;
						JavascriptUtils.logText("  ");
						JavascriptUtils.logText(simple.toString());						
					} else {
						simple = value;
						// simple variable
						depth = 4;
						displayProperty(key, value);						
					}	
				} else {
					index = ((Integer)ids[i]).intValue();
					key = String.valueOf(index);
					simple = jObj.get(index);
					// simple variable
					depth = 4; 
					//	The following method call is for displaying the attributes of an object without knowing their names.
					//	for example, an array has no name but that doesn't mean we should not display the
					// properties of that array.
					displayProperty(String.valueOf(index), simple);
				}
				
				// add each of the values to the list
			    qname = var.getQualifiedName() + "." + key;
			    
				JavascriptUtils.logText("    " + key + " (" + qname + ")");
				// Each property variable holds the owning object jObj, not the property value; the
				// key selects the property.
				newVar = new JavascriptVariable(var, this, depth, key,
					qname, jObj);
					
				((JavascriptDebugElement)var).addChild(newVar);

			}
		} else {
			
			JavascriptUtils.logText("    No properties.");
		}
		

	}
	
	void displayProperty(String varName, Object varValue) {
		String value = null;
		
		JavascriptUtils.logText("  ");
		
		if (varValue instanceof Number) {
			// Numbers are logged as float, so 3 logs as "3.0" and 16777217 logs as "1.6777216E7".
			float fvalue = ((Number)varValue).floatValue();	
			value = varName + "=" + fvalue;	
		} else if (varValue instanceof String) {
			value = varName + "=" + (String)varValue;			
		} else if (varValue instanceof Boolean) { 
			boolean bvalue =((Boolean)varValue).booleanValue();			
			value = varName + "=" + bvalue;							
		} else {
			value = varName + "=" + varValue; 				
		}
		
		JavascriptUtils.logText(value);
	}
	
	/**
	 * Only response.writer and request.inputStream are skipped; every other property is shown.
	 */
	private boolean skipVariable(String parentName, String varName) {
		if (parentName.equals("response") && varName.equals("writer"))
			return true;
		
		if (parentName.equals("request") && varName.equals("inputStream"))
			return true;
					
		return false;
	}
	
	public IDebugElement[] getChildren() throws DebugException {
		return super.getChildren();
	}

	public Hashtable getProxies() {
		return _proxies;
	}

	public JavascriptVariable findMatchingVariable(String qname)
	{
		if (_savedVariables != null && !_savedVariables.isEmpty())
		{
			// A saved variable whose qualified name no longer equals its key counts as no match.
			JavascriptVariable var = (JavascriptVariable)_savedVariables.get(new String(qname));
			if (var == null || !var.getQualifiedName().equals(qname))
				return null;
				
			return var;
		}
		return null;
	}

	public String getURIName() {
		return _URIName;
	}
	public JavascriptContext getContext() {
		return _context;
	}
	
	public String getName() throws DebugException {
		
		return getURIName();
	}
	
	/**
	 * When the thread is not suspended the line is -1 and the label shows the "not available" text
	 * instead.
	 */
	public String getLabel() {
		String src = getURIName();
		int lnum;
		
		try {
			lnum = getLineNumber();
		} catch (DebugException de) {
			lnum = -1;
		}
		
		String lstr = ((lnum>=0)?Integer.toString(lnum):JavascriptUtils.getResourceString("javascript_general.not_available")); //$NON-NLS-1$
		String[] vars = new String[] { src,  lstr};
			return JavascriptUtils.getFormattedString(BASIC_LABEL, vars); //$NON-NLS-1$
	}
	public int getLineNumber() throws DebugException {
		// The line number is only meaningful while the owning thread is suspended; otherwise it is
		// -1.
		if (isSuspended()) {
			return _currentLine;
		} 
		
		return -1;
	}
	
	public boolean canStepInto() {
		return ((IStep)getThread()).canStepInto();
	}
		
	public boolean canStepOver() {
		return ((IStep)getThread()).canStepOver();
	}
	
	public boolean canStepReturn() {
		return ((IStep)getThread()).canStepReturn();
	}
	
	public boolean isStepping() {
		return ((JavascriptThread)getParent()).isStepping();
	}
	
	public void stepInto() throws DebugException {
		((IStep)getThread()).stepInto();
	}
	
	public void stepOver() throws DebugException {
		((IStep)getThread()).stepOver();
	}
	
	public void stepReturn() throws DebugException {
		((IStep)getThread()).stepReturn();
	}
	
    // Delegate to the thread 
	public boolean canResume() {
		return ((IThread)getParent()).canResume();
	}
	
	public boolean canSuspend() {
		return ((IThread)getParent()).canSuspend();
	}
		
	public boolean isSuspended() {
		return ((JavascriptThread)getParent()).isSuspended();
	}
	
	public void resume() throws DebugException { 
		((IThread)getParent()).resume();
	}

	public void suspend() throws DebugException {
		((IThread)getParent()).suspend();
	}
			
	// Methods from IStackFrame
	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return null; // javascript doesn't have register groups
	}
    
    public IThread getThread() {
        return _thread;
    }

    /**
     * Every child is assumed to be an IVariable; a null child list gives an empty array.
     */
    public IVariable[] getVariables() throws DebugException {
        IDebugElement[] debugElements = getChildren();
        if (debugElements == null) 
            return new IVariable[0];
        IVariable debugVariables[] = new IVariable[debugElements.length];
        for (int i=0; i < debugElements.length; i++) {
            debugVariables[i] = (IVariable)debugElements[i];
        }
        return debugVariables;
    }
    
    public boolean canTerminate() {
        return _thread.canTerminate();
    }
    
    public boolean isTerminated() {
        return _thread.isTerminated();
    }

    public void terminate() throws DebugException {
        _thread.terminate();
    }
    
    /**
     * -1 means no character range, so the frame is located by line number only.
     */
    public int getCharStart() throws DebugException {
        return -1;
    }

    public int getCharEnd() throws DebugException {
        return -1;
    }
	
	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}
	
	public boolean hasVariables() throws DebugException{
		return super.hasChildren();
	}
    
}
