/*
 * Holds the localized message texts of the coverage core as public static String fields filled by
 * Eclipse NLS. When the class first loads, its static block reads the bundle named by BUNDLE_NAME.
 * It assigns each field the text whose key equals the field's name, so callers just read fields
 * such as Messages.CRRDG7001. Field names and bundle keys must therefore match exactly.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS 
{
  /**
   * Base name of the properties bundle. Renaming it here, or renaming the bundle file, leaves
   * every field without the bundle's text.
   */
  private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.core.messages"; //$NON-NLS-1$
  
  
  /**
   * Java code never assigns these fields; they get their values only from initializeMessages, and
   * they stay mutable public statics. The numbered keys are not contiguous: CRRDG7046 is followed
   * by CRRDG7054.
   */
  public static String CRRDG7001;
  public static String CRRDG7002;
  public static String CRRDG7003;
  public static String CRRDG7004;
  public static String CRRDG7005;
  public static String CRRDG7006;
  public static String CRRDG7007;
  public static String CRRDG7008;
  public static String CRRDG7009;
  public static String CRRDG7010;
  public static String CRRDG7011;
  public static String CRRDG7012;
  public static String CRRDG7013;
  public static String CRRDG7014;
  public static String CRRDG7015;
  public static String CRRDG7016;
  public static String CRRDG7017;
  public static String CRRDG7018;
  public static String CRRDG7019;
  public static String CRRDG7020;
  public static String CRRDG7021;
  public static String CRRDG7022;
  public static String CRRDG7023;
  public static String CRRDG7024;
  public static String CRRDG7025;
  public static String CRRDG7026;
  public static String CRRDG7027;
  public static String CRRDG7028;
  public static String CRRDG7029;
  public static String CRRDG7030;
  public static String CRRDG7031;
  public static String CRRDG7032;
  public static String CRRDG7033;
  public static String CRRDG7034;
  public static String CRRDG7035;
  public static String CRRDG7036;
  public static String CRRDG7037;
  public static String CRRDG7038;
  public static String CRRDG7039;
  public static String CRRDG7040;
  public static String CRRDG7041;
  public static String CRRDG7042;
  public static String CRRDG7043;
  public static String CRRDG7044;
  public static String CRRDG7045;
  public static String CRRDG7046;
  public static String CRRDG7054;
  public static String CRRDG7055;
  public static String CRRDG7056;
  public static String CRRDG7057;
  public static String CRRDG7101;
  public static String CRRDG7102;
  public static String CRRDG7103;
  public static String CRRDG7104;
  public static String CRRDG7105;
  public static String CRRDG7106;
  public static String CRRDG7107;
  public static String CRRDG7108;
  public static String CRRDG7109;
  public static String CRRDG7110;
  public static String CRRDG7111;
  public static String CRRDG7112;
  public static String CRRDG7113;
  public static String CRRDG7114;
  public static String CRRDG7115;
  public static String CRRDG7116;
  public static String CRRDG7117;
  public static String CRRDG7118;
  public static String CRRDG7119;
  public static String CRRDG7120;
  public static String CRRDG7121;
  public static String CRRDG7122;
  public static String CRRDG7123;
  public static String CRRDG7124;
  public static String CRRDG7125;
  public static String CRRDG7126;
  public static String CRRDG7127;
  public static String CRRDG7128;
  public static String CRRDG7129;
  public static String CRRDG7130;
  public static String CRRDG7131;
  /**
   * The non-numbered fields follow the same rule: each field name is its bundle key.
   */
  public static String License_Description;
  public static String Product_Help;
  public static String Product_Help_Program;
  public static String Product_Help_Prompt;
  public static String Product_Name;
  public static String Product_Syntax_Full;
  public static String Product_Syntax_No_Program;
  
  /**
   * Runs once at class initialization, which the first read of any field triggers, so no caller
   * sees the fields before they are filled.
   */
  static 
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

}
