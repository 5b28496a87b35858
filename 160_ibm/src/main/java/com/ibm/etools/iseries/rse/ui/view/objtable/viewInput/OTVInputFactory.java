/*
 * Turns whatever object the table view is given into an IObjectTableViewInput by testing its
 * runtime type in a fixed order and building the matching input class. The first matching
 * instanceof check wins, and anything that matches none, including null, falls through to an empty
 * input. The connection argument is used only by the filter-string and String inputs; resource,
 * filter-reference and initial-text inputs are built without it.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesTableViewInitialText;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;

/**
 * Create the InputObject according to the original input's type
 */
public class OTVInputFactory
{
    public static final String copyright = "\u00a9 Copyright Example Vendor 2008.";
    
    /**
     * An inputObj that is already an input is returned as is, so tableView and connection are
     * ignored for it; every other branch binds the new input to tableView.
     */
    public static IObjectTableViewInput createObjectTableViewInput(ObjectTableView tableView, Object inputObj, int iNewViewType, IBMiConnection connection)
    {
        /* If input is already of type IOTVInput, return it.
         */
        if (inputObj instanceof IObjectTableViewInput)
        {
            return (IObjectTableViewInput)inputObj;
        }

        /* IQSYSResource input: view type 3 uses a file resource input,
         * any other view type shows the contents of the resource
         */
        else if (inputObj instanceof IQSYSResource)
        {
            // Only TABLE_VIEW_MBR selects the file-resource input; every other view type,
            // including unknown values, gets the plain resource input.
            if (IObjectTableConstants.TABLE_VIEW_MBR == iNewViewType)
            {
                return new OTVInputResourceFile(tableView, (IQSYSResource)inputObj);
            }
            else
            {
                return new OTVInputResource(tableView, (IQSYSResource)inputObj);
            }
        }
        
        else if (inputObj instanceof ISeriesLibraryFilterString)
        {
            return new OTVInputLibraryFilterString(tableView, (ISeriesLibraryFilterString)inputObj, connection);
        }
        
        /* For object list
         */
        else if (inputObj instanceof ISeriesObjectFilterString)
        {
            return new OTVInputObjectFilterString(tableView, (ISeriesObjectFilterString)inputObj, connection);
        }
        
        /* For member list
         */
        else if (inputObj instanceof ISeriesMemberFilterString)
        {
            return new OTVInputMemberFilterString(tableView, (ISeriesMemberFilterString)inputObj, connection);
        }
        
        else if (inputObj instanceof ISystemFilterReference)
        {
            return new OTVInputSystemFilterReference(tableView, (ISystemFilterReference)inputObj);
        }
        
        else if (inputObj instanceof ISystemFilterStringReference)
        {
            return new OTVInputSystemFilterStringReference(tableView, (ISystemFilterStringReference)inputObj);
        }
        
        else if (inputObj instanceof ISeriesTableViewInitialText)
        {
            return new OTVInputInitialText(tableView, (ISeriesTableViewInitialText)inputObj);
        }

        else if (inputObj instanceof String)
        {
            // A plain String is passed with null as the last argument, whereas the filter-string
            // inputs hand their filter object to the same constructor there.
            return new OTVInputString(tableView, (String)inputObj, connection, null);
        }
        
        /* No usable input at all
         */
        else
        {
            // Also reached for a null inputObj, since instanceof is false for null.
            return new OTVInputEmpty(tableView);
        }
    }
}
