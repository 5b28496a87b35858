/*
 * Supplies, through one lazily created stateless instance, the watch expression text for EGL
 * variables and decides which variables may be watched. The IVariable overloads required by one
 * interface forward to the Object overloads required by the other, so both share one rule: an
 * object qualifies only when it is an IEGLVariable whose attributes carry the watchable bit.
 */
package com.ibm.debug.egl.common.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapter2;
import org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapterExtension;

public class EGLWatchExpressionFactoryAdapter implements
        IWatchExpressionFactoryAdapterExtension, IWatchExpressionFactoryAdapter2
{

    private static EGLWatchExpressionFactoryAdapter instance;
    
    private EGLWatchExpressionFactoryAdapter()
    {
    }
    
    public static EGLWatchExpressionFactoryAdapter getInstance()
    {
        if (instance == null)
        {
            instance = new EGLWatchExpressionFactoryAdapter();
        }
        
        return instance;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapterExtension#canCreateWatchExpression(java.lang.Object)
     */
    public boolean canCreateWatchExpression(Object variable)
    {
        // Example: attributes 9 give 9 & 8 = 8, so watchable; attributes 1 give 0, so not.
        if (variable instanceof IEGLVariable &&
            (((IEGLVariable)variable).getAttributes() & IEGLCommonDebugConstants.ATTR_WATCHABLE) != 0)
        {
            return true;
        }

        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapter2#canCreateWatchExpression(org.eclipse.debug.core.model.IVariable)
     */
    public boolean canCreateWatchExpression(IVariable variable)
    {
        // The cast to Object makes overload resolution pick the Object version; without it this
        // method would call itself forever.
        return canCreateWatchExpression((Object)variable);
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapterExtension#createWatchExpression(java.lang.Object)
     */
    public String createWatchExpression(Object element) throws CoreException
    {
        // Elements that are not IEGLVariable yield null; the watchable bit is not checked again
        // here.
        if (element instanceof IEGLVariable)
        {
            return ((IEGLVariable)element).getWatchExpressionString();
        }

        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapter2#createWatchExpression(org.eclipse.debug.core.model.IVariable)
     */
    public String createWatchExpression(IVariable variable) throws CoreException
    {
        return createWatchExpression((Object)variable);
    }
}
