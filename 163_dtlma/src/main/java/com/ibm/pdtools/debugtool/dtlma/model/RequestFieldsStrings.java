package com.ibm.pdtools.debugtool.dtlma.model;

/**
 * The arrays here are parallel by index. BOOLEAN_FIELDS[i] and XML_BOOLEAN_FIELDS[i] name the same
 * field, and LMAReportRequest sizes its check list from BOOLEAN_FIELDS. DEPENDENT_BOOLS refers to
 * those positions: 4 and 5 are "OS/VS COBOL only" and "CKVOLFPRS", and 6 and 7 are the two
 * Language Environment fields. Reordering one array means updating the others.
 */
public class RequestFieldsStrings {

    public static final String COPY_RIGHT =
    " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
    "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users " +
    "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
    "Schedule Contract with IBM Corp.";
    public static final String DEFAULT_NATLANG = "ENU"; 
    
    // Labels for all of the boolean fields that the user can specify in the UI
    public static final String[] BOOLEAN_FIELDS = { "Display prefix and program data",
                                                    "Show information for all compiler/sytem library routines",
                                                    "Show all Label Definitions",
                                                    "Show Complier Options",
                                                    "OS/VS COBOL only",
                                                    "CKVOLFPRS",
                                                    "Show Language Environment information",
                                                    "Scan for Language Environment information"
                                                  };
    
    // XML Keys for all of the boolean fields
    public static final String[] XML_BOOLEAN_FIELDS = { "LMASHOWPPD",
                                                        "LMASHOWLIB",
                                                        "LMASHOWLD",
                                                        "LMASHOWCO",
                                                        "LMAOSVSONLY",
                                                        "LMACKVOLFPRS",
                                                        "LMASHOWLE",
                                                        "LMASCANLE" 
                                                      };
    
    // pairs of indexes of boolean fields that depend on each other
    //                                                   OSVSCOBOL  CKVOLFPRS   LE     SCANLE
    public static final int[][] DEPENDENT_BOOLS = {{4, 5}  , {6, 7}};
    
    // values used in setting the saved XML file for boolean fields.  "Y" corresponds to true, "N" corresponds to false
    public static final String[] XML_BOOL_VALS = { "N" , "Y" };
    
    // Labels for all of the multi-option fields that the user can specify in the UI 
    public static final String[] MULTIOPT_LABELS = { "Sort by",
                                                     "Date Format" 
                                                   };
    
    // Labels for all of the group boxes that contain multi-option fields in the UI
    public static final String[] MULTIOPT_GROUP_LABELS = { "Preferred Sorting Method",
                                                           "Preferred Date Format"
                                                         };
    
    // Labels for all the options of each of the multi-options 
    public static final String[][] MULTIOPT_OPTIONS = { {"Offset", "Name", "Program", "Language", "Date" },
    												    {"YYYY/MM/DD", "MM/DD/YYYY", "DD/MM/YYYY"}
                                                      };
    
    // XML Keys for all the multi-options: the first entry of each row is the key,
    // the rest are the XML values of its options
    public static final String[][] MULTIOPT_XML = { {"LMASORTBY", "OFFSET", "NAME", "PROGRAM", "LANGUAGE", "DATE" },
												    {"LMADATEFMT", "YYYYMMDD", "MMDDYYYY", "DDMMYYYY"}
                                                  };

}
