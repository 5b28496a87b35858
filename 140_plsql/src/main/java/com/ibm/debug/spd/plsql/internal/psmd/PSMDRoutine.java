/*
 * Describes a routine under debug by its server-side identity fields plus an optional source file
 * name, and links it to a routine model in the workspace's data projects. convertToString
 * serializes it into one '^'-delimited string, and the String constructor rebuilds it;
 * isValidDataString should check the delimiter count first. getRoutine and getSourceFile lazily
 * resolve and cache the model through findRoutine. findRoutine searches every data project, using
 * package lookup when a module name is set and standalone lookup otherwise. The setters never
 * clear the cached routine or file, so changing identity fields after a lookup leaves the old
 * model in place.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

import com.ibm.datatools.project.dev.plsql.folders.PLSQLPackagesFolder;
import com.ibm.datatools.project.dev.plsql.nodes.PLSQLPackageNode;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.datatools.project.dev.routines.util.RoutineProjectHelper;
import com.ibm.datatools.project.dev.util.EMFUtilities2;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2UserDefinedFunction;
import com.ibm.db.models.oracle.OraclePackage;
import com.ibm.db.models.oracle.OraclePackageElement;
import com.ibm.db.models.oracle.OraclePackageFunction;
import com.ibm.db.models.oracle.OraclePackageProcedure;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.emf.common.util.EList;

@SuppressWarnings("nls")
public class PSMDRoutine
{
	/**
	 * The serialized form has ten fields in this order: schema, name, specific schema, specific
	 * name, type, language, version, timestamp, module name and file name, separated by nine
	 * delimiters.
	 */
	public static final int    DelimiterCount = 9;
	public static final char   DelimiterChar = '^';


	/**
	 * Neither the rid nor the parameter count is serialized, so a routine rebuilt from a string
	 * has a null rid and a parameter count of 0.
	 */
	private String fRid;
	private String fSchema;                    // routine schema
	private String fModuleName;          // module/package name; blank for standalone routine
	private String fName;                   // routine name
	private String fSpecificSchema;
	private String fSpecificName;
	private int    fParmCount;
	private int    fType;                      // 0 - SP; 1 - function
	private int    fLanguage;
	private String fVersion;
	private String fSourceTimeStamp;

	private Routine fRoutine;
	private IFile         fSourceFile;	// the file containing the source
	private String        fFileName = null;		// source file fully qualified name; can be null

	public  PSMDRoutine(String rid, String schema, String moduleName, String name, String specificSchema, String specificName, int type, int language, String version,
			                String sourceTimeStamp, String fileName)
	{
		fRid                = rid;
		fSchema             = schema;
		fModuleName   	      = moduleName;
		fName               = name;
		fSpecificSchema     = specificSchema;
		fSpecificName       = specificName;
		fType               = type;
		fLanguage           = language;
		fVersion            = version;
		fSourceTimeStamp    = sourceTimeStamp;

		// An empty file name is kept as null, so setFileName can still fill it in later.
		if (fileName != null && fileName.length() > 0)
		{
			fFileName = fileName;
		}
	}

	/**
	 * Expects at least nine '^' characters. With fewer, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException, and a non-numeric type or language throws
	 * NumberFormatException. There is no escaping, so no field may contain '^'. For
	 * "S^P^S^SP1^0^1^v1^ts^^/a/b.sql" it sets specific name SP1, type 0, language 1, an empty
	 * module name and file /a/b.sql.
	 */
	public PSMDRoutine(String dataAsString)
	{
		int start = 0;
		int end = dataAsString.indexOf(DelimiterChar, start);
		fSchema = dataAsString.substring(start, end);

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
		fName = dataAsString.substring(start, end);

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
		fSpecificSchema = dataAsString.substring(start, end);

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
		fSpecificName = dataAsString.substring(start, end);

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
        String type = dataAsString.substring(start, end);
        // An empty type field defaults to 0, which findStandAloneRoutine treats as a procedure.
        if (type.length() > 0)
        {
        	fType = Integer.parseInt(type);
        }
        else
        {
        	fType = 0;
        }

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
        String lang = dataAsString.substring(start, end);
        if (lang.length() > 0)
        {
        	fLanguage = Integer.parseInt(lang);
        }
        else
        {
        	fLanguage = 0;
        }

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
		fVersion = dataAsString.substring(start, end);

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
		fSourceTimeStamp = dataAsString.substring(start, end);

		start = end+1;
        end = dataAsString.indexOf(DelimiterChar, start);
		// An empty module field becomes "" rather than null; findRoutine treats both the same way,
		// choosing the standalone lookup.
		fModuleName = dataAsString.substring(start, end);

		start = end+1;
		// Everything after the ninth delimiter is taken whole as the file name, and an empty
		// remainder leaves fFileName null.
		String tmpFileName = dataAsString.substring(start);

		if (tmpFileName != null && tmpFileName.length() > 0)
		{
			fFileName = tmpFileName;
		}
	}

	public int getLanguage()
	{
		return fLanguage;
	}

	public void setLanguage(int language)
	{
		fLanguage = language;
	}

	public String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public String getRid()
	{
		return fRid;
	}

	public void setRid(String rid)
	{
		fRid = rid;
	}

	public String getSchema()
	{
		return fSchema;
	}

	public void setSchema(String schema)
	{
		fSchema = schema;
	}

	public String getSourceTimeStamp()
	{
		return fSourceTimeStamp;
	}

	public void setSourceTimeStamp(String sourceTimeStamp)
	{
		fSourceTimeStamp = sourceTimeStamp;
	}

	public String getSpecificName()
	{
		return fSpecificName;
	}

	public void setSpecificName(String specificName)
	{
		fSpecificName = specificName;
	}

	public String getSpecificSchema()
	{
		return fSpecificSchema;
	}

	public void setSpecificSchema(String specificSchema)
	{
		fSpecificSchema = specificSchema;
	}

	public int getType()
	{
		return fType;
	}

	public void setType(int type)
	{
		fType = type;
	}

	public String getVersion()
	{
		return fVersion;
	}

	public void setVersion(String version)
	{
		fVersion = version;
	}

	/**
	 * A failed lookup is not cached, so each call made while the routine is unresolved repeats the
	 * full search over all data projects.
	 */
	public Routine getRoutine()
	{
		if (fRoutine == null)
		{
			fRoutine = findRoutine();
			if (fRoutine == null)
			SPDUtils.logText("PSMDRoutine:getRoutine() : WARNING returning null");
		}
		return fRoutine;
	}

	/**
	 * Accepts only a DB2Routine, although lookups can also cache Oracle package elements in the
	 * same field.
	 */
	public void setRoutine(DB2Routine routine)
	{
		fRoutine = routine;
	}

	/**
	 * Only fills an unset file name; once a file name is set, later calls are ignored.
	 */
	public void setFileName(String fileName)
	{
		if (fFileName == null)
		{
			fFileName = fileName;
		}
	}

	/**
	 * Returns 1 whatever the routine's fields hold.
	 */
	public int getServerType()
	{
		return 1;
	}

	/**
	 * Uses the routine's own EMF resource, unlike the project overload, which maps package
	 * elements to their package's resource. A null result is not cached, so the next call searches
	 * again.
	 */
	public IFile getSourceFile()
	{
		if (fSourceFile == null)
		{
			if (fRoutine == null)
			{
				fRoutine = findRoutine();
			}
			if (fRoutine != null)
			{
				fSourceFile = EMFUtilities2.getIFile(fRoutine.eResource());
			}

		}
		return fSourceFile;
	}

	/**
	 * A null project falls back to searching all data projects. An already cached file is returned
	 * whatever project is passed in.
	 */
	public IFile getSourceFile(IProject project)
	{
		if (project == null)
		{
			SPDUtils.logText("PSMDRoutine.getSourceFile: WARNING code path has not been tested yet");
			return getSourceFile();
		}


		if (fSourceFile == null)
		{
			if (fRoutine == null)
			{
				SPDUtils.logText("PSMDRoutine.getSourceFile: WARNING code path has not been tested yet");
				fRoutine = findRoutine(project);
			}
			if (fRoutine != null)
			{
				// A procedure or function inside a package resolves to the file of its enclosing
				// package's resource.
				if (fRoutine instanceof OraclePackageElement)
				{
					fSourceFile = EMFUtilities2.getIFile(((OraclePackageElement)fRoutine).getPackage().eResource());
				}
				else
				{
					fSourceFile = EMFUtilities2.getIFile(fRoutine.eResource());
				}
			}
		}
		SPDUtils.logText("PSMDRoutine.getSourceFile: sourceFile found - fSourceFile: " + fSourceFile);
		return fSourceFile;
	}

	/**
	 * Writes fields in the order the String constructor reads them. A null module name becomes an
	 * empty field, and a null file name leaves nothing after the last delimiter. Any other null
	 * field is appended as the text "null", which the parser reads back as that four-letter
	 * string, or as a NumberFormatException for type and language.
	 */
	public String convertToString()
	{
		StringBuffer buf = new StringBuffer(100);

		buf.append(fSchema);
		buf.append(DelimiterChar);
		buf.append(fName);
		buf.append(DelimiterChar);
		buf.append(fSpecificSchema);
		buf.append(DelimiterChar);
		buf.append(fSpecificName);
		buf.append(DelimiterChar);
		buf.append(Integer.toString(fType));
		buf.append(DelimiterChar);
		buf.append(Integer.toString(fLanguage));
		buf.append(DelimiterChar);
		buf.append(fVersion);
		buf.append(DelimiterChar);
		buf.append(fSourceTimeStamp);
		buf.append(DelimiterChar);
		if (fModuleName != null)
		{
			buf.append(fModuleName);
		}
		else
		{
			buf.append("");
		}
		buf.append(DelimiterChar);
		if (fFileName != null)
		{
			buf.append(fFileName);
		}

		return buf.toString();
	}

	/**
	 * Returns false as soon as a tenth '^' is seen, and true only for exactly nine. It does not
	 * check that the type and language fields are numeric.
	 */
	public static boolean isValidDataString(String dataAsString)
	{
		int len = dataAsString.length();
		int count = 0;
		for (int i=0; i < len; i++)
		{
			if (dataAsString.charAt(i) == DelimiterChar)
			{
				count++;
			}

			if (count > DelimiterCount)
			{
				return false;
			}
		}
		if (count == DelimiterCount)
		{
			return true;
		}

		return false;
	}

	public String getFileName()
	{
		return fFileName;
	}

	public String getModuleName()
	{
		return fModuleName;
	}

	public void setParmCount(int count)
	{
		fParmCount = count;
	}

	public int getParmCount()
	{
		return fParmCount;
	}

	/**
	 * Projects are tried in list order, and the first project that yields a match wins.
	 */
	public Routine findRoutine()
	{
		List<IProject> dataProjects = ProjectHelper.getDataProjects();
		ListIterator<IProject> projectIterator = dataProjects.listIterator();
		IProject targetProject = null;
		Routine routine = null;
		while(projectIterator.hasNext())
		{
			targetProject = projectIterator.next();
			routine = findRoutine(targetProject);
			if (routine != null)
			{
				return routine;
			}
		}
		SPDUtils.logText("findRoutine() : no match found");
		return null;
	}

	public Routine findRoutine(IProject project)
	{
		// A null or empty module name means the routine is standalone rather than a package
		// member.
		if ((getModuleName() != null) && (getModuleName().length() > 0))
		{
			return findOraclePackageRoutine(project);
		}
		else
		{
			return findStandAloneRoutine(project);
		}
	}

	public Routine findStandAloneRoutine(IProject project)
	{
		String schema = fSchema;
		String name = fName;
		String specName = fSpecificName;
		int    parmCount = fParmCount;

		ArrayList<IResource> resources = null;

		// Type 0 searches procedure resources, and any other type value searches user-defined
		// functions.
		if (getType() == 0)
		{
			resources = RoutineProjectHelper.getRoutines(project, DB2Procedure.class);
		}
		else
		{
			resources = RoutineProjectHelper.getRoutines(project, DB2UserDefinedFunction.class);
		}

		if (resources == null)
		{
			SPDUtils.logText("PSMDRoutine.findStandAloneRoutine: ERROR resources is null");
			return null;
		}

		IResource res = null;
		String schema2 = null;
		String name2 = null;
		String specName2 = null;
		int    parmCount2 = 0;
		DB2Routine db2routine = null;
		Schema rschema = null;
		for (int i=0; i < resources.size(); i++)
		{
			res = resources.get(i);
			if (!(res instanceof IFile))
			{
				continue;
			}

			try
			{
				db2routine = RoutinePersistence.loadDB2Routine((IFile)res);
			}
			catch(RuntimeException e)
			{
				SPDUtils.logError(e);
				SPDUtils.logText("PSMDRoutine.findStandAloneRoutine: ERROR got exception calling loadDB2Routine: " + e);
				// A file that fails to load is skipped and the search goes on.
				continue;
			}

			// When the model has no schema, schema2 stays "", so only an empty fSchema can match
			// it.
			schema2 = "";
			rschema = db2routine.getSchema();
			if (rschema != null)
			{
				schema2 = rschema.getName();
			}
			name2   = db2routine.getName();
			specName2   = db2routine.getSpecificName();
			parmCount2 = db2routine.getParameters().size();

			SPDUtils.logText("PSMDRoutine.findStandAloneRoutine: comparing (sch/nam/specName/parmCount) " +
			schema + "/" + name + "/" + specName + "/" + parmCount + " to " +
			schema2 + "/" + name2 + "/" + specName2 + "/" + parmCount2);

			// With a specific name, only the specific name and schema are compared, both
			// case-insensitively. Without one, name, schema and parameter count must all match.
			// Since fParmCount is 0 unless setParmCount was called, a routine with parameters then
			// matches only after the count is set, for example name P1 with count 2.
			if (specName != null && specName.length() != 0)
			{
				if (specName.equalsIgnoreCase(specName2) &&
					schema.equalsIgnoreCase(schema2))
				{
					SPDUtils.logText("PSMDRoutine.findStandAloneRoutine: match found using schema and specName - db2routine: " + db2routine);
					return db2routine;
				}
			}
			else
			{
				if (name != null && name.equalsIgnoreCase(name2) &&
					schema.equalsIgnoreCase(schema2) &&
					parmCount == parmCount2)
				{
					SPDUtils.logText("PSMDRoutine.findStandAloneRoutine: match found using schema, name and parmCount - db2routine: " + db2routine);
					return db2routine;
				}
			}
		}
		// The exception is created only so the failure is logged with a stack trace; it is not
		// thrown.
		Exception ex = new Exception("PSMDRoutine.findStandAloneRoutine: ERROR routine not found");
		SPDUtils.logError(ex);
		return null;
	}

	public Routine findOraclePackageRoutine(IProject project)
	{
		String            moduleName = fModuleName;
		String            name = fName;

		// Package nodes are scanned from last to first. Matching uses only the package name and
		// the element name, both case-insensitively, so schema is ignored and the first element
		// with that name is returned even when overloads exist.
		List<PLSQLPackageNode> kids = ProjectHelper.getChildren(ProjectHelper.getProjectNode(project), PLSQLPackagesFolder.class);
		for (int m=kids.size()-1; m >= 0; m--)
		{
			PLSQLPackageNode nodePkg = kids.get(m);
			OraclePackage pkg = nodePkg.getPackage();
			if (pkg.getName().equalsIgnoreCase(moduleName))
			{
				EList<Object> list = pkg.getPackageElements();
				Object obj;
				String name2 = null;
				for (Iterator<Object> i = list.iterator(); i.hasNext();)
				{
					obj = i.next();
					// Elements other than procedures and functions, such as variables or types,
					// are skipped.
					if (!(obj instanceof OraclePackageProcedure) && !(obj instanceof OraclePackageFunction))
					{
						continue;
					}

					name2 = null;
					if (obj instanceof OraclePackageProcedure)
					{
						name2 = ((OraclePackageProcedure)obj).getName();
					}
					else
					{
						name2 = ((OraclePackageFunction)obj).getName();
					}
					if (name != null && name.equalsIgnoreCase(name2))
					{
						SPDUtils.logText("PSMDRoutine.findOraclePackageRoutine: match found using packName and routine name - obj: " + (Routine)obj);
						return (Routine)obj;
					}
				}
			}
		}
		SPDUtils.logText("PSMDRoutine.findOraclePackageRoutine: ERROR routine not found");
		return null;
	}
}
