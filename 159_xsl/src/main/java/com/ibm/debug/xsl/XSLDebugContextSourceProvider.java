/*
 * Publishes one workbench source variable whose value is "enabled" or "disabled", telling whether
 * the current debug context is a single XSL stack frame. It listens for debug context changes and
 * fires a source change to the workbench only when the value flips. The state map is static, so
 * all instances share it, and constructing a provider resets the value to disabled.
 */
package com.ibm.debug.xsl;

import com.ibm.debug.xsl.internal.core.XSLStackFrame;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public class XSLDebugContextSourceProvider extends AbstractSourceProvider implements IDebugContextListener {
	private static final String DISABLED = "disabled"; //$NON-NLS-1$
	private static final String ENABLED = "enabled"; //$NON-NLS-1$
	private static String XSL_DEBUG_CONTEXT_ENABLED="com.ibm.debug.xsl.current_debug_context_provider"; //$NON-NLS-1$
	/**
	 * Static, so every provider instance reads and writes the same value.
	 */
	private static Map<String,String> currentState = new HashMap<String, String>();
	private static String[] supportedVariables = {XSL_DEBUG_CONTEXT_ENABLED}; 
	
	
	public XSLDebugContextSourceProvider()
	{
		currentState.put(XSL_DEBUG_CONTEXT_ENABLED,DISABLED);
	}
	

	@Override
	public void dispose() {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public Map<String, String> getCurrentState() {
		// Returns the live shared map rather than a snapshot.
		return currentState;
	}

	@Override
	public String[] getProvidedSourceNames() {
		return supportedVariables;
	}

	@Override
	public void debugContextChanged(DebugContextEvent event) {
	    ISelection context = event.getContext();
	    IStructuredSelection selection;
	    // Reference comparison is enough because the map only ever receives the ENABLED or
	    // DISABLED constants.
	    boolean isXSLContext = currentState.get(XSL_DEBUG_CONTEXT_ENABLED) == ENABLED;
	    boolean shouldDisable = false;
	    
	    // A selection that is not structured becomes null, so it can neither enable the variable
	    // nor, unless empty, disable it.
	    selection = (context  instanceof  IStructuredSelection) ? (IStructuredSelection) context : null;
	    if (isXSLContext)
	    {
	        if (context.isEmpty())
	            shouldDisable = true;
	        else 
	        {
	            // More than one selected element disables, since only a single frame counts as an
	            // XSL context.
	            if (selection != null && selection.size() > 1)
	                shouldDisable = true;
	            else if (selection != null && selection.size() == 1) 
	            {
	                // A single element that is not adaptable leaves the variable enabled.
	                if (selection.getFirstElement() instanceof IAdaptable)
	                {
	                    if (((IAdaptable)selection.getFirstElement()).getAdapter(XSLStackFrame.class) == null)
	                        shouldDisable = true;
	                }
	            }
	        }

	        if (shouldDisable)
	        {
		        currentState.put(XSL_DEBUG_CONTEXT_ENABLED,DISABLED);
		        fireSourceChanged(ISources.WORKBENCH,XSL_DEBUG_CONTEXT_ENABLED,DISABLED);
	        }
	    }
	    else 
	    {
            // Enabling needs exactly one selected element that adapts to an XSL stack frame;
            // anything else leaves the variable disabled and fires nothing.
            if (selection != null && selection.size() == 1) 
            {
                if (selection.getFirstElement() instanceof IAdaptable)
                {
                    if (((IAdaptable)selection.getFirstElement()).getAdapter(XSLStackFrame.class) != null)
                    {
        		        currentState.put(XSL_DEBUG_CONTEXT_ENABLED,ENABLED);
        		        fireSourceChanged(ISources.WORKBENCH,XSL_DEBUG_CONTEXT_ENABLED,ENABLED);                    
                    }
                }
            }
	    }
	}

}
