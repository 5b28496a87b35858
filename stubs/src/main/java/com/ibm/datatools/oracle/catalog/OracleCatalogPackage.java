// Stand-in for the data tools' Oracle catalog model (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.oracle.catalog;

import com.ibm.db.models.oracle.OraclePackage;

/**
 * A PL/SQL package read from an Oracle database's catalog.
 */
public interface OracleCatalogPackage extends OraclePackage {
}
