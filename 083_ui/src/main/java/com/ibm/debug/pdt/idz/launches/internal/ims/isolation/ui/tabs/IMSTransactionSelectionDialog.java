/*
 * Shows, in a resizable dialog, a check list of the transactions that the host connection returns
 * for one subsystem or for all of its subsystems. The list narrows as the user types a search
 * pattern. It is loaded once, when the dialog area is built; a load failure is shown as the
 * dialog's error and logged, and the list stays empty. Pressing OK copies the checked transactions
 * into the typed array that getSelectedTransactions returns.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.IMSIsolationUIPlugin;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Lets the user pick transactions of the IMS subsystem (of every subsystem of the host when none
 * is given). The list is narrowed by a search pattern, where * stands for any characters.
 */
public class IMSTransactionSelectionDialog extends TitleAreaDialog
{
    private final IIMSHostConnection fConnection;
    private final IIMSSubsystemInfo fSubsystem;
    private CheckboxTableViewer fViewer;
    private Text fSearch;
    /**
     * Starts empty, so the getter never returns null and stays empty unless OK is pressed.
     */
    private IIMSTransactionInfo[] fSelected = new IIMSTransactionInfo[0];

    public IMSTransactionSelectionDialog(Shell shell, IIMSHostConnection connection)
    {
        this(shell, connection, null);
    }

    public IMSTransactionSelectionDialog(Shell shell, IIMSHostConnection connection, IIMSSubsystemInfo subsystem)
    {
        super(shell);
        fConnection = connection;
        fSubsystem = subsystem;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Labels.SELECT_TRANS);
    }

    @Override
    protected boolean isResizable()
    {
        return true;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        setTitle(Labels.SELECT_TRANS);
        setMessage(Labels.SELECT_TRANS_DESC);
        Composite c = new Composite(area, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(2).applyTo(c);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(c);

        fSearch = new Text(c, SWT.BORDER | SWT.SEARCH);
        fSearch.setMessage(Labels.SEARCH_TRANS_HELP);
        GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(fSearch);

        fViewer = CheckboxTableViewer.newCheckList(c, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        // The list spans two rows of the first column, so the Select All and Deselect All buttons
        // stack beside it in the second column.
        GridDataFactory.fillDefaults().grab(true, true).hint(350, 250).span(1, 2).applyTo(fViewer.getControl());
        fViewer.setContentProvider(ArrayContentProvider.getInstance());
        fViewer.setLabelProvider(new LabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                IIMSTransactionInfo t = (IIMSTransactionInfo) element;
                // Each row shows the transaction name followed, in parentheses, by its IMS id and
                // its PSB name.
                return t.transactionName() + " (" + t.getIMSId() + ", " + Labels.PSB + ' ' + t.psbName() + ')'; //$NON-NLS-1$ //$NON-NLS-2$
            }
        });
        fViewer.addFilter(new ViewerFilter()
        {
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element)
            {
                // The filter reads the search text on each refresh, so the modify listener below
                // only needs to refresh the viewer.
                return matches(fSearch.getText(), ((IIMSTransactionInfo) element).transactionName());
            }
        });
        fSearch.addModifyListener(e -> fViewer.refresh());

        Button all = new Button(c, SWT.PUSH);
        all.setText(Labels.SELECT_ALL);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(all);
        all.addListener(SWT.Selection, e -> fViewer.setAllChecked(true));
        Button none = new Button(c, SWT.PUSH);
        none.setText(Labels.DESELECT_ALL);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(none);
        none.addListener(SWT.Selection, e -> fViewer.setAllChecked(false));

        try
        {
            // An exception from any subsystem stops the whole read, so then no transactions are
            // shown at all.
            fViewer.setInput(getTransactions(fConnection, fSubsystem));
        }
        catch (IMSIsolationException e)
        {
            setErrorMessage(e.getMessage());
            IMSIsolationUIPlugin.log(e);
        }
        return area;
    }

    /**
     * @return the transactions of the subsystem, or of every subsystem of the host when it is null
     */
    static IIMSTransactionInfo[] getTransactions(IIMSHostConnection connection, IIMSSubsystemInfo subsystem) throws IMSIsolationException
    {
        List<IIMSTransactionInfo> transactions = new ArrayList<IIMSTransactionInfo>();
        // A given subsystem becomes a one-element list. Otherwise every subsystem of the
        // connection is queried in turn, and the results are joined in that order.
        List<IIMSSubsystemInfo> subsystems = subsystem != null ? Arrays.asList(subsystem) : Arrays.asList(connection.getSubsystems());
        for (IIMSSubsystemInfo s : subsystems)
        {
            transactions.addAll(Arrays.asList(connection.getTransactions(s)));
        }
        return transactions.toArray(new IIMSTransactionInfo[transactions.size()]);
    }

    /**
     * @return whether the name matches the search pattern, * standing for any characters, case
     *         ignored; an empty pattern matches every name
     */
    static boolean matches(String pattern, String name)
    {
        // Both sides are upper-cased in the root locale, so matching ignores case without
        // depending on the user's locale.
        String p = pattern.trim().toUpperCase(Locale.ROOT);
        if (p.isEmpty())
        {
            return true;
        }
        StringBuilder regex = new StringBuilder();
        // The -1 limit keeps the empty piece after a trailing star: "AB*" splits into "AB" and "",
        // and the empty piece adds the final ".*". Without the limit the star would be lost, and
        // because the pattern ends with a star no ".*" would follow, leaving an exact match.
        for (String part : p.split("\\*", -1)) //$NON-NLS-1$
        {
            // A ".*" goes before every piece but the first, and before the first as well when the
            // pattern starts with a star. Pieces are quoted so that characters such as . or $
            // match literally.
            if (regex.length() > 0 || p.startsWith("*")) //$NON-NLS-1$
            {
                regex.append(".*"); //$NON-NLS-1$
            }
            regex.append(Pattern.quote(part));
        }
        // Without a trailing star the last piece still matches as a prefix: "AB*C" becomes AB, any
        // characters, C, any characters. It matches "ABXC" and "ABCDE" but not "XABC".
        if (!p.endsWith("*")) //$NON-NLS-1$
        {
            regex.append(".*"); //$NON-NLS-1$
        }
        return name.toUpperCase(Locale.ROOT).matches(regex.toString());
    }

    @Override
    protected void okPressed()
    {
        Object[] checked = fViewer.getCheckedElements();
        // The checked elements come back as Object[]; copying them into an IIMSTransactionInfo[]
        // gives callers a typed array.
        fSelected = Arrays.copyOf(checked, checked.length, IIMSTransactionInfo[].class);
        super.okPressed();
    }

    /** @return the transactions checked when OK was pressed */
    public IIMSTransactionInfo[] getSelectedTransactions()
    {
        return fSelected;
    }
}
