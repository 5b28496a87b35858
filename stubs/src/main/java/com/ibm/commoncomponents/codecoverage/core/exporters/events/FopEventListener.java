// Stand-in for the coverage library's FopEventListener (outside product, not on any registry): only the members this program calls.
package com.ibm.commoncomponents.codecoverage.core.exporters.events;

/**
 * Listener that the PDF exporter settings are given to hear of the PDF renderer's events. The
 * callers only create it and hand it on.
 */
public class FopEventListener {

	public FopEventListener() {
	}
}
