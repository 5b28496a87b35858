/*
 * Checks the labels that two test analysis handlers give their menu items, using a UIElement stub
 * that keeps only the text. The merge handler must set its label. The report handler, given the
 * dashboard report type, must leave the text untouched.
 */
package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IServiceLocator;
import org.junit.Test;

/** The menu labels that the test analysis handlers give the results view's items. */
public class TattGenerateHTMLReportHandlerTest {

	/** Records the text a handler sets on its menu item. */
	private static class Item extends UIElement {
		String text;

		Item() {
			// The locator offers no services, so any service a handler asks for comes back null.
			super(new IServiceLocator() {
				public <T> T getService(Class<T> api) {
					return null;
				}

				public boolean hasService(Class<?> api) {
					return false;
				}
			});
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTooltip(String text) {
		}

		public void setIcon(ImageDescriptor desc) {
		}

		public void setDisabledIcon(ImageDescriptor desc) {
		}

		public void setHoverIcon(ImageDescriptor desc) {
		}

		public void setChecked(boolean checked) {
		}
	}

	@Test
	public void onlyMergeAndAnalyzeTakesTheMergeLabelAndTheReportsKeepTheirOwn() {
		Item merge = new Item();
		new TattMergeAnalyzeHandler().updateElement(merge, Collections.emptyMap());
		assertEquals("Merge and Analyze", merge.text);

		Item report = new Item();
		new TattGenerateHTMLReportHandler().updateElement(report, Collections.singletonMap(
				"com.ibm.debug.pdt.tatt.ui.command.parameter.reporttype", "dashboardHtml"));
		// Null means setText was never called for this item.
		assertNull(report.text);
	}
}
