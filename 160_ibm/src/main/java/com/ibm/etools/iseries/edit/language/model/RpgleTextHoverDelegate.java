/*
 * Sets up the editor's hovers for RPG: after the editor is bound, each ImpLpexHoverController
 * among the hovers gets the language and parse controller of the given LiveModelSupport.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.systems.editor.ISystemTextEditorTextHover;
import com.ibm.etools.systems.editor.SystemTextEditorTextHoverDelegate;
import com.ibm.lpex.alef.LpexTextEditor;

public class RpgleTextHoverDelegate extends SystemTextEditorTextHoverDelegate {
	public RpgleTextHoverDelegate(LpexTextEditor editor, LiveModelSupport impSupport) {
		setEditor(editor);

		// With a null LiveModelSupport, no hover is configured.
		if (impSupport != null) {
			for (ISystemTextEditorTextHover hover : getHovers()) {
				if (hover instanceof ImpLpexHoverController) {
					((ImpLpexHoverController)hover).setLanguage(impSupport.getParseController().getLanguage());
					((ImpLpexHoverController)hover).update(impSupport.getParseController(), null);
				}
			}
		}
	}
}
