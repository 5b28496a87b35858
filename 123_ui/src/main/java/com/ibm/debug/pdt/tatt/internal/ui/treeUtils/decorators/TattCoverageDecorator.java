/*
 * Adds a coverage suffix to the labels of model items: the item's percent coverage in brackets, or
 * a not-applicable label when the item has no lines. Both decorateText overloads do the same,
 * except that the context-free one puts two more spaces before the suffix. Images are never
 * decorated. Listeners are only added to or removed from a set.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.decorators;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelDecorator;
import org.eclipse.swt.graphics.Image;

public class TattCoverageDecorator extends LabelDecorator
{
    Set<ILabelProviderListener> fListeners = new HashSet<ILabelProviderListener>();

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

    @Override
    public Image decorateImage(Image image, Object element, IDecorationContext context)
    {
        // Per the ILabelDecorator contract, null means no image decoration, so the original image
        // is kept.
        return null;
    }

    @Override
    public String decorateText(String text, Object element, IDecorationContext context)
    {
        if(element instanceof ITattModelItem)
        {
            text += getCoverageText((ITattModelItem)element);
        }
        return text;
    }

    @Override
    public Image decorateImage(Image image, Object element)
    {
        return null;
    }

    @Override
    public String decorateText(String text, Object element)
    {
        if(element instanceof ITattModelItem)
        {
            // For an item at 75 percent this gives text + "  " + "   [75%]".
            text += "  " + getCoverageText((ITattModelItem)element); //$NON-NLS-1$
        }
        return text;
    }


    private String getCoverageText(ITattModelItem item)
    {
        String displayCoverage;
        // An item with zero lines has no percentage to show, so the not-applicable label is used
        // instead.
        if(item.getNumberOfLines() == 0)
            displayCoverage = "   ["+TattUIUtilsLabels.NOT_APPLICABLE+"]"; //$NON-NLS-1$ //$NON-NLS-2$
        else
            displayCoverage = "   ["+item.getPercentCoverage()+"%]";  //$NON-NLS-1$//$NON-NLS-2$
        return displayCoverage;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        // False means no property change makes this decorator relabel an element.
        return false;
    }

    @Override
    public boolean prepareDecoration(Object element, String originalText, IDecorationContext context)
    {
        // Returning true lets the decoration be applied without waiting.
        return true;
    }
}
