/*
 * Appends the pending label in parentheses to a transaction's text when the transaction needs
 * registration and is not registered yet. Every other element and state returns the text
 * unchanged, and images are never decorated.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.graphics.Image;

/**
 * Decorates the name of a transaction that is to be registered but is not registered yet as
 * pending.
 */
public class IMSTransactionDecorator extends BaseLabelProvider implements ILabelDecorator
{
    public Image decorateImage(Image image, Object element)
    {
        return null;
    }

    public String decorateText(String text, Object element)
    {
        if (element instanceof IIMSTransactionInfo)
        {
            IIMSTransactionInfo info = (IIMSTransactionInfo) element;
            // Once the transaction is registered, the mark goes away even though registration is
            // still flagged as needed.
            if (info.isRegistrationNeeded() && !info.isRegistered())
            {
                return text + " (" + Labels.PENDING + ')'; //$NON-NLS-1$
            }
        }
        return text;
    }
}
