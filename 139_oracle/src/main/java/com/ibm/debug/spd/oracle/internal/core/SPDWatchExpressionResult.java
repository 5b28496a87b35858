/*
 * Wraps an expression text and a watch value built from the debug context into a watch result that
 * reports no errors and no exception, while its error message list always holds the single
 * not-supported message.
 */
package com.ibm.debug.spd.oracle.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpressionResult;

public class SPDWatchExpressionResult implements IWatchExpressionResult{

    private String fExpression;
    private SPDWatchValue fWatchValue;
    
    public SPDWatchExpressionResult(String expression, IDebugElement context){
        fExpression = expression;
        fWatchValue = new SPDWatchValue(context);

    }
    
    public IValue   getValue(){
       return fWatchValue;
    }
    
    public boolean  hasErrors(){
        return false;
    }
    
    public String[] getErrorMessages(){
        // A new array is built on each call, so callers may change it without affecting later
        // results.
        String[] s = new String[1];
        s[0] = SPDMessages.WatchExpressionsNotSupported;
        return s;
    }

    public String   getExpressionText(){
        return fExpression;
    }

    public DebugException getException(){
        return null;
    }

    

}
