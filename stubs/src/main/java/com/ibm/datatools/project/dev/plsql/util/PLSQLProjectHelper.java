// Stand-in for the data tools' PL/SQL data project utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.project.dev.plsql.util;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.datatools.modelbase.sql.routines.Routine;

import com.ibm.datatools.project.dev.plsql.folders.PLSQLPackagesFolder;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.db.models.oracle.OraclePackageProcedure;

/**
 * Finds PL/SQL package members among the packages a data project holds.
 */
public class PLSQLProjectHelper {

	/**
	 * The procedure of that name in the package of that name (names compare ignoring case), or
	 * null when the project holds none.
	 */
	@SuppressWarnings("rawtypes")
	public static Routine findOraclePackageProcedure(IProject project, String packageName, String procedureName) {
		List packages = ProjectHelper.getChildren(ProjectHelper.getProjectNode(project), PLSQLPackagesFolder.class);
		for (Object node : packages) {
			OraclePackage pkg = ((PLSQLPackageNode) node).getPackage();
			if (pkg == null || pkg.getName() == null || !pkg.getName().equalsIgnoreCase(packageName))
				continue;
			for (Object element : pkg.getPackageElements()) {
				if (element instanceof OraclePackageProcedure
						&& procedureName.equalsIgnoreCase(((OraclePackageProcedure) element).getName()))
					return (Routine) element;
			}
		}
		return null;
	}
}
