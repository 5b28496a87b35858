package com.ibm.etools.iseries.perspective.internal.ui;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * A tree selection dialog of iSeries resources with its help context.
 */
public class ISeriesElementTreeSelectionDialog extends ElementTreeSelectionDialog
{
    private final String helpContextId;

    /**
     * @param helpContextId the help ID of the dialog, or null for none
     */
    public ISeriesElementTreeSelectionDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider, String helpContextId)
    {
        super(parent, labelProvider, contentProvider);
        this.helpContextId = helpContextId;
    }

    protected Control createDialogArea(Composite parent)
    {
        Control area = super.createDialogArea(parent);
        if (helpContextId != null)
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpContextId);
        }
        return area;
    }
}
