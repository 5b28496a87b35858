/*
 * Shows the properties of one coverage result in a dialog by hosting a standard property sheet
 * page that is fed a selection holding only that result's adapter. The shell title binds the
 * adapter's name into the result properties label.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * This class displays result properties in a dialog.
 */
public class ResultPropertiesDialog extends TrayDialog 
{
  private ResultAdapter fAdapter;

  public ResultPropertiesDialog(Shell shell, ResultAdapter adapter) 
  {
    super(shell);
    setShellStyle(getShellStyle());
    this.fAdapter = adapter;
	}

  @Override
	protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    shell.setText(NLS.bind(Labels.RESULT_PROPERTIES, fAdapter.getName()));
  }

  @Override
  protected Control createDialogArea(Composite parent) 
  {
    Composite composite = (Composite)super.createDialogArea(parent);

    Composite main = new Composite(composite, SWT.BORDER);
    GridLayout gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    main.setLayout(gl);
    main.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false));

    PropertySheetPage page = new PropertySheetPage();
    page.createControl(main);
    // A one-element selection makes the page show the adapter's properties; no workbench part is
    // passed.
    page.selectionChanged(null, new StructuredSelection(fAdapter));

    GridData gd = new GridData(SWT.FILL, SWT.LEFT, true, false);
    // Natural size is raised to at least 800 wide and 200 high, so a natural 600 by 150 table
    // becomes 800 by 200 while larger tables keep their size.
    Point size = page.getControl().computeSize(-1, -1);
    gd.heightHint = Math.max(200, size.y);
    gd.widthHint = Math.max(800, size.x);
    page.getControl().setLayoutData(gd);

    applyDialogFont(composite);
    return composite;
  }
}
