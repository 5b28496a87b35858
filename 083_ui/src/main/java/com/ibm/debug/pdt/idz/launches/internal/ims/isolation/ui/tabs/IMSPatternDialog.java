/*
 * Edits a transaction's routing pattern in a title-area dialog. The constructor copies the
 * transaction's pattern values into fields, and createDialogArea shows them. validate keeps OK
 * disabled while a hexadecimal message is malformed. okPressed copies the controls back into the
 * fields that the getters return. The transaction itself is never written, so callers read the
 * getters after OK. The range spinners exist only when the dialog is built with a connection name.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the routing pattern of a transaction: the message that selects the input messages to
 * debug, whether it is given in hexadecimal and whether it is case sensitive, and, for a debug
 * profile's transaction, the range of the input message it is compared with.
 */
public class IMSPatternDialog extends TitleAreaDialog
{
    /**
     * The stored flag value meaning yes; any other value, null included, reads as not set.
     */
    private static final String YES = "Y"; //$NON-NLS-1$

    private final IIMSTransactionInfo fTransaction;
    /**
     * True only through the connection-name constructor. When false, the range spinners stay null
     * and the range values stay as read from the transaction.
     */
    private final boolean fWithRange;
    private Text fMessage;
    private Button fHex;
    private Button fCase;
    private Spinner fRangeStart;
    private Spinner fRangeLength;
    private String fPatternMessage;
    private boolean fIsHex;
    private boolean fIsCase;
    private Integer fRangeStartValue;
    private Integer fRangeLengthValue;

    /**
     * A dialog for a launch's transaction: message, hexadecimal and case.
     */
    public IMSPatternDialog(Shell shell, IIMSTransactionInfo transaction)
    {
        this(shell, transaction, null, false);
    }

    /**
     * A dialog for a debug profile's transaction of the connection: with the message range.
     */
    public IMSPatternDialog(Shell shell, IIMSTransactionInfo transaction, String connectionName)
    {
        this(shell, transaction, connectionName, true);
    }

    private IMSPatternDialog(Shell shell, IIMSTransactionInfo transaction, String connectionName, boolean withRange)
    {
        super(shell);
        fTransaction = transaction;
        fWithRange = withRange;
        // A missing message becomes empty so that the text field can show it.
        fPatternMessage = transaction.pmMessage() == null ? "" : transaction.pmMessage(); //$NON-NLS-1$
        fIsHex = YES.equals(transaction.pmHex());
        fIsCase = YES.equals(transaction.pmCase());
        // Null range values are kept as null here; the spinners show them as 0.
        fRangeStartValue = transaction.pmRangeStart();
        fRangeLengthValue = transaction.pmRangeLength();
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Labels.MODIFY_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        setTitle(Labels.SET_PATTERN + ' ' + fTransaction.transactionName());
        setMessage(Labels.PATTERN_DESC);
        Composite c = new Composite(area, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(2).applyTo(c);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(c);

        new Label(c, SWT.NONE).setText(Labels.MESSAGE);
        fMessage = new Text(c, SWT.BORDER);
        fMessage.setText(fPatternMessage);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fMessage);
        fMessage.addModifyListener(e -> validate());

        fHex = new Button(c, SWT.CHECK);
        fHex.setText(Labels.HEXIDECIMAL);
        fHex.setSelection(fIsHex);
        GridDataFactory.fillDefaults().span(2, 1).applyTo(fHex);
        // Toggling hexadecimal re-runs validate, because the same text can be valid or not
        // depending on it. The case box needs no listener because it never affects validity.
        fHex.addListener(SWT.Selection, e -> validate());

        fCase = new Button(c, SWT.CHECK);
        fCase.setText(Labels.CASE_SENSISTIVE);
        fCase.setSelection(fIsCase);
        GridDataFactory.fillDefaults().span(2, 1).applyTo(fCase);

        if (fWithRange)
        {
            new Label(c, SWT.NONE).setText(Labels.RANGE_START);
            fRangeStart = new Spinner(c, SWT.BORDER);
            // The spinner runs from 0 to 9999, with no decimal digits, step 1 and page step 10; a
            // null stored start shows as 0.
            fRangeStart.setValues(fRangeStartValue == null ? 0 : fRangeStartValue.intValue(), 0, 9999, 0, 1, 10);
            new Label(c, SWT.NONE).setText(Labels.RANGE_LENGTH);
            fRangeLength = new Spinner(c, SWT.BORDER);
            fRangeLength.setValues(fRangeLengthValue == null ? 0 : fRangeLengthValue.intValue(), 0, 9999, 0, 1, 10);
        }
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // The OK button exists only once the button bar is built, so the first validation runs
        // here. A stored hexadecimal message that is malformed opens the dialog with OK disabled.
        validate();
    }

    /**
     * A hexadecimal message must be pairs of hexadecimal digits.
     */
    private void validate()
    {
        String message = fMessage.getText().trim();
        String error = null;
        // The trimmed text must be whole pairs of hex digits: "C1C2" passes, "C1C" fails on its
        // odd digit, "C1G2" fails on G, and an empty message passes.
        if (fHex.getSelection() && !message.matches("([0-9A-Fa-f]{2})*")) //$NON-NLS-1$
        {
            error = Labels.HEXIDECIMAL + ": " + message; //$NON-NLS-1$
        }
        setErrorMessage(error);
        Button ok = getButton(IDialogConstants.OK_ID);
        // This guard lets validate run whether or not the OK button has been created.
        if (ok != null)
        {
            ok.setEnabled(error == null);
        }
    }

    @Override
    protected void okPressed()
    {
        // The controls are read only here, before super.okPressed closes the dialog. After Cancel
        // the fields keep the transaction's values.
        fPatternMessage = fMessage.getText().trim();
        fIsHex = fHex.getSelection();
        fIsCase = fCase.getSelection();
        if (fWithRange)
        {
            // A range of 0 means none: the whole message is compared.
            fRangeStartValue = fRangeStart.getSelection() > 0 ? Integer.valueOf(fRangeStart.getSelection()) : null;
            fRangeLengthValue = fRangeLength.getSelection() > 0 ? Integer.valueOf(fRangeLength.getSelection()) : null;
        }
        super.okPressed();
    }

    public String getPatternMessage()
    {
        return fPatternMessage;
    }

    public boolean isHex()
    {
        return fIsHex;
    }

    public boolean isCase()
    {
        return fIsCase;
    }

    public Integer getRangeStartValue()
    {
        return fRangeStartValue;
    }

    public Integer getRangeLengthValue()
    {
        return fRangeLengthValue;
    }
}
