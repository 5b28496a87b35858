// Stand-in for the data tools' debugger status dialog (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core.status.ui.dialogs.debugger;

import java.util.HashMap;
import java.util.List;

/**
 * Runs the diagnosis a debugger error dialog offers: the result maps "results" and "suggestions"
 * to message keys.
 */
public interface DiagnoseListener {

	public HashMap<String, List<String>> doDiagnose();
}
