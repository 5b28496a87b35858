// Stand-in for the data tools' data project folder PLSQLPackagesFolder (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.plsql.folders;

/**
 * The folder of a data development project that holds its PL/SQL packages.
 */
public class PLSQLPackagesFolder {
}
