package com.ibm.debug.workbench;

import org.eclipse.core.runtime.ILog;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.event.EventHandler;

/**
 * Part of the runtime assembly, not of the program: starts the program's plug-ins as the workbench comes up.
 * In Eclipse a plug-in starts when one of its classes is first loaded; here every plug-in's classes are
 * loaded by the one classes bundle, so nothing would start the plug-in bundles. They are started on the
 * UI thread, where their activators expect to run: as the first workbench window gets its shell, before
 * the window restores its views (which call their plug-ins' getDefault()); earlyStartup is the fallback.
 */
public class PluginStarter implements IStartup {

	private static final String CLASSES_BUNDLE = "com.ibm.debug.classes"; //$NON-NLS-1$

	private EventHandler windowShown;

	/** Run as a model processor, before the workbench renders its windows. */
	@Execute
	public void startWithFirstWindow(IEventBroker broker) {
		windowShown = event -> {
			if (event.getProperty(UIEvents.EventTags.ELEMENT) instanceof MWindow
					&& event.getProperty(UIEvents.EventTags.NEW_VALUE) != null) {
				broker.unsubscribe(windowShown);
				startPlugins();
			}
		};
		broker.subscribe(UIEvents.UIElement.TOPIC_WIDGET, windowShown);
	}

	@Override
	public void earlyStartup() {
		Display.getDefault().syncExec(PluginStarter::startPlugins);
	}

	static void startPlugins() {
		Bundle self = FrameworkUtil.getBundle(PluginStarter.class);
		for (Bundle bundle : self.getBundleContext().getBundles()) {
			String required = bundle.getHeaders("").get("Require-Bundle"); //$NON-NLS-1$ //$NON-NLS-2$
			if (required != null && required.contains(CLASSES_BUNDLE) && bundle.getState() != Bundle.ACTIVE) {
				try {
					bundle.start(Bundle.START_TRANSIENT);
				} catch (BundleException | RuntimeException e) {
					ILog.of(self).error("Plug-in " + bundle.getSymbolicName() + " did not start", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}
}
