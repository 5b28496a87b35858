package com.ibm.debug.logical.structure.emf;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Enable access to diagnostic in the Eclipse runtime.
 * <pre>
 *     The IEMFResourceDiagnostic represents a java value org.eclipse.emf.ecore.resource.Resource$Diagnostic
 * </pre>
 */
public interface IEMFResourceDiagnostic {

    /**
     * Access the column number of this diagnostic.
     * 
     * @return the value of the column number of this Diagnostic.
     */
    public IJavaValue getColumn(IJavaThread evaluationThread) throws DebugException;
   		
    /**
     * Access the line number of this diagnostic.
     * 
     * @return the value of the line number of this Diagnostic.
     */
    public IJavaValue getLine(IJavaThread evaluationThread) throws DebugException;
   		
    /**
     * Access the location of this diagnostic.
     * 
     * @return the value of the location of this Diagnostic.
     */
    public IJavaValue getLocation(IJavaThread evaluationThread) throws DebugException;
   		
    /**
     * Access the message of this diagnostic.
     * 
     * @return the value of the message of this Diagnostic.
     */
    public IJavaValue getMessage(IJavaThread evaluationThread) throws DebugException;
   		
}
