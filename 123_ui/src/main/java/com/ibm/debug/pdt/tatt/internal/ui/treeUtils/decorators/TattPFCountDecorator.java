/*
 * Appends a function's "fnCount" property in brackets to its label, through the decorateText
 * overload that takes a context. The context-free overloads and both image methods return their
 * input unchanged, and listeners are only kept in a set.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.decorators;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelDecorator;
import org.eclipse.swt.graphics.Image;

public class TattPFCountDecorator extends LabelDecorator
{
    
    private Set<ILabelProviderListener> fListeners = new HashSet<ILabelProviderListener>();
    
    @Override
    public void dispose()
    {
    }
    
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    @Override
    public void addListener(ILabelProviderListener listener)
    {
        fListeners.add(listener);
        
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
        fListeners.remove(listener);
        
    }
    
    public Image decorateImage(Image image, Object element)
    {
    	return image;
    }
    
    public String decorateText(String text, Object element)
    {
    	return text;
    }
    
    public Image decorateImage(Image image, Object element, IDecorationContext context)
    {
    	return image;
    }
    
    public String decorateText(String text, Object element, IDecorationContext context)
    {
    	if (element instanceof ITattFunction)
    	{
    		// The property is cast to String, so it must be stored as a String or absent.
    		String val = (String)((ITattFunction)element).getProperty("fnCount"); //$NON-NLS-1$
    		// Null, empty and "0" counts add nothing; a count of "7" turns "name" into "name [7]".
    		if (null != val && !val.isEmpty() && !val.equals("0")) //$NON-NLS-1$
    			 return text + ' ' + '[' + val + ']';
    	}

    	// Per the ILabelDecorator contract, null means no decoration for this element.
    	return null;
    }
    
    @Override
    public boolean prepareDecoration(Object element, String originalText, IDecorationContext context)
    {
        return true;
    }
 
}
