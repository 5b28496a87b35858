// Stand-in for the Remote System Explorer's SystemWidgetHelpers (outside code, not on any registry): builders of grid-laid SWT widgets and help ids.
package org.eclipse.rse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SystemWidgetHelpers {

	public static void setHelp(Control c, String helpId) {
		// The help id is dropped here when no workbench is running, where calling
		// PlatformUI.getWorkbench() then would throw IllegalStateException; the action form below
		// does the same.
		if (PlatformUI.isWorkbenchRunning()) PlatformUI.getWorkbench().getHelpSystem().setHelp(c, helpId);
	}

	public static void setHelp(org.eclipse.jface.action.IAction action, String helpId) {
		if (PlatformUI.isWorkbenchRunning()) PlatformUI.getWorkbench().getHelpSystem().setHelp(action, helpId);
	}

	public static void setCompositeHelp(Composite c, String helpId) {
		setHelp(c, helpId);
		for (Control child : c.getChildren()) {
			if (child instanceof Composite) setCompositeHelp((Composite) child, helpId);
			else setHelp(child, helpId);
		}
	}

	public static Composite createComposite(Composite parent, int numColumns) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout l = new GridLayout(numColumns, false);
		l.marginWidth = 0;
		l.marginHeight = 0;
		c.setLayout(l);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return c;
	}

	public static Composite createComposite(Composite parent, int parentSpan, int numColumns, boolean border, String label, int marginSize, int spacingSize) {
		Composite c;
		if (label != null) {
			Group g = new Group(parent, border ? SWT.SHADOW_ETCHED_IN : SWT.NONE);
			g.setText(label);
			c = g;
		} else {
			c = new Composite(parent, border ? SWT.BORDER : SWT.NONE);
		}
		GridLayout l = new GridLayout(numColumns, false);
		if (marginSize >= 0) { l.marginWidth = marginSize; l.marginHeight = marginSize; }
		if (spacingSize >= 0) { l.horizontalSpacing = spacingSize; l.verticalSpacing = spacingSize; }
		c.setLayout(l);
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = parentSpan;
		c.setLayoutData(d);
		return c;
	}

	public static Group createGroupComposite(Composite parent, int numColumns, String label) {
		Group g = new Group(parent, SWT.SHADOW_ETCHED_IN);
		g.setText(label);
		g.setLayout(new GridLayout(numColumns, false));
		g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return g;
	}

	public static Label createLabel(Composite parent, String text) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(text == null ? "" : text); //$NON-NLS-1$
		return l;
	}

	public static Label createVerbiage(Composite parent, String text, int span, boolean border, int widthHint) {
		Label l = new Label(parent, SWT.WRAP | (border ? SWT.BORDER : SWT.NONE));
		l.setText(text == null ? "" : text); //$NON-NLS-1$
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = span;
		if (widthHint > 0) d.widthHint = widthHint;
		l.setLayoutData(d);
		return l;
	}

	public static Label createSpacerLine(Composite parent, int columnSpan, boolean wantBorder) {
		Label l = new Label(parent, wantBorder ? SWT.SEPARATOR | SWT.HORIZONTAL : SWT.NONE);
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = columnSpan;
		l.setLayoutData(d);
		return l;
	}

	public static Text createTextField(Composite parent, Listener listener) {
		Text t = new Text(parent, SWT.SINGLE | SWT.BORDER);
		t.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (listener != null) t.addListener(SWT.Modify, listener);
		return t;
	}

	public static Button createCheckBox(Composite parent, String label, Listener listener) {
		return button(parent, SWT.CHECK, label, null, listener);
	}

	public static Button createRadioButton(Composite parent, String label, Listener listener) {
		return button(parent, SWT.RADIO, label, null, listener);
	}

	public static Button createRadioButton(Composite parent, Listener listener, String label, String tooltip) {
		return button(parent, SWT.RADIO, label, tooltip, listener);
	}

	private static Button button(Composite parent, int style, String label, String tooltip, Listener listener) {
		Button b = new Button(parent, style);
		b.setText(label == null ? "" : label); //$NON-NLS-1$
		if (tooltip != null) b.setToolTipText(tooltip);
		if (listener != null) b.addListener(SWT.Selection, listener);
		return b;
	}

	public static Combo createCombo(Composite parent, Listener listener) {
		return combo(parent, SWT.DROP_DOWN, listener);
	}

	public static Combo createLabeledCombo(Composite parent, Listener listener, String label, String tooltip) {
		createLabel(parent, label);
		Combo c = combo(parent, SWT.DROP_DOWN, listener);
		if (tooltip != null) c.setToolTipText(tooltip);
		return c;
	}

	public static Combo createLabeledReadonlyCombo(Composite parent, Listener listener, String label, String tooltip) {
		createLabel(parent, label);
		Combo c = combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY, listener);
		if (tooltip != null) c.setToolTipText(tooltip);
		return c;
	}

	private static Combo combo(Composite parent, int style, Listener listener) {
		Combo c = new Combo(parent, style | SWT.BORDER);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (listener != null) c.addListener(SWT.Selection, listener);
		return c;
	}

	public static void setMnemonics(Composite parent) {
		new Mnemonics().setMnemonics(parent);
	}

	public static void setWizardPageMnemonics(Composite parent) {
		new Mnemonics().setOnWizardPage(true).setMnemonics(parent);
	}

	/**
	 * This stub ignores applyToChildren and runs the same wizard-page mnemonics pass as the
	 * one-argument form.
	 */
	public static void setWizardPageMnemonics(Composite parent, boolean applyToChildren) {
		setWizardPageMnemonics(parent);
	}
}
