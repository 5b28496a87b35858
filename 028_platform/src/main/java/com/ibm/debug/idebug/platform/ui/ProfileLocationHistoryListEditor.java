/*
 * List editor for recently used profile locations, whose Add button picks a directory with a
 * directory dialog. The list is saved to and loaded from a single preference string through
 * PlatformPlugin's createList and parseString. It keeps the composite it was built in, because the
 * base class reaches its list and button box through that parent.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.PlatformPlugin;
import com.ibm.debug.idebug.platform.PlatformPluginMessages;

import org.eclipse.jface.preference.ListEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.List;

public class ProfileLocationHistoryListEditor extends ListEditor
{
    /**
     * Passed to getListControl and getButtonBoxControl, which take the parent as an argument.
     */
    private Composite parent = null;

    ProfileLocationHistoryListEditor(String name, String labelText, Composite parent)
    {
        super(name, labelText, parent);
        this.parent = parent;
    }

    protected String createList(String[] items)
    {
        return PlatformPlugin.createList(items);
    }

    protected String getNewInputObject()
    {
        // The dialog starts in the first non-null selected entry, if there is one.
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        dialog.setText(PlatformPluginMessages.ChooseProfileLocationDialog_directoryDialogTitle);
        dialog.setMessage(PlatformPluginMessages.ChooseProfileLocationDialog_directoryDialogMessage);
        
        List list = getListControl(parent);
        if (list != null)
        {
            String[] selection = list.getSelection();
            if (selection != null)
            {
                String selected = null;
                // Stops at the first non-null entry; if every entry is null, selected ends null
                // and no filter path is set.
                for (int i=0; i<selection.length; i++)
                {
                    selected = selection[i];
                    if (selected != null)
                    {
                        break;
                    }
                }
                if (selected != null)
                {
                    dialog.setFilterPath(selected);
                }
            }
        }
        // Returns the chosen directory, or null if the dialog is cancelled, in which case
        // ListEditor adds nothing.
        return dialog.open();
    }

    protected String[] parseString(String stringList)
    {
        return PlatformPlugin.parseString(stringList);
    }

    /**
     * After the base layout, the button box is limited to one column whatever numColumns is.
     */
    protected void adjustForNumColumns(int numColumns)
    {
        super.adjustForNumColumns(numColumns);
        Composite buttonBox = getButtonBoxControl(parent);

        ((GridData) buttonBox.getLayoutData()).horizontalSpan = 1;
    }

}
