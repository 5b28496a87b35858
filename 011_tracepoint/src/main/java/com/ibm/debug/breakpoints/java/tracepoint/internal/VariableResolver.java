package com.ibm.debug.breakpoints.java.tracepoint.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

// implements the interface which allows us to resolve variables in the value string tag
// of the trace log file variable
public class VariableResolver implements IDynamicVariableResolver {
 
	// the variables to be resolved
	public static final String VAR_LAUNCH_TIME_STAMP = "launch_timestamp"; //$NON-NLS-1$
	public static final String VAR_LAUNCH_CONFIG_NAME = "launch_config_name"; //$NON-NLS-1$

    /**
     * Both variables resolve to the argument unchanged, so the caller must pass the launch config
     * name or timestamp as the argument. For example, ${launch_config_name:MyApp} becomes "MyApp".
     * Any other variable resolves to null.
     */
    public String resolveValue( IDynamicVariable variable, String argument ) throws CoreException {
    	// resolve launch config name and timestamp
    	if (variable.getName().equals(VAR_LAUNCH_CONFIG_NAME)) {
    		return argument;
    	} else if (variable.getName().equals(VAR_LAUNCH_TIME_STAMP)) {
    		return argument;
    	}
    	return null;
    }
}
