package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for another directory to extract the engine install image in, when the temporary
 * directory has not enough free space. open() returns SWT.OK or SWT.CANCEL.
 */
public class PromptTempLocationDialog extends Dialog {

    protected String directoryName = null;

    protected long requiredKBytes = 0;

    protected File directory = null;

    protected int result = SWT.CANCEL;

    /**
     * @param parent the parent shell
     * @param directoryName the directory proposed first, the one without enough space
     * @param requiredKBytes the space the image needs, in kilobytes
     */
    public PromptTempLocationDialog(Shell parent, String directoryName, long requiredKBytes) {
        super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        this.directoryName = directoryName;
        this.requiredKBytes = requiredKBytes;
        setText(Messages.getString("PromptTempLocationDialog.0")); //$NON-NLS-1$
    }

    /**
     * Opens the dialog and waits until it is closed.
     * 
     * @return SWT.OK when a directory with enough space was chosen, else SWT.CANCEL
     */
    public int open() {
        final Shell shell = new Shell(getParent(), getStyle());
        shell.setText(getText());
        shell.setLayout(new GridLayout(2, false));

        Label message = new Label(shell, SWT.WRAP);
        message.setText(MessageFormat.format(Messages.getString("PromptTempLocationDialog.1"), //$NON-NLS-1$
            new Object[] {directoryName, String.valueOf(requiredKBytes)}));
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        data.widthHint = 400;
        message.setLayoutData(data);

        final Text text = new Text(shell, SWT.BORDER | SWT.SINGLE);
        text.setText(directoryName == null ? "" : directoryName); //$NON-NLS-1$
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Button browse = new Button(shell, SWT.PUSH);
        browse.setText(Messages.getString("PromptTempLocationDialog.2")); //$NON-NLS-1$
        browse.addListener(SWT.Selection, event -> {
            DirectoryDialog dialog = new DirectoryDialog(shell);
            dialog.setFilterPath(text.getText());
            String path = dialog.open();
            if (path != null) {
                text.setText(path);
            }
        });

        Label spacer = new Label(shell, SWT.NONE);
        spacer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        org.eclipse.swt.widgets.Composite buttons = new org.eclipse.swt.widgets.Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(2, true));
        Button ok = new Button(buttons, SWT.PUSH);
        ok.setText(IDialogConstants.OK_LABEL);
        Button cancel = new Button(buttons, SWT.PUSH);
        cancel.setText(IDialogConstants.CANCEL_LABEL);
        shell.setDefaultButton(ok);

        ok.addListener(SWT.Selection, event -> {
            File chosen = new File(text.getText().trim());
            long free = InstallerUnixUtilities.getAvailableSpace(chosen);
            if (!chosen.isDirectory() || (free != -1 && free < requiredKBytes)) {
                MessageDialog.openError(shell, getText(),
                    MessageFormat.format(Messages.getString("PromptTempLocationDialog.3"), //$NON-NLS-1$
                        new Object[] {chosen.getPath()}));
                return;
            }
            directory = chosen;
            result = SWT.OK;
            shell.close();
        });
        cancel.addListener(SWT.Selection, event -> {
            result = SWT.CANCEL;
            shell.close();
        });

        result = SWT.CANCEL;
        shell.pack();
        shell.open();
        Display display = getParent().getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    /**
     * @return the directory chosen, or null if the dialog was cancelled
     */
    public File getDirectory() {
        return directory;
    }
}
