/*
 * Extends the D-spec model with a name prefix, which starts as P_, and a qualified flag.
 */
package com.ibm.etools.iseries.edit.generator.model;

public class PSDSpec extends RPGDSpec {

  protected String prefix;
  protected boolean qualified;

  /**
  * Constructor PSDSpec.
  */
  public PSDSpec( ) {
    super();
    prefix = new String("P_"); //$NON-NLS-1$
  }

  /**
  * @return String
  */
  public String getPrefix() {
    return prefix;
  }

  /**
  * @param prefix
  */
  public void setPrefix(String prefix) {
    // A null prefix is stored as an empty string, so getPrefix never returns null after this
    // setter runs.
    if (prefix == null)
      this.prefix = new String( ) ;
    else
      this.prefix = prefix;
  }

  /**
  * @return boolean
  */
  public boolean isQualified() {
    return qualified;
  }

  /**
  * @param qualified
  */
  public void setQualified(boolean qualified) {
    this.qualified = qualified;
  }

}
