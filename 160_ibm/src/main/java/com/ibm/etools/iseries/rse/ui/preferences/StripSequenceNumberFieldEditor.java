package com.ibm.etools.iseries.rse.ui.preferences;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

/**
 * Field editor dialog to enter a list of file types.
 */
public class StripSequenceNumberFieldEditor
	extends ListEditor
	implements IInputValidator {
    public static final String copyright =
        "(c) Copyright Example Vendor 2002, 2003."; //$NON-NLS-1$
  
	/**
	 * Stored when the list is empty, and turned back into an empty list by parseString.
	 */
	private static final String EMPTY_STRING = "*NONE"; //$NON-NLS-1$
	private String dialogTooltip;
	private String dialogHelpContext;

	/**
	 * Constructor for StripSequenceNumberFieldEditor.
	 * 
	 * @param strName
	 *             Preference name
	 * @param strLabel
	 *             The label
	 * @param tooltip
	 *             The tooltip
	 * @param dialogTooltip
	 *             The dialog tooltip
	 * @param dialogHelpContext
	 *             The dialog help context
	 * @param compositeParent
	 *             The parent composite
	 */
	public StripSequenceNumberFieldEditor(
		String strName,
		String strLabel,
		String tooltip,
		String dialogTooltip,
		String dialogHelpContext,
		Composite compositeParent) {
		super(strName, strLabel, compositeParent);
		list.setToolTipText(tooltip);
		this.dialogTooltip = dialogTooltip;
		this.dialogHelpContext = dialogHelpContext;
		// Entries keep the lower case that getNewInputObject gives them instead of being
		// upper-cased in addPressed.
		super.setUpperCase(false);
	}

	/**
	 * @see ListEditor#parseString(String)
	 */
	protected String[] parseString(String str) {
		if (str.equals(EMPTY_STRING)) {
			return new String[0];
		} else {
			// StringTokenizer skips empty tokens, so "*.rpg,,*.cbl" gives two items; an item
			// containing a comma cannot be stored.
			StringTokenizer st = new StringTokenizer(str, ","); //$NON-NLS-1$
			String[] straTemp = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens()) {
				straTemp[i] = st.nextToken();
				i++;
			}
			return straTemp;
		}
	}

	/**
	@see ListEditor#getNewInputObject()
	*/
	protected String getNewInputObject() {

		InputDialog dialog =
			new InputDialog(
				getShell(),
				IBMiUIResources.RESID_PREF_IFS_STRIP_TITLE,
				IBMiUIResources.RESID_PREF_IFS_STRIP_DIALOG,
				"", //$NON-NLS-1$
				dialogTooltip,
				dialogHelpContext,
				this);

        // Entries longer than 50 characters cannot be typed.
        dialog.setTextLimit(50);
        dialog.open();
		String result = ""; //$NON-NLS-1$
		if (dialog.getReturnCode() == Window.OK) {
			result = dialog.getValue();
			// Normalizes to "*.ext": ".rpg" becomes "*.rpg", "rpg" becomes "*.rpg", and "*.rpg" is
			// kept; any other wildcard use returns null and nothing is added.
			if (result.startsWith(".") && result.indexOf('?', 1) == -1 && result.indexOf('*', 1) == -1) { //$NON-NLS-1$
				result = "*" + result; //$NON-NLS-1$ 
			} else if (result.indexOf('?') == -1 && result.indexOf('*') == -1) {
				result = "*." + result; //$NON-NLS-1$
			} else { // Must start with a *.
				if (result.startsWith("*.") && result.indexOf('?', 2) == -1 && result.indexOf('*', 2) == -1) { //$NON-NLS-1$ 
				} else { 
					return null;
				}
			}

			// Entries are stored in lower case, so "*.RPG" is caught as a duplicate of "*.rpg"; a
			// duplicate also returns null.
			if (list.indexOf(result.toLowerCase()) != -1) {
			    // They already have an entry for this file type! 
				return null;
		    }
			return result.toLowerCase();

		} else {
			return null;
		}
	}

	/**
	 * @see ListEditor#createList(String[])
	 */
	protected String createList(String[] straItems) {
		// A null or empty list is stored as "*NONE" rather than "".
		if ((straItems == null) || (straItems.length == 0))
			return EMPTY_STRING;

		// Items are joined with commas and no trailing comma, e.g. {"*.rpg","*.cbl"} gives
		// "*.rpg,*.cbl".
		StringBuffer strb = new StringBuffer(straItems[0]);
		for (int i = 1; i < straItems.length; i++) {
			strb.append(',').append(straItems[i]);
		}
		return strb.toString();
	}

	/**
	 * @see IInputValidator#isValid(String)
	 */
	public String isValid(String strInput) {
		// An empty entry is not valid, but no message is shown for it
		if (strInput.length() == 0)
			return ""; //$NON-NLS-1$
		// Otherwise validate the entry
		if ((strInput.length() > 2)
			&& strInput.startsWith("*.") //$NON-NLS-1$
			&& strInput.indexOf('?', 2) == -1
			&& strInput.indexOf('*', 2) == -1)
		{ // We must have a type of *.ext, so the return value is null
			return null;
		}
		if ((strInput.length() > 1)
			&& strInput.startsWith(".") //$NON-NLS-1$
			&& strInput.indexOf('?', 1) == -1
			&& strInput.indexOf('*', 1) == -1) { // We must have a .ext, which is valid so the return value is null
			return null;
		}
		if ((strInput.length() > 0)
			&& strInput.indexOf('?') == -1
			&& strInput.indexOf('*') == -1) { 
			// We must have a ext, which is valid so the return value is null
			return null;
		}
		// Reached only for input with a wildcard outside the leading "*." or "." forms; without
		// any dot, e.g. "*rpg", it is rejected with a message.
		if ((strInput.length() > 0)
			&& strInput.indexOf('.') == -1
			){ 
			// bad filetype
			return IBMiUIResources.RESID_PREF_IFS_STRIP_FILETYPE_ERROR;
			}

		// If we get here, then we have a wildcard file type with a dot, which is accepted
		return null;
	}

	/**
	 * @see ListEditor#createButtons(Composite)
	 */
	protected void createButtons(Composite boxParent) {

        // Only add and remove are created, with no up or down, because addPressed keeps the list
        // sorted.
        addButton = createPushButton(boxParent, "ListEditor.add"); //$NON-NLS-1$
        addButton.setToolTipText(IBMiUIResources.RESID_PREFS_STRIP_ADD_TOOLTIP);
        removeButton = createPushButton(boxParent, "ListEditor.remove"); //$NON-NLS-1$
        removeButton.setToolTipText(IBMiUIResources.RESID_PREFS_STRIP_REMOVE_TOOLTIP);

    }


	/**
	 * @see ListEditor#selectionChanged()
	 */
	protected void selectionChanged() {
		int iIndex = list.getSelectionIndex();
		// Remove is enabled only while an item is selected.
		removeButton.setEnabled(iIndex >= 0);

	}

    /*
     * Inserts the new entry so that the list stays sorted, ignoring case.
     */
    protected void addPressed() {
 
        setPresentsDefaultValue(false);
        String input = getNewInputObject();
        if (input != null) {
            if (_bUpperCase) {
                input = input.toUpperCase();
            }
            int index = getLocationIndex(input);
            if (index >= 0)
                this.list.add(input, index);
            else
                this.list.add(input, 0);               
            selectionChanged();
        }
        // A limit of zero or less means no maximum; once the limit is reached, add stays disabled.
        if ((_iMaxItems > 0) && (this.list.getItemCount() >= _iMaxItems)) {
            addButton.setEnabled(false);
        }
    }

    /**
     * Returns the first index whose item sorts after the new one, ignoring case, or the list size
     * to append. For example, "*.h" into {"*.c","*.rpg"} gives 1, and equal items go after the
     * ones already there.
     */
    private int getLocationIndex(String item) 
    {
        int ilistSize = this.list.getItemCount();
        for (int i = 0; i < ilistSize; i++) {
            String current = this.list.getItem(i);
            if (current.compareToIgnoreCase(item) > 0) {
                return i;
            }
        }
        return ilistSize;
    }
    
	

}
