package com.ibm.etools.iseries.edit.generator.model;

/**
 * The keywords of a data structure D-spec (such as QUALIFIED, BASED(PTR), DIM(10), ALIGN or INZ),
 * in the order they are written.
 */
public class RPGDSpecDSKeywords extends RPGDSpecKeywords {

  private boolean qualified;

  /**
  * @return whether the QUALIFIED keyword is among the keywords
  */
  public boolean isQualified() {
    return qualified;
  }

  public void addKeyword(String keyword) {
    if ("QUALIFIED".equalsIgnoreCase(keyword)) //$NON-NLS-1$
      qualified = true;
    super.addKeyword(keyword);
  }
}
