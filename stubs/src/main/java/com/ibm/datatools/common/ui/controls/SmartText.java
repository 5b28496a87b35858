// Stand-in for the data tools' smart text control (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.controls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.datatools.common.ui.diagnoser.util.Diagnosis;
import com.ibm.datatools.common.ui.diagnoser.util.DiagnosisEvent;
import com.ibm.datatools.common.ui.diagnoser.util.DiagnosisListener;
import com.ibm.datatools.common.ui.diagnoser.util.SmartConstants;
import com.ibm.datatools.common.ui.diagnoser.util.SmartConstraints;

/**
 * A text field that checks its value against a kind of SQL value (SmartConstants) and its
 * constraints on every change, and tells its diagnosis listeners the result.
 */
public class SmartText {

	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}"); //$NON-NLS-1$
	private static final Pattern TIME = Pattern.compile("\\d{2}[:.]\\d{2}[:.]\\d{2}"); //$NON-NLS-1$
	private static final Pattern TIMESTAMP = Pattern.compile("\\d{4}-\\d{2}-\\d{2}[- ]\\d{2}[:.]\\d{2}[:.]\\d{2}([.]\\d{1,12})?"); //$NON-NLS-1$
	private static final Pattern HEX = Pattern.compile("([0-9a-fA-F]{2})*"); //$NON-NLS-1$

	private final Text text;
	private final BitSet kind;
	private SmartConstraints constraints = new SmartConstraints();
	private boolean allowWhitespace;
	private final List<DiagnosisListener> listeners = new ArrayList<DiagnosisListener>();
	private final List<Object> listenerData = new ArrayList<Object>();

	public SmartText(Composite parent, int style, BitSet kind) {
		this.kind = kind == null ? SmartConstants.DEFAULT_TYPE : kind;
		text = new Text(parent, style);
		text.addModifyListener(e -> diagnose());
	}

	public Text getControl() {
		return text;
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String value) {
		text.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	public void setLayoutData(Object data) {
		text.setLayoutData(data);
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
	}

	public void setAllowWhitespace(boolean allow) {
		allowWhitespace = allow;
	}

	/** This stand-in offers no content assistance. */
	public void enableContentAssistance(boolean enable) {
	}

	public SmartConstraints getConstraints() {
		return constraints;
	}

	public void setConstraints(SmartConstraints constraints) {
		this.constraints = constraints == null ? new SmartConstraints() : constraints;
		diagnose();
	}

	public void addDiagnosisListener(DiagnosisListener listener, Object data) {
		listeners.add(listener);
		listenerData.add(data);
	}

	private void diagnose() {
		Diagnosis d = check(text.getText());
		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).diagnosisChanged(new DiagnosisEvent(this, d, listenerData.get(i)));
	}

	/**
	 * @return what is wrong with the value, or null when it is valid
	 */
	Diagnosis check(String value) {
		String v = allowWhitespace ? value : value.trim();
		if (kind == SmartConstants.VALUE_STRING)
			return null;
		String t = v.trim();
		if (kind == SmartConstants.VALUE_BINARY_STRING)
			return HEX.matcher(t).matches() ? null : new Diagnosis("The value must be hexadecimal digits in pairs."); //$NON-NLS-1$
		if (kind == SmartConstants.VALUE_DATE)
			return DATE.matcher(t).matches() ? null : new Diagnosis("The value must be a date yyyy-mm-dd."); //$NON-NLS-1$
		if (kind == SmartConstants.VALUE_TIME)
			return TIME.matcher(t).matches() ? null : new Diagnosis("The value must be a time hh:mm:ss."); //$NON-NLS-1$
		if (kind == SmartConstants.VALUE_TIMESTAMP)
			return TIMESTAMP.matcher(t).matches() ? null : new Diagnosis("The value must be a timestamp yyyy-mm-dd-hh.mm.ss.nnnnnn."); //$NON-NLS-1$
		BigDecimal number;
		try {
			number = new BigDecimal(t);
		} catch (NumberFormatException e) {
			return new Diagnosis("The value must be a number."); //$NON-NLS-1$
		}
		if (kind == SmartConstants.VALUE_WHOLE_NUMBER) {
			if (number.stripTrailingZeros().scale() > 0)
				return new Diagnosis("The value must be a whole number."); //$NON-NLS-1$
			if (constraints.hasNumericRange()
					&& (number.compareTo(BigDecimal.valueOf(constraints.getMin())) < 0
							|| number.compareTo(BigDecimal.valueOf(constraints.getMax())) > 0))
				return new Diagnosis("The value must be from " + constraints.getMin() + " to " + constraints.getMax() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (constraints.getScale() >= 0 && Math.max(number.scale(), 0) > constraints.getScale())
			return new Diagnosis("The value may have at most " + constraints.getScale() + " digits after the point."); //$NON-NLS-1$ //$NON-NLS-2$
		if (constraints.getPrecision() > 0 && number.precision() - number.scale() > constraints.getPrecision() - Math.max(constraints.getScale(), 0))
			return new Diagnosis("The value has too many digits."); //$NON-NLS-1$
		return null;
	}

}
