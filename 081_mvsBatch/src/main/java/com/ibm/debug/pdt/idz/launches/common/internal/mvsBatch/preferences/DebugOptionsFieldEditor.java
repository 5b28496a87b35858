package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import com.ibm.ftt.debug.ui.Labels;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Field editor of the debug options of the generated JCL: the test, error and prompt levels, the
 * commands and preferences data sets and the debugger load library, each kept under its own
 * preference key.
 */
public class DebugOptionsFieldEditor extends FieldEditor {

	/** The choices of the test, error and prompt levels. */
	static final String[] TEST_LEVELS = { "TEST", "NOTEST" }; //$NON-NLS-1$ //$NON-NLS-2$
	static final String[] ERROR_LEVELS = { "ALL", "ERROR", "NONE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	static final String[] PROMPT_LEVELS = { "PROMPT", "NOPROMPT" }; //$NON-NLS-1$ //$NON-NLS-2$

	/** The keys in the order of the controls: test, error, prompt, commands, preferences, library. */
	private final String[] fKeys;

	private Composite fComposite;
	private Control[] fControls;

	public DebugOptionsFieldEditor(Composite parent, String testKey, String errorKey, String promptKey,
			String commandKey, String preferenceKey, String debugLibKey) {
		fKeys = new String[] { testKey, errorKey, promptKey, commandKey, preferenceKey, debugLibKey };
		setPreferenceName(testKey);
		createControl(parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		GridDataFactory.fillDefaults().grab(true, false).span(numColumns, 1).applyTo(fComposite);
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		fComposite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(fComposite);
		adjustForNumColumns(numColumns);

		fControls = new Control[] {
				createCombo(Labels.TEST_LEVEL, TEST_LEVELS),
				createCombo(Labels.ERROR_LEVEL, ERROR_LEVELS),
				createCombo(Labels.PROMPT_LEVEL, PROMPT_LEVELS),
				createText(Labels.COMMANDS_FILE),
				createText(Labels.PREFERENCES_FILE),
				createText(Labels.DEBUG_LIBRARY) };
	}

	private Combo createCombo(String label, String[] items) {
		new Label(fComposite, SWT.NONE).setText(label);
		Combo combo = new Combo(fComposite, SWT.READ_ONLY);
		combo.setItems(items);
		combo.addModifyListener(e -> valuesChanged());
		GridDataFactory.fillDefaults().grab(true, false).applyTo(combo);
		return combo;
	}

	private Text createText(String label) {
		new Label(fComposite, SWT.NONE).setText(label);
		Text text = new Text(fComposite, SWT.BORDER);
		text.addModifyListener(e -> valuesChanged());
		GridDataFactory.fillDefaults().grab(true, false).applyTo(text);
		return text;
	}

	/**
	 * Selects a level in a combo. A value that is not one of its choices selects the first one.
	 */
	static int levelIndex(String[] levels, String value) {
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equalsIgnoreCase(value == null ? "" : value.trim())) //$NON-NLS-1$
				return i;
		}
		return 0;
	}

	private void setValue(int i, String value) {
		if (fControls[i] instanceof Combo) {
			Combo combo = (Combo) fControls[i];
			combo.select(levelIndex(combo.getItems(), value));
		} else {
			((Text) fControls[i]).setText(value == null ? "" : value); //$NON-NLS-1$
		}
	}

	private String getValue(int i) {
		if (fControls[i] instanceof Combo)
			return ((Combo) fControls[i]).getText();
		return ((Text) fControls[i]).getText().trim();
	}

	@Override
	protected void doLoad() {
		IPreferenceStore store = getPreferenceStore();
		if (fControls != null) {
			for (int i = 0; i < fKeys.length; i++)
				setValue(i, store.getString(fKeys[i]));
		}
	}

	@Override
	protected void doLoadDefault() {
		IPreferenceStore store = getPreferenceStore();
		if (fControls != null) {
			for (int i = 0; i < fKeys.length; i++)
				setValue(i, store.getDefaultString(fKeys[i]));
		}
	}

	@Override
	protected void doStore() {
		IPreferenceStore store = getPreferenceStore();
		if (fControls != null) {
			for (int i = 0; i < fKeys.length; i++)
				store.setValue(fKeys[i], getValue(i));
		}
	}

	/**
	 * With the default values presented every key is set to its default, not only the test level
	 * key that the editor is named by.
	 */
	@Override
	public void store() {
		IPreferenceStore store = getPreferenceStore();
		if (store != null && presentsDefaultValue()) {
			for (String key : fKeys)
				store.setToDefault(key);
		} else {
			super.store();
		}
	}

	/**
	 * Sets the Restore Defaults state: the editor presents the default values when every value is
	 * its key's default.
	 */
	private void valuesChanged() {
		IPreferenceStore store = getPreferenceStore();
		if (store == null || fControls == null)
			return;
		boolean isDefault = true;
		for (int i = 0; i < fKeys.length; i++) {
			if (!getValue(i).equals(store.getDefaultString(fKeys[i])))
				isDefault = false;
		}
		setPresentsDefaultValue(isDefault);
	}

	@Override
	public int getNumberOfControls() {
		return 1;
	}

	@Override
	public void setFocus() {
		if (fControls != null)
			fControls[0].setFocus();
	}
}
