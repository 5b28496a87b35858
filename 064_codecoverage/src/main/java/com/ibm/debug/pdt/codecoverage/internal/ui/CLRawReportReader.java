package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageSourceLocations;
import com.ibm.rational.llc.common.report.IReportGenerationConfiguration;
import com.ibm.rational.llc.common.report.RawReportReader;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Extends the RawReportReader to additionally extract the view file folder
 * and the function source locations.
 *
 */
public class CLRawReportReader extends RawReportReader {

	/**
	 * Element name for one class entry in the raw report. Each such entry carries the function
	 * source locations.
	 */
	private static final String LLC_CLASS = "lineLevelCoverageClass"; //$NON-NLS-1$
	private String fViewFileFolder;
	private CLCoverageSourceLocations fSourceLocations;
	
    public CLRawReportReader(IReportGenerationConfiguration config,  CLCoverageSourceLocations sourceLocations) {
        super(config);
        fSourceLocations = sourceLocations;
     }

    /**
     * Picks up the LLC and lineLevelCoverageClass elements, then always delegates to the
     * superclass so the base reader still builds its model.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String elementName, Attributes atts)
    	throws SAXException 
    {
	    if (elementName.equals("LLC")) { //$NON-NLS-1$
	    	//Obtain the location of the view files
		    fViewFileFolder = atts.getValue("viewFileFolder"); //$NON-NLS-1$
		    
		    //Get the workspace root object, then use it to find the folder
		    if(fViewFileFolder != null && fViewFileFolder.length()>0) {
		    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		    	// This converts a file-system location into a workspace path, for example
		    	// "/Proj/views". A folder outside the workspace keeps the file-system path as
		    	// read.
		    	IContainer folder = root.getContainerForLocation(new Path(fViewFileFolder));
		    	
		    	//If the folder was successfully found -- it must be in the workspace --we get it's full path
		    	if(folder != null) {
				    fViewFileFolder = folder.getFullPath().toString();
		    	}
		    }
	    }
	    else if(elementName.equals(LLC_CLASS)) {
	    	//We have a mapping for a class (function), we want to preserve that mapping.
	    	extractSourceLocations(atts);
	    }
	    
	    super.startElement(namespaceURI, localName, elementName, atts);
    }

    public String getViewFileFolder() {
    	return fViewFileFolder;
    }

    /**
     * Called for each lineLevelCoverageClass element.  We pull out the
     * part name, the source file, the function's signature and the function's source
     * line numbers.  We then calculate the starting line number for the function and
     * store that in the source locations.
     * @param atts  - attributes from the xml element
     */
    private void extractSourceLocations(Attributes atts) {
    	
        //Extract the lines and signatures for this class (function).
        //There may be more than one function for each class.
        //In this case, multiple signatures are separated by '+' and
        //multiple line sets are separated by ','.
        String lines = atts.getValue("lines"); //$NON-NLS-1$
        String signatures = atts.getValue("signatures"); //$NON-NLS-1$
        String className = atts.getValue("className"); //$NON-NLS-1$
        String sourceFile = atts.getValue("sourceFile"); //$NON-NLS-1$
        
        String partName = getPartName(className);

       	// Signatures and line sets are paired by position. For example, "f1+f2" with "#10+5,#40+8"
       	// gives f1 starting at 10 and f2 starting at 40.
       	StringTokenizer linesTokenizer = new StringTokenizer(lines, ","); //$NON-NLS-1$
       	StringTokenizer signaturesTokenizer = new StringTokenizer(signatures, "+"); //$NON-NLS-1$

		//Generate the start line number for this function and store that in the source locations
       	while(signaturesTokenizer.hasMoreTokens()) {
       		String functionSignature = signaturesTokenizer.nextToken();
       		String functionLines = linesTokenizer.nextToken();
       		
       		//We have a function signature along with the lines, extract the starting line number
       		//from the set of lines
       		int startLine = extractStartLine(functionLines);
       		fSourceLocations.setFunctionStartLine(partName, sourceFile, functionSignature, startLine);
       	}
    }

	/**
	 * Pulls the part name from the class name.  We assume that everything up to the 
	 * last slash in the class name is the name of the part.
	 * @param className
	 * @return the part name, or an empty string if there is none
	 */
	private String getPartName(String className) {
		// "A/B/func" gives "A/B". A leading slash or no slash gives "".
		int slash = className.lastIndexOf('/');
       	String partName = ""; //$NON-NLS-1$
		if(slash > 0) {
			partName = className.substring(0, slash);
		}
		return partName;
	}

    /**
     * Pulls the starting line number out of the lines for a single function.
     * The lines start with '#', followed by the starting line number, which is
     * terminated by a '+'.
     * @param lines  Line numbers consisting of the starting line number plus the 
     * number of lines.
     * @return  starting line number, or -1 if it cannot be determined
     */
    private int extractStartLine(String lines) {
    	
    	int startLine = -1;
    	int plus = lines.indexOf('+');
    	
    	// For example, "#12+30" gives 12. Input that does not start with '#' or has no '+' gives
    	// -1.
    	char firstChar = lines.charAt(0);
       	if(firstChar == '#' && plus>0) {
       		//Extract the starting line
         	String startLineString = lines.substring(1, plus);
              	
	        try {
	        	startLine = Integer.valueOf(startLineString).intValue();
	        }
	        catch(NumberFormatException e) {
	        	//We had a bad line number
	        	startLine = -1;
	        }
       	}
    	
       	return startLine;
    }  
}
