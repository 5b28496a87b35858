package com.ibm.debug.egl.interpretive.internal.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

/**
 * The participant which initiates the searching of an EGL source element to display
 */
public class EGLSourceLookupParticipant extends AbstractSourceLookupParticipant {

    EGLIntSourceLocator fSourceLocator;
    private boolean fDisposed;
    
    private static final String IBMCopyRight = "(C) Copyright Example Vendor 2004. All rights reserved."; //$NON-NLS-1$    


    public EGLSourceLookupParticipant(EGLIntSourceLocator sourceLocator) {
        super();
        fSourceLocator = sourceLocator;
    }
    
    /**
     * Calls back to the source locator to locate source element for a specific stack frame.
     */
    @Override
	public Object[] findSourceElements(Object o) throws CoreException {
        // A single-element array holds the located element. EMPTY is returned when the object is
        // not a stack frame or the locator finds nothing, so callers never see a null element.
        Object[] elements = new Object[1];
        if (o instanceof IStackFrame) {
            elements[0] = fSourceLocator.getSourceElement((IStackFrame)o);
        }
        if (elements[0] == null) {
            return EMPTY;
        }
        return elements;
    }
    public EGLIntSourceLocator getLocator() {
        return fSourceLocator;
    }

    /**
     * True once the director has disposed this participant.
     */
    public boolean isDisposed() {
        return fDisposed;
    }

    @Override
	public void dispose() {
        super.dispose();
        fDisposed = true;
    }

    /**
     * Source names are not computed by this participant.
     */
    @Override
	public String getSourceName(Object object) throws CoreException {
        return null;
    }   
}
