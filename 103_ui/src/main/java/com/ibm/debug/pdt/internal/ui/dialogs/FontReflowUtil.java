/*
 * Makes a ScrolledComposite recompute its minimum size after a display settings change. A
 * display-wide Settings event only sets a flag; the next Paint on the composite's parent then
 * resizes to the content's preferred size, relays out the parent and clears the flag. Both
 * listeners are removed when the composite is disposed.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class FontReflowUtil {

	private static class FontReflowListener implements Listener {
		private boolean fSettingsChanged;
		private ScrolledComposite fSc;

		public FontReflowListener(ScrolledComposite sc) {
			fSc = sc;
		}

		public void handleEvent(Event event) {
			// Deferring the resize to the next paint means a settings change is acted on once,
			// when the parent next redraws.
			if (fSettingsChanged && event.type == SWT.Paint) {
				Point cSize = fSc.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT);
				fSc.setMinSize(cSize);
				fSc.getParent().layout(true);
				fSettingsChanged = false;
			} else if (event.type == SWT.Settings) {
				fSettingsChanged = true;
			}
		}
	}

	public static void installListeners(final ScrolledComposite sc) {
		final FontReflowListener listener = new FontReflowListener(sc);
		sc.getParent().addListener(SWT.Paint, listener);
		Display.getCurrent().addListener(SWT.Settings, listener);
		sc.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				sc.getParent().removeListener(SWT.Paint, listener);
				Display.getCurrent().removeListener(SWT.Settings, listener);
			}
		});
	}
}
