package com.ibm.etools.iseries.edit.generator.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords of a D-spec, such as DIM(10) or INZ, in the order they are written.
 */
public class RPGDSpecKeywords {

  private final List<String> keywords = new ArrayList<String>();

  public void addKeyword(String keyword) {
    keywords.add(keyword);
  }

  public List<String> getKeywords() {
    return keywords;
  }
}
