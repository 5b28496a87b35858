package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The 'Field Editing' tab of display fields: how a numeric field is edited for output, by an
 * edit code (EDTCDE, optionally with asterisk fill or a floating currency symbol), or an edit
 * word (EDTWRD), and the edit mask (EDTMSK) that protects parts of an edited input field.
 */
public class PageDisplayFieldEditing extends PageAbstract
{
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

	/** The edit codes of the EDTCDE keyword. */
	protected static final String[] EDIT_CODES = { "1", "2", "3", "4", "A", "B", "C", "D", "J", "K", "L", "M", "N", "O", "P", "Q", "W", "Y", "Z" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$

	protected static final String ASTERISK = "*"; //$NON-NLS-1$

	protected Button _buttonNone = null;
	protected Button _buttonEditCode = null;
	protected Button _buttonEditWord = null;
	protected Combo _comboEditCode = null;
	protected Button _checkboxAsteriskFill = null;
	protected Text _textCurrency = null;
	protected Text _textEditWord = null;
	protected Text _textEditMask = null;

	/**
	 * Constructor.
	 */
	public PageDisplayFieldEditing(Composite compositeParent, DdsPropertySheetPage viewer, IDdsElement element)
	{
		super(compositeParent, viewer, element);
		_id = 102;
		doContentCreation(2);
		initializeContent();
	}

	/**
	 * @return whether the field's edit code may fill with asterisks
	 */
	protected boolean hasAsteriskFill()
	{
		return true;
	}

	/**
	 * @return whether the field may have an edit mask
	 */
	protected boolean hasEditMask()
	{
		return true;
	}

	/**
	 * Return the ddsType of the element, Printer or Display
	 */
	protected DdsType getDdsType()
	{
		return DdsType.DSPF_LITERAL;
	}

	@Override
	protected void createContent(Composite composite)
	{
		Listener listener = new Listener()
		{
			public void handleEvent(Event event)
			{
				writeEditing();
			}
		};
		SelectionAdapter selection = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				writeEditing();
			}
		};

		_buttonNone = new Button(composite, SWT.RADIO);
		_buttonNone.setText(Messages.NL_None);
		_buttonNone.setLayoutData(span());
		_buttonNone.addSelectionListener(selection);

		_buttonEditCode = new Button(composite, SWT.RADIO);
		_buttonEditCode.setText(Messages.NL_Edit_code);
		_buttonEditCode.addSelectionListener(selection);
		_comboEditCode = new Combo(composite, SWT.READ_ONLY);
		_comboEditCode.setItems(EDIT_CODES);
		_comboEditCode.addSelectionListener(selection);

		if (hasAsteriskFill())
		{
			_checkboxAsteriskFill = new Button(composite, SWT.CHECK);
			_checkboxAsteriskFill.setText(Messages.NL_Asterisk_filled);
			_checkboxAsteriskFill.setLayoutData(span());
			_checkboxAsteriskFill.addSelectionListener(selection);
		}
		new Label(composite, SWT.NONE).setText(Messages.NL_Currency_symbol);
		_textCurrency = createText(composite, listener);

		_buttonEditWord = new Button(composite, SWT.RADIO);
		_buttonEditWord.setText(Messages.NL_Edit_word);
		_buttonEditWord.addSelectionListener(selection);
		_textEditWord = createText(composite, listener);

		if (hasEditMask())
		{
			new Label(composite, SWT.NONE).setText(Messages.NL_Edit_mask);
			_textEditMask = createText(composite, listener);
		}
	}

	private static GridData span()
	{
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		return gridData;
	}

	private static Text createText(Composite composite, Listener listener)
	{
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addListener(SWT.DefaultSelection, listener);
		text.addListener(SWT.FocusOut, listener);
		return text;
	}

	/**
	 * Writes the editing the controls show into the field.
	 */
	protected void writeEditing()
	{
		String strEditCode = null;
		if (_buttonEditCode.getSelection() && _comboEditCode.getSelectionIndex() >= 0)
			strEditCode = _comboEditCode.getItem(_comboEditCode.getSelectionIndex());
		String strEditWord = _buttonEditWord.getSelection() ? _textEditWord.getText() : null;
		applyEditing(strEditCode, _checkboxAsteriskFill != null && _checkboxAsteriskFill.getSelection(), _textCurrency.getText(), strEditWord,
				_textEditMask == null ? null : _textEditMask.getText());
	}

	/**
	 * Gives the field the edit code or the edit word, and the edit mask; a field given neither
	 * code nor word is not edited. The second parameter of the edit code is the asterisk of
	 * asterisk fill, else the currency symbol, if any.
	 * 
	 * @param strEditCode the edit code; null or empty for none
	 * @param bAsteriskFill whether the edit code fills with asterisks
	 * @param strCurrency the floating currency symbol of the edit code; null or empty for none
	 * @param strEditWord the edit word, without quotes; used when there is no edit code
	 * @param strEditMask the edit mask, without quotes; null or empty for none
	 */
	protected void applyEditing(String strEditCode, boolean bAsteriskFill, String strCurrency, String strEditWord, String strEditMask)
	{
		if (!(getElement() instanceof DdsStatement))
			return;
		DdsStatement statement = (DdsStatement) getElement();
		propertyChangeStarting();
		try
		{
			KeywordUtil.removeKeyword(statement, KeywordId.EDTCDE_LITERAL);
			KeywordUtil.removeKeyword(statement, KeywordId.EDTWRD_LITERAL);
			KeywordUtil.removeKeyword(statement, KeywordId.EDTMSK_LITERAL);
			boolean bEdited = false;
			if (!isEmpty(strEditCode))
			{
				String strSecond = bAsteriskFill && hasAsteriskFill() ? ASTERISK : isEmpty(strCurrency) ? null : strCurrency.trim();
				KeywordUtil.addKeyword(statement, KeywordId.EDTCDE_LITERAL, strSecond == null ? new String[] { strEditCode } : new String[] { strEditCode, strSecond }, getDdsType());
				bEdited = true;
			}
			else if (!isEmpty(strEditWord))
			{
				KeywordUtil.addKeyword(statement, KeywordId.EDTWRD_LITERAL, new String[] { strEditWord }, getDdsType());
				bEdited = true;
			}
			if (bEdited && hasEditMask() && !isEmpty(strEditMask))
				KeywordUtil.addKeyword(statement, KeywordId.EDTMSK_LITERAL, new String[] { strEditMask }, getDdsType());
		}
		finally
		{
			propertyChangeEnded();
		}
	}

	private static boolean isEmpty(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	@Override
	protected String getHelpID()
	{
		return IBMiEditPlugin.PLUGIN_ID + ".ddsPropertyPageFieldEditing"; //$NON-NLS-1$
	}

	@Override
	public void initializeContent()
	{
		if (!(getElement() instanceof DdsStatement) || _composite == null || _composite.isDisposed())
			return;
		DdsStatement statement = (DdsStatement) getElement();
		String[] astrCode = KeywordUtil.getParmValues(statement, KeywordId.EDTCDE_LITERAL);
		String[] astrWord = KeywordUtil.getParmValues(statement, KeywordId.EDTWRD_LITERAL);
		String[] astrMask = KeywordUtil.getParmValues(statement, KeywordId.EDTMSK_LITERAL);
		_buttonEditCode.setSelection(astrCode != null);
		_buttonEditWord.setSelection(astrCode == null && astrWord != null);
		_buttonNone.setSelection(astrCode == null && astrWord == null);
		_comboEditCode.select(-1);
		String strSecond = null;
		if (astrCode != null && astrCode.length > 0)
		{
			for (int i = 0; i < EDIT_CODES.length; i++)
			{
				if (EDIT_CODES[i].equalsIgnoreCase(astrCode[0]))
					_comboEditCode.select(i);
			}
			strSecond = astrCode.length > 1 ? astrCode[1] : null;
		}
		if (_checkboxAsteriskFill != null)
			_checkboxAsteriskFill.setSelection(ASTERISK.equals(strSecond));
		_textCurrency.setText(strSecond == null || ASTERISK.equals(strSecond) ? STRING_EMPTY : strSecond);
		_textEditWord.setText(astrWord != null && astrWord.length > 0 ? astrWord[0] : STRING_EMPTY);
		if (_textEditMask != null)
			_textEditMask.setText(astrMask != null && astrMask.length > 0 ? astrMask[0] : STRING_EMPTY);
	}
}
