/*
 * Forwards the collapse-all command to the debug profile outline page. It acts only when the
 * active part is a content outline whose current page is a DebugProfileOutlinePage, and does
 * nothing otherwise.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.outline.DebugProfileOutlinePage;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * Handler for collapse all command
 *
 */
public class OutlineViewCollapseAll extends AbstractProfileHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if( HandlerUtil.getActivePart(event) instanceof ContentOutline ) {
			ContentOutline contentOutline = (ContentOutline)HandlerUtil.getActivePart(event);
			if( contentOutline.getCurrentPage() instanceof DebugProfileOutlinePage ) {
				DebugProfileOutlinePage outlinePage = (DebugProfileOutlinePage)contentOutline.getCurrentPage();
				outlinePage.handleCollapseAll();
			}
		}
		// Null is returned on every path, including when no matching outline is active.
		return null;
	}
}
