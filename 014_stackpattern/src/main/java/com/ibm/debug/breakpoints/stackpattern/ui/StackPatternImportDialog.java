/*
 * Modal dialog that asks whether to import a stack pattern from the current thread or from a typed
 * or pasted stack trace. createDialogArea builds two radio buttons and a multi-line text box that
 * starts out showing a shaded prompt; the focus listener clears that prompt the first time the box
 * gains focus. The radio handlers keep the two buttons exclusive and enable the text box only for
 * the stack trace choice. On close the choice is written into the caller's Result and the text is
 * kept, so the caller reads the Result and getText after the dialog has closed.
 */
package com.ibm.debug.breakpoints.stackpattern.ui;

import com.ibm.debug.breakpoints.stackpattern.internal.SPMessages;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class StackPatternImportDialog extends TrayDialog
{
	/**
	 * Struct to hold results of StackPatternImportDialog. 
	 */
	public static class Result
	{
		/**
		 * Holds IMPORT_FROM_CURRENT_THREAD or IMPORT_FROM_STACK_TRACE once close has run; before
		 * that it is 0, which reads as the current-thread choice.
		 */
		private int fImportSelection;
		
		/**
		 * Set which import option was selected.
		 * 
		 * @param importSelection The selected import option.
		 */
		public void setImportSelection(int importSelection)
		{
			fImportSelection = importSelection;
		}
		
		/**
		 * Return the selected import option.
		 * 
		 * @return The selected import option.
		 */
		public int getImportSelection()
		{
			return fImportSelection;
		}
	}
	
	/**
	 * One instance serves both radio buttons and the text box, telling them apart by comparing the
	 * event source with the widget fields.
	 */
	private class WidgetListener implements SelectionListener, FocusListener
	{
		/*
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent e)
		{
			Object widget = e.getSource();
			if (widget == fImportFromCurrentThreadButton){
				handleImportFromCurrentThreadButtonSelected();
			} else if (widget == fImportFromStackTraceButton){
				handleImportFromStackTraceButtonSelected();
			}
		}

		/*
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		/*
		 * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
		 */
		public void focusGained(FocusEvent e)
		{
			Object widget = e.getSource();
			// The flag makes this happen once: only the first focus erases the prompt, so later
			// focus changes keep what the user typed.
			if (widget == fStackTraceText && fHasInitialText){
				fHasInitialText = false;
				// Switches from the shaded prompt colour to black for real input.
				fStackTraceText.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK));
				fStackTraceText.setText(""); //$NON-NLS-1$
			}
		}

		/*
		 * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
		 */
		public void focusLost(FocusEvent e)
		{
		}
	}
	
	public final static int IMPORT_FROM_CURRENT_THREAD = 0;
	public final static int IMPORT_FROM_STACK_TRACE = 1;
	
	private Result fResult;
	private Button fImportFromCurrentThreadButton;
	private Button fImportFromStackTraceButton;
	private StyledText fStackTraceText;
	/**
	 * Decides which option starts selected and whether the current-thread button can be used at
	 * all.
	 */
	private boolean fIsImportFromCurrentThreadEnabled = false;
	/**
	 * Null until close runs; then the user's text or an empty string.
	 */
	private String fStackTraceString;
	/**
	 * True while the box still shows the prompt rather than user text; cleared on first focus and
	 * read by close.
	 */
	private boolean fHasInitialText = true;
	
	private WidgetListener fListener = new WidgetListener();
	
	/**
	 * Simple dialog for importing a stack pattern from an exception stack trace.
	 */
	public StackPatternImportDialog(Shell shell, Result result, boolean isImportFromCurrentThreadEnabled)
	{
		super(shell);
		fResult = result;
		fIsImportFromCurrentThreadEnabled = isImportFromCurrentThreadEnabled;
	}

	/*
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		
		String title = SPMessages.getString("import_dialog_title"); //$NON-NLS-1$
		if (title != null){
			shell.setText(title);
		}
	}

	/*
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		container.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gridData);
		
		fImportFromCurrentThreadButton = new Button(container, SWT.RADIO);
		fImportFromCurrentThreadButton.setText(SPMessages.getString("import_dialog_from_current_thread")); //$NON-NLS-1$
		gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		fImportFromCurrentThreadButton.setLayoutData(gridData);
		fImportFromCurrentThreadButton.addSelectionListener(fListener);

		fImportFromStackTraceButton = new Button(container, SWT.RADIO);
		fImportFromStackTraceButton.setText(SPMessages.getString("import_dialog_enter_stack_trace")); //$NON-NLS-1$
		gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		fImportFromStackTraceButton.setLayoutData(gridData);
		fImportFromStackTraceButton.addSelectionListener(fListener);

		fStackTraceText = new StyledText(container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 400;
		gridData.heightHint = 300;
		fStackTraceText.setLayoutData(gridData);
		// The prompt is drawn in a shadow colour to set it apart from real input until focusGained
		// replaces it.
		fStackTraceText.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		fStackTraceText.setText(SPMessages.getString("import_dialog_initial_prompt")); //$NON-NLS-1$
		fStackTraceText.addFocusListener(fListener);

		// When current-thread import is allowed it is preselected and the text box is disabled and
		// shaded; otherwise that button is disabled and the stack trace option is preselected with
		// the box left enabled.
		if (fIsImportFromCurrentThreadEnabled){
			fImportFromCurrentThreadButton.setEnabled(true);
			fImportFromCurrentThreadButton.setSelection(true);
			fImportFromStackTraceButton.setSelection(false);
			fStackTraceText.setEnabled(false);
			fStackTraceText.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		} else {
			fImportFromCurrentThreadButton.setEnabled(false);
			fImportFromCurrentThreadButton.setSelection(false);
			fImportFromStackTraceButton.setSelection(true);
		}

		// Links the dialog's shell to its context help entry.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.breakpoints.stackpattern.stack_pattern_breakpoint_import_dialog"); //$NON-NLS-1$
		
		return container;
	}
	
	/*
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close()
	{
		// The text is captured before super.close() disposes the widgets. It is captured on any
		// close, including cancel. If the box was never focused, it still holds the prompt, so an
		// empty string is captured instead.
		fStackTraceString = fHasInitialText ? "" : fStackTraceText.getText(); //$NON-NLS-1$

		// createDialogArea leaves exactly one radio selected, so anything other than the
		// current-thread button counts as stack trace import.
		if (fImportFromCurrentThreadButton.getSelection()){
			fResult.setImportSelection(IMPORT_FROM_CURRENT_THREAD);
		} else {
			fResult.setImportSelection(IMPORT_FROM_STACK_TRACE);
		}
		return super.close();
	}
	
	/**
	 * Only meaningful after close; calling it earlier returns null.
	 */
	public String getText()
	{
		return fStackTraceString;
	}

	private void handleImportFromCurrentThreadButtonSelected()
	{
		// The enabled check keeps a disabled current-thread option from taking the selection.
		if (fImportFromCurrentThreadButton.isEnabled()){
			fImportFromCurrentThreadButton.setSelection(true);
			fImportFromStackTraceButton.setSelection(false);
			fStackTraceText.setEnabled(false);
			fStackTraceText.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		}
	}
	
	private void handleImportFromStackTraceButtonSelected()
	{
		fImportFromCurrentThreadButton.setSelection(false);
		fImportFromStackTraceButton.setSelection(true);
		fStackTraceText.setEnabled(true);
		// White marks the box as editable again, undoing the shade applied when it was disabled.
		fStackTraceText.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}
}
