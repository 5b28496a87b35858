package com.ibm.debug.pdt.profile.internal.model;

/**
 * Provides access to static data
 */
public class ProfileLevels
{
  final private static String[] TEST_LEVELS = new String[]{"TEST", "NOTEST"};
  final private static String[] ERROR_LEVELS = new String[]{"ALL", "ERROR", "NONE"};
  final private static String[] PROMPT_LEVELS = new String[]{"PROMPT", "NOPROMPT"};

  /**
   * Test Levels.
   *
   * @return the list of test levels.
   */
  public static String[] getTestLevels()
  {
    // Each call returns a copy, so callers cannot alter the shared arrays. Their order matters
    // because the defaults in IDebugProfileConstants use fixed indexes.
    return TEST_LEVELS.clone();
  }

  /**
   * Error Levels.
   *
   * @return the list of error levels.
   */
  public static String[] getErrorLevels()
  {
    return ERROR_LEVELS.clone();
  }

  /**
   * Prompt Levels.
   *
   * @return the list of prompt levels.
   */
  public static String[] getPromptLevels()
  {
    return PROMPT_LEVELS.clone();
  }

}
