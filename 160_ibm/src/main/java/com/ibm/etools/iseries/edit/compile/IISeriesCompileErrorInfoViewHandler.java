/*
 * Lets a compile error view take its error info from a compile edit manager and copy it to an LPEX
 * view.
 */
package com.ibm.etools.iseries.edit.compile;

import com.ibm.etools.iseries.rse.ui.compile.QSYSErrorMarkerListener;
import com.ibm.lpex.core.LpexView;

public interface IISeriesCompileErrorInfoViewHandler
{

	public void setCompileErrorInfo(ISeriesCompileEditManager manager, String mname, QSYSErrorMarkerListener errorListener);

	public void copyCompileErrorInfo(LpexView view);
}
