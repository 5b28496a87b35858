// Stand-in for the LPEX editor's LpexContextContributor (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

import org.eclipse.ui.editors.text.TextEditorActionContributor;

/**
 * Action bar contributor of the LPEX text editors: Eclipse's text editor contributor.
 */
public class LpexContextContributor extends TextEditorActionContributor
{
}
