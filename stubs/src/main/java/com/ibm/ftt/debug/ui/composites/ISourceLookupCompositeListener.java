// Stand-in for the remote-system tools' ISourceLookupCompositeListener (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import org.eclipse.swt.widgets.Text;

/**
 * Told by a SourceLookupComposite when its list changes, and asked to validate a data set name.
 */
public interface ISourceLookupCompositeListener {

	/** The list of the composite changed. */
	void sourceLookupListChanged();

	/**
	 * Checks an entry before it is added. A listener implements one of the two forms; each form
	 * passes on to the other.
	 *
	 * @param dataset the field holding the name entered
	 * @param isUssAllowed whether z/OS UNIX paths are allowed as well as data sets
	 * @return whether the name may be added
	 */
	default boolean validate(Text dataset, boolean isUssAllowed) {
		return validate(dataset);
	}

	/** Checks a data set entry before it is added (z/OS UNIX paths not allowed). */
	default boolean validate(Text dataset) {
		return validate(dataset, false);
	}
}
