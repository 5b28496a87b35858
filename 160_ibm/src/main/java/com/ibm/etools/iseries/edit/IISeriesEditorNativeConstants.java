package com.ibm.etools.iseries.edit;

/**
 * Interface defining various native return codes.
 * <ul>
 * <li><code>CODE400</code> - refers to the com.ibm.etools.iseries.code400
 * plugin.</li>
 * <li><code>NATIVE</code> - refers to the edit libl plugin.</li>
 * </ul>
 */
public interface IISeriesEditorNativeConstants
{

  ///////////////////////////
  // IISeriesCode400Native //
  ///////////////////////////
  
  /** Native call processed successfully. **/
  public static final int CODE400_OK = 0;
  
  /** Error loading ADTS installation path from Windows Registry. **/
  public static final int CODE400_ERROR_LOADING_REGISTRY_KEY_ADTS_INSTALL = -1;

  /** Error loading WDT directory path from Windows Registry. **/
  public static final int CODE400_ERROR_LOADING_REGISTRY_KEY_WDT_DIRECTORY = -2;
  
  /** Error loading CODE400 library. **/
  public static final int CODE400_ERROR_LOADING_CODE_LIBRARY = -3;
  
  /** Error loading required CODE400 method. **/
  public static final int CODE400_ERROR_LOADING_CODE_METHOD = -4;
  
  /** Error loading the Code/400 Interface library. **/
  public static final int CODE400_ERROR_LOADING_CODE_INTERFACE_LIBRARY = -5;
  
  //////////////////////////////////
  // IISeriesEditorLibLNativeImpl //
  //////////////////////////////////
  
  /** Native call processed successfully. **/
  public static final int NATIVE_OK = 0;
  
  /** Error resolving Eclipse platform plugin path. **/
  public static final int NATIVE_ERROR_RESOLVING_PLUGIN_PATH = -1;
  
  /** No path was specified as an argument to the native call. **/
  public static final int NATIVE_ERROR_NO_PATH_GIVEN = -2;
  
  /** Error loading native library. **/
  public static final int NATIVE_ERROR_LOADING_NATIVE_LIBRARY = -3;
  
  /** Error loading required native method. **/
  public static final int NATIVE_ERROR_LOADING_NATIVE_METHOD = -4;
  
  /** Error loading the native interface library. **/
  public static final int NATIVE_ERROR_LOADING_NATIVE_INTERFACE_LIBRARY = -5;
  
  /** Native code referenced is not supported for current platform. **/
  public static final int NATIVE_ERROR_PLATFORM_NOT_SUPPORTED = -9;
  
  /** 32 bit native code referenced on 64 bit OS (not supported). **/
  public static final int NATIVE_ERROR_64BIT_NOT_SUPPORTED = -10;
  
}
