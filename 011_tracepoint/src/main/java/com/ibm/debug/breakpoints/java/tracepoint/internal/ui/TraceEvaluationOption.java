/*
 * Stores a snippet string as a trace option detail. Once createControl has run, it shows the
 * snippet in an editable multi-line text under the option's button, with a label and a hint. Edits
 * move from the text into the stored detail and fire an option change, and values stored later
 * move back into the text. The three controls are enabled only while the option is both enabled
 * and selected, and validation requires a non-blank snippet only when the option is selected.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.common.TraceOption;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;
import com.ibm.debug.breakpoints.java.tracepoint.internal.TracepointErrorUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The trace option that evaluates a Java snippet of the breakpoint on each hit and traces its
 * value. The snippet is kept under DETAIL_ID_SNIPPET and can be edited while the option is
 * selected.
 */
public class TraceEvaluationOption extends TraceOption {

	public static final String DETAIL_ID_SNIPPET = "com.ibm.debug.breakpoints.java.tracepoint.snippet"; //$NON-NLS-1$

	// the breakpoint whose snippet is edited
	private IJavaBreakpoint fBreakpoint;
	private Label fSnippetLabel;
	private Text fSnippetText;
	private Label fHintLabel;

	public TraceEvaluationOption(String label, int option, String snippet, IJavaBreakpoint breakpoint) {
		super(label, option);
		fBreakpoint = breakpoint;
		// A null snippet is stored as the empty string. No text widget exists yet, so the base
		// method only stores it.
		super.setTraceOptionDetail(DETAIL_ID_SNIPPET, snippet == null ? "" : snippet); //$NON-NLS-1$
	}

	public IJavaBreakpoint getBreakpoint() {
		return fBreakpoint;
	}

	@Override
	public Control createControl(Composite parent) {
		Control button = super.createControl(parent);

		// Each detail control spans two grid columns and is indented 20 pixels, so it sits under
		// the button across the parent's grid.
		fSnippetLabel = new Label(parent, SWT.NONE);
		fSnippetLabel.setText(Messages.TraceEvaluationOption_0);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 20;
		fSnippetLabel.setLayoutData(gd);

		fSnippetText = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 20;
		gd.heightHint = 80;
		fSnippetText.setLayoutData(gd);
		fSnippetText.setText(getSnippet());
		// The listener is added after the initial setText, so filling the field does not count as
		// an edit.
		fSnippetText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String text = fSnippetText.getText();
				// The text is set from the stored value too; only a real change is reported.
				if (!text.equals(getSnippet())) {
					// The text is stored through the base method, so the override does not write
					// it back into the widget being edited.
					TraceEvaluationOption.super.setTraceOptionDetail(DETAIL_ID_SNIPPET, text);
					fireOptionChanged();
				}
			}
		});

		fHintLabel = new Label(parent, SWT.WRAP);
		fHintLabel.setText(Messages.TraceEvaluationOption_2);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 20;
		fHintLabel.setLayoutData(gd);

		updateDetailControls();
		return button;
	}

	private String getSnippet() {
		Object snippet = getTraceOptionDetail(DETAIL_ID_SNIPPET);
		return snippet == null ? "" : snippet.toString(); //$NON-NLS-1$
	}

	@Override
	public void setTraceOptionDetail(Object detailId, Object value) {
		super.setTraceOptionDetail(detailId, value);
		// Before createControl or after disposal the value is only stored. Otherwise the text is
		// refreshed, and the listener then finds it equal to the stored snippet and fires no
		// change.
		if (DETAIL_ID_SNIPPET.equals(detailId) && fSnippetText != null && !fSnippetText.isDisposed())
			fSnippetText.setText(getSnippet());
	}

	@Override
	protected void updateDetailControls() {
		boolean enabled = isEnabled() && isSelected();
		if (fSnippetText != null && !fSnippetText.isDisposed()) {
			fSnippetText.setEnabled(enabled);
			fSnippetLabel.setEnabled(enabled);
			fHintLabel.setEnabled(enabled);
		}
	}

	/**
	 * A selected option needs a snippet.
	 */
	@Override
	public IStatus validate() {
		// A blank snippet such as three spaces trims to length zero and fails, and an unselected
		// option always passes.
		if (isSelected() && getSnippet().trim().length() == 0)
			return TracepointErrorUtils.newErrorStatus(Messages.TraceEvaluationOption_1);
		return Status.OK_STATUS;
	}
}
