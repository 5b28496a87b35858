package com.ibm.debug.pdt.ui.profile.internal.editor.ims;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditorPage;
import com.ibm.debug.pdt.ui.profile.internal.editor.FormToolkitHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.MessageManagerHelper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Contributed through the imsIsolationUI extension point: makes the IMS isolation sections of the
 * debug profile editor.
 */
public interface IIMSIsolationUIProvider
{
	/**
	 * @return the section with the IMS subsystem and transactions of an IMS isolation profile
	 */
	public IIMSIsolationComposite getIMSIsolationMainComposite(Composite parent, FormToolkitHelper toolkit,
			MessageManagerHelper messageHelper, ScrolledForm form, DebugProfileEditorPage page);

	/**
	 * @return the STEPLIB section, which works with the main section given
	 */
	public IIMSIsolationComposite getIMSSTEPLIBComposite(Composite parent, FormToolkitHelper toolkit,
			MessageManagerHelper messageHelper, IIMSIsolationComposite isolationComposite, ScrolledForm form,
			DebugProfileEditorPage page);

	/**
	 * @return whether the IMS isolation REST API of the host of the connection can be used
	 */
	public boolean isIMSRestAPIAvailable(Connection connection);
}
