/*
 * Exposes the filtering and root-relative-path modifiers, which are built from internal classes,
 * through public static factory methods that return the ICCResultModifier interface.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.filters.FilteredResultModifier;
import com.ibm.debug.pdt.codecoverage.internal.core.results.modifiers.RootRelativePathModifier;

public class CCResultsModifierFactory {

	public final static ICCResultModifier createFilterModifier(final ICCFilter filter) {
		return new FilteredResultModifier(filter);

	}

	public final static ICCResultModifier createRootRelativePathModifier(final String root) {
		return new RootRelativePathModifier(root);
	}

}
