// Stand-in for the data tools' smart controls diagnosis listener (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.common.ui.diagnoser.util;

public interface DiagnosisListener {

	public void diagnosisChanged(DiagnosisEvent event);
}
