/*
 * Prints the object table after the user picks a printer. run collects the header and cell texts
 * with rows, lays them out as aligned plain-text lines with formatRows, puts the view's part name
 * and a blank line above them, and hands everything to print. print draws the lines one under
 * another in the printer's system font and starts a new page whenever the next line would cross
 * the bottom margin.
 */
package com.ibm.etools.iseries.rse.ui.actions.tableview;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Prints the rows the object table shows, under the view's title and the column headers, in columns as wide
 * as their longest value.
 */
public class ObjTablePrintAction extends QSYSSystemBaseAction
{
    private final ObjectTableView tableView;

    public ObjTablePrintAction(Shell shell, ObjectTableView tableView)
    {
        super(IBMiUIResources.ACTION_NFS_PRINT_LABEL, IBMiUIResources.ACTION_NFS_PRINT_TIP, shell);
        this.tableView = tableView;
    }

    public void run()
    {
        PrintDialog dialog = new PrintDialog(getShell());
        PrinterData data = dialog.open();
        // Null means the print dialog was cancelled.
        if (data == null)
            return;
        List<String> lines = new ArrayList<String>();
        lines.add(tableView.getPartName());
        lines.add(""); //$NON-NLS-1$
        lines.addAll(formatRows(rows(tableView.getTable())));
        print(new Printer(data), tableView.getPartName(), lines);
    }

    /** The header and the cell texts of the table, row by row. */
    private static List<String[]> rows(Table table)
    {
        int columns = table.getColumnCount();
        List<String[]> rows = new ArrayList<String[]>();
        String[] header = new String[columns];
        for (int c = 0; c < columns; c++)
            header[c] = table.getColumn(c).getText();
        rows.add(header);
        for (TableItem item : table.getItems())
        {
            // A fresh array per row is needed since the list keeps every row until formatting.
            String[] row = new String[columns];
            for (int c = 0; c < columns; c++)
                row[c] = item.getText(c);
            rows.add(row);
        }
        return rows;
    }

    /** The rows as lines of text, each column padded to its widest value and two blanks apart. */
    public static List<String> formatRows(List<String[]> rows)
    {
        // The first row fixes the column count. For the rows NAME,TYPE and A,*PGM both widths are
        // 4, so every cell but the last is padded to 6 characters, giving "NAME  TYPE" and "A
        // *PGM".
        int columns = rows.isEmpty() ? 0 : rows.get(0).length;
        int[] widths = new int[columns];
        for (String[] row : rows)
            for (int c = 0; c < columns; c++)
                widths[c] = Math.max(widths[c], row[c] == null ? 0 : row[c].length());
        List<String> lines = new ArrayList<String>();
        for (String[] row : rows)
        {
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < columns; c++)
            {
                String cell = row[c] == null ? "" : row[c]; //$NON-NLS-1$
                line.append(cell);
                // The last column gets no padding; trailing blanks left by empty cells are
                // stripped below.
                if (c < columns - 1)
                    for (int pad = cell.length(); pad < widths[c] + 2; pad++)
                        line.append(' ');
            }
            lines.add(line.toString().replaceAll("\\s+$", "")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return lines;
    }

    private static void print(Printer printer, String jobName, List<String> lines)
    {
        try
        {
            // If the job cannot start the method returns, and the outer finally still disposes the
            // printer.
            if (!printer.startJob(jobName))
                return;
            GC gc = new GC(printer);
            try
            {
                gc.setFont(printer.getSystemFont());
                Rectangle area = printer.getClientArea();
                Rectangle trim = printer.computeTrim(0, 0, 0, 0);
                int dpi = printer.getDPI().y;
                // The margins are half an inch in device pixels, dpi/2 (300 at 600 dpi), added to
                // the offsets from computeTrim; the bottom limit sits half an inch above the end
                // of the client area.
                int left = -trim.x + dpi / 2;
                int top = -trim.y + dpi / 2;
                int bottom = area.height - dpi / 2;
                int lineHeight = gc.getFontMetrics().getHeight();
                int y = top;
                printer.startPage();
                for (String line : lines)
                {
                    // With top 300, bottom 6300 and line height 50, lines start at 300, 350 and so
                    // on; the 121st would start at 6300 and end at 6350, so it goes on a new page
                    // and 120 lines fit each page.
                    if (y + lineHeight > bottom)
                    {
                        printer.endPage();
                        printer.startPage();
                        y = top;
                    }
                    gc.drawString(line, left, y, true);
                    y += lineHeight;
                }
                printer.endPage();
                printer.endJob();
            }
            finally
            {
                // The GC is disposed before the printer it draws on.
                gc.dispose();
            }
        }
        finally
        {
            printer.dispose();
        }
    }
}
