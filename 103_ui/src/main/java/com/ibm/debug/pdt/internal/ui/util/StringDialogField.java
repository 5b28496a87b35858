package com.ibm.debug.pdt.internal.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog field of a label and a single line text. Typing in the text tells the listener;
 * setTextWithoutUpdate changes the text without telling it.
 */
public class StringDialogField extends DialogField {

	private String fText;
	private Text fTextControl;
	private ModifyListener fModifyListener;

	public StringDialogField() {
		super();
		fText = ""; //$NON-NLS-1$
	}

	/**
	 * Creates the label and the text; the text takes the columns the label leaves.
	 */
	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		Text text = getTextControl(parent);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = nColumns - 1;
		gd.grabExcessHorizontalSpace = true;
		text.setLayoutData(gd);
		return new Control[] { label, text };
	}

	/**
	 * Creates the text control on first call, or returns the one created before.
	 */
	public Text getTextControl(Composite parent) {
		if (fTextControl == null) {
			fModifyListener = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					doModifyText();
				}
			};
			fTextControl = new Text(parent, SWT.SINGLE | SWT.BORDER);
			fTextControl.setText(fText);
			fTextControl.setFont(parent.getFont());
			fTextControl.addModifyListener(fModifyListener);
			fTextControl.setEnabled(isEnabled());
		}
		return fTextControl;
	}

	private void doModifyText() {
		if (isOkToUse(fTextControl)) {
			fText = fTextControl.getText();
		}
		dialogFieldChanged();
	}

	@Override
	protected void updateEnableState() {
		super.updateEnableState();
		if (isOkToUse(fTextControl)) {
			fTextControl.setEnabled(isEnabled());
		}
	}

	public String getText() {
		return fText;
	}

	/**
	 * Sets the text and tells the listener.
	 */
	public void setText(String text) {
		fText = text == null ? "" : text; //$NON-NLS-1$
		if (isOkToUse(fTextControl)) {
			fTextControl.setText(fText);
		} else {
			dialogFieldChanged();
		}
	}

	/**
	 * Sets the text without telling the listener.
	 */
	public void setTextWithoutUpdate(String text) {
		fText = text == null ? "" : text; //$NON-NLS-1$
		if (isOkToUse(fTextControl)) {
			fTextControl.removeModifyListener(fModifyListener);
			fTextControl.setText(fText);
			fTextControl.addModifyListener(fModifyListener);
		}
	}
}
