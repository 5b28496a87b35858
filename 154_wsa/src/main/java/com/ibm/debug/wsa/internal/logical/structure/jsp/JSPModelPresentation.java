/*
 * Labels JSP debug variables and computes their detail strings by handing the work to the
 * platform's default debug model presentation, after unwrapping JSP values to their underlying
 * Java values. setAttribute records whether type names should be shown and forwards every non-null
 * attribute to the delegate, so both render with the same settings. getText builds "type name =
 * value" text for JSPVariable elements. computeDetail passes the Java value to the delegate and
 * routes the answer back through a wrapping listener that reports it against the original JSP
 * value. No images, editor ids or editor inputs are supplied; those methods return null.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;

public class JSPModelPresentation implements IDebugModelPresentation
{
    /**
     * Created in the constructor and owned by this instance; dispose releases it, so it must not
     * be used after dispose.
     */
    private IDebugModelPresentation fDelegatingModelPresentation;
    /**
     * Stays false until setAttribute receives DISPLAY_VARIABLE_TYPE_NAMES; only getText reads it.
     */
    private boolean fShowTypes = false;

    public JSPModelPresentation()
    {
        fDelegatingModelPresentation = DebugUITools.newDebugModelPresentation();
    }

    /*
     * @see IBaseLabelProvider#addListener(ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener)
    {
    }

    /**
     * @see IBaseLabelProvider#dispose()
     */
    public void dispose()
    {
        fDelegatingModelPresentation.dispose();
    }

    /**
     * @see IBaseLabelProvider#isLabelProperty(Object, String)
     */
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    /*
     * @see IBaseLabelProvider#removeListener(ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener)
    {
    }

    /*
    * @see IDebugModelPresentation#setAttribute(String,Object)
    */
    public void setAttribute(String attribute, Object value)
    {
        // Null values are dropped before anything else, so neither the flag nor the delegate sees
        // them, and the Boolean unboxing below never meets null.
        if (value == null)
        {
            return;
        }			
        if (attribute.equals(IDebugModelPresentation.DISPLAY_VARIABLE_TYPE_NAMES))
        {
            // The cast requires this attribute's value to be a Boolean; any other type throws
            // ClassCastException before the delegate is updated.
            fShowTypes = ((Boolean) value).booleanValue();
        }
        // Forwarded so the delegate's own value text follows the same settings as this label.
        fDelegatingModelPresentation.setAttribute(attribute, value);
    }

    /*
     * @see ILabelProvider#getImage(Object)
     */
    public Image getImage(Object element)
    {
        return null;
    }

    /*
    * @see ILabelProvider#getText(Object)
    */
    public String getText(Object element)
    {
        // Only JSPVariable elements get text; any other element falls through to null.
        if (element instanceof JSPVariable)
        {
            JSPVariable variable = (JSPVariable)element;
            
            try
            {
                StringBuffer stringBuffer = new StringBuffer();
                // Example: with types shown, type "java.lang.String", name "user" and value text
                // "abc", the result is java.lang.String user = abc.
                if (fShowTypes)
                {
                    String typeName = variable.getReferenceTypeName();
                    if (typeName != null)
                   {
                        stringBuffer.append(typeName).append(" ");
                    }
                }
                String name = variable.getName();
                // A null name abandons the whole label, even when a type name was already
                // appended.
                if (name == null)
                {
                    return null;
                }
                stringBuffer.append(name);
                String valueString = null;
                IValue value = variable.getValue();
                if (value != null)
                {
                    valueString = getValueText(value);
                }
                // Null or empty value text leaves just the optional type and the name, with no " =
                // " suffix.
                if (valueString != null && valueString.length() > 0)
                {
                    stringBuffer.append(" = ").append(valueString);
                }
                return stringBuffer.toString();
            }
            catch (DebugException e)
            {
                // The error is logged and the method falls through to return null instead of
                // throwing.
                JSPUtils.logError(e);
            }
            
        }
        return null;
    }
    
    private String getValueText(IValue value)
    {
        // A JSPValue is replaced by its Java value because the delegate renders Java values; any
        // other value is passed through unchanged.
        if (value instanceof JSPValue)
           {
            value = ((JSPValue)value).getJavaValue();
        }
        if (value == null)
       {
            return null;
        }
        return fDelegatingModelPresentation.getText(value);
    }

    /*
     * @see IDebugModelPresentation#computeDetail(IValue, IValueDetailListener)
     */
    public void computeDetail(IValue value, IValueDetailListener listener)
    {
        // Only a JSPValue with a non-null Java value gets a detail; in every other case the
        // listener is never called.
        if (value instanceof JSPValue)
        {
            IJavaValue javaValue = ((JSPValue) value).getJavaValue();                                
            
            if (javaValue != null)
            {
	            // The wrapping listener makes the callback name the JSPValue the caller asked
	            // about, not the inner Java value the delegate worked on.
	            fDelegatingModelPresentation
	                .computeDetail(javaValue, new DelegatingDetailListener(value, listener));
            }
        }
    }

    /**
     * Delegating listener that reports the detail computed for the
     * underlying Java value against the original JSP value.
     */
    private class DelegatingDetailListener implements IValueDetailListener {
        private IValue fOrigValue;
        private IValueDetailListener fOrigListener;

        public DelegatingDetailListener(IValue origValue, IValueDetailListener origListener) {            
          fOrigValue = origValue;
          fOrigListener = origListener;
        }
        
        /**
         * Each branch calls the original listener exactly once. A JspWriterValue reports its own
         * detailed string, and if building that string fails it falls back to the delegate's
         * result.
         */
        public void detailComputed(IValue value, String result) {
        	// The JspWriterValue must be treated differently
            if ( fOrigValue instanceof JspWriterValue )
            {
                try
                {
                    fOrigListener.detailComputed(fOrigValue, 
                          ((JspWriterValue)fOrigValue).getDetailedString());
                } catch (CoreException ce)
                {
                	// Log
                    JSPUtils.logError(ce);
                    fOrigListener.detailComputed(fOrigValue, result);
                }
            } else {
            	
            	fOrigListener.detailComputed(fOrigValue, result);            	
            	
            }            
        }
    }    

    /**
     *
     * @see org.eclipse.debug.ui.ISourcePresentation#getEditorId(IEditorInput, Object)
     */
    public String getEditorId(IEditorInput input, Object element)
    {
        return null;
    }

    /**
     *
     * @see org.eclipse.debug.ui.ISourcePresentation#getEditorInput(Object)
     */
    public IEditorInput getEditorInput(Object element)
    {
       return null;
    }
}
