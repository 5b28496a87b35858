/*
 * Appends the region state of a registered transaction to its label text as "text (state)", for
 * the started, stopped and terminated states. Any other element, an unregistered transaction or
 * another state leaves the text as given.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.graphics.Image;

/**
 * Decorates the region of a registered transaction with the region's state.
 */
public class IMSRegionDecorator extends BaseLabelProvider implements ILabelDecorator
{
    public Image decorateImage(Image image, Object element)
    {
        // Returning null leaves the image undecorated.
        return null;
    }

    public String decorateText(String text, Object element)
    {
        if (element instanceof IIMSTransactionInfo && ((IIMSTransactionInfo) element).isRegistered())
        {
            String status = null;
            switch (((IIMSTransactionInfo) element).regionStatus())
            {
                case STARTED:
                    status = Labels.STARTED;
                    break;
                case STOPPED:
                    status = Labels.STOPPED;
                    break;
                case TERMINATED:
                    status = Labels.TERMINATED;
                    break;
                default:
                    break;
            }
            // Only the three named states set a status; for example, a registered transaction in a
            // stopped region turns "REG1" into "REG1 (" plus the stopped label plus ")".
            if (status != null)
            {
                return text + " (" + status + ')'; //$NON-NLS-1$
            }
        }
        return text;
    }
}
