package com.ibm.etools.iseries.rse.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;

/**
 * The preferences of the object table view: whether the quick filter panel is used and on which
 * side it stands, and how the dates of the table are shown. The customized column orders are
 * kept here too; the view writes them when the user reorders its columns.
 */
public class ISeriesTableViewPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * The preference symbols of the table's columns, by column index (as the object table view
	 * writes them in a column order preference).
	 */
	private static final String[] COLUMN_SYMBOLS = { "NAME", "TYPE", "ATTR", "TEXT", "MOD", "CRT", "SIZE", "FILE", "LIB", "LASTUSED", "ACTION" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	public ISeriesTableViewPreferencePage() {
		super(GRID);
		setPreferenceStore(IBMiRSEPlugin.getDefault().getPreferenceStore());
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		addField(new BooleanFieldEditor(IBMiUIPreferenceConstants.TABLEVIEW_USE_QUICKFILTER, IBMiUIResources.RESID_PREF_TABLEVIEW_USE_QUICKFILTER_LABEL, getFieldEditorParent()));
		addField(new BooleanFieldEditor(IBMiUIPreferenceConstants.TABLEVIEW_QUICKFILTER_RIGHTSIDE, IBMiUIResources.RESID_PREF_TABLEVIEW_QUICKFILTER_RIGHTSIDE_LABEL, getFieldEditorParent()));
		addField(new ComboFieldEditor(IBMiUIPreferenceConstants.TABLEDATE_DATEFMT, IBMiUIResources.RESID_PREF_TABLEVIEW_DATEFMT_LABEL, entries(TableViewDateFormat.dateFormats), getFieldEditorParent()));
		addField(new ComboFieldEditor(IBMiUIPreferenceConstants.TABLEDATE_DATESEP, IBMiUIResources.RESID_PREF_TABLEVIEW_DATESEP_LABEL, entries(TableViewDateFormat.dateSeps), getFieldEditorParent()));
		addField(new BooleanFieldEditor(IBMiUIPreferenceConstants.TABLEDATE_SHOWTIME, IBMiUIResources.RESID_PREF_TABLEVIEW_SHOWTIME_LABEL, getFieldEditorParent()));
		addField(new ComboFieldEditor(IBMiUIPreferenceConstants.TABLEDATE_TIMEFMT, IBMiUIResources.RESID_PREF_TABLEVIEW_TIMEFMT_LABEL, entries(TableViewDateFormat.timeFormats), getFieldEditorParent()));
		addField(new ComboFieldEditor(IBMiUIPreferenceConstants.TABLEDATE_TIMESEP, IBMiUIResources.RESID_PREF_TABLEVIEW_TIMESEP_LABEL, entries(TableViewDateFormat.timeSeps), getFieldEditorParent()));
	}

	private static String[][] entries(String[] values) {
		String[][] result = new String[values.length][];
		for (int i = 0; i < values.length; i++)
			result[i] = new String[] { values[i], values[i] };
		return result;
	}

	/**
	 * Sets the defaults of the table view preferences.
	 */
	public static void initDefaults() {
		IPreferenceStore store = IBMiRSEPlugin.getDefault().getPreferenceStore();
		store.setDefault(IBMiUIPreferenceConstants.TABLEVIEW_USE_QUICKFILTER, true);
		store.setDefault(IBMiUIPreferenceConstants.TABLEVIEW_QUICKFILTER_RIGHTSIDE, false);
		store.setDefault(IBMiUIPreferenceConstants.TABLEVIEW_MBRADD_ORDER, toPreference(IObjectTableConstants.DEFAULT_CUSTOM_COLUMN_ORDER_MBR));
		store.setDefault(IBMiUIPreferenceConstants.TABLEVIEW_OBJADD_ORDER, toPreference(IObjectTableConstants.DEFAULT_CUSTOM_COLUMN_ORDER_OBJ));
		store.setDefault(IBMiUIPreferenceConstants.TABLEDATE_DATEFMT, TableViewDateFormat.dateFormats[0]);
		store.setDefault(IBMiUIPreferenceConstants.TABLEDATE_DATESEP, TableViewDateFormat.dateSeps[0]);
		store.setDefault(IBMiUIPreferenceConstants.TABLEDATE_TIMEFMT, TableViewDateFormat.timeFormats[0]);
		store.setDefault(IBMiUIPreferenceConstants.TABLEDATE_TIMESEP, TableViewDateFormat.timeSeps[0]);
		store.setDefault(IBMiUIPreferenceConstants.TABLEDATE_SHOWTIME, true);
	}

	/**
	 * @return the column indexes as a column order preference: their symbols, each followed by a blank
	 */
	static String toPreference(int[] columns) {
		StringBuilder result = new StringBuilder();
		for (int column : columns)
			result.append(COLUMN_SYMBOLS[column]).append(' ');
		return result.toString();
	}

	/**
	 * @return whether the object table view shows its quick filter panel
	 */
	public static boolean getUseQuickFilterPreference() {
		return IBMiRSEPlugin.getDefault().getPreferenceStore().getBoolean(IBMiUIPreferenceConstants.TABLEVIEW_USE_QUICKFILTER);
	}

	/**
	 * @return the customized column order of the member table, as preference symbols
	 */
	public static String getMemberCustomizedlOrderPreference() {
		return IBMiRSEPlugin.getDefault().getPreferenceStore().getString(IBMiUIPreferenceConstants.TABLEVIEW_MBRADD_ORDER);
	}

	/**
	 * @return the customized column order of the object table, as preference symbols
	 */
	public static String getObjectCustomizedOrderPreference() {
		return IBMiRSEPlugin.getDefault().getPreferenceStore().getString(IBMiUIPreferenceConstants.TABLEVIEW_OBJADD_ORDER);
	}
}
