/*
 * Subsets the table's rows either through the quick filter panel or through a modal dialog
 * prefilled from the filter's current values. applySubset turns blank values into ALL and
 * validates the name and type as generic names before it writes any filter field. It then sets the
 * raw values, the on/off flags and the prepared match parts on the filter. The table is told
 * through filterChanged(true) only when the subset was applied.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesAbstractTableViewFilter;
import com.ibm.etools.iseries.rse.ui.view.objtable.ISeriesMbrTableViewFilter;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter.PQFSubsetInput;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Subsets the rows of the object table by name, type and text. With the quick filter panel the subset fields
 * of the panel take the focus; otherwise a dialog asks for the values.
 */
public class ISeriesTableViewSubsetAction extends QSYSSystemBaseAction implements IObjectTableConstants
{
    private final ObjectTableView tableView;

    public ISeriesTableViewSubsetAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_SUBSET_LABEL, IBMiUIResources.ACTION_NFS_SUBSET_TIP, shell);
        this.tableView = tableView;
    }

    public void run()
    {
        // With quick filters the filter is not changed here; the panel's own fields do the
        // subsetting.
        if (tableView.useQuickfilters())
        {
            tableView.setFocusQuickSubset();
            return;
        }
        ISeriesAbstractTableViewFilter filter = tableView.getFilter();
        SubsetDialog dialog = new SubsetDialog(getShell(), filter);
        // A cancelled dialog leaves the filter and the table as they were.
        if (dialog.open() != Dialog.OK)
            return;
        // The dialog has already closed when applySubset runs, so a rejected name or type simply
        // leaves the table unchanged.
        if (applySubset(filter, dialog.name, dialog.type, dialog.text))
            tableView.filterChanged(true);
    }

    /**
     * Sets the subset values on the table's filter; blank or * means no subsetting on that value.
     * @return false when the name or type is no valid generic name (the filter is left as it was)
     */
    public static boolean applySubset(ISeriesAbstractTableViewFilter filter, String name, String type, String text)
    {
        // Values are trimmed, so " AB* " is handled as "AB*".
        name = blankToAll(name);
        type = blankToAll(type);
        text = blankToAll(text);
        PQFSubsetInput nameInput = ALL.equals(name) ? null : new PQFSubsetInput(name, true);
        // Both name and type are checked before any field is set, so a rejected type leaves the
        // name fields untouched as well.
        if (nameInput != null && nameInput.iGenericSubsetType == SUBSET_INVALID)
            return false;
        PQFSubsetInput typeInput = ALL.equals(type) ? null : new PQFSubsetInput(type, false);
        if (typeInput != null && typeInput.iGenericSubsetType == SUBSET_INVALID)
            return false;

        // The raw value is stored even when it is ALL, because the dialog prefills its fields from
        // sNameFilter, sTypeFilter and sTextFilter.
        filter.sNameFilter = name;
        filter.bFilterOnName = nameInput != null;
        // When name subsetting is off, the old local name fields are kept, and only bFilterOnName
        // turns the match off.
        if (nameInput != null)
        {
            filter.sLocalNameFilter = nameInput.sGenericFilter;
            filter.sLocalNameFilterFront = nameInput.sGenericFilterFront;
            filter.sLocalNameFilterBack = nameInput.sGenericFilterBack;
            filter.iSubsetType = nameInput.iGenericSubsetType;
            filter.bQuotedName = nameInput.bGenenericQuotedName;
        }

        filter.sTypeFilter = type;
        filter.bFilterOnType = typeInput != null;
        if (typeInput != null)
        {
            // Member filters get the generic front and back parts of the type, while other filters
            // only get the whole type in upper case, for example "*pgm" becomes "*PGM".
            if (filter instanceof ISeriesMbrTableViewFilter)
            {
                ISeriesMbrTableViewFilter mbrFilter = (ISeriesMbrTableViewFilter)filter;
                mbrFilter.sLocalTypeFilter = typeInput.sGenericFilter;
                mbrFilter.sLocalTypeFilterFront = typeInput.sGenericFilterFront;
                mbrFilter.sLocalTypeFilterBack = typeInput.sGenericFilterBack;
                mbrFilter.iMbrTypeSubsetType = typeInput.iGenericSubsetType;
            }
            else
                filter.sLocalTypeFilter = type.toUpperCase();
        }

        filter.sTextFilter = text;
        // The text is not validated; any value other than ALL turns text subsetting on, compared
        // in upper case through NlsUtil.
        filter.bFilterOnText = !ALL.equals(text);
        if (filter.bFilterOnText)
            filter.sLocalTextFilter = NlsUtil.toUpperCase(text);
        return true;
    }

    private static String blankToAll(String value)
    {
        // Null, empty and blank values all become ALL, which turns subsetting off for that value.
        return value == null || value.trim().length() == 0 ? ALL : value.trim();
    }

    private static class SubsetDialog extends Dialog
    {
        private final ISeriesAbstractTableViewFilter filter;
        private Text nameText, typeText, textText;
        /**
         * Stay null until OK is pressed; run reads them only after the dialog returned OK.
         */
        String name, type, text;

        SubsetDialog(Shell shell, ISeriesAbstractTableViewFilter filter)
        {
            super(shell);
            this.filter = filter;
        }

        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(IBMiUIResources.ACTION_NFS_SUBSET_TITLE);
        }

        protected Control createDialogArea(Composite parent)
        {
            Composite area = (Composite)super.createDialogArea(parent);
            area.setLayout(new GridLayout(2, false));
            nameText = field(area, IBMiUIResources.ACTION_NFS_SUBSET_NAME_LABEL, filter.sNameFilter);
            typeText = field(area, IBMiUIResources.ACTION_NFS_SUBSET_TYPE_LABEL, filter.sTypeFilter);
            textText = field(area, IBMiUIResources.ACTION_NFS_SUBSET_TEXT_LABEL, filter.sTextFilter);
            return area;
        }

        private Text field(Composite area, String label, String value)
        {
            new Label(area, SWT.NONE).setText(label);
            Text t = new Text(area, SWT.BORDER);
            t.setLayoutData(new GridData(250, SWT.DEFAULT));
            // An unset filter value is shown as ALL, so an untouched field keeps subsetting off.
            t.setText(value == null ? ALL : value);
            return t;
        }

        protected void buttonPressed(int buttonId)
        {
            // The field texts are copied before super.buttonPressed closes the dialog, since the
            // Text widgets are gone once it closes.
            if (buttonId == IDialogConstants.OK_ID)
            {
                name = nameText.getText();
                type = typeText.getText();
                text = textText.getText();
            }
            super.buttonPressed(buttonId);
        }
    }
}
