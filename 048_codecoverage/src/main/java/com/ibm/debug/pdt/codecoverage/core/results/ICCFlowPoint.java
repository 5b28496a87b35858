package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A flowpoint represents a code structure in the source file.<br>
 * For COBOL, this could be a Paragraph, Section, Program-ID, Branch..<br>
 * For Java, this could be a Class, Method, Constructor, Static Initializer...<br>
 * For include files, this would be the include file.
 * 
 *
 */
public interface ICCFlowPoint extends ICCTreeItem, ICCCoverageData, ICCStatementData, ICCBranchData, ICCSource, Comparable<ICCFlowPoint>
{
   /** Get the starting line number of the flowpoint */
   public int getLine();

   /** Get the end line number of the flowpoint */
   public int getLastLine();
   
   /** Determine if the flowpoint contains other flowpoints */
   public boolean isNestedFlowPoints();
   
   /** Get the nested flowpoints within the flowpoint (if any)*/
   public ICCFlowPoint[] getFlowPoints();
   
   /** Get the parent flowpoint (if any) */
   public ICCFlowPoint getParentFlowPoint();
   
   /** Get the name of the flowpoint */
   public String getName(byte type);
   
   /** Get the type of the flowpoint (one of the flowpoint types below) */
   public byte getType();
   

   // Name options
   public static final byte UPPERCASE = 1;
   /**
    * Option values passed to getName(byte).
    */
   public static final byte QUALIFIED = 2;
   /**
    * Separator character for qualified names.
    */
   public static final char QUALIFIER = '.';
   
   // Flowpoint types
   public static final byte NOT_DEFINED = 0;
   /**
    * Type codes reuse the same byte values as the name options above, so COBOL_PARAGRAPH and
    * UPPERCASE are both 1. A byte alone does not say which kind of value it holds.
    */
   public static final byte COBOL_PARAGRAPH = 1;
   public static final byte COBOL_SECTION = 2;
   public static final byte COBOL_PROGRAM_ID = 3;
   public static final byte COBOL_ENDPROGRAM = 4;
   public static final byte BRANCH = 5;
   public static final byte JAVA_CLASS = 6;
   public static final byte JAVA_METHOD = 7;
   public static final byte JAVA_CONSTRUCTOR = 8;
   public static final byte JAVA_STATIC_INITIALIZER = 9;
   public static final byte INCLUDE_FILE = 10;
   /**
    * Codes run from 1 to 11 with no gaps. A new type needs a code not already listed here.
    */
   public static final byte COBOL_USER_DEFINED_FUNCTION = 11;
   
   /** Property key for the flowpoint details */
   public static final String DETAILS_PROP = "details";
   
   
   /**
    * Return the file containing the flowpoint
    * @return ICCFile - the file object containing the flowpoint
    */
   public ICCFile getCCFile();
   
   /**
    * Get the language for the flowpoint
    * @return
    */
   public int getLanguage();
   
   /**
    * Return the number of blocks (statement, branch, paragraph, etc) that were hit.
    * @return
    */
   public int getNumHitBlocks();
   
   /**
    * Return the number of executable blocks (statements, branch, paragraph, etc) that are available.
    * @return
    */
   public int getNumExecutableBlocks();
}
