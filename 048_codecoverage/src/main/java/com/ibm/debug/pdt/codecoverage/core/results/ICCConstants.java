package com.ibm.debug.pdt.codecoverage.core.results;

public interface ICCConstants {

    byte LANG_UNKNOWN=0;
    byte LANG_C=1;
    byte LANG_CPP=2;
    byte LANG_PLX86 = 3;
    byte LANG_PLI = 4;
    byte LANG_RPG=5;
    byte LANG_COBOL=6;
    byte LANG_ALP_ASM=7;
    byte LANG_OPM_RPG=8;
    byte LANG_CL_400=9;
    byte LANG_JAVA=10;
    byte LANG_FORTRAN=11;
    byte LANG_GCJ=12;
    byte LANG_A=13;
    byte LANG_B=14;
    byte LANG_UPC = 15;
    byte LANG_X10 = 16;
    byte LANG_PLX = 17;
    byte LANG_COBOL_COPYBOOK = 96;
    byte LANG_JAVASCRIPT = 18;
    /**
     * As a byte this is -128, so it can never be used directly as an array index.
     */
    byte LANG_SYSTEM = (byte)0x80;
    
    /**
     * Indexed by the LANG_ codes 0 to 18. Entries 0, 13 and 14 are empty. LANG_COBOL_COPYBOOK (96)
     * and LANG_SYSTEM (-128) fall outside the array, so check the bounds before indexing.
     */
    String[] LANGUAGE_DISPLAY_NAMES = {
            "", "C","C++","PLX-86","PL/I","ILE RPG","COBOL","Assembler","OPM RPG","CL/400","Java","Fortran","GCJ Compiled Java", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
            "","","UPC","X10","PL/X" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            ,"JavaScript"
    };

    /** line is fully covered **/
    byte RESULT_OK = 0x00;
    /** line is at least partially covered **/
    byte RESULT_WARNING = 0x01;
    /** line is not covered **/
    byte RESULT_ERROR = 0x02;

    enum COVERAGE_LEVEL {
        MODULE, //module level results
        FUNCTION, //Function level results
        LINE //Line level results
    }

    enum COVERAGE_VIEW {
        ENGINE_DEFAULT, 
        SOURCE,
        LISTING,
    }
    
    /**
     * Pattern for a 15-character timestamp: digits, then an underscore, then digits.
     */
    String DATE_FORMAT = "yyyyMMdd_HHmmss"; //$NON-NLS-1$
}
