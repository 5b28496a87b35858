// Stand-in for the z/OS tools' DebugOptionsComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.ftt.debug.ui.Labels;

/**
 * The debugger options of a remote launch: test option, error and prompt levels, language
 * environment options, trace, the commands, preferences and EQAOPTS data sets, the debugger load
 * library, and the connection settings. Each option shows as a field when its group is shown;
 * options not shown keep the value they were given.
 */
public class DebugOptionsComposite extends Composite {

	static final String TEST = "test"; //$NON-NLS-1$
	static final String ERROR = "error"; //$NON-NLS-1$
	static final String PROMPT = "prompt"; //$NON-NLS-1$
	static final String LANGENV = "langenv"; //$NON-NLS-1$
	static final String COMMANDS = "commands"; //$NON-NLS-1$
	static final String PREFERENCES = "preferences"; //$NON-NLS-1$
	static final String EQAOPTS = "eqaopts"; //$NON-NLS-1$
	static final String DEBUGLIB = "debuglib"; //$NON-NLS-1$

	private final Map<String, String> fValues = new LinkedHashMap<String, String>();
	private final Map<String, Text> fFields = new LinkedHashMap<String, Text>();
	private IDebugOptionsCompositeListener fListener;
	private Button fTrace;
	private boolean fTraceValue;
	private boolean fIntegratedDebugger;
	private ConnectionSettingsComposite fConnections;
	private IProfileProvider fProfileProvider;
	private String fSystemFilter;
	private String fErrorText;
	private Control fErrorControl;
	private IFieldUpdateNotifier fNotifier;

	public DebugOptionsComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * @param showTestOptions test option, error and prompt levels
	 * @param showCommands the commands data set
	 * @param showPreferences the preferences data set
	 * @param showLangEnv the language environment options
	 * @param showTrace the trace check box
	 * @param showEqaopts the EQAOPTS data set
	 * @param showDebugLib the debugger load library
	 * @param showConnection the connection settings
	 */
	public DebugOptionsComposite(Composite parent, IDebugOptionsCompositeListener listener, boolean showTestOptions,
			boolean showCommands, boolean showPreferences, boolean showLangEnv, boolean showTrace, boolean showEqaopts,
			boolean showDebugLib, boolean showConnection) {
		super(parent, SWT.NONE);
		fListener = listener;
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(this);
		if (showTestOptions) {
			addField(TEST, "Test option:"); //$NON-NLS-1$
			addField(ERROR, Labels.ERROR_LEVEL);
			addField(PROMPT, Labels.PROMPT_LEVEL);
		}
		if (showCommands)
			addField(COMMANDS, Labels.COMMANDS_FILE);
		if (showPreferences)
			addField(PREFERENCES, Labels.PREFERENCES_FILE);
		if (showLangEnv)
			addField(LANGENV, "Language environment options:"); //$NON-NLS-1$
		if (showEqaopts)
			addField(EQAOPTS, "EQAOPTS data set:"); //$NON-NLS-1$
		if (showDebugLib)
			addField(DEBUGLIB, Labels.DEBUG_LIBRARY);
		if (showTrace) {
			fTrace = new Button(this, SWT.CHECK);
			fTrace.setText("Trace"); //$NON-NLS-1$
			GridDataFactory.fillDefaults().span(2, 1).applyTo(fTrace);
			if (listener != null)
				fTrace.addSelectionListener(listener);
		}
		if (showConnection) {
			fConnections = new ConnectionSettingsComposite(this, listener == null ? null : new IConnectionSettingsCompositeListener() {
				@Override
				public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
					fListener.modifyText(e);
				}

				@Override
				public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
					fListener.widgetSelected(e);
				}

				@Override
				public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
					fListener.widgetDefaultSelected(e);
				}
			});
			GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(fConnections);
		}
	}

	/** The same composite with the test options last, and neither debugger library nor connection. */
	public DebugOptionsComposite(Composite parent, IDebugOptionsCompositeListener listener, boolean showCommands,
			boolean showTrace, boolean showPreferences, boolean showLangEnv, boolean showEqaopts, boolean showTestOptions) {
		this(parent, listener, showTestOptions, showCommands, showPreferences, showLangEnv, showTrace, showEqaopts, false, false);
	}

	private void addField(String key, String label) {
		new Label(this, SWT.NONE).setText(label);
		Text text = new Text(this, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(text);
		if (fListener != null)
			text.addModifyListener(fListener);
		fFields.put(key, text);
	}

	/**
	 * @param connectionName the name of a remote system connection
	 * @return the connection of that name (case ignored), or null when there is none
	 */
	public static IHost getHost(String connectionName) {
		if (connectionName == null || SystemStartHere.getSystemRegistry() == null)
			return null;
		for (IHost host : SystemStartHere.getSystemRegistry().getHosts()) {
			if (connectionName.equalsIgnoreCase(host.getAliasName()))
				return host;
		}
		return null;
	}

	/** Fills the options; a null value leaves the option empty (trace: not null means on). */
	public void setInitialValues(boolean isIntegratedDebugger, String test, String error, String prompt, String langenv,
			String trace, String commands, String preferences, String eqaopts, String debugLib) {
		fIntegratedDebugger = isIntegratedDebugger;
		set(TEST, test);
		set(ERROR, error);
		set(PROMPT, prompt);
		set(LANGENV, langenv);
		set(COMMANDS, commands);
		set(PREFERENCES, preferences);
		set(EQAOPTS, eqaopts);
		set(DEBUGLIB, debugLib);
		fTraceValue = trace != null && !Boolean.FALSE.toString().equalsIgnoreCase(trace);
		if (fTrace != null)
			fTrace.setSelection(fTraceValue);
		if (fConnections != null)
			fConnections.setIntegratedDebugger(isIntegratedDebugger);
		validate();
	}

	/** Fills the options but the debugger load library. */
	public void setInitialValues(boolean isIntegratedDebugger, String test, String error, String prompt, String langenv,
			String trace, String commands, String preferences, String eqaopts) {
		setInitialValues(isIntegratedDebugger, test, error, prompt, langenv, trace, commands, preferences, eqaopts, get(DEBUGLIB));
	}

	/** Fills the options, and tells the notifier of each later edit of the user. */
	public void setInitialValues(boolean isIntegratedDebugger, String test, String error, String prompt, String langenv,
			String trace, String commands, String preferences, String eqaopts, String debugLib, final IFieldUpdateNotifier notifier) {
		setInitialValues(isIntegratedDebugger, test, error, prompt, langenv, trace, commands, preferences, eqaopts, debugLib);
		if (notifier != null && fNotifier == null) {
			fNotifier = notifier;
			for (Text text : fFields.values())
				text.addModifyListener(e -> fNotifier.fieldUpdated());
			if (fTrace != null)
				fTrace.addListener(SWT.Selection, e -> fNotifier.fieldUpdated());
		}
	}

	private void set(String key, String value) {
		fValues.put(key, value == null ? "" : value); //$NON-NLS-1$
		Text text = fFields.get(key);
		if (text != null)
			text.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	private String get(String key) {
		Text text = fFields.get(key);
		if (text != null && !text.isDisposed())
			return text.getText().trim();
		String value = fValues.get(key);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	/** Checks the data set names; {@link #getErrorText()} tells the result. */
	public String validate() {
		fErrorText = null;
		fErrorControl = null;
		for (String key : new String[] { COMMANDS, PREFERENCES, EQAOPTS, DEBUGLIB }) {
			String value = get(key);
			if (!value.isEmpty() && !value.matches("[A-Za-z0-9@#$&.()*-]+")) { //$NON-NLS-1$
				fErrorText = "The data set name " + value + " is not valid."; //$NON-NLS-1$ //$NON-NLS-2$
				fErrorControl = fFields.get(key);
				break;
			}
		}
		if (fErrorText == null && fConnections != null)
			fErrorText = fConnections.validateConnection();
		return fErrorText;
	}

	public String getErrorText() {
		validate();
		return fErrorText;
	}

	/** @return the field of the last error, or this composite */
	public Control getErrorControl() {
		return fErrorControl != null ? fErrorControl : this;
	}

	/** @return the control whose error is cleared before a new check */
	public Control getErrorResetControl() {
		return this;
	}

	public String getTestOption() {
		return get(TEST);
	}

	/** @return the error level */
	public String getTestLevel() {
		return get(ERROR);
	}

	public String getPrompt() {
		return get(PROMPT);
	}

	public String getLanguageEnvironmentString() {
		return get(LANGENV);
	}

	public String getCommandsDatasetString() {
		return get(COMMANDS);
	}

	public String getPreferenceDatasetString() {
		return get(PREFERENCES);
	}

	public String getEQAOPTSDatasetString() {
		return get(EQAOPTS);
	}

	public String getDebugLibDatasetString() {
		return get(DEBUGLIB);
	}

	public boolean isTrace() {
		return fTrace != null && !fTrace.isDisposed() ? fTrace.getSelection() : fTraceValue;
	}

	public boolean isIntegratedDebugger() {
		return fIntegratedDebugger;
	}

	/** @return the connection settings, or null when they are not shown */
	public ConnectionSettingsComposite getConnectionsComposite() {
		return fConnections;
	}

	/** Sets the remote system whose data sets the browse dialogs show. */
	public void setSystemFilter(String systemName) {
		fSystemFilter = systemName;
	}

	public String getSystemFilter() {
		return fSystemFilter;
	}

	public void setProfileProvider(IProfileProvider provider) {
		fProfileProvider = provider;
	}

	public IProfileProvider getProfileProvider() {
		return fProfileProvider;
	}
}
