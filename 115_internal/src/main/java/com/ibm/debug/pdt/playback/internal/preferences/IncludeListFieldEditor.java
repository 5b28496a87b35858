/*
 * Lets the user edit the included playback options as a list on a preference page. ListEditor
 * calls parseString to split the stored value into items, getNewInputObject when Add is pressed,
 * and createList to join the items back before storing them under PLAYBACK_INCLUDE. checkOption
 * keeps the separator out of every new item, so joining and splitting give back the same items.
 */
package com.ibm.debug.pdt.playback.internal.preferences;

import com.ibm.debug.pdt.internal.epdc.EReqPlaybackOptions;
import com.ibm.debug.pdt.playback.internal.PlaybackMessages;
import com.ibm.debug.pdt.playback.internal.PlaybackOptionsUtilities;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.ListEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

/**
 * Field editor for the list of included playback options, stored as one string joined by ','.
 */
public class IncludeListFieldEditor extends ListEditor {

	public IncludeListFieldEditor(Composite parent) {
		super(PlaybackPreferenceUtils.PLAYBACK_INCLUDE, PlaybackMessages.INCLUDE, parent);
	}

	@Override
	protected String createList(String[] items) {
		return joinList(items);
	}

	@Override
	protected String getNewInputObject() {
		InputDialog dialog = new InputDialog(getShell(), PlaybackMessages.ADD, PlaybackMessages.SPECIFY_OPTION, "", //$NON-NLS-1$
				new IInputValidator() {
					@Override
					public String isValid(String newText) {
						// InputDialog treats null as valid; any other text is shown as the error
						// and disables OK until the input passes.
						return checkOption(newText) ? null : PlaybackMessages.SPECIFY_OPTION;
					}
				});
		// Cancel gives null, which ListEditor takes as nothing to add; trimming keeps surrounding
		// blanks out of the stored list.
		if (dialog.open() == Window.OK)
			return dialog.getValue().trim();
		return null;
	}

	@Override
	protected String[] parseString(String stringList) {
		return PlaybackOptionsUtilities.getListFromString(stringList);
	}

	/**
	 * An option is not empty and holds no list separator, which would split it when read back.
	 */
	static boolean checkOption(String option) {
		return option != null && option.trim().length() > 0 && option.indexOf(EReqPlaybackOptions.LIST_ITEM_SEPERATOR) < 0;
	}

	static String joinList(String[] items) {
		StringBuilder sb = new StringBuilder();
		// For example, {"a","b"} gives "a", the separator, then "b"; an empty array gives an empty
		// string.
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(EReqPlaybackOptions.LIST_ITEM_SEPERATOR);
			sb.append(items[i]);
		}
		return sb.toString();
	}
}
