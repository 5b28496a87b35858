package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;

/**
 * Data object identifying a DebugEngine by engine type, platform OS
 * and platform HW.
 */
public class EngineIdentifier {

  /**
   * Matches everything for ID comparisons.
   */
  public static final short ANY = (short)-1;

  private short fEngineType = 0; // default
  private short fPlatformOS = 0; // default
  private short fPlatformHW = 0; // default

  /**
   * Constructs an EngineIdentifier with the specified <code>engineType</code>,
   * <code>platformOS</code>, and <code>platformHW</code> values.
   * 
   * @param engineType The engine type.
   * @param platformOS The engine platform OS.
   * @param platformHW The engine platform HW.
   * @throws IllegalArgumentException If any argument does not contain a valid value.
   * @see #set(short, short, short)
   */
  public EngineIdentifier(short engineType, short platformOS, short platformHW)
    throws IllegalArgumentException
  {
    set(engineType, platformOS, platformHW);
  }

  /**
   * Convenience constructor that extracts the EngineIdentifier data from
   * the specified DebugEngine.
   * 
   * @param engine The source DebugEngine.
   * @throws IllegalArgumentException If the engine does not
   * contain a valid value.
   * @throws NullPointerException If the specified <code>engine</code> is <code>null</code>.
   */
  public EngineIdentifier(DebugEngine engine)
    throws IllegalArgumentException, NullPointerException
  {
    // Fails fast before the engine and its session are dereferenced.
    if (engine == null) throw new NullPointerException();
    int engineType = engine.getEngineSession().getEngineID();
    // These int values are narrowed to short in the call below, before any range check. Example:
    // 65535 becomes -1, which equals ANY.
    int platformOS = engine.getEngineSession().getEngineOS();
    int platformHW = engine.getEngineSession().getEngineHardware();
    set((short)engineType, (short)platformOS, (short)platformHW);
  }

  /**
   * Sets the values for this EngineIdentifier object.
   * @param engineType The engine type.
   * @param platformOS The engine platform OS.
   * @param platformHW The engine platform HW.
   * @throws IllegalArgumentException If any argument does not contain a valid value.
   * @see #EngineIdentifier(DebugEngine)
   */
  protected void set(short engineType, short platformOS, short platformHW)
    throws IllegalArgumentException
  {
    // Valid ranges: engine type -1..11, OS -1..13, HW -1..9. Fields are assigned one at a time, so
    // a rejected OS or HW value leaves the earlier fields already changed.
    if (!((engineType >= ANY) && (engineType < 12)))
    {
      throw new IllegalArgumentException();
    }
    fEngineType = engineType;
    if (!((platformOS >= ANY) && (platformOS < 14)))
    {
      throw new IllegalArgumentException();
    }
    fPlatformOS = platformOS;
    if (!((platformHW >= ANY) && (platformHW < 10)))
    {
      throw new IllegalArgumentException();
    }
    fPlatformHW = platformHW;
  }

  /**
   * Retrieves the engine type value.
   * @return The engine type value.  This value may be {@link #ANY}.
   */
  public short getEngineType()
  {
    return fEngineType;
  }

  /**
   * Retrieves the engine platform HW value.
   * @return The engine platform HW value.  This value may be {@link #ANY}.
   */
  public short getPlatformHW()
  {
    return fPlatformHW;
  }

  /**
   * Retrieves the engine platform OS value.
   * @return The engine platform OS value.  This value may be {@link #ANY}.
   */
  public short getPlatformOS()
  {
    return fPlatformOS;
  }

  /**
   * Returns true if and only if the specified <code>obj</code> is equal
   * to this object.  Comparison of engine types, platform types, and
   * platform HW is performed and only if all three are equal is the
   * result <code>true</code>.  None of the values of <code>ANY</code>
   * participate in the comparison.
   */
  public boolean equals(Object obj)
  {
    // Because ANY on either side matches any value, equality is not transitive. Example: (1, x, y)
    // equals (ANY, x, y), and (ANY, x, y) equals (2, x, y), yet (1, x, y) does not equal (2, x,
    // y).
    if (obj == null) return false;
    if (obj == this) return true;
    if (!(obj instanceof EngineIdentifier)) return false;
    EngineIdentifier engine = (EngineIdentifier)obj;
    // A field differs only when both sides hold concrete values and those values are not equal.
    if (((fEngineType != ANY) && (engine.getEngineType() != ANY))
          && (fEngineType != engine.getEngineType()))
    {
      return false;
    }
    if (((fPlatformOS != ANY) && (engine.getPlatformOS() != ANY))
          && (fPlatformOS != engine.getPlatformOS()))
    {
      return false;
    }
    if (((fPlatformHW != ANY) && (engine.getPlatformHW() != ANY))
          && (fPlatformHW != engine.getPlatformHW()))
    {
      return false;
    }
    return true;
  }
}
