package com.ibm.etools.iseries.dds.tui.actions;

import com.ibm.etools.iseries.dds.dom.dev.DeviceRecord;
import com.ibm.etools.iseries.dds.dom.dev.PrtfRecord;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.nls.Messages;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class sorts the selected record's fields by position.
 * 
 */
public class DesignerActionSort extends SelectionAction
{
    public static final String copyright = "(c) Copyright Example Vendor 2005, 2011."; //$NON-NLS-1$

    public static final String ID = "ddstuisort"; //$NON-NLS-1$

    /**
     * Constructor extends SelectionAction.
     * 
     * @param part the workbench part referencing this action.
     */
    public DesignerActionSort(IWorkbenchPart part)
    {
        super(part);
        setText(Messages.NL_Sort);
        setId(ID);
    }

    /**
     * Returns <code>true</code> if the selected objects may be modified.
     */
    protected boolean calculateEnabled()
    {
        // Entry is only valid if at least a field or record is selected,
        // the record must have fields with absolute positions
        List objects = getSelectedObjects();
        if ((objects == null) || objects.isEmpty())
        {
            return false;
        }

        // Only the first field or record in the selection decides the result, and later objects
        // are not examined. A field whose parent is not a record is skipped.
        for (Iterator iter = objects.iterator(); iter.hasNext();)
        {
            Object object = iter.next();
            if (object instanceof DesignerEditPartField)
            {
                EditPart parent = ((DesignerEditPartField) object).getParent();
                if (parent != null && parent instanceof DesignerEditPartRecord)
                {
                    return isRecordValid((DesignerEditPartRecord) parent);
                }
            }
            else if (object instanceof DesignerEditPartRecord)
            {
                return isRecordValid((DesignerEditPartRecord) object);
            }
        }

        // No field or record was found in the selection.
        return false;
    }

    /**
     * Helper method which returns true if the record in valid for sorting. The
     * condition is true if a sdRecord or if a printer record which does not
     * have relative positioned fields
     * 
     * @param part The edit part for the record.
     * @return true if the record is valid for sorting, false otherwise.
     */
    protected boolean isRecordValid(DesignerEditPartRecord part)
    {
        // Screen records are always sortable, printer records only without relative positions, and
        // any other record kind never.
        if (part instanceof SdEditPartRecord)
        {
            return true;
        }
        else if (part instanceof RdEditPartRecord)
        {
            // These casts require the edit part's model to be a DesignerAdapterRecord wrapping a
            // PrtfRecord.
            DesignerAdapterRecord recordAdapter = (DesignerAdapterRecord) part.getModel();
            PrtfRecord prtfRecord = (PrtfRecord) recordAdapter.getModel();
            // Return true as long as the printer record does not contain any
            // fields with relative positions.
            return !prtfRecord.hasRelativePositions();
        }
        else
        {
            return false;
        }
    }

    /**
     * @see org.eclipse.gef.ui.actions.SelectionAction#run()
     */
    public void run()
    {
        // The target record is found the same way as in calculateEnabled: the parent of the first
        // field, or the first record, whichever comes first.
        List objects = getSelectedObjects();
        if ((objects == null) || objects.isEmpty())
        {
            return;
        }

        DeviceRecord deviceRecord = null;
        for (Iterator iter = objects.iterator(); iter.hasNext();)
        {
            Object object = iter.next();
            if (object instanceof DesignerEditPartField)
            {
                EditPart parent = ((DesignerEditPartField) object).getParent();
                if (parent != null && parent instanceof DesignerEditPartRecord)
                {
                    DesignerAdapterRecord recordAdapter = (DesignerAdapterRecord) ((DesignerEditPartRecord) parent).getModel();
                    deviceRecord = (DeviceRecord) recordAdapter.getModel();
                    break;
                }
            }
            else if (object instanceof DesignerEditPartRecord)
            {
                DesignerAdapterRecord recordAdapter = (DesignerAdapterRecord) ((DesignerEditPartRecord) object).getModel();
                deviceRecord = (DeviceRecord) recordAdapter.getModel();
                break;
            }
        }

        if (deviceRecord == null)
        {
            return;
        }

        // A printer record can only be sorted if it has no relative
        // positioned fields.
        if (deviceRecord instanceof PrtfRecord)
        {
            // The printer check is repeated here because run() does not depend on calculateEnabled
            // having been called. Screen records skip it.
            if (((PrtfRecord) deviceRecord).hasRelativePositions())
            {
                return;
            }
        }

        // Only one record is sorted, even when the selection spans several records.
        deviceRecord.sortFieldsByPosition();
    }

}
