/*
 * Shows one checkable item per exception the target's debug engine reports, inside the scrolled,
 * resizable tray dialog, with buttons that check or uncheck every item at once. checkEngineSupport
 * tells a caller whether there is anything to show. createDialogArea reads the engine and its
 * exception list without null checks, so it depends on that test having passed. On OK the items
 * take over the user's choices, and one engine request applies them.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.util.CheckedList;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.ui.ExceptionItem;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the exceptions the engine of a debug target knows, checked where the program stops on
 * them. On OK the states the user chose go to the engine.
 */
public class AddExceptionDialog extends DebugTrayDialog
{
	private final PDTDebugTarget fDebugTarget;
	/**
	 * One item per engine exception, in the engine's order. It is built in createDialogArea and
	 * walked again in okPressed, so okPressed relies on the dialog area having been created.
	 */
	private ExceptionItem[] fItems;
	private CheckedList fExceptionListControl;

	public AddExceptionDialog(Shell parentShell, PDTDebugTarget debugTarget)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fDebugTarget = debugTarget;
	}

	/**
	 * @return true if the engine filters exceptions and has named some; only then is there
	 *         something to show
	 */
	public boolean checkEngineSupport()
	{
		// A missing engine, a target without exception filtering, or a null or empty exception
		// list each give false; for example, an engine that reports zero exceptions leaves nothing
		// to list.
		DebugEngine engine = fDebugTarget.getDebugEngine();
		if (engine == null || !fDebugTarget.supportsExceptionFiltering())
			return false;
		DebuggeeException[] exceptions = engine.getExceptions();
		return exceptions != null && exceptions.length > 0;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = convertWidthInCharsToPixels(50);
		gridData.heightHint = convertHeightInCharsToPixels(15);
		fExceptionListControl = new CheckedList(composite, true, false);
		fExceptionListControl.setLayoutData(gridData);

		// Assumes a present engine and a non-null list, which is what checkEngineSupport confirms.
		DebuggeeException[] exceptions = fDebugTarget.getDebugEngine().getExceptions();
		fItems = new ExceptionItem[exceptions.length];
		for (int i = 0; i < exceptions.length; i++)
			fItems[i] = new ExceptionItem(exceptions[i], true);
		fExceptionListControl.setElements(fItems);
		fExceptionListControl.setFilter("*", true); //$NON-NLS-1$

		Composite buttonParent = new Composite(composite, SWT.NONE);
		buttonParent.setLayout(new GridLayout(2, false));
		Button checkAll = new Button(buttonParent, SWT.PUSH);
		checkAll.setText(PICLLabels.AddExceptionDialog_checkAllButton);
		checkAll.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				fExceptionListControl.checkAll();
			}
		});
		Button uncheckAll = new Button(buttonParent, SWT.PUSH);
		uncheckAll.setText(PICLLabels.AddExceptionDialog_uncheckAllButton);
		uncheckAll.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				fExceptionListControl.uncheckAll();
			}
		});

		fExceptionListControl.selectFilterText();
		return composite;
	}

	@Override
	protected void okPressed()
	{
		// Every item commits before the single engine request. An engine error is shown to the
		// user, and the dialog closes either way.
		for (ExceptionItem item : fItems)
			item.commitChanges();
		try
		{
			fDebugTarget.getDebugEngine().changeExceptionStatus();
		}
		catch (EngineRequestException e)
		{
			PICLDebugPlugin.showMessageDialog(getShell(), fDebugTarget, e, false);
		}
		super.okPressed();
	}
}
