package com.ibm.debug.pdt.internal.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Dialog field of a label and a combo. A read-only combo only takes one of its items. Changing the
 * text tells the listener; setTextWithoutUpdate changes it without telling it.
 */
public class StringCombo extends DialogField {

	private String fText;
	private String[] fItems;
	private Combo fComboControl;
	private ModifyListener fModifyListener;
	private final int fFlags;

	public StringCombo(boolean readOnly) {
		super();
		fText = ""; //$NON-NLS-1$
		fItems = new String[0];
		fFlags = SWT.DROP_DOWN | (readOnly ? SWT.READ_ONLY : SWT.NONE);
	}

	/**
	 * Creates the label and the combo; the combo takes the columns the label leaves.
	 */
	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		Combo combo = getComboControl(parent);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = nColumns - 1;
		gd.grabExcessHorizontalSpace = true;
		combo.setLayoutData(gd);
		return new Control[] { label, combo };
	}

	/**
	 * Creates the combo control on first call, or returns the one created before.
	 */
	public Combo getComboControl(Composite parent) {
		if (fComboControl == null) {
			fModifyListener = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					doModifyText();
				}
			};
			fComboControl = new Combo(parent, fFlags);
			fComboControl.setItems(fItems);
			fComboControl.setText(fText);
			fComboControl.setFont(parent.getFont());
			fComboControl.addModifyListener(fModifyListener);
			fComboControl.setEnabled(isEnabled());
		}
		return fComboControl;
	}

	private void doModifyText() {
		if (isOkToUse(fComboControl)) {
			fText = fComboControl.getText();
		}
		dialogFieldChanged();
	}

	@Override
	protected void updateEnableState() {
		super.updateEnableState();
		if (isOkToUse(fComboControl)) {
			fComboControl.setEnabled(isEnabled());
		}
	}

	public String[] getItems() {
		return fItems.clone();
	}

	/**
	 * Replaces the items; the text is kept.
	 */
	public void setItems(String[] items) {
		fItems = items.clone();
		if (isOkToUse(fComboControl)) {
			fComboControl.removeModifyListener(fModifyListener);
			fComboControl.setItems(fItems);
			fComboControl.setText(fText);
			fComboControl.addModifyListener(fModifyListener);
		}
	}

	public String getText() {
		return fText;
	}

	/**
	 * Selects the item at the index and tells the listener.
	 */
	public void select(int index) {
		if (index >= 0 && index < fItems.length) {
			setText(fItems[index]);
		}
	}

	/**
	 * Sets the text and tells the listener.
	 */
	public void setText(String text) {
		fText = text == null ? "" : text; //$NON-NLS-1$
		if (isOkToUse(fComboControl)) {
			fComboControl.setText(fText);
		} else {
			dialogFieldChanged();
		}
	}

	/**
	 * Sets the text without telling the listener.
	 */
	public void setTextWithoutUpdate(String text) {
		fText = text == null ? "" : text; //$NON-NLS-1$
		if (isOkToUse(fComboControl)) {
			fComboControl.removeModifyListener(fModifyListener);
			fComboControl.setText(fText);
			fComboControl.addModifyListener(fModifyListener);
		}
	}
}
