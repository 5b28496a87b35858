/*
 * Displays code coverage statistics, read from the end of a text file, in a four-column table
 * inside a resizable JFace dialog. The constructor only stores the file. When the dialog opens,
 * JFace calls createDialogArea, which scans the last lines for keyed records and fills four
 * SourceStat holders: total, included, excluded and included-excluded. It then renders one row per
 * holder with a computed percentage. configureShell sets the title, and getInitialSize sets the
 * starting size.
 */
package com.ibm.pdtools.dtcc.ui.dialogs;

import com.ibm.pdtools.dtcc.model.codecoverage.SourceStat;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.input.ReversedLinesFileReader;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class StatSourceDialog extends Dialog {

    private File file;

    public StatSourceDialog(Shell parentShell, File file) {
        super(parentShell);
        this.file = file;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NULL);
        Table table = new Table(container, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        table.setHeaderVisible(true);
        // The first column has no header because it holds each row's label; the other three show
        // the statement count, the executed count and the percentage.
        String[] titles = { "", DTCCUIMessages.STATEMENTS, DTCCUIMessages.EXECUTED, DTCCUIMessages.PERCENTAGE };
        for (int i = 0; i < titles.length; i++) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(titles[i]);
        }

        // Each holder is filled from a STMTS/EXECD pair of records and later becomes one table
        // row, in this order.
        SourceStat totalSS = new SourceStat();
        SourceStat incSS = new SourceStat();
        SourceStat exeSS = new SourceStat();
        SourceStat ieSS = new SourceStat();
        try {
            // The statistics records are at the end of the file
            int nLines = 8;
            // Reading in reverse means only the trailing nLines lines are examined, so records
            // placed earlier in the file are never seen.
            ReversedLinesFileReader rr = new ReversedLinesFileReader(file);
            String line = "";
            // The key tests are independent ifs, so the order of records within that tail does not
            // matter.
            for (int counter = 0; (line = rr.readLine()) != null && counter < nLines; counter++) {
                if (line.startsWith("TOTSTMTS")) {
                    totalSS.setLabel(DTCCUIMessages.TOTAL);
                    // Keys are eight characters followed by one separator character, so the value
                    // starts at index 9; for example TOTSTMTS 120 yields 120.
                    totalSS.setStatements(line.substring(9));
                }
                if (line.startsWith("TOTEXECD")) {
                    totalSS.setExecuted(line.substring(9));
                }

                if (line.startsWith("INCSTMTS")) {
                    incSS.setLabel(DTCCUIMessages.INCLUDED);
                    incSS.setStatements(line.substring(9));
                }
                if (line.startsWith("INCEXECD")) {
                    incSS.setExecuted(line.substring(9));
                }

                if (line.startsWith("EXCSTMTS")) {
                    exeSS.setLabel(DTCCUIMessages.EXCLUDED);
                    exeSS.setStatements(line.substring(9));
                }
                if (line.startsWith("EXCEXECD")) {
                    exeSS.setExecuted(line.substring(9));
                }

                if (line.startsWith("IECSTMTS")) {
                    ieSS.setLabel(DTCCUIMessages.INCL_EXCL);
                    ieSS.setStatements(line.substring(9));
                }
                if (line.startsWith("IECEXECD")) {
                    ieSS.setExecuted(line.substring(9));
                }
            }
            rr.close();
        } catch (IOException e) {
            e.printStackTrace();
            // After the error is reported the method continues and still builds the table from
            // whatever was parsed before the failure.
            MessageDialog.openError(getShell(), DTCCUIMessages.VIEW_STAT, String.valueOf(e.getLocalizedMessage()));
        }
        float perc = 0;
        TableItem item = new TableItem(table, SWT.NONE);
        item.setText(0, totalSS.getLabel());
        item.setText(1, totalSS.getStatements());
        item.setText(2, totalSS.getExecuted());
        // A zero or empty statement count, or an empty executed count, shows 0 without dividing;
        // otherwise both values must parse as integers or parseInt throws NumberFormatException.
        if (totalSS.getStatements().equals("0") || totalSS.getStatements().equals("") || totalSS.getExecuted().equals("")) {
            item.setText(3, "0");
        } else {
            // Multiplying by 100f makes the division floating point; 45 executed of 120 statements
            // gives 37.5, formatted as 37.50.
            perc = (Integer.parseInt(totalSS.getExecuted()) * 100f) / Integer.parseInt(totalSS.getStatements());
            item.setText(3, String.format("%.2f", perc));
        }

        item = new TableItem(table, SWT.NONE);
        item.setText(0, incSS.getLabel());
        item.setText(1, incSS.getStatements());
        item.setText(2, incSS.getExecuted());
        if (incSS.getStatements().equals("0") || incSS.getStatements().equals("") || incSS.getExecuted().equals("")) {
            item.setText(3, "0");
        } else {
            perc = (Integer.parseInt(incSS.getExecuted()) * 100f) / Integer.parseInt(incSS.getStatements());
            item.setText(3, String.format("%.2f", perc));
        }

        item = new TableItem(table, SWT.NONE);
        item.setText(0, exeSS.getLabel());
        item.setText(1, exeSS.getStatements());
        item.setText(2, exeSS.getExecuted());
        if (exeSS.getStatements().equals("0") || exeSS.getStatements().equals("") || exeSS.getExecuted().equals("")) {
            item.setText(3, "0");
        } else {
            perc = (Integer.parseInt(exeSS.getExecuted()) * 100f) / Integer.parseInt(exeSS.getStatements());
            item.setText(3, String.format("%.2f", perc));
        }

        item = new TableItem(table, SWT.NONE);
        item.setText(0, ieSS.getLabel());
        item.setText(1, ieSS.getStatements());
        item.setText(2, ieSS.getExecuted());
        if (ieSS.getStatements().equals("0") || ieSS.getStatements().equals("") || ieSS.getExecuted().equals("")) {
            item.setText(3, "0");
        } else {
            perc = (Integer.parseInt(ieSS.getExecuted()) * 100f) / Integer.parseInt(ieSS.getStatements());
            item.setText(3, String.format("%.2f", perc));
        }

        // Columns are packed only after all rows exist, so each width fits both its header and its
        // cell text.
        for (int loopIndex = 0; loopIndex < titles.length; loopIndex++) {
            table.getColumn(loopIndex).pack();
        }

        // The table is placed with absolute bounds because no layout is set on its container.
        table.setBounds(25, 25, 300, 300);

        return area;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(DTCCUIMessages.VIEW_STAT);
    }

    @Override
    protected Point getInitialSize() {
        // Starting size in pixels; isResizable returns true, so the user can change it.
        return new Point(450, 300);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }
}
