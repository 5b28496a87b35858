package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A property page of a list of keywords of a DDS statement: for each keyword a checkbox that
 * tells whether the statement has it, and a field with its parameters, separated by blanks.
 * Checking a keyword adds it with the parameters of its field, clearing it removes it, and
 * changing the field of a checked keyword rewrites it.
 */
public class PageKeywords extends PageAbstract
{
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

	protected final KeywordId[] _keywordIds;
	protected final String _strHelpName;
	protected final DdsType _ddsType;
	protected final List<Button> _checkboxes = new ArrayList<Button>();
	protected final List<Text> _texts = new ArrayList<Text>();

	/**
	 * @param keywordIds the keywords the page shows
	 * @param strHelpName the name the page's help id ends with
	 * @param ddsType the kind of source the keywords are written for
	 */
	public PageKeywords(Composite compositeParent, DdsPropertySheetPage viewer, IDdsElement element, KeywordId[] keywordIds, String strHelpName, DdsType ddsType)
	{
		super(compositeParent, viewer, element);
		_keywordIds = keywordIds;
		_strHelpName = strHelpName;
		_ddsType = ddsType;
		doContentCreation(2);
		initializeContent();
	}

	@Override
	protected void createContent(Composite composite)
	{
		for (int i = 0; i < _keywordIds.length; i++)
		{
			final int iIndex = i;
			Button checkbox = new Button(composite, SWT.CHECK);
			checkbox.setText(_keywordIds[i].getName());
			checkbox.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					writeKeyword(iIndex);
				}
			});
			Text text = new Text(composite, SWT.BORDER);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Listener listener = new Listener()
			{
				public void handleEvent(Event event)
				{
					if (_checkboxes.get(iIndex).getSelection())
						writeKeyword(iIndex);
				}
			};
			text.addListener(SWT.DefaultSelection, listener);
			text.addListener(SWT.FocusOut, listener);
			_checkboxes.add(checkbox);
			_texts.add(text);
		}
	}

	/**
	 * Writes the keyword of the row into the statement as its controls show it.
	 */
	protected void writeKeyword(int iIndex)
	{
		if (!(getElement() instanceof DdsStatement))
			return;
		DdsStatement statement = (DdsStatement) getElement();
		KeywordId id = _keywordIds[iIndex];
		String[] astrNew = splitParms(_texts.get(iIndex).getText());
		boolean bChecked = _checkboxes.get(iIndex).getSelection();
		String[] astrOld = KeywordUtil.getParmValues(statement, id);
		if (bChecked && astrOld != null && (java.util.Arrays.equals(astrOld, astrNew) || String.join(" ", astrOld).equals(_texts.get(iIndex).getText()))) //$NON-NLS-1$
			return;
		propertyChangeStarting();
		try
		{
			if (bChecked)
				KeywordUtil.setKeyword(statement, id, astrNew, _ddsType);
			else
				KeywordUtil.removeKeyword(statement, id);
		}
		finally
		{
			propertyChangeEnded();
		}
	}

	/**
	 * @return the blank-separated values of the text; an empty array for a blank text
	 */
	protected static String[] splitParms(String strText)
	{
		String strTrimmed = strText == null ? STRING_EMPTY : strText.trim();
		return strTrimmed.length() == 0 ? new String[0] : strTrimmed.split("\\s+"); //$NON-NLS-1$
	}

	@Override
	protected String getHelpID()
	{
		return IBMiEditPlugin.PLUGIN_ID + ".ddsPropertyPage" + _strHelpName; //$NON-NLS-1$
	}

	@Override
	public void initializeContent()
	{
		if (!(getElement() instanceof DdsStatement) || _composite == null || _composite.isDisposed())
			return;
		DdsStatement statement = (DdsStatement) getElement();
		for (int i = 0; i < _keywordIds.length; i++)
		{
			String[] astrParms = KeywordUtil.getParmValues(statement, _keywordIds[i]);
			_checkboxes.get(i).setSelection(astrParms != null);
			_texts.get(i).setText(astrParms == null ? STRING_EMPTY : String.join(" ", astrParms)); //$NON-NLS-1$
		}
	}
}
