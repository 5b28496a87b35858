// Stand-in for the data tools' Oracle model OraclePackage (outside product, not on any registry): only the members this program calls.
package com.ibm.db.models.oracle;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.emf.common.util.EList;

/**
 * A PL/SQL package: its specification is this routine's source, its body is held apart, and its
 * procedures and functions are its package elements.
 */
public interface OraclePackage extends Routine {

	/** @return the procedures and functions of the package ({@link OraclePackageElement}s) */
	@SuppressWarnings("rawtypes")
	EList getPackageElements();

	/** @return the package body, or null when the package has none */
	OraclePackageBody getPackageBody();

	/** @return the Oracle options kept with the package ({@link OracleExtendedOption}s) */
	@SuppressWarnings("rawtypes")
	EList getExtendedOptions();
}
