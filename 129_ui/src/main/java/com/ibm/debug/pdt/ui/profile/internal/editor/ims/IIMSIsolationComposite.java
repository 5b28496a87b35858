/*
 * Declares what an IMS isolation UI section must offer a profile editor: outline items and a
 * label, loading from and writing back to a DebugProfileIMS, modified and valid checks, update
 * listeners, enabling, and connection location and name handling.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor.ims;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.ui.profile.IDebugProfileUpdateListener;

import org.eclipse.swt.widgets.Widget;

public interface IIMSIsolationComposite {
    public void addListener(IDebugProfileUpdateListener listener);

    public Widget[] getOutlineItems();

    public String getOutlineLabel();

    public void initFromProfile(DebugProfileIMS preferences);

    public boolean isModified();

    public boolean isValid();

    public void updateProfile(DebugProfileIMS preferences);

    public void refresh();

    public void setLocation(String location);

    public void connect();

    public void setEnabled(boolean b);

    public void setConnectionName(String connectionName);
}
