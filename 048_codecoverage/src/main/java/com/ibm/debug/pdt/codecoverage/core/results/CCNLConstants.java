package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * This interface contains constants intended for use with the CodeCoverage core components.
 * The purpose of this class is to provide language code definitions. 
 */
public interface CCNLConstants
{
    /** Czech Locale */
    public static final int CZECH = 0;
    /** German Locale */
    public static final int GERMAN = 1;
    /** English Locale */
    public static final int ENGLISH = 2;
    /** Spanish Locale */
    public static final int SPANISH = 3;
    /** French Locale */
    public static final int FRENCH = 4;
    /** Hungarian Locale */
    public static final int HUNGARIAN = 5;
    /** Italian Locale */
    public static final int ITALIAN = 6;
    /** Japanese Locale */
    public static final int JAPANESE = 7;
    /** Korean Locale */
    public static final int KOREAN = 8;
    /** Polish Locale */
    public static final int POLISH = 9;
    /** Brazilian Portuguese Locale */
    public static final int BRAZILIAN_PORTUGUESE = 10;
    /** Russian Locale */
    public static final int RUSSIAN = 11;
    /** Simplified Chinese Locale */
    public static final int SIMPLIFIED_CHINESE = 12;
    /** Traditional Chinese Locale */
    public static final int TRADITIONAL_CHINESE = 13;

    /** An empty string array */
    public static final String[] EMPTYSTRINGS = new String[0];
}
