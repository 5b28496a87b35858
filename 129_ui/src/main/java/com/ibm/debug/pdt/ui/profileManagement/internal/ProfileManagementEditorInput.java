/*
 * An editor input that carries only a URL for the profile management editor. It always reports the
 * fixed editor name, and its tooltip is the URL text.
 */
package com.ibm.debug.pdt.ui.profileManagement.internal;

import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ProfileManagementEditorInput implements IEditorInput,
		IDebugProfileEditorConstants, IProfileManagementConstants
{

	private URL fUrl;

	/**
	 * The URL must be non-null before the tooltip is asked for, because getToolTipText calls
	 * toString on it.
	 */
	public ProfileManagementEditorInput(URL url)
	{
		fUrl = url;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}

	/**
	 * Returning false, together with the null persistable, means this input is neither saved nor
	 * restored with the workbench.
	 */
	@Override
	public boolean exists()
	{
		return false;
	}

	@Override
	public String getName()
	{
		return PROFILE_MANAGEMENT_EDITOR_NAME;
	}

	@Override
	public IPersistableElement getPersistable()
	{
		return null;
	}

	@Override
	public String getToolTipText()
	{
		return fUrl.toString();
	}

	public URL getURL()
	{
		return fUrl;
	}

	public void setURL(URL url)
	{
		fUrl = url;
	}

	@Override
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

}
