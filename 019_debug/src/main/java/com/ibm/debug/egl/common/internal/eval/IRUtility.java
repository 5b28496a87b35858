package com.ibm.debug.egl.common.internal.eval;

import com.ibm.debug.egl.common.internal.core.EGLCommonMessages;
import com.ibm.etools.edt.core.ir.api.Element;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class IRUtility {
	/**
	 * Never returns null. Every failure to resolve ends in the same exception.
	 */
	public static Element createContextualIR(String code, String framePath, String logicPartPath, int whereToInject, boolean forInitFunc, boolean allowVoidResults) throws Exception {
		
		IFile logicPartIFile = null;
		IFile frameIFile = null;
		
		// Only ".egl" paths, in any case, become files. Otherwise the logic part is passed on as
		// null.
		if ((logicPartPath != null) && logicPartPath.toLowerCase().endsWith(".egl")) {
			logicPartIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(logicPartPath));
		}		
		
		if ((framePath != null) && framePath.toLowerCase().endsWith(".egl")) {
			frameIFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(framePath));
		}
		IEGLResolutionContext resolutionContext;		
				
		// Without an accessible frame file no context exists, so the call always throws.
		if ((frameIFile != null) && frameIFile.isAccessible()) {
		    resolutionContext = new SourceResolutionContext(logicPartIFile, frameIFile, whereToInject, forInitFunc, allowVoidResults);
		}		
		else {
		    resolutionContext = null;
		}
		
		Object result = null;		
		
		if (resolutionContext != null) {
			if (whereToInject == -1) { // global condition
				result = resolutionContext.resolveGlobalCondition(code);
			}
			else if(isExpression(code)) {
			    result = resolutionContext.resolveExpression(code);
			}
			else {
			    result = resolutionContext.resolveStatement(code);
			}
		}
		
		if (result != null) {
		    return (Element)result;
		}
		else {
		    throw new Exception(EGLCommonMessages.contextual_ir_could_not_create);
		}
	}
	
    /**
     * Figure out if the code string is an expression or
     * a statement. Look for a semicolon that's outside of a string
     * literal
     * Return true if it's an expression, false if a statement
     */
    private static boolean isExpression(String code) {
        // A literal opened by one quote kind is closed only by the same kind. For example, "a = 'x;y'" is an expression,
        // while "a = 1;" is a statement. Empty code counts as an expression.
        boolean quoted = false;
        byte quoteChar = 0;
        byte[] bytes = code.getBytes();
        int bytelen = bytes.length;
        // Byte-wise iteration is fine since we're only looking for quotes, backslashes and semicolons
        for(int i=0; i<bytelen; i++) {
            switch(bytes[i]) {
            case '\"':
            case '\'':
                if(!quoted) {
                    quoted = true;
                    quoteChar = bytes[i];
                }
                else if(bytes[i] == quoteChar) {
                    quoted = false;
                }
                break;
            case ';':
                if(!quoted) {
                    return false;
                }
                break;
            case '\\':
                if(quoted) {
                    // Only inside quotes does a backslash escape the next byte, so an escaped
                    // quote does not end the literal.
                    i++; // skip the next char
                }
                break;
            }
        }
        return true;
    }
}
