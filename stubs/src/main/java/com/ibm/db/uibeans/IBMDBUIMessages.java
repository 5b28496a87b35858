// Stand-in for the data access UI beans' message keys (outside product, not on any registry): only the members this program calls.
package com.ibm.db.uibeans;

/** Keys of the data access beans' message texts. */
public class IBMDBUIMessages {

	/** {0}: the bean, {1}: the statement class it could not create */
	public static final String noStatement = "noStatement"; //$NON-NLS-1$
}
