/*
 * Declares a message class whose public static String fields are filled at class initialisation
 * from a properties resource bundle by the Eclipse NLS mechanism. Each field name is itself the
 * bundle key, so the text a caller reads from, say, COpCodeREAD is whatever that key maps to in
 * the properties file chosen for the current locale. The only behaviour is the static initializer
 * at the end, which hands BUNDLE_NAME and this class to NLS.initializeMessages. Everything else is
 * a slot for a loaded string. Reading any field from another class triggers class initialisation
 * first, so such a read sees the loaded values.
 */
package com.ibm.etools.iseries.edit.codeassist.base;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets the class call the inherited static initializeMessages helper. All members
 * are static, so no instance is needed to read a message.
 */
public class ISeriesResourcesCodeAssist extends NLS {

	/**
	 * Being final, this constant is skipped by NLS, which assigns only public static fields that
	 * are not final, so its text stays as written. As a compile-time constant its value is also
	 * copied into any class that references it, so changing it means recompiling those classes.
	 */
	public static final String copyright = "© Copyright IBM Corp 2002, 2008."; //$NON-NLS-1$

	
	/**
	 * Base name of the bundle: NLS turns the dots into slashes and loads
	 * ISeriesResourcesCodeAssist.properties from this same package through the class's loader,
	 * plus locale variants such as a _de or _de_CH file when present. The field is private, so NLS
	 * never treats it as a message slot. Its initializer runs before the static block only because
	 * it is declared earlier in the text; moving the block above it would pass null.
	 */
	private static String BUNDLE_NAME = "com.ibm.etools.iseries.edit.codeassist.base.ISeriesResourcesCodeAssist";//$NON-NLS-1$

	
	/*
	* One of the specs
	 */
	public static String HSpec;
	/**
	 * HSpec and the six fields from here on each need a same-named key in the base properties
	 * file. A field whose key is absent is not left null; NLS gives it a missing-message text
	 * naming the key and the bundle, and that text then appears wherever the field is displayed.
	 */
	public static String FSpec;			
	public static String DSpec;			
	public static String ISpec;			
	public static String CSpec;			
	public static String OSpec;
	public static String PSpec;

	/*
	 * Keywords
	 */
	 public static String HKeyWordACTGRP;
	 /**
	  * Field names are matched to keys case-sensitively and character for character. Renaming any
	  * of these fields, for example HKeyWordDFTACTGRP, breaks the link unless the same key is
	  * renamed in every properties file of the bundle.
	  */
	 public static String HKeyWordALLOC;
	 public static String HKeyWordALTSEQ;
	 public static String HKeyWordALWNULL;
	 public static String HKeyWordAUT;
	 public static String HKeyWordCCSID;
	 public static String HKeyWordBNDDIR;
	 public static String HKeyWordCOPYNEST;
	 public static String HKeyWordCOPYRIGHT;
	 public static String HKeyWordCURSYM;
	 public static String HKeyWordCVTOPT;
	 public static String HKeyWordDATEDIT;
	 public static String HKeyWordDATFMT;
	 public static String HKeyWordDEBUG;
	 public static String HKeyWordDECEDIT;
	 public static String HKeyWordDECPREC;
	 public static String HKeyWordDFTACTGRP;
	 public static String HKeyWordDFTNAME;
	 public static String HKeyWordENBPFRCOL;
	 public static String HKeyWordEXPROPTS;
	 public static String HKeyWordEXTBININT;
	 public static String HKeyWordFIXNBR;
	 public static String HKeyWordFLTDIV;
	 public static String HKeyWordFORMSALIGN;
	 public static String HKeyWordFTRANS;
	 public static String HKeyWordGENLVL;
	 public static String HKeyWordINDENT;
	 public static String HKeyWordINTPREC;
	 public static String HKeyWordLANGID;
	 public static String HKeyWordMAIN;
	 public static String HKeyWordNOMAIN;
	 public static String HKeyWordOPENOPT;
	 public static String HKeyWordOPTIMIZE;
	 public static String HKeyWordOPTION;
	 public static String HKeyWordPGMINFO;
	 public static String HKeyWordPRFDTA;
	 public static String HKeyWordSRTSEQ;
	 public static String HKeyWordSTGMDL;
	 public static String HKeyWordTEXT;
	 public static String HKeyWordTHREAD;
	 public static String HKeyWordTIMFMT;
	 public static String HKeyWordTRUNCNBR;
	 public static String HKeyWordUSRPRF;
	 public static String HKeyWordCCSIDCVT;
	 public static String HKeyWordVALIDATE;
	 public static String HKeyWordDCLOPT;
	
	 /**
	  * Each numbered FCol field is a distinct key: FCol17H1 through FCol17H4 are four separate
	  * entries. Adding FCol17H5 means adding the field here and the key in the properties file
	  * together.
	  */
	 public static String FCol7H1;
	 public static String FCol7ContH1;
	 public static String FCol17H1;
	 public static String FCol17H2;
	 public static String FCol17H3;
	 public static String FCol17H4;
	 public static String FCol18H1;
	 public static String FCol18H2;
	 public static String FCol18H3;
	 public static String FCol18H4;
	 public static String FCol18H5;
	 public static String FCol19H1;
	 public static String FCol20H1;
	 public static String FCol21H1;
	 public static String FCol21H2;
	 public static String FCol22H1;
	 public static String FCol22H2;
	 public static String FCol23H1;
	 public static String FCol28H1;
	 public static String FCol29H1;
	 public static String FCol34H1;
	 public static String FCol34H2;
	 public static String FCol34H3;
	 public static String FCol34H4;
	 public static String FCol34H5;
	 public static String FCol34H6;
	 public static String FCol34H7;
	 public static String FCol34H8;
	 public static String FCol35H1;
	 public static String FCol35H2;
	 public static String FCol36H1;
	 public static String FCol36H2;
	 public static String FCol36H3;
	 public static String FCol36H4;
	 public static String FCol36H5;
	 public static String FCol43H1;
	 /**
	  * Declaration order has no effect on loading, because NLS matches by name through reflection.
	  * An F keyword field can sit between the column groups without changing which text it
	  * receives.
	  */
	 public static String FKeyWordALIAS;
	 public static String FCol44H1;
	 public static String FCol44H2;
	 public static String FCol44H3;
	 public static String FCol44H4;
	 public static String FCol44H5;
	 public static String FCol44H6;
	 public static String FCol44H7;
	 public static String FCol44H8;
	 public static String FCol44H9;
	 public static String FCol44H10;
	 public static String FCol44H11;
	 public static String FCol44H12;
	 public static String FCol44H13;
	 public static String FCol44H14;
	 public static String FCol44H15;
	 public static String FCol44H16;
	 public static String FCol44H17;
	 public static String FCol44H18;
	 public static String FCol44H19;
	 public static String FCol44H20;
	 public static String FCol44H21;
	 public static String FCol44H22;
	 public static String FCol44H23;
	 public static String FCol44H24;
	 public static String FCol44H25;
	 public static String FCol44H26;
	 public static String FCol44H27;
	 public static String FCol44H28;
	 public static String FCol44H29;
	 public static String FCol44H30;
	 public static String FCol44H31;
	 public static String FCol44H32;
	 public static String FCol44H33;
	 public static String FCol44H34;
	 public static String FCol44H35;
	 public static String FCol44H36;
	 /**
	  * Each of these four keyword fields is loaded independently. A key present in a
	  * locale-specific file overrides the base file's entry for that key only, and keys absent
	  * there fall back to the base text.
	  */
	 public static String FKeyWordHANDLER;
	 public static String FKeyWordKEYED;
	 public static String FKeyWordUSAGE;
	 public static String FKeyWordDATA;
	 public static String FContCol7H1;
	
	
	 /**
	  * DCol7H1DCLDS is a separate key from DCol7H1, not a variant this class picks at run time.
	  * The class holds both strings side by side.
	  */
	 public static String DCol7H1;
	 public static String DCol7H1DCLDS;
	 public static String DCol7ContH1;
	 public static String DCol7ContNameH1;
	 public static String DCol22H1;	 
	 public static String DCol23H1;
	 public static String DCol23H2;
	 public static String DCol24H1;
	 public static String DCol24H2;
	 public static String DCol24H3;
	 public static String DCol24H4;
	 public static String DCol24H5;
	 public static String DCol26H1;	 
	 public static String DCol33H1;
	 public static String DCol40H1;
	 public static String DCol40H2;
	 public static String DCol40H3;
	 public static String DCol40H4;
	 public static String DCol40H5;
	 public static String DCol40H6;
	 public static String DCol40H7;
	 public static String DCol40H8;
	 public static String DCol40H9;
	 public static String DCol40H10;
	 public static String DCol40H11;
	 public static String DCol40H12;
	 public static String DCol40H13;
	 public static String DCol40H14;
	 public static String DCol40H15;
	 public static String DCol41H1;
	 public static String DCol43H1;
	 /**
	  * ALIAS has two fields, DKeyWordALIAS here and FKeyWordALIAS among the F fields, and
	  * therefore two independent keys. The same wording has to be kept in both entries if both
	  * should read alike.
	  */
	 public static String DKeyWordALIAS;
	 public static String DKeyWordALIGN;
	 public static String DKeyWordALT;
	 public static String DKeyWordALTSEQ;
	 public static String DKeyWordASCEND;
	 public static String DKeyWordBASED;
	 public static String DKeyWordCCSID;
	 public static String DKeyWordCLASS;
	 public static String DKeyWordCONST;
	 public static String DKeyWordCTDATA;
	 public static String DKeyWordDATFMT;
	 public static String DKeyWordDESCEND; 
	 public static String DKeyWordDIM;
	 public static String DKeyWordDTAARA;
	 public static String DKeyWordEXPORT;
	 public static String DKeyWordEXTFLD;
	 public static String DKeyWordEXTFMT;
	 public static String DKeyWordEXTNAME;
	 public static String DKeyWordEXTPGM;
	 public static String DKeyWordEXTPROC;
	 public static String DKeyWordFROMFILE;
	 public static String DKeyWordIMPORT;
	 public static String DKeyWordINZ;
	 public static String DKeyWordLEN;
	 public static String DKeyWordLIKE;
	 public static String DKeyWordLIKEDS;
	 public static String DKeyWordLIKEREC;
	 public static String DKeyWordNOOPT;
	 public static String DKeyWordOCCURS;
	 public static String DKeyWordOPDESC;
	 public static String DKeyWordOPTIONS;
	 public static String DKeyWordOVERLAY;
	 public static String DKeyWordPACKEVEN;
	 public static String DKeyWordPERRCD;
	 public static String DKeyWordPREFIX;
	 public static String DKeyWordPROCPTR;
	 public static String DKeyWordQUALIFIED;
	 public static String DKeyWordRTNPARM;
	 public static String DKeyWordSTATIC;
	 public static String DKeyWordSTATICALL;
	 public static String DKeyWordTEMPLATE;
	 public static String DKeyWordTIMFMT;
	 public static String DKeyWordTOFILE;
	 public static String DKeyWordVALUE;
	 public static String DKeyWordVARYING;

	 /**
	  * These type keyword fields are plain strings. The class does no checking, so whatever the
	  * properties file holds for a key, including a wrong value, passes straight through to
	  * callers.
	  */
	 public static String DKeyWordBINDEC;
	 public static String DKeyWordCHAR;
	 public static String DKeyWordDATE;
	 public static String DKeyWordFLOAT;
	 public static String DKeyWordGRAPH;
	 public static String DKeyWordIND;
	 public static String DKeyWordINT;
	 public static String DKeyWordOBJECT;
	 public static String DKeyWordPACKED;
	 public static String DKeyWordPOINTER;
	 public static String DKeyWordTIME;
	 public static String DKeyWordTIMESTAMP;
	 public static String DKeyWordUCS2;
	 public static String DKeyWordUNS;
	 public static String DKeyWordVARCHAR;
	 public static String DKeyWordVARGRAPH;
	 public static String DKeyWordVARUCS2;
	 public static String DKeyWordZONED;
	
	 /**
	  * Public and non-final, these and every other message field can be reassigned by any code
	  * after loading. NLS sets them once during class initialisation and does not refresh them if
	  * the locale changes later.
	  */
	 public static String DKeyWordEXT;
	 public static String DKeyWordPOS;
	 public static String DKeyWordPSDS;
	 public static String DKeyWordNULLIND;
	
	 /**
	  * Class initialisation is run by the JVM under a lock. If two threads first touch these
	  * fields at the same moment, one waits until NLS has filled all of them rather than seeing a
	  * half-loaded set.
	  */
	 public static String DOpCodeDCLC;
	 public static String DOpCodeDCLDS;
	 public static String DOpCodeDCLPARM;
	 public static String DOpCodeDCLPI;
	 public static String DOpCodeDCLPR;
	 public static String DOpCodeDCLPROC;
	 public static String DOpCodeDCLS;
	 public static String DOpCodeDCLSUBF;
	 public static String DOpCodeENDDS;
	 public static String DOpCodeENDPI;
	 public static String DOpCodeENDPR;
	 public static String DOpCodeENDPROC;
	 /**
	  * The C column fields follow the same key-per-field rule. A properties entry with no matching
	  * field is not assigned anywhere; NLS at most reports it as an unused key.
	  */
	 public static String CCol7H1;
	 public static String CCol7H2;
	 public static String CCol7H3;
	 public static String CCol7H4;
	 public static String CCol7H5;
	 /**
	  * This key has no C prefix, so it must appear in the properties file exactly as Col7ContH1. A
	  * CCol7ContH1 entry would not reach it.
	  */
	 public static String Col7ContH1;
	 public static String CCol9H1;
	 public static String CCol10H1;
	 public static String CCol64H1;
	 public static String CCol69H1;
	 public static String CCol71H1;
	
	 /**
	  * Op-code fields are loaded once per class loader, because the static block runs only on
	  * first initialisation. Edits to the properties file take effect after the class is loaded
	  * again, not while it stays in memory.
	  */
	 public static String COpCodeACQ;
	 public static String COpCodeADD;
	 public static String COpCodeADDDUR;
	 public static String COpCodeALLOC;
	 public static String COpCodeANDEQ;
	 public static String COpCodeANDGE;
	 public static String COpCodeANDGT;
	 public static String COpCodeANDLE;
	 public static String COpCodeANDLT;
	 public static String COpCodeANDNE;
	 public static String COpCodeBEGSR;
	 public static String COpCodeBITOFF;
	 public static String COpCodeBITON;
	 public static String COpCodeCAB;
	 public static String COpCodeCABEQ;
	 public static String COpCodeCABGE;
	 public static String COpCodeCABGT;
	 public static String COpCodeCABLE;
	 public static String COpCodeCABLT;
	 public static String COpCodeCABNE;
	 public static String COpCodeCALL;
	 public static String COpCodeCALLB;
	 public static String COpCodeCALLP;
	 public static String COpCodeCAS;
	 public static String COpCodeCASEQ;
	 public static String COpCodeCASGE;
	 public static String COpCodeCASGT;
	 public static String COpCodeCASLE;
	 public static String COpCodeCASLT;
	 public static String COpCodeCASNE;
	 public static String COpCodeCAT;
	 public static String COpCodeCHAIN;
	 public static String COpCodeCHECK;
	 public static String COpCodeCHECKR;
	 public static String COpCodeCLEAR;
	 public static String COpCodeCLOSE;
	 public static String COpCodeCOMMIT;
	 public static String COpCodeCOMP;
	 public static String COpCodeDEALLOC;
	 public static String COpCodeDEFINE;
	 public static String COpCodeDELETE;
	 public static String COpCodeDIV;
	 public static String COpCodeDO;
	 public static String COpCodeDOU;
	 public static String COpCodeDOUEQ;
	 public static String COpCodeDOUGE;
	 public static String COpCodeDOUGT;
	 public static String COpCodeDOULE;
	 public static String COpCodeDOULT;
	 public static String COpCodeDOUNE;
	 public static String COpCodeDOW;
	 public static String COpCodeDOWEQ;
	 public static String COpCodeDOWGE;
	 public static String COpCodeDOWGT;
	 public static String COpCodeDOWLE;
	 public static String COpCodeDOWLT;
	 public static String COpCodeDOWNE;
	 public static String COpCodeDSPLY;
	 public static String COpCodeDUMP;
	 public static String COpCodeELSE;
	 public static String COpCodeELSEIF;
	 public static String COpCodeEND;
	 public static String COpCodeENDCS;
	 public static String COpCodeENDDO;
	 public static String COpCodeENDFOR;
	 public static String COpCodeENDIF;
	 public static String COpCodeENDMON;
	 public static String COpCodeENDSL;			     
	 public static String COpCodeENDSR;
	 public static String COpCodeEVAL;
	 public static String COpCodeEVALR;
	 public static String COpCodeEVALCORR;
	 public static String COpCodeEXCEPT;
	 public static String COpCodeEXFMT;
	 public static String COpCodeEXSR;
	 public static String COpCodeEXTRCT;
	 public static String COpCodeFEOD;
	 public static String COpCodeFOR;
	 public static String COpCodeFORCE;
	 public static String COpCodeGOTO;
	 public static String COpCodeIF;
	 public static String COpCodeIFEQ;
	 public static String COpCodeIFGE;
	 public static String COpCodeIFGT;
	 public static String COpCodeIFLE;
	 public static String COpCodeIFLT;
	 public static String COpCodeIFNE;
	 public static String COpCodeIN;
	 public static String COpCodeITER;
	 public static String COpCodeKFLD;
	 public static String COpCodeKLIST;
	 public static String COpCodeLEAVE;
	 public static String COpCodeLEAVESR;
	 public static String COpCodeLOOKUP;
	 public static String COpCodeMHHZO;
	 public static String COpCodeMHLZO;
	 public static String COpCodeMLHZO;
	 public static String COpCodeMLLZO;
	 public static String COpCodeMONITOR;
	 public static String COpCodeMOVE;
	 public static String COpCodeMOVEA;
	 public static String COpCodeMOVEL;
	 public static String COpCodeMULT;
	 public static String COpCodeMVR;
	 public static String COpCodeNEXT;
	 public static String COpCodeOCCUR;
	 public static String COpCodeONERROR;
	 public static String COpCodeOPEN;
	 public static String COpCodeOREQ;
	 public static String COpCodeORGE;
	 public static String COpCodeORGT;
	 public static String COpCodeORLE;
	 public static String COpCodeORLT;
	 public static String COpCodeORNE;
	 public static String COpCodeOTHER;
	 public static String COpCodeOUT;
	 public static String COpCodePARM;
	 public static String COpCodePLIST;
	 public static String COpCodePOST;
	 public static String COpCodeREAD;
	 public static String COpCodeREADC;
	 public static String COpCodeREADE;
	 public static String COpCodeREADP;
	 public static String COpCodeREADPE;
	 public static String COpCodeREALLOC;
	 public static String COpCodeREL;
	 public static String COpCodeRESET;
	 public static String COpCodeRETURN;
	 public static String COpCodeROLBK;
	 public static String COpCodeSCAN;
	 public static String COpCodeSELECT;
	 public static String COpCodeSETGT;
	 public static String COpCodeSETLL;
	 public static String COpCodeSETOFF;
	 public static String COpCodeSETON;
	 public static String COpCodeSHTDN;
	 public static String COpCodeSORTA;
	 public static String COpCodeSQRT;
	 public static String COpCodeSUB;
	 public static String COpCodeSUBDUR;
	 public static String COpCodeSUBST;

	 /**
	  * COpCodeTAG through COpCodeDATAINTO complete the op-code set. Adding a new op-code text
	  * needs one field plus one key and no registration step, since the static initializer finds
	  * fields by reflection.
	  */
	 public static String COpCodeTAG;
	 public static String COpCodeTEST;
	 public static String COpCodeTESTB;
	 public static String COpCodeTESTN;
	 public static String COpCodeTESTZ;
	 public static String COpCodeTIME;
	 public static String COpCodeUNLOCK;
	 public static String COpCodeUPDATE;
	 public static String COpCodeWHEN;
	 public static String COpCodeWHENEQ;
	 public static String COpCodeWHENGE;
	 public static String COpCodeWHENGT;
	 public static String COpCodeWHENLE;
	 public static String COpCodeWHENLT;
	 public static String COpCodeWHENNE;
	 public static String COpCodeWRITE;
	 public static String COpCodeXFOOT;
	 public static String COpCodeXLATE;
	 public static String COpCodeXMLINTO;
	 public static String COpCodeXMLSAX;
	 public static String COpCodeZADD;
	 public static String COpCodeZSUB;
	 public static String COpCodeONEXIT;
	 public static String COpCodeDATAINTO;
	      	   

	 /**
	  * Example of a lookup: with a locale of fr_FR, NLS considers
	  * ISeriesResourcesCodeAssist_fr_FR.properties, then _fr, then the base file. BuiltInABS takes
	  * its text from the most specific of these files that defines the key.
	  */
	 public static String BuiltInABS;
	 public static String BuiltInADDR;
	 public static String BuiltInADDRDATA;
	 public static String BuiltInALLOC;
	 public static String BuiltInBITAND;
	 public static String BuiltInBITOR;
	 public static String BuiltInBITXOR;
	 public static String BuiltInBITNOT;
	 public static String BuiltInCHAR;
	 public static String BuiltInCHECK;
	 public static String BuiltInCHECKR;
	 public static String BuiltInDATE;
	 public static String BuiltInDAYS;
	 public static String BuiltInDEC;
	 public static String BuiltInDECH;
	 public static String BuiltInDECPOS;
	 public static String BuiltInDIFF;
	 public static String BuiltInDIV;
	 public static String BuiltInEDITC;
	 public static String BuiltInEDITFLT;
	 public static String BuiltInEDITW;
	 public static String BuiltInELEM;
	 public static String BuiltInEOF;
	 public static String BuiltInEQUAL;
	 public static String BuiltInERROR;
	 public static String BuiltInFIELD;
	 public static String BuiltInFLOAT;
	 public static String BuiltInFOUND;
	 public static String BuiltInGRAPH;
	 public static String BuiltInHANDLER;
	 public static String BuiltInHOURS;
	 public static String BuiltInINT;
	 public static String BuiltInINTH;
	 public static String BuiltInKDS;
	 public static String BuiltInLEN;
	 public static String BuiltInLOOKUP;
	 public static String BuiltInLOOKUPGE;
	 public static String BuiltInLOOKUPGT;
	 public static String BuiltInLOOKUPLE;
	 public static String BuiltInLOOKUPLT;
	 public static String BuiltInMINUTES;
	 public static String BuiltInMONTHSS;
	 public static String BuiltInMSECONDS;
	 public static String BuiltInNULLIND;
	 public static String BuiltInOCCUR;
	 public static String BuiltInOPEN;
	 public static String BuiltInPADDR;
	 public static String BuiltInPARMNUM;
	 public static String BuiltInPARMS;
	 public static String BuiltInREALLOC;
	 public static String BuiltInREM;
	 public static String BuiltInREPLACE;
	 public static String BuiltInSCAN;
	 public static String BuiltInSCANRPL;
	 public static String BuiltInSECONDS;
	 public static String BuiltInSHTDN;
	 public static String BuiltInSIZE;
	 public static String BuiltInSQRT;
	 public static String BuiltInSTATUS;
	 public static String BuiltInSTR;
	 public static String BuiltInSUBARR;
	 public static String BuiltInSUBDT;
	 public static String BuiltInSUBST;
	 public static String BuiltInTHIS;
	 public static String BuiltInTIME;
	 public static String BuiltInTIMESTAMP;
	 public static String BuiltInTLOOKUP;
	 public static String BuiltInTLOOKUPGE;
	 public static String BuiltInTLOOKUPGT;
	 public static String BuiltInTLOOKUPLE;
	 public static String BuiltInTLOOKUPLT;
	 public static String BuiltInTRIM;
	 public static String BuiltInTRIML;
	 public static String BuiltInTRIMR;
	 public static String BuiltInUCS2;
	 public static String BuiltInUNS;
	 public static String BuiltInUNSH;
	 public static String BuiltInXFOOT;
	 public static String BuiltInXLATE;
	 public static String BuiltInXML;
	 public static String BuiltInYEARS;
	 public static String BuiltInSCANR;
	 public static String BuiltInMAX;
		 
	 
	 
  
	 /**
	  * A field added to this group without a key still compiles and loads. The gap shows only at
	  * run time, as the missing-message text in the user interface, so both sides of each change
	  * need checking.
	  */
	 public static String BuiltInMIN;
	 public static String BuiltInPROC;
	 public static String BuiltInDATA;
	 public static String BuiltInPARSER;
	
	 /**
	  * As with every group, these P values are loaded eagerly and all at once when the class
	  * initialises, not when a given field is first read.
	  */
	 public static String PCol7H1;
	 public static String PCol7ContH1;
	 public static String PCol22H1;
	 public static String PCol24H1;
	 public static String PCol24H2;
	 public static String PCol44H1;
	
	 public static String PKeyWordEXPORT;
	 public static String PKeyWordSERIALIZE;
	 public static String PKeyWordPGMINFO;

	/**
	 * Reserved-word fields have mixed-case names such as reservedWordsJobDate. NLS does not change
	 * case, so the properties keys must begin with the same lower-case letter.
	 */
	public static String reservedWordsJobDate;
	
	public static String reservedWordsPages;
	public static String reservedWordsParameters;
	public static String reservedWordsPositioning;
	public static String reservedWordsIndicators;
	
	public static String reservedWordsDateTime;
	
	public static String reservedWordsTranslation;
	public static String reservedWordsExpressions;
	public static String reservedWordsFigurative;
	  
	/**
	 * The IRID, IFLD, IRIDX and IFLDX groups differ only by prefix. A key written under the wrong
	 * prefix loads into no field and leaves the intended field with the missing-message text.
	 */
	public static String IRIDCol7H1;
	public static String IRIDCol16H1;
	public static String IRIDCol16H2;
	public static String IRIDCol17H1;
	public static String IRIDCol19H1;
	public static String IRIDCol19H2;
	public static String IRIDCol20H1;
	public static String IRIDCol21H1;
	public static String IRIDCol23H1;
	
	public static String IFLDCol7H1;
	public static String IFLDCol31H1;
	public static String IFLDCol35H1;
	public static String IFLDCol36H1;
	public static String IFLDCol36H2;
	public static String IFLDCol36H3;
	public static String IFLDCol36H4;
	public static String IFLDCol36H5;
	public static String IFLDCol36H6;
	public static String IFLDCol36H7;
	public static String IFLDCol36H8;
	public static String IFLDCol36H9;
	public static String IFLDCol36H10;
	public static String IFLDCol36H11;
	public static String IFLDCol36H12;
	public static String IFLDCol36H13;
	public static String IFLDCol36H14;
	public static String IFLDCol36H15;
	public static String IFLDCol37H1;
	public static String IFLDCol47H1;
	public static String IFLDCol49H1;
	public static String IFLDCol63H1;
	public static String IFLDCol65H1;
	public static String IFLDCol67H1;
	public static String IFLDCol69H1;

	public static String IRIDXCol7H1;
	public static String IRIDXCol17H1;
	public static String IRIDXCol21H1;
	public static String IRIDXCol23H1;
	
	public static String IFLDXCol7H1;
	public static String IFLDXCol21H1;
	public static String IFLDXCol31H1;
	public static String IFLDXCol49H1;
	public static String IFLDXCol63H1;
	public static String IFLDXCol65H1;
	public static String IFLDXCol67H1;
	public static String IFLDXCol69H1;
	public static String IFLDXCol75H1;
	
	/**
	 * ORIDCol18H4 exists while ORIDXCol18 stops at H3. Each series is exactly as long as its
	 * declared fields, and the class offers no lookup by column number, so callers must name the
	 * exact field.
	 */
	public static String ORIDCol7H1;
	public static String ORIDCol16H1;
	public static String ORIDCol16H2;
	public static String ORIDCol17H1;
	public static String ORIDCol17H2;
	public static String ORIDCol17H3;
	public static String ORIDCol18H1;
	public static String ORIDCol18H2;
	public static String ORIDCol18H3;
	public static String ORIDCol18H4;
	public static String ORIDCol21H1;
	public static String ORIDCol30H1;
	public static String ORIDCol40H1;
	public static String ORIDCol40H2;
	public static String ORIDCol43H1;
	public static String ORIDCol46H1;
	public static String ORIDCol49H1;
	
	public static String OFLDCol21H1;
	public static String OFLDCol30H1;
	public static String OFLDCol44H1;
	public static String OFLDCol45H1;
	public static String OFLDCol47H1;

	/**
	 * OFLDCol52H1 through OFLDCol52H15 are fifteen separate keys. They match the fifteen IFLDCol36
	 * fields in count only; nothing here ties one series to the other.
	 */
	public static String OFLDCol52H1;
	public static String OFLDCol52H2;
	public static String OFLDCol52H3;
	public static String OFLDCol52H4;
	public static String OFLDCol52H5;
	public static String OFLDCol52H6;
	public static String OFLDCol52H7;
	public static String OFLDCol52H8;
	public static String OFLDCol52H9;
	public static String OFLDCol52H10;
	public static String OFLDCol52H11;
	public static String OFLDCol52H12;
	public static String OFLDCol52H13;
	public static String OFLDCol52H14;
	public static String OFLDCol52H15;
	public static String OFLDCol53H1;
	
	public static String ORIDXCol7H1;
	public static String ORIDXCol16H1;
	public static String ORIDXCol16H2;
	public static String ORIDXCol17H1;
	public static String ORIDXCol17H2;
	public static String ORIDXCol17H3;
	public static String ORIDXCol18H1;
	public static String ORIDXCol18H2;
	public static String ORIDXCol18H3;
	public static String ORIDXCol21H1;
	public static String ORIDXCol30H1;
	
	public static String OFLDXCol21H1;
	public static String OFLDXCol30H1;
	public static String OFLDXCol45H1;
	
	
	// code assist rpg
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_FREE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_END_FREE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_TITLE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_EJECT;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_SPACE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_COPY;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_INCLUDE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_DEFINE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_UNDEFINE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_IF;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_ENDIF;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_ELSE;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_ELSEIF;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_EOF;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_SET;
	public static String CODE_ASSIST_RPG_COMPILER_DIRECTIVE_RESTORE;
	/**
	 * From here the fields name kinds of program elements rather than directives. Their upper-case
	 * names are legal for non-final fields and must still match the keys exactly.
	 */
	public static String CODE_ASSIST_RPG_EXT_FILE;
	public static String CODE_ASSIST_RPG_PGM_FILE;
	public static String CODE_ASSIST_RPG_REC_FMT;
	public static String CODE_ASSIST_RPG_FIELD;
	public static String CODE_ASSIST_RPG_INDICATOR;
	public static String CODE_ASSIST_RPG_CONSTANT;
	public static String CODE_ASSIST_RPG_SUBPROCEDURE;
	public static String CODE_ASSIST_RPG_SUBROUTINE;

	public static String CODE_ASSIST_RPG_DATA_STRUCTURE;
	public static String CODE_ASSIST_RPG_PROTOTYPE;
	public static String CODE_ASSIST_RPG_PROCEDURE;

	/**
	 * MSG_NoProposal is a single text with no numbered variants. After class initialisation it is
	 * not null, because a missing key still yields the NLS missing-message text.
	 */
	public static String MSG_NoProposal;
	
	/*
	 *  Syntax Definition File Parsing
	 *  
	 */
	public static String MSG_DefinitionFileNameInvalid;
	/**
	 * File-name, not-found, read-error and invalid-file texts are four separate keys, so each
	 * failure can carry its own wording.
	 */
	public static String MSG_DefinitionFileNotFound;
	public static String MSG_DefinitionFileReadError;
	public static String MSG_DefinitionFileInvalid;
	/**
	 * The three assertion-error texts here and the one two lines below are messages only. Raising
	 * any error is left to the code that reads them.
	 */
	public static String MSG_ApplicationAssertionError_SyntaxElementGroupMatchesIsCalled;
	public static String MSG_ApplicationAssertionError_SyntaxElementEndOfSyntaxMatchesIsCalled;
	public static String MSG_ApplicationAssertionError_SyntaxGraphHeaderMatchesIsCalled;
	public static String MSG_ApplicationAssertionError_ListReturnedByReadSyntaxDefinitionBlockMustNotBeNull;
	public static String MSG_MalformedSyntaxGroupDefinitionException_FormatLocationAndMessage;
	public static String MSG_MalformedSyntaxGroupDefinitionException_DuplicateGroupName;
	public static String MSG_MalformedSyntaxGroupDefinitionException_MissingGroupDeclaration;
	public static String MSG_MalformedSyntaxGroupDefinitionException_UnexpectedStructureDescriptor;
	public static String MSG_MalformedSyntaxGroupDefinitionException_IllegalGroupName;
	public static String MSG_MalformedSyntaxGroupDefinitionException_SemiCollonExpected;
	public static String MSG_MalformedSyntaxGroupDefinitionException_FileNameExpected;
	public static String MSG_MalformedSyntaxGroupDefinitionException_IncludeExpectedAfterSharp;
	public static String MSG_MalformedSyntaxGroupDefinitionException_IllegalTokenAfterAmpersand;
	public static String MSG_MalformedSyntaxGroupDefinitionException_IllegalUseOfAtMark;
	public static String MSG_MalformedSyntaxGroupDefinitionException_EmptyBlock;
	public static String MSG_MalformedSyntaxGroupDefinitionException_UnmatchedParenthesis;
	public static String MSG_MalformedSyntaxGroupDefinitionException_EmptyChoice;
	public static String MSG_MalformedSyntaxGroupDefinitionException_OpenBracesExpectedAfterDollar;
	public static String MSG_MalformedSyntaxGroupDefinitionException_OpenBracesExpectedAfterPlus;
	public static String MSG_MalformedSyntaxGroupDefinitionException_UnexpectedEndOfFile;
	public static String MSG_MalformedSyntaxGroupDefinitionException_UnexpectedToken;
	public static String MSG_MalformedSyntaxGroupDefinitionException_MissingSyntaxGroupDeclarationException;
	public static String MSG_MalformedSyntaxGroupDefinitionException_DetectedEmptyPassInGroup;
	/**
	 * The static initializer follows every field declaration, so no field initializer can run
	 * after NLS and overwrite what it assigned. A field declared below the block with its own
	 * initializer would replace the loaded text when that initializer runs.
	 */
	public static String MSG_MalformedSyntaxGroupDefinitionException_MissingSyntaxGroupDefinition;
	
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ISeriesResourcesCodeAssist.class);
	}
}
