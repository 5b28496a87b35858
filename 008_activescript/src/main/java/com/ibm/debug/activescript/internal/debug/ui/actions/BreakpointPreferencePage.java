/*
 * Builds a flat field-editor page that shows read-only facts about one breakpoint (its type, its
 * line number when positive, and whether it persists) plus an editable enabled checkbox backed by
 * the page's preference store. The breakpoint is set in the constructor and read back through
 * getBreakpoint while createFieldEditors runs. Each read-only row is a LabelFieldEditor that loads
 * and stores nothing. The "ENABLED" store key is written from the breakpoint before the checkbox
 * editor is added, so the checkbox starts from the breakpoint's current state. When tracing is on,
 * the breakpoint's details are also logged.
 */
package com.ibm.debug.activescript.internal.debug.ui.actions;

import com.ibm.debug.activescript.api.TraceLogger;
import com.ibm.debug.activescript.core.IActiveScriptBreakpoint;
import com.ibm.debug.activescript.internal.debug.breakpoints.ActiveScriptBreakpoint;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BreakpointPreferencePage extends FieldEditorPreferencePage {

	/**
	 * Each key below is passed to ActionMessages.getString, so its text must match the entry that
	 * lookup reads.
	 */
	private static final String PREFIX = "BreakpointPreferencePage."; //$NON-NLS-1$
	private static final String TYPE= PREFIX + "Type___4"; //$NON-NLS-1$
	private static final String LINE_NUMBER= PREFIX + "Line_Number___5"; //$NON-NLS-1$
	private static final String BREAKPOINT_PROPERTIES= PREFIX + "Breakpoint_Properties_16"; //$NON-NLS-1$
	private static final String ENABLED= PREFIX + "&Enabled_22"; //$NON-NLS-1$
	private static final String ACTIVE_SCRIPT_BREAKPOINT= PREFIX + "Active_Script_Breakpoint"; //$NON-NLS-1$
	private static final String PERSISTENT= PREFIX + "Persistent"; //$NON-NLS-1$
	private static final String YES= PREFIX + "Yes"; //$NON-NLS-1$
	private static final String NO= PREFIX + "No"; //$NON-NLS-1$

	/**
	 * Breakpoint whose properties the page shows; set by the constructor and read during
	 * createFieldEditors and createTypeSpecificFieldEditors.
	 */
	private IActiveScriptBreakpoint fBreakpoint;

	protected BreakpointPreferencePage(IActiveScriptBreakpoint breakpoint) {
		// FLAT style lets each field editor lay out its own controls instead of sharing aligned
		// label columns.
		super(FLAT);
		setBreakpoint(breakpoint);

	}

	protected void initialize() {
		super.initialize();
	}

	protected void createFieldEditors() {

		IActiveScriptBreakpoint breakpoint = getBreakpoint();

		//Breakpoint Type
		String type = ActionMessages.getString(ACTIVE_SCRIPT_BREAKPOINT);
		addField(
			createLabelEditor(
				getFieldEditorParent(),
				ActionMessages.getString(TYPE),
				type));
		if (breakpoint instanceof IActiveScriptBreakpoint){
			//Display the line number
			ILineBreakpoint lb = (ILineBreakpoint)breakpoint;
			StringBuffer sb = new StringBuffer(4);
			try {
				int lineNumber = lb.getLineNumber();
				if (lineNumber>0)
					sb.append(lineNumber);
			} catch (CoreException ce) {
				// A failure reading the line is logged and the page still builds, just without the
				// line row.
				ActiveScriptDebugUIPlugin.logError(ce);
			}

			if (sb.length()>0) {
				addField(
					createLabelEditor(
						getFieldEditorParent(),
						ActionMessages.getString(LINE_NUMBER),
						sb.toString()));
			}
		}

		//Whether it is transient/persistent
		String isTransient = null;
		// Temporary breakpoints show No under Persistent; all others show Yes.
		if (breakpoint.isTemporaryBreakpoint()) {
			isTransient = ActionMessages.getString(NO);
		} else {
			isTransient = ActionMessages.getString(YES);
		}
		addField(
			createLabelEditor(
				getFieldEditorParent(),
				ActionMessages.getString(PERSISTENT),
				isTransient));




		//Enabled field
		IPreferenceStore store= getPreferenceStore();
		try {
			// The value is written before the checkbox editor is added, so the editor loads the
			// breakpoint's real enabled state rather than a stale stored one.
			store.setValue("ENABLED", breakpoint.isEnabled()); //$NON-NLS-1$
			addField(createEnabledEditor(getFieldEditorParent()));

			//Construct the type specific Page
			createTypeSpecificFieldEditors();
		} catch (CoreException ce) {
			// If isEnabled fails, neither the enabled checkbox nor the page title from
			// createTypeSpecificFieldEditors is added.
			ActiveScriptDebugUIPlugin.logError(ce);
		}

		// Tracing only: details come from the concrete ActiveScriptBreakpoint class, and a
		// CoreException while reading them is dropped so the page still opens.
		if (TraceLogger.DEBUG) {

			try {
				if (breakpoint instanceof ActiveScriptBreakpoint) {
					TraceLogger.Log(this + "properties for breakpoint: ");
					TraceLogger.Log(((ActiveScriptBreakpoint)breakpoint).getTypeName());
					Integer lineNumber = new Integer(((ActiveScriptBreakpoint)breakpoint).getLineNumber());

					TraceLogger.Log("Line Number: " + lineNumber.toString());
					Integer scriptCharStart = new Integer(((ActiveScriptBreakpoint)breakpoint).getScriptCharStart());
					TraceLogger.Log("Script charStart: "
						+ scriptCharStart.toString());
					TraceLogger.Log(((ActiveScriptBreakpoint)breakpoint).getScript());
				}
			} catch (CoreException ce) {
				// ignore
			}
		}
	}

	/**
	* Construct type specific field editors.
	*/
	protected void createTypeSpecificFieldEditors() throws CoreException{
		getBreakpoint();
		setTitle(ActionMessages.getString(BREAKPOINT_PROPERTIES));
	}

	/*
	 * @see PreferencePage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// The field editors' parent composite itself becomes the page control, instead of the
		// composite the default control creation would build.
		super.createContents(parent);
		setControl(getFieldEditorParent());
	}

	/**
	 * Read-only row made of a title label and a value label; doLoad, doLoadDefault and doStore do
	 * nothing, so it never reads or writes the preference store, and its name is shown as text
	 * rather than used as a key.
	 */
	class LabelFieldEditor extends FieldEditor {
		private Label fTitleLabel;
		private Label fValueLabel;
		private Composite fBasicComposite;
		private String fValue;
		private String fTitle;

		public LabelFieldEditor(Composite parent, String name, String value) {

			fValue = value;
			fTitle = name;
			// FieldEditor's createControl calls doFillIntoGrid, which reads fTitle and fValue, so
			// both must be assigned before this call.
			createControl(parent);

		}

		/**
		 * Makes the row's composite span every column of the parent grid; this relies on
		 * doFillIntoGrid having already given it a GridData.
		 */
		protected void adjustForNumColumns(int numColumns) {
			((GridData)fBasicComposite.getLayoutData()).horizontalSpan = numColumns;
		}

		protected void doFillIntoGrid(Composite parent, int numColumns) {

			// A private two-column composite with zero margins holds title and value side by side,
			// so the whole row counts as one control.
			fBasicComposite = new Composite(parent, SWT.NULL);
			GridLayout gl = new GridLayout();
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			gl.numColumns = 2;
			fBasicComposite.setLayout(gl);
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.FILL;
			gd.horizontalAlignment = GridData.FILL;
			fBasicComposite.setLayoutData(gd);

			fTitleLabel = new Label(fBasicComposite, SWT.NONE);
			fTitleLabel.setText(fTitle);
			gd = new GridData();
			// The title is pinned to the top of its cell so it lines up with the first line of a
			// taller, wrapped value label.
			gd.verticalAlignment = SWT.TOP;
			fTitleLabel.setLayoutData(gd);

			fValueLabel = new Label(fBasicComposite, SWT.WRAP);
			fValueLabel.setText(fValue);

			gd = new GridData();
			fValueLabel.setLayoutData(gd);

		}


		public int getNumberOfControls() {

			// One control, matching the single composite made in doFillIntoGrid.
			return 1;
		}

		protected void doLoad() {

		}

		protected void doLoadDefault() {

		}

		protected void doStore() {

		}

	}

	protected FieldEditor createLabelEditor(Composite parent, String name, String value) {
		return new LabelFieldEditor(parent, name, value);
	}

	/**
	 * Returns the breakpoint for which properties are being set.
	 *
	 * @return IActiveScriptBreakpoint
	 */
	protected IActiveScriptBreakpoint getBreakpoint() {
		return fBreakpoint;
	}

	/**
	 * Sets the breakpoint for which properties are being set.
	 *
	 * @param breakpoint
	 */
	protected void setBreakpoint(IActiveScriptBreakpoint breakpoint) {
		fBreakpoint = breakpoint;
	}

	protected FieldEditor createEnabledEditor(Composite parent) {
		// The name "ENABLED" is the store key that createFieldEditors writes; the two strings must
		// stay equal.
		return new BooleanFieldEditor("ENABLED", ActionMessages.getString(ENABLED), parent); //$NON-NLS-1$
	}


	/**
	 * Integer editor that skips validation and storing while its text box is disabled, so a
	 * greyed-out field holding bad text neither marks the page invalid nor overwrites the stored
	 * value.
	 */
	static class BreakpointIntegerFieldEditor extends IntegerFieldEditor {
		private final BreakpointPreferencePage breakpointPage;

		public BreakpointIntegerFieldEditor(BreakpointPreferencePage breakpointPage, String name, String labelText, Composite parent) {
			super(name, labelText, parent);
			this.breakpointPage = breakpointPage;
		}

		/*
		 * @see StringFieldEditor#checkState()
		 */
		protected boolean checkState() {
			Text textControl= getTextControl();
			if (!textControl.isEnabled()) { // if not enabled, do not perform checks
				clearErrorMessage();
				return true;
			}
			return super.checkState();

		}

		protected void refreshValidState() {
			super.refreshValidState();
		}

		/*
		 * @see StringFieldEditor#doStore()
		 */
		protected void doStore() {
			if (getTextControl().isEnabled()) { // if disabled, do not store
				super.doStore();
			}
		}

	}
}
