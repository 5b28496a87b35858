/*
 * Lets the user choose a file and writes the object table into it as comma separated values,
 * header line first. run asks for the path with a save dialog, opens the file as UTF-8 and hands
 * the table to write. write turns the column headers, then each row, into one line through
 * toCsvLine. A failed write is reported in an error dialog naming the file and the error message.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Saves the rows the object table shows, with its column headers, to a comma separated file.
 */
public class ObjTableExportAction extends QSYSSystemBaseAction
{
    private final ObjectTableView tableView;

    public ObjTableExportAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_EXPORT_LABEL, IBMiUIResources.ACTION_NFS_EXPORT_TIP, shell);
        this.tableView = tableView;
    }

    public void run()
    {
        FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String[] { "*.csv", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
        // The dialog asks before an existing file is chosen for replacing; opening the file then
        // truncates it.
        dialog.setOverwrite(true);
        String fileName = dialog.open();
        // Null means the dialog was cancelled, so nothing is written.
        if (fileName == null)
            return;
        // The try closes the writer, flushing its buffered text, on success and on failure alike.
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(Paths.get(fileName)), StandardCharsets.UTF_8))
        {
            write(tableView.getTable(), out);
        }
        catch (IOException e)
        {
            MessageDialog.openError(getShell(), IBMiUIResources.ACTION_NFS_EXPORT_LABEL, NLS.bind(IBMiUIResources.MSG_NFS_EXPORT_FAILED, fileName, e.getMessage()));
        }
    }

    /** Writes the header line and one line per row of the table. */
    static void write(Table table, Writer out) throws IOException
    {
        int columns = table.getColumnCount();
        // One array is reused for the header and every row; this works because toCsvLine copies
        // the texts into a new string before the next row overwrites them.
        String[] cells = new String[columns];
        for (int c = 0; c < columns; c++)
            cells[c] = table.getColumn(c).getText();
        out.write(toCsvLine(cells));
        for (TableItem item : table.getItems())
        {
            for (int c = 0; c < columns; c++)
                cells[c] = item.getText(c);
            out.write(toCsvLine(cells));
        }
    }

    /**
     * One line of comma separated values: a value holding a comma, quote or line break is quoted, with its
     * quotes doubled.
     */
    public static String toCsvLine(String[] cells)
    {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < cells.length; i++)
        {
            if (i > 0)
                line.append(',');
            String cell = cells[i] == null ? "" : cells[i]; //$NON-NLS-1$
            // For the cells a,b then x"y then null the line is "a,b","x""y", followed by CR LF:
            // the first cell holds a comma, the second has its quote doubled inside quotes, and
            // null counts as empty.
            if (cell.indexOf(',') >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0 || cell.indexOf('\r') >= 0)
                line.append('"').append(cell.replace("\"", "\"\"")).append('"'); //$NON-NLS-1$ //$NON-NLS-2$
            else
                line.append(cell);
        }
        return line.append("\r\n").toString(); //$NON-NLS-1$
    }
}
