// Stand-in for the Remote System Explorer's RSEUIPlugin (outside code, not on any registry): the explorer's UI plug-in: its images, messages and preferences.
package org.eclipse.rse.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.eclipse.swt.graphics.Image;

public class RSEUIPlugin extends SystemBasePlugin {

	public static final String PLUGIN_ID = "org.eclipse.rse.ui"; //$NON-NLS-1$

	private static RSEUIPlugin inst;
	private SystemMessageFile messageFile;
	private org.eclipse.jface.preference.IPreferenceStore store;

	public RSEUIPlugin() {
		inst = this;
	}

	public static RSEUIPlugin getDefault() {
		if (inst == null) inst = new RSEUIPlugin();
		return inst;
	}

	@Override
	protected void initializeImageRegistry() {
	}

	/** The explorer's preferences; kept under its id also when no bundle started the plug-in. */
	@Override
	public synchronized org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) return super.getPreferenceStore();
		if (store == null) store = new org.eclipse.ui.preferences.ScopedPreferenceStore(org.eclipse.core.runtime.preferences.InstanceScope.INSTANCE, PLUGIN_ID);
		return store;
	}

	/** The image registered under the key (an icons/ path of this plug-in), or null. */
	public ImageDescriptor getImageDescriptor(String key) {
		ImageDescriptor d = getImageRegistry().getDescriptor(key);
		if (d == null && getBundle() != null) {
			d = imageDescriptorFromPlugin(PLUGIN_ID, key);
			if (d != null) getImageRegistry().put(key, d);
		}
		return d;
	}

	public Image getImage(String key) {
		ImageDescriptor d = getImageDescriptor(key);
		return d == null ? null : getImageRegistry().get(key);
	}

	/** The message of the explorer's message file, or a plain message naming the id where there is none. */
	public static SystemMessage getPluginMessage(String msgId) {
		RSEUIPlugin p = getDefault();
		if (p.messageFile == null) p.messageFile = p.loadMessageFile(p.getBundle(), "systemmessages.xml"); //$NON-NLS-1$
		SystemMessage m = p.messageFile == null ? null : p.messageFile.getMessage(msgId);
		return m != null ? m : new SimpleSystemMessage(PLUGIN_ID, msgId, IStatus.ERROR, msgId + ": &1 &2"); //$NON-NLS-1$
	}
}
