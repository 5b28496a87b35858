/*
 * Supplies the IMS isolation parts of the debug profile editor. It builds the transaction
 * composite and the STEPLIB composite from this plug-in's tabs, tying the STEPLIB composite to the
 * given isolation composite. It answers whether the IMS REST API can be reached on a connection by
 * delegating to the API provider that the profile utilities return. Each call creates a new
 * composite.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui;

import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs.IMSStepLibComposite;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs.IMSTransactionComposite;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.ims.IIMSIsolationAPIProvider;
import com.ibm.debug.pdt.profile.internal.ims.IMSIsolationProfileUtils;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditorPage;
import com.ibm.debug.pdt.ui.profile.internal.editor.FormToolkitHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.MessageManagerHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IIMSIsolationComposite;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IIMSIsolationUIProvider;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * The IMS isolation sections of the debug profile editor: the transaction section and the STEPLIB
 * section of this plug-in's launch tabs; the REST API is asked through the IMS isolation API
 * provider.
 */
public class IMSIsolationUIProvider implements IIMSIsolationUIProvider
{
	@Override
	public IIMSIsolationComposite getIMSIsolationMainComposite(Composite parent, FormToolkitHelper toolkit,
			MessageManagerHelper messageHelper, ScrolledForm form, DebugProfileEditorPage page)
	{
		return new IMSTransactionComposite(parent, toolkit, messageHelper, form, page);
	}

	@Override
	public IIMSIsolationComposite getIMSSTEPLIBComposite(Composite parent, FormToolkitHelper toolkit,
			MessageManagerHelper messageHelper, IIMSIsolationComposite isolationComposite, ScrolledForm form,
			DebugProfileEditorPage page)
	{
		return new IMSStepLibComposite(parent, isolationComposite, toolkit, messageHelper, form, page);
	}

	@Override
	public boolean isIMSRestAPIAvailable(Connection connection)
	{
		IIMSIsolationAPIProvider provider = IMSIsolationProfileUtils.getIMSIsolationAPIProvider();
		try
		{
			// A null provider is taken to mean no REST API, and the answer is false without any
			// call.
			return provider != null && provider.isIMSRestAPIAvailable(connection);
		}
		catch (Exception e)
		{
			// Any failure of the provider is logged and reported as no REST API, so the editor
			// gets false instead of an exception.
			IMSIsolationLogUtils.log(e);
			return false;
		}
	}
}
