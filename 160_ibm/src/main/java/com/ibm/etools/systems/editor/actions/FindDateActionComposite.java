/*
 * Builds the find-by-date bar: a row with a date field and Next, Prev and All buttons, a second
 * row with a To date field used only for ranges, and a group of comparison radio buttons plus a
 * wrap check box. Every edit of either date field runs validation through the shared ValidatorDate
 * and writes any error to the Lpex message line. Errors that are not warnings or information
 * disable the three search buttons. Searches go to FindDateAction.find with the From text, the To
 * text, a numeric comparison type, the wrap flag and a direction of 1, -1 or 0. Selecting a radio
 * button toggles the To field, relabels the From field and revalidates; Escape asks the action to
 * close the bar and Enter searches forward.
 */
package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.lpex.core.LpexResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Composite for FindDateAction
 */
public class FindDateActionComposite extends Composite implements SelectionListener, KeyListener, ModifyListener

{
	public static final String copyright =
			" \u00a9 Copyright IBM Corporation 2007, 2008."; //$NON-NLS-1$
	
	private Button _buttonEqualTo;
	private Button _buttonLessThan;
	private Button _buttonGreaterThan;
	private Button _buttonRange;
	private Button _wrap;
	private Button _next;
	private Button _prev;
	private Button _all;
	private Text _textDateFrom;
	private Text _textDateTo;
	private Label _labelDateFrom;
	private Label _labelDateTo;

	private FindDateAction _action;
	/**
	 * Set only while validation itself rewrites the To text, so the modify event raised by that
	 * setText skips validating the To field again inside the outer validation pass.
	 */
	private boolean _bChangingToDate = false;
	
	/**
	 * One validator serves both fields; its magic-year check is switched on with the From text
	 * only around the To check and reset to null right after it.
	 */
	ValidatorDate _dateValidator;
	
	public FindDateActionComposite(Composite parent, FindDateAction action)
	{
		super(parent, SWT.NONE);
		// Disposes this composite together with its parent, so it never outlives the container it
		// was built in.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) { dispose(); }
		});
		_action = action;
		_dateValidator = new ValidatorDate();

		// The composite and each child get this key listener, so Escape and Enter are handled
		// wherever the focus is inside the bar.
		this.addKeyListener(this);

		// Four columns: the Find label, the date label, the date field and the button composite;
		// the second row fills the first column with a spacer label to keep the To label and field
		// under the From ones.
		GridLayout gl = new GridLayout(4, false);
		gl.marginBottom = 4;
		gl.marginTop = 0;
		gl.marginLeft = 0;
		gl.marginRight = 4;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.verticalSpacing = 2;
		this.setLayout(gl);

		// Date (From/To) Row
		SystemWidgetHelpers.createLabel(this, Mnemonics.removeMnemonic(LpexResources.message("commandLine.find"))); //$NON-NLS-1$
		// Plain GridData, used only as the layout data of the button composite below.
		GridData gd = new GridData();
		_labelDateFrom = SystemWidgetHelpers.createLabel(this, SystemEditorResources.S1_Date_YYMMDD);
		_labelDateFrom.setToolTipText(SystemEditorResources.Date_YYMMDD_tooltip);
		_textDateFrom = SystemWidgetHelpers.createTextField(this, null);
		// Six characters, matching the two-digit year, month and day format used for the default
		// date.
		_textDateFrom.setTextLimit(6);
		_textDateFrom.addKeyListener(this);
		_textDateFrom.addModifyListener(this);
		_textDateFrom.setToolTipText(SystemEditorResources.Date_YYMMDD_tooltip);
		Composite buttonComposite = new Composite(this, SWT.NONE);
		gl = new GridLayout(3, false);
		gl.marginBottom = 0;
		gl.marginTop = 1;
		gl.marginLeft = 0;
		gl.marginRight = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		buttonComposite.setLayout(gl);
		buttonComposite.setLayoutData(gd);
		_next = new Button(buttonComposite, SWT.PUSH);
		_next.setText(LpexResources.message("commandLine.next")); //$NON-NLS-1$
		_next.addSelectionListener(this);
		_next.addKeyListener(this);
		_next.setToolTipText(SystemEditorResources.Next_tooltip);

		_prev = new Button(buttonComposite, SWT.PUSH);
		_prev.setText(LpexResources.message("commandLine.prev")); //$NON-NLS-1$
		_prev.addKeyListener(this);
		_prev.addSelectionListener(this);
		_prev.setToolTipText(SystemEditorResources.Previous_tooltip);

		_all = new Button(buttonComposite, SWT.PUSH);
		_all.setText(LpexResources.message("commandLine.all")); //$NON-NLS-1$
		_all.addKeyListener(this);
		_all.addSelectionListener(this);
		_all.setToolTipText(SystemEditorResources.All_tooltip);

		// Row Spacer
		new Label(this, SWT.NONE);

		_labelDateTo = SystemWidgetHelpers.createLabel(this, SystemEditorResources.S1_To_YYMMDD);
		_labelDateTo.setToolTipText(SystemEditorResources.To_YYMMDD_tooltip);
		// The To label and field start disabled because Equal to is the initial choice;
		// widgetSelected enables them only while Range is selected.
		_labelDateTo.setEnabled(false);
		_textDateTo = SystemWidgetHelpers.createTextField(this, null);
		_textDateTo.setEnabled(false);
		_textDateTo.setTextLimit(6);
		_textDateTo.addKeyListener(this);
		_textDateTo.addModifyListener(this);
		_textDateTo.setToolTipText(SystemEditorResources.To_YYMMDD_tooltip);
		
		// Controls Row
		new Label(this, SWT.NONE);
		// Five columns so the four radio buttons and the wrap check box sit on one row; the span
		// of 4 stretches the group across the whole composite.
		Group groupBox = SystemWidgetHelpers.createGroupComposite(this, 5, null);
		Layout groupLayout = groupBox.getLayout();
		if (groupLayout instanceof GridLayout)
		{
			gl = (GridLayout)groupLayout;
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.marginBottom = 0;
			gl.marginTop = 0;
			gl.marginLeft = 0;
			gl.marginRight = 0;
			gl.verticalSpacing = 2;
			gl.makeColumnsEqualWidth = false;
		}
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 4;
		groupBox.setLayoutData(gd);
		_buttonEqualTo = SystemWidgetHelpers.createRadioButton(groupBox, SystemEditorResources.S1_Equal_to, null);
		_buttonEqualTo.addKeyListener(this);
		_buttonEqualTo.setLayoutData(new GridData());
		_buttonEqualTo.addSelectionListener(this);
		_buttonEqualTo.setToolTipText(SystemEditorResources.Equal_to_tooltip);

		_buttonLessThan = SystemWidgetHelpers.createRadioButton(groupBox, SystemEditorResources.S1_Less_than, null);
		_buttonLessThan.addKeyListener(this);
		_buttonLessThan.addSelectionListener(this);
		_buttonLessThan.setLayoutData(new GridData());
		_buttonLessThan.setToolTipText(SystemEditorResources.Less_than_tooltip);

		_buttonGreaterThan = SystemWidgetHelpers.createRadioButton(groupBox, SystemEditorResources.S1_Greater_than, null);
		_buttonGreaterThan.addKeyListener(this);
		_buttonGreaterThan.addSelectionListener(this);
		_buttonGreaterThan.setLayoutData(new GridData());
		_buttonGreaterThan.setToolTipText(SystemEditorResources.Greater_than_tooltip);

		_buttonRange = SystemWidgetHelpers.createRadioButton(groupBox, SystemEditorResources.S1_Range, null);
		_buttonRange.addKeyListener(this);
		_buttonRange.addSelectionListener(this);
		_buttonRange.setLayoutData(new GridData());
		_buttonRange.setToolTipText(SystemEditorResources.Range_tooltip);
		
		// Equal to is the default, so getType returns 3 until the user picks another radio button.
		_buttonEqualTo.setSelection(true);
		_wrap = new Button(groupBox, SWT.CHECK);
		_wrap.setText(LpexResources.message("commandLine.wrap")); //$NON-NLS-1$
		_wrap.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_wrap.addKeyListener(this);
		_wrap.setToolTipText(SystemEditorResources.Wrap_tooltip);

		// Assigns mnemonics from the current label texts; widgetSelected calls this again after it
		// changes the From label.
		SystemWidgetHelpers.setMnemonics(this);
		
		//
		// Set the tab order
		//
		this.setTabList(new Control[] { _textDateFrom, _textDateTo, buttonComposite, groupBox });

		// Default Date
		SimpleDateFormat dsdf = new SimpleDateFormat("yyMMdd"); //$NON-NLS-1$
		// The default From value is today's date formatted as two-digit year, month and day;
		// setting it fires modifyText, so the date is validated as soon as the bar is built.
		Date date = new Date();
		_textDateFrom.setText(dsdf.format(date));
		_textDateFrom.setFocus();

		// Enable context sensitive help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this,
				"com.ibm.etools.systems.editor.efdac01"); //$NON-NLS-1$
	}
	
	/**
	 * Forwards the listener to every child control as well, so a caller sees focus changes on any
	 * part of the bar and not only on the composite itself.
	 */
	public void addFocusListener(FocusListener listener)
	{
		super.addFocusListener(listener);
		_buttonEqualTo.addFocusListener(listener);
		_buttonLessThan.addFocusListener(listener);
		_buttonGreaterThan.addFocusListener(listener);
		_buttonRange.addFocusListener(listener);
		_wrap.addFocusListener(listener);
		_next.addFocusListener(listener);
		_prev.addFocusListener(listener);
		_all.addFocusListener(listener);
		_textDateFrom.addFocusListener(listener);
		_textDateTo.addFocusListener(listener);
	}
	private void displayMessage(SystemMessage message)
	{
		if (message == null)
			_action.getLpexView().doDefaultCommand("set messageText "); //$NON-NLS-1$
		else
			_action.getLpexView().doDefaultCommand("set messageText " + message.getFullMessageID() + ": " + message.getLevelOneText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_action.getLpexView().doDefaultCommand("screenShow view"); //$NON-NLS-1$
	}
	/**
	 * Clears the message line when message is null; otherwise shows the ID and text passed in,
	 * which the caller has already bound with field names and values, rather than the raw text of
	 * the message. screenShow view then refreshes the display.
	 */
	private void displayMessage(SystemMessage message, String messageID, String messageText)
	{
		if (message == null)
			_action.getLpexView().doDefaultCommand("set messageText "); //$NON-NLS-1$
		else
			_action.getLpexView().doDefaultCommand("set messageText " + messageID + ": " + messageText); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		_action.getLpexView().doDefaultCommand("screenShow view"); //$NON-NLS-1$
	}
	private void findNext()
	{
		// Direction: 1 = next
		_action.find(_textDateFrom.getText(), _textDateTo.getText(), getType(), _wrap.getSelection(), 1);
	}
	/**
	 * Less than is not tested directly: it falls into the final branch and yields 1, as does the
	 * case with no radio button selected.
	 */
	private int getType()
	{
		// 3 = equal, 2 = on or after, 4 = range, 1 = on or before
		if (_buttonEqualTo.getSelection())
			return 3;
		else if (_buttonGreaterThan.getSelection())
			return 2;
		else if (_buttonRange.getSelection())
			return 4;
		else
			return 1;
	}
	/**
	 * Focuses the From field and selects its text so typing replaces it, then runs an immediate
	 * forward search with the current values.
	 */
	public void init()
	{
		_textDateFrom.setFocus();
		_textDateFrom.selectAll();
		findNext();
	}
	/**
	 * Escape closes the bar and clears doit so the key goes no further; Enter searches only while
	 * Next is enabled, that is, while the last validation left the buttons on.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.character == SWT.ESC)
		{
			_action.closeFindDateComposite();
			e.doit = false;
		}
		else if (e.character == SWT.CR && _next.isEnabled())
		{
			findNext();
		}
	}
	public void keyReleased(KeyEvent e)
	{
	}
	public void modifyText(ModifyEvent e)
	{
		validateTextContents(e.widget, true);
	}
	
	/**
	 * Validates the widget that changed first, then the other date fields, and stops at the first
	 * error; the result drives both the message line and the search buttons.
	 */
	private void validateTextContents(Widget firstWidget, boolean showError)
	{
		// Validate the contents of the text fields
		SystemMessage msg = null;
		String messageID = null;
		String messageText = null;
		// Go through each of the widgets (passed first, then the others) and valid their
		// contents.  Skip on as soon as one fails
		List<Widget> widgets = new ArrayList<Widget>(2);
		// For example, editing To gives the order To then From; passing From gives From then To.
		// The contains checks keep a field from being listed twice.
		widgets.add(firstWidget);
		if (!widgets.contains(_textDateFrom))
			widgets.add(_textDateFrom);
		if (!widgets.contains(_textDateTo))
			widgets.add(_textDateTo);
		Iterator<Widget> widgetIterator = widgets.iterator();
		// The loop ends as soon as msg is set, so only the first failing field is reported.
		while (widgetIterator.hasNext() && (msg == null))
		{
			Widget widget = widgetIterator.next();
			if (widget == _textDateFrom)
			{
				msg = _dateValidator.validate(_textDateFrom.getText());
				if (msg != null)
				{
					String fieldName = Mnemonics.removeMnemonic(_labelDateFrom.getText());
					String fieldValue = _textDateFrom.getText().trim();
					messageID = msg.getFullMessageID();
					messageText = NLS.bind(msg.getLevelOneText(), new String[] { fieldValue, fieldName });					
				}
			}
			if (widget == _textDateTo)
			{
				// The To field is checked only while it is enabled, which means Range is selected,
				// and not while this method is rewriting it.
				if (!_bChangingToDate && _textDateTo.isEnabled())
				{
					// Use FromDate value to determine if we're in magic year mode
					_dateValidator.setCheckMagicYear(_textDateFrom.getText());
					// The From text has just been set as the magic-year check, so the To date is
					// judged against the From date.
					msg = _dateValidator.validate(_textDateTo.getText());
					_dateValidator.setCheckMagicYear(null);
					if (msg != null)
					{
						// For this message ID the To year is replaced by 53 and its month and day
						// are kept: for example To 991231 gives substring 1231 and the new text
						// 531231.
						if (msg.getFullMessageID().equals("RSLG0603")) //$NON-NLS-1$
						{
							// Replace the year of the To Date with 53
							_bChangingToDate = true;
							// SWT's Text.getText range is inclusive, so this takes the first two
							// characters of From; From 080305 gives 08, which becomes 2008 in the
							// message arguments below.
							String fromYear = _textDateFrom.getText(0,1);
							String newDate = "53" + _textDateTo.getText().trim().substring(2); //$NON-NLS-1$
							String magicYear = new Integer(54).toString(); 
							// This setText fires modifyText again; the flag set just above makes
							// that nested pass skip the To field.
							_textDateTo.setText(newDate);
							// Puts the caret at the end of the rewritten To text so further typing
							// continues after it.
							_textDateTo.setSelection(newDate.length(), newDate.length());
							_bChangingToDate = false;
							// Binds five arguments into the message text: the new To date, the
							// From text, 20 plus the From year, 2053 and 54.
							Object[] os = new String[] { newDate, _textDateFrom.getText(),
									"20" + fromYear, "2053", magicYear}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							messageID = msg.getFullMessageID();
							messageText = NLS.bind(msg.getLevelOneText(), os);
						}
						else
						{
							String fieldName = Mnemonics.removeMnemonic(_labelDateTo.getText());
							String fieldValue = _textDateTo.getText().trim();
							messageID = msg.getFullMessageID();
							messageText = NLS.bind(msg.getLevelOneText(), new String[] { fieldValue, fieldName });
						}
					}
				}
			}
		}
		// Even when no error is shown, the buttons are still updated from the validation result.
		if (showError)
		{
			displayMessage(msg, messageID, messageText);
		}
		boolean enableButtons = true;
		if (msg != null)
		{
			char indicator = msg.getIndicator();
			// Warnings and information messages leave the buttons enabled; any other indicator
			// disables Next, Prev and All.
			enableButtons = (indicator == SystemMessage.WARNING) || (indicator == SystemMessage.INFORMATION);
		}
		validateButtons(enableButtons);
	}
	
	private void validateButtons(boolean valid)
	{
		_next.setEnabled(valid);
		_prev.setEnabled(valid);
		_all.setEnabled(valid);
	}
	
	/**
	 * A default selection is treated exactly like a normal click on the same widget.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}
	public void widgetSelected(SelectionEvent e)
	{
		// Direction: 1 = next, -1 = previous, 0 = all
		if (e.widget == _next)
		{
			// The enabled checks keep input that failed validation from ever reaching find.
			if (_next.isEnabled())
				findNext();
		}
		else if (e.widget == _prev)
		{
			if (_prev.isEnabled())
				_action.find(_textDateFrom.getText(), _textDateTo.getText(),
						getType(), _wrap.getSelection(), -1);
		}
		else if (e.widget == _all)
		{
			if (_all.isEnabled())
				_action.find(_textDateFrom.getText(), _textDateTo.getText(),
						getType(), _wrap.getSelection(), 0);
		}
		// After any selection the To field and label follow the Range radio button, and the From
		// label and tooltips switch between range wording and single-date wording.
		_textDateTo.setEnabled(_buttonRange.getSelection());
		_labelDateTo.setEnabled(_buttonRange.getSelection());
		if (_buttonRange.getSelection())
		{
			_labelDateFrom.setText(SystemEditorResources.S1_From_YYMMDD);
			_labelDateFrom.setToolTipText(SystemEditorResources.From_YYMMDD_tooltip);
			_textDateFrom.setToolTipText(SystemEditorResources.From_YYMMDD_tooltip);
		}
		else
		{
			_labelDateFrom.setText(SystemEditorResources.S1_Date_YYMMDD);
			_labelDateFrom.setToolTipText(SystemEditorResources.Date_YYMMDD_tooltip);
			_textDateFrom.setToolTipText(SystemEditorResources.Date_YYMMDD_tooltip);
		}
		// A change of comparison type revalidates starting with From, since entering or leaving
		// Range changes whether the To field is checked.
		if ((e.widget == _buttonEqualTo) || (e.widget == _buttonGreaterThan) ||
			(e.widget == _buttonLessThan) || (e.widget == _buttonRange))
		{
			// Validate the text fields based on the new type value 
			validateTextContents(_textDateFrom, true);
		}
		// The From label text may have changed above, so mnemonics are reassigned.
		SystemWidgetHelpers.setMnemonics(this);
	}
}
