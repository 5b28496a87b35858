package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * A flow point covers lines fFirstLine through fLastLine of its file. Line, hit and testcase data
 * comes from fCCFile, filtered to this range.
 */
public abstract class CCFlowPoint extends CCAbstractTreeItem implements ICCFlowPoint, ICCSource
{
/*
 * Members
 */
	protected ICCFile fCCFile;
	/**
	 * Cache of this flow point's executable lines. Null or empty means it has not been built, so
	 * it is rebuilt on the next request.
	 */
	private volatile Set<Integer> fExecutableLines = null;
	/**
	 * Once set true this stays true; only isHit() sets it, and nothing here clears it.
	 */
	protected boolean fHit = false;
	protected byte fType = 0;

	protected int fFirstLine = 0;
	protected int fLastLine = 0;

	/**
	 * List of branch points
	 */
	protected Map<String,ICCBranchPoint> fBranchPoints = new HashMap<String,ICCBranchPoint>();

/*
 *  Consts
 */
	private static final ICCFlowPoint[] EMPTYFLOWPOINTS = new ICCFlowPoint[0];
	private static final ICCTestcase[] EMPTYTESTCASES = new ICCTestcase[0];
	private static final ICCStatement[] EMPTYSTATEMENTS = new ICCStatement[0];

/*
 *  Constructors
 */

	/**
	 * Create a new CCFlowPoint.
	 * 
	 * @param name The non-qualified name of the flow point.
	 * @param result The result this flow point belongs to.
	 */
	protected CCFlowPoint(String name, ICCResult result) {
		super(name, result);
	}

	/*
	 *  Methods
	 */
	/**
	 * {@link ICCCoverageItem#getLine()}
	 */
   public int getLine()
   {
		return fFirstLine;
   }

	/**
	 * {@link ICCCoverageItem#getLastLine()}
	 */
   public int getLastLine()
   {
		return fLastLine;
   }


	/**
	 * {@link ICCCoverageItem#isHit()}
	 */
   public boolean isHit()
   {
   	if(fHit)
   		return true; // it's been hit already

		// Hit state is judged by the first line only, not by any other line in the range.
		if(fCCFile.isHit(getLine()))
		{
			fHit = true;
			return true;
		}

   	return false;

   }

    /**
	 * {@link ICCCoverageItem#getTestcases()}
	 */
	public ICCTestcase[] getTestcases()
	{
		int firstLine = getLine();

		return fCCFile.getTestcases(firstLine);
	}

	/**
	 * {@link ICCFlowPoint#getExecutableLines()}
	 */
   public int getNumExecutableLines()
   {
   	return getExecutableLinesInternal().size();
   }

   /**
    * Counts the executable lines of this flow point that are hit in the file.
    */
   public int getNumHitLines()
   {
	  int numHitLines = 0;

	  Collection<Integer> exLines = getExecutableLinesInternal();
	  for(Integer line : exLines)
	  {
		  if(fCCFile.isHit(line.intValue()))
		  	numHitLines++;
	  }

	  return numHitLines;
   }


   /**
    * Does this <code>CCFlowPoint</code> contain nested <code>CCFlowPoint</code>s
    */
	public boolean isNestedFlowPoints()
	{
		if(getNumChildren() > 0)
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * {@link ICCFlowPoint#getFlowPoints()}
	 */
	public ICCFlowPoint[] getFlowPoints()
	{
		if(isNestedFlowPoints())
			return (ICCFlowPoint[])getChildren(new ICCFlowPoint[getNumChildren()]);
		else
			return EMPTYFLOWPOINTS;
	}

    /**
	 * {@link ICCFlowPoint#getLines(boolean)}
     */
    public Integer[] getLines(boolean hit)
    {
       if(hit)
       {
       		ArrayList<Integer> hitLines = new ArrayList<Integer>();
       		for (Integer line : getExecutableLinesInternal()) {
				if(fCCFile.isHit(line.intValue()))
				{
					hitLines.add(line);
				}
       		}

       		return hitLines.toArray(new Integer[hitLines.size()]);
       }
       else
       {
       		return getExecutableLinesInternal().toArray(new Integer[getExecutableLinesInternal().size()]);

        }
    }

    /**
     * Should not need to check statements here since we are calculating code cov
     * for lines.
     */
    public int getPercentCoverage()
    {

    	// Percentage uses hit and executable line counts only; statements play no part.
    	return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());

    }

   /**
    * Our parent might not be a flow point, in this case return null
	 * {@link ICCFlowPoint#getParentFlowPoint()}
    */
   public ICCFlowPoint getParentFlowPoint()
   {
   	   // Null when the parent is not a flow point, for example the containing file.
   	   if(getParent() instanceof ICCFlowPoint)
   	      return (ICCFlowPoint)getParent();
   	   else
   		   return null;
   }

   /*
    * Implement ICCSource
    */

   /**
	 * {@link ICCSource#isSourceAvailable()}
    */
   public boolean isSourceAvailable()
   {
   	   return fCCFile.isSourceAvailable();
   }

   /**
	 * {@link ICCSource#getFile()}
    */
   public File getFile()
   {
   	   return fCCFile.getFile();
   }

   /**
	 * {@link ICCSource#getFile(boolean)}
	 */
   public File getFile(boolean unzip)
   {
	   return fCCFile.getFile(unzip);
   }

   /**
	 * {@link ICCSource#getStream()}
    */
   public InputStream getStream() throws IOException
   {
   	   return fCCFile.getStream();
   }

   /**
	 * {@link ICCSource#getEncoding()}
    */
   public String getEncoding()
   {
   	   return fCCFile.getEncoding();
   }

   /**
	 * {@link ICCSource#getFileName()}
    */
   public String getFileName()
   {
   	   return fCCFile.getName();
   }

   /**
	 * {@link ICCSource#getLanguage()}
	 */
   public int getLanguage()
   {
	   return fCCFile.getLanguage();
   }

   /**
	 * {@link ICCSource#updateFile(File)}
    */
   public void updateFile(File file)
   {
   	   ((ICCSource) fCCFile).updateFile(file);
   }

   public boolean isExternal()
   {
   	   return ((ICCSource) fCCFile).isExternal();
   }

   public void setSourceAvailable(boolean available)
   {
   	   ((ICCSource) fCCFile).setSourceAvailable(available);
   }


   /**
    * Interface methods
    */

	/**
	 * {@link ICCFlowPoint#isHit(int)}
	 */
   public boolean isHit(int lineNumber)
   {
   	 // Lines outside this flow point's executable lines report not hit, even if the file has them
   	 // hit.
   	 if(getExecutableLinesInternal().contains(lineNumber))
       return fCCFile.isHit(lineNumber);
   	else
   	  return false;
  }

	/**
	 * {@link ICCFlowPoint#getHitLines(ICCTestcase)}
	 */
   public Integer[] getHitLines(ICCTestcase testcase)
   {
		// Keeps only the file's hit lines that lie within this flow point, in the order the file
		// returns them.
		Integer[] fileHitLines = fCCFile.getHitLines(testcase);

		ArrayList<Integer> flowPointHitLines = new ArrayList<Integer>();

		for (Integer line : fileHitLines) {
			if(getExecutableLinesInternal().contains(line))
			{
				flowPointHitLines.add(line);
			}

		}
		return flowPointHitLines.toArray(new Integer[flowPointHitLines.size()]);
   }

	/**
	 * {@link ICCFlowPoint#getTestcases(int)}
	 */
   public ICCTestcase[] getTestcases(int lineNumber)
   {
 	 if(getExecutableLinesInternal().contains(lineNumber))
        return fCCFile.getTestcases(lineNumber);
 	 else
 		return EMPTYTESTCASES;
     }

	/**
	 * {@link ICCFlowPoint#removeTestcase(int)}
	 */
   public void removeTestcase(int id)
   {
   	fCCFile.removeTestcase(id);
   }

	/**
	 * {@link ICCFlowPoint#getName(byte)}
	 */
   public String getName(byte options)
   {
  	String returnValue;

  	returnValue = getName();

  	if (isUpperCase(options))
  	{
  		returnValue = returnValue.toUpperCase(Locale.ENGLISH);
  	}

  	if (isQualified(options))
  	{
    	// Qualification stops at the first ancestor that is not a flow point.
    	if( !(getParent() instanceof ICCFlowPoint))
    		return returnValue;

  		// The parent gets the same options, so upper case applies to every part of the name. For
  		// example, options 3 with parent "a" and name "b" gives "A.B".
  		String parentName = (((ICCFlowPoint)getParent()).getName(options));

  		returnValue = parentName + '.'  + returnValue;
  	}

  	return returnValue;
   }

   // bit 0x1 of the name options requests an upper case name
   private boolean isUpperCase(byte options)
   {
    	// Bit 0x1 of the options asks for upper case.
    	return (options & 1) != 0 ? true : false;
   }


   // bit 0x2 of the name options requests a qualified name
   private boolean isQualified(byte options)
   {
   	// Bit 0x2 of the options asks for qualification.
   	return (options & 2) != 0 ? true : false;
   }
   /**
	 * {@link ICCFlowPoint#isRoot()}
	 */
   public boolean isRoot()
   {
   	   // Also true when there is no parent at all.
   	   return !(getParent() instanceof ICCFlowPoint);
   }

   /**
	 * {@link ICCFlowPoint#getType()}
	 */
   public byte getType()
   {
   	   return fType;
   }


	/**
	 * {@link ICCFlowPoint#getCCFile()}
	 */
	public ICCFile getCCFile()
	{
		return fCCFile;
	}

   /**
    * With nested set, returns a depth-first pre-order list: each child comes before its own
    * descendants. Every child must be a CCFlowPoint, or the cast fails.
    */
   ICCFlowPoint[] getChildren(boolean nested)
   {
   	   if (nested)
   	   {
   	   	   List<ICCFlowPoint> fps = new ArrayList<ICCFlowPoint>();
   	   	   for (ICCTreeItem fp : getChildren())
   	   	   {
   	   	   	   fps.add((ICCFlowPoint) fp);
   	   	   	   fps.addAll(Arrays.asList(((CCFlowPoint) fp).getChildren(true)));
   	   	   }

   	   	   ICCFlowPoint[] flowPoints = fps.toArray(new ICCFlowPoint[fps.size()]);
   	   	   return flowPoints;
   	   }

   	   return getFlowPoints();
   }

   /**
    * Return a cached copy of our lines.
    * @return the executable lines of the file within this flow point's line range
    */
   private Collection<Integer> getExecutableLinesInternal()
   {
   	// An empty set counts as not built. A range with no executable lines therefore queries the
   	// file again on every call.
   	if( (fExecutableLines == null) || (fExecutableLines.size() == 0) )
   	{
   		synchronized(this)
   		{
   		  // Create our list of lines for this flow point
		  Set<Integer> executableLines = new TreeSet<Integer>();
		  // fCCFile must be a CCFile instance or this cast throws ClassCastException.
		  Integer[] lines = (Integer[])((CCFile)fCCFile).getLinesInRange(fFirstLine,fLastLine);

		  // The TreeSet keeps lines ascending and drops duplicates, so every line list built from
		  // it is sorted.
		  executableLines.addAll(Arrays.asList(lines));
		  fExecutableLines = executableLines;
   		}
	  }

		return fExecutableLines;
   }

    /**
	 * {@link ICCFlowPoint#getHitStatements(ICCTestcase)}
     */
    public ICCStatement[] getHitStatements(ICCTestcase testcase)
    {
    	// Returns early when the testcase hit no line here, without building the statement list.
    	if (getHitLines(testcase).length == 0) return EMPTYSTATEMENTS;

   		// The list already holds only statements hit by some testcase. It is then narrowed to
   		// those this testcase hit, matched with equals().
   		ICCStatement[] statements = getStatements(true);
		List<ICCStatement> fileStatements = Arrays.asList(fCCFile.getHitStatements(testcase));
		if (fileStatements.isEmpty()) return EMPTYSTATEMENTS;

		List<ICCStatement> hitStatements = new ArrayList<ICCStatement>();
		for (ICCStatement statement : statements) {
			if (fileStatements.contains(statement)) hitStatements.add(statement);
		}
		return hitStatements.toArray(new ICCStatement[hitStatements.size()]);
   }

	/**
	 * {@link ICCFlowPoint#getNumExecutableStatements()}
	 */
    public int getNumExecutableStatements()
    {
    	return getStatements(false).length;
    }

	/**
	 * {@link ICCFlowPoint#getNumHitStatements()}
	 */
    public int getNumHitStatements()
    {
        return getStatements(true).length;
    }

	/**
	 * {@link ICCFlowPoint#getStatements(boolean)}
	 */
    public ICCStatement[] getStatements(boolean hit)
    {
    	Integer[] lines = getLines(false);
    	if (lines.length == 0) return EMPTYSTATEMENTS;

    	List<ICCStatement> statements = new ArrayList<ICCStatement>();
    	for (Integer line : lines)
    	{
    		if (hit)
    		{
    			for (ICCStatement statement : getStatements(line.intValue()))
    			{
    				// Keeps only statements hit by some testcase; the hit state comes from the
    				// statement itself.
    				if (statement.isHit()) statements.add(statement);
    			}
    		}
    		else
    			statements.addAll(Arrays.asList(getStatements(line.intValue())));
    	}

    	return statements.toArray(new ICCStatement[statements.size()]);
    }

	/**
	 * {@link ICCFlowPoint#getTestcases(ICCStatement)}
	 */
    public ICCTestcase[] getTestcases(ICCStatement statement)
    {
    	return fCCFile.getTestcases(statement);
    }

	/**
	 * {@link ICCFlowPoint#isHit(ICCStatement)}
	 */
    public boolean isHit(ICCStatement statement)
    {
    	return fCCFile.isHit(statement);
    }

	/**
	 * {@link ICCFlowPoint#getStatement()}
	 */
    public ICCStatement getStatement()
    {
       return getStatement(getLine(),0);
    }

	/**
	 * {@link ICCFlowPoint#getStatements(int)}
	 */
    public ICCStatement[] getStatements(int line)
    {
    	return fCCFile.getStatements(line);
    }

	/**
	 * {@link ICCFlowPoint#getLastStatement()}
	 */
    public ICCStatement getLastStatement()
    {
    	// The last line itself may hold no statements (a closing line), so the flow point's own
    	// statements are used; none gives null.
    	ICCStatement[] statements = getStatements(false);
    	return statements.length == 0 ? null : statements[statements.length-1];
    }

	/**
	 * {@link ICCFlowPoint#hasStatements()}
	 */
    public boolean hasStatements()
    {
    	for (Integer line : getLines(false))
    	{
    		// A line counts only when it holds more than one statement; a single statement per
    		// line gives false.
    		if (getStatements(line.intValue()).length > 1) return true;
    	}

    	return false;
    }

    /**
     * This method compares the line numbers of two flow points.  Flow points
     * on the same line that are not equal are ordered after the other one.
	 * {@link ICCFlowPoint#compareTo(ICCFlowPoint)}
     */
	public int compareTo(ICCFlowPoint other)
   {
		Objects.requireNonNull(other);

		// Orders by first line. A tie returns 0 only when equals() holds; otherwise this flow
		// point sorts after the other.
		int result = Integer.valueOf(getLine()).compareTo(other.getLine());

		if (result == 0 && !this.equals(other))
			result = 1;

		return result;
   }

     /**
	 * {@link ICCFlowPoint#equals(Object)}
     */
    public boolean equals(Object obj)
    {
		if (obj instanceof ICCFlowPoint)
			return getQualifiedName().equals(((ICCFlowPoint) obj).getQualifiedName());

		return false;
    }

    /**
	 * {@link ICCFlowPoint#getQualifiedName()}
     */
    public String getQualifiedName()
    {
    	// The name is built once and cached; a later change of parent does not update it.
    	if (fQualifiedName == null)
    	{
    		if(getParent() instanceof ICCFlowPoint)
    			fQualifiedName = getParent().getQualifiedName() + '/' + getName();
    		else
    			fQualifiedName = getName();
    	}

    	return fQualifiedName;
    }

	/**
	 * {@link ICCFlowPoint#getBranchPoints()}
	 */
	public Collection<ICCBranchPoint> getBranchPoints()
	{
		return fBranchPoints.values();
	}

    /**
	 * {@link ICCFlowPoint#getBranchPoint(int)}
     */
    public ICCBranchPoint getBranchPoint(int originLine)
    {
    	// Branch points are keyed by the name CCBranchPoint derives from the origin line; a line
    	// with no branch point gives null.
    	return fBranchPoints.get(CCBranchPoint.getBranchName(originLine));
    }

    /**
	 * {@link ICCFlowPoint#getBranchPoint(ICCStatement)}
     */
    public ICCBranchPoint getBranchPoint(ICCStatement originStatement)
    {
    	return fBranchPoints.get(CCBranchPoint.getBranchName(originStatement));
    }

    /**
     * This kind of flow point does not have encoded formats
     */
    public String getEncodedFormat()
    {
    	return null;
    }

    /**
     * Return the number of flow points contained in this flow point
     */
    public int getNumFlowPoints()
    {
    	return getNumFlowPoints(false);
    }

    /**
     * Return the number of &quot;hit&quot; flow points in this flow point
     */
    public int getNumHitFlowPoints()
    {
    	return getNumFlowPoints(true);
    }

    /**
     * Counts each direct child and what it reports for itself; this flow point adds no count of its own.
     */
    int getNumFlowPoints(boolean hit)
    {
    	int count = 0;

	 	for (ICCFlowPoint fp : getFlowPoints())
	 	{
	 		if (hit)
	 			count += fp.getNumHitFlowPoints() + (fp.isHit() ? 1 : 0);
	 		else
	 			count += fp.getNumFlowPoints() + 1;
	 	}

	 	return count;
    }

    /*
     * override getProperty to check containing file
     */
    @Override
    public Object getProperty(String key)
    {
    	// A null value here cannot hide a property set on the file, because null always falls
    	// through to the file.
    	Object value = super.getProperty(key);

    	// fall back to containing file if no property found
    	if (value == null)
    		return getCCFile().getProperty(key);
    	else
    		return value;
    }
}
