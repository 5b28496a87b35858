package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.editor.IModelActionListener;
import com.ibm.etools.iseries.dds.tui.editparts.DesignerEditPartRoot;
import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.ui.directedit.TuiFieldLabelEditManager;
import com.ibm.etools.tui.ui.editparts.figures.TuiFieldFigure;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
* <p>DesignPageFieldLabelEditManager controls editing of the field label
* sans shift-in and shift-out characters that designate double-byte character
* set data.  A shift-in character is removed, a shift-out character is also 
* removed.  If DBCS text, intermixed with SBCS text is displayed, the regular
* players of the text string are retained.
*
*/
public class DesignPageFieldLabelEditManager extends
	TuiFieldLabelEditManager {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected boolean _bInitializing = false;
	protected int _iCcsid = 0;

	/**
	 * DesignPageFieldLabelEditManager constructor.
	 * @param source The source EditPart of the Field
	 * @param editorType the type of the cell editor
	 * @param locator the locator of the cell editor
	 * @param iCcsid the coded character set
	 */
	public DesignPageFieldLabelEditManager(GraphicalEditPart source,
		Class editorType, CellEditorLocator locator, int iCcsid) {
		super(source, editorType, locator);

		_iCcsid = iCcsid;
	}

	/**
	 * @see org.eclipse.gef.tools.DirectEditManager#commit()
	 */
	public void commit() {
		Text text = (Text) getCellEditor().getControl();
		String strText = text.getText();

		// Inform the editor of the edit part being edited that a model altering
		// action is starting. After calling super and allowing the field label
		// text to be updated, indicate that the action has been completed.

		EditPart editPart = this.getEditPart();
		DesignerEditPartRoot editPartRoot = (DesignerEditPartRoot) editPart.getRoot();
		IModelActionListener modelActionListener = (IModelActionListener) editPartRoot.getEditor();

		// The starting and ended notifications to the editor are always paired through the finally
		// block below.
		modelActionListener.modelActionStarting();

		try {
			// An empty label is replaced by a single blank before committing.
			if (strText.length() == 0) {
				// An empty label is committed as a single blank, so the model never receives an
				// empty string from this editor.
				text.setText(" ");
			}

			// results in modifyText being called
			super.commit();
		}

		// Ensure we always tell the interface that the action ended
		finally {
			modelActionListener.modelActionEnded();
		}

	}

	/**
	 * @see org.eclipse.gef.tools.DirectEditManager#initCellEditor()
	 */
	protected void initCellEditor() {
		// This flag marks the first showFeedback after initialization, which places the caret
		// once.
		_bInitializing = true;

		super.initCellEditor();

		// The text limit of the editor field box is computed from these parameters: 
		// 1) maximum width
		// 2) maximum height
		// 3) starting column  
		//
		// The goal is to restrict the labels from going past the right hand side of DDS designer

		TuiFieldFigure field = (TuiFieldFigure) getEditPart().getFigure();
		ITuiField tuiField = field.getTuiField();
		int iMaxWidth = tuiField.getMaximumWidth();
		int iMaxHeight = tuiField.getMaximumHeight();
		int iColumn = tuiField.getColumn();
		// Example: at column 10 with maximum width 20 and maximum height 3, columnsPerRow is 29
		// and the limit is 20 + 2 * 29 = 78. With a height of 1 or 0, the limit is just the
		// maximum width.
		int iColumnsPerRow = (iColumn + iMaxWidth - 1);
		int iTextLimit = iMaxWidth + Math.max(0, ((iMaxHeight - 1) * iColumnsPerRow));

		Text text = (Text) getCellEditor().getControl();
		text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		text.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));

		String strText = text.getText();

		strText = this.removeDbcsShiftCharacters(strText);
		text.setText(strText);

		// Ensure that the entire value is displayed during editing
		iTextLimit = Math.max(strText.length(), iTextLimit);
		// The limit is raised to at least the current text length, so existing text is never cut
		// off when editing starts.
		text.setTextLimit(iTextLimit);
	}

	/**
	 * If any shift-in or shift-out characters are present in the string provided, remove them
	 * and return a new string.
	 * @param strText String to be converted to eliminate Shift-Out and Shift-In Characters.
	 * @return String Potentially modified string received after shift-Out and Shift-In characters removed.
	 */
	protected String removeDbcsShiftCharacters(String strText) {
		// An empty string is returned unchanged, and null is not accepted because length() is
		// called on it.
		if (strText.length() > 0) {
			StringBuffer strb = new StringBuffer();
			for (int i = 0; i < strText.length(); i++) {
				char c = strText.charAt(i);
				// The two control characters tested here are dropped, and all other characters are
				// kept in their original order.
				if (c != 0x0E && c != 0x0F) {
					strb.append(c);
				}
			}
			strText = strb.toString();

		}
		return strText;
	}

	/**
	 * @see org.eclipse.gef.tools.DirectEditManager#showFeedback()
	 */
	public void showFeedback() {
		super.showFeedback();

		// Only the first feedback after initCellEditor positions the caret: at fieldOffset when
		// wrapping, otherwise at the start. Later feedback leaves the user's selection alone.
		if (_bInitializing) {
			_bInitializing = false;

			Text text = (Text) getCellEditor().getControl();
			if (isWrapping) {
				text.setSelection(fieldOffset, fieldOffset);
			} else {
				text.setSelection(0, 0);
			}
		}
	}

	/**
	 * @see org.eclipse.gef.tools.DirectEditManager#unhookListeners()
	 */
	protected void unhookListeners() {
		// The superclass is only asked to unhook listeners when a cell editor exists.
		if (getCellEditor() != null) {
			super.unhookListeners();
		}
	}

}
