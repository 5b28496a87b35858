package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.editor.ISeriesEditorPromptGroup;
import com.ibm.etools.iseries.parsers.IISeriesEditorSyntaxChecker;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the editor's current line split into the fields of its prompt page, one entry field each,
 * and writes what the user types back into the line's columns.
 */
public class ISeriesEditorPromptViewer implements IISeriesEditorPromptChangeListener {

	protected IISeriesEditorPromptAdapter _adapter;
	protected Action _actionInsertMode;
	protected Action _actionDisableView;
	protected Action _actionDisableSyntaxChecking;

	protected Composite _composite;
	protected Composite _fieldsComposite;
	protected Label _labelMessage;
	protected List<Text> _fieldTexts = new ArrayList<Text>();

	protected int _iElement = -1;
	protected String _strLine = ""; //$NON-NLS-1$
	protected String _strPageId = null;
	/** Set while the fields are filled from the line, so the fill is not taken for typing. */
	protected boolean _bUpdating = false;

	public ISeriesEditorPromptViewer(Composite parent, IISeriesEditorPromptAdapter adapter, Action actionInsertMode,
			Action actionDisableView, Action actionDisableSyntaxChecking) {
		_adapter = adapter;
		_actionInsertMode = actionInsertMode;
		_actionDisableView = actionDisableView;
		_actionDisableSyntaxChecking = actionDisableSyntaxChecking;

		_composite = new Composite(parent, SWT.NONE);
		_composite.setLayout(new GridLayout(1, false));
		_fieldsComposite = new Composite(_composite, SWT.NONE);
		_fieldsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		_labelMessage = new Label(_composite, SWT.NONE);
		_labelMessage.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		_adapter.setInsertModeAction(_actionInsertMode);
		_adapter.addPromptChangeListener(this);
	}

	/** The editor moved to another line or changed it: show that line on its prompt page. */
	public void promptChange(ISeriesEditorPromptChangeEvent change) {
		if (_actionDisableView != null && _actionDisableView.isChecked())
			return;
		_iElement = change.getElementNumber();
		String line = change.getElementText();
		_strLine = (line == null) ? "" : _adapter.getPromptFormatLine(line); //$NON-NLS-1$
		if (_strLine == null)
			_strLine = ""; //$NON-NLS-1$
		String pageId = change.getPromptPageId();
		if (pageId == null || !pageId.equals(_strPageId))
			createFields(pageId);
		fillFields();
	}

	/** Input from the page's selection: a prompt change event among the selected elements. */
	public void setInput(Object[] elements) {
		for (int i = 0; elements != null && i < elements.length; i++) {
			if (elements[i] instanceof ISeriesEditorPromptChangeEvent) {
				promptChange((ISeriesEditorPromptChangeEvent) elements[i]);
				return;
			}
		}
	}

	protected void createFields(String pageId) {
		_strPageId = pageId;
		for (Control child : _fieldsComposite.getChildren())
			child.dispose();
		_fieldTexts.clear();
		ISeriesEditorPromptGroup group = _adapter.getPromptGroup();
		int count = (group == null || !group.hasPage(pageId)) ? 0 : group.getFieldCount(pageId);
		_fieldsComposite.setLayout(new GridLayout(Math.max(count, 1), false));
		Font font = _adapter.getPromptFont();
		for (int i = 0; i < count; i++) {
			Label label = new Label(_fieldsComposite, SWT.NONE);
			label.setText(group.getFieldName(pageId, i));
		}
		for (int i = 0; i < count; i++) {
			final int field = i;
			Text text = new Text(_fieldsComposite, SWT.BORDER | SWT.SINGLE);
			text.setTextLimit(group.getFieldLength(pageId, i));
			if (font != null)
				text.setFont(font);
			GridData gd = new GridData();
			gd.widthHint = Math.max(group.getFieldLength(pageId, i), 2) * 8;
			text.setLayoutData(gd);
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					fieldChanged(field);
				}
			});
			_fieldTexts.add(text);
		}
		_fieldsComposite.layout(true);
		_composite.layout(true);
	}

	protected void fillFields() {
		ISeriesEditorPromptGroup group = _adapter.getPromptGroup();
		_bUpdating = true;
		try {
			for (int i = 0; i < _fieldTexts.size(); i++) {
				String value = getFieldValue(_strLine, group.getFieldColumn(_strPageId, i), group.getFieldLength(_strPageId, i));
				_fieldTexts.get(i).setText(group.isFieldRightAligned(_strPageId, i) ? value.trim() : value);
			}
		} finally {
			_bUpdating = false;
		}
		_labelMessage.setText(""); //$NON-NLS-1$
	}

	/** The user typed in a field: put it into the line, check the line and hand it to the editor. */
	protected void fieldChanged(int field) {
		if (_bUpdating || _iElement < 0)
			return;
		ISeriesEditorPromptGroup group = _adapter.getPromptGroup();
		String value = _fieldTexts.get(field).getText();
		if (!_adapter.getRetainLowerCase())
			value = value.toUpperCase();
		_strLine = replaceField(_strLine, group.getFieldColumn(_strPageId, field),
				group.getFieldLength(_strPageId, field), value, _adapter.getPromptMaxLineLength(), group.isFieldRightAligned(_strPageId, field));

		String message = null;
		IISeriesEditorSyntaxChecker checker = _adapter.getSyntaxChecker();
		if (checker != null && (_actionDisableSyntaxChecking == null || !_actionDisableSyntaxChecking.isChecked()))
			message = checker.checkSyntax(_strLine);
		_labelMessage.setText(message == null ? "" : message); //$NON-NLS-1$
		_adapter.promptElementChanged(_iElement, _strLine);
	}

	/** The text of the field at the column (from 1) and length in the line, trailing blanks dropped. */
	public static String getFieldValue(String line, int column, int length) {
		int start = column - 1;
		if (line == null || start < 0 || start >= line.length())
			return ""; //$NON-NLS-1$
		int end = Math.min(line.length(), start + length);
		String value = line.substring(start, end);
		int last = value.length();
		while (last > 0 && value.charAt(last - 1) == ' ')
			last--;
		return value.substring(0, last);
	}

	/**
	 * The line with the field's columns set to the value, cut to the field's length and padded
	 * with blanks; a short line is first padded up to the field. A positive maximum length cuts the
	 * result.
	 */
	public static String replaceField(String line, int column, int length, String value, int maxLineLength) {
		return replaceField(line, column, length, value, maxLineLength, false);
	}

	/** As {@link #replaceField(String, int, int, String, int)}; a right-aligned value is padded with blanks on its left. */
	public static String replaceField(String line, int column, int length, String value, int maxLineLength, boolean rightAligned) {
		StringBuilder sb = new StringBuilder(line == null ? "" : line); //$NON-NLS-1$
		int start = column - 1;
		while (sb.length() < start + length)
			sb.append(' ');
		StringBuilder field = new StringBuilder(value == null ? "" : rightAligned ? value.trim() : value); //$NON-NLS-1$
		if (field.length() > length)
			field.setLength(length);
		while (field.length() < length)
			field.insert(rightAligned ? 0 : field.length(), ' ');
		sb.replace(start, start + length, field.toString());
		if (maxLineLength > 0 && sb.length() > maxLineLength)
			sb.setLength(maxLineLength);
		return sb.toString();
	}

	public void doCopy() {
		Text text = focusedField();
		if (text != null)
			text.copy();
	}

	public void doPaste() {
		Text text = focusedField();
		if (text != null)
			text.paste();
	}

	protected Text focusedField() {
		for (Text text : _fieldTexts) {
			if (!text.isDisposed() && text.isFocusControl())
				return text;
		}
		return null;
	}

	public Control getControl() {
		return _composite;
	}

	public void terminate() {
		_adapter.removePromptChangeListener(this);
		if (!_composite.isDisposed())
			_composite.dispose();
	}
}
