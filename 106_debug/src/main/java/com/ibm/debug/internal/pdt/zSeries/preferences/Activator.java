/*
 * Plug-in activator that adds nothing to Eclipse's Plugin lifecycle handling.
 */
package com.ibm.debug.internal.pdt.zSeries.preferences;

import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {

    public Activator() {
        super();
    }

}
