package com.ibm.debug.internal.pdt.preferences;

/**
 * An InvalidElementException that is thrown if the range is out of bounds for the value it is
 * applied to.
 */
public class RangeOutOfBoundsException extends InvalidElementException
{
   /**
    * Needed because exceptions are Serializable. PreferenceFieldString.setRange throws this when
    * the lower length limit is below its minimum.
    */
   private static final long serialVersionUID = 1L;

   /**
    * new RangeOutOfBoundsException instance
    */
   public RangeOutOfBoundsException()
   {
   }

   /**
    * new RangeOutOfBoundsException instance
    * 
    * @param message
    * @param cause
    */
   public RangeOutOfBoundsException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * new RangeOutOfBoundsException instance
    * 
    * @param message
    */
   public RangeOutOfBoundsException(String message)
   {
      super(message);
   }

   /**
    * new RangeOutOfBoundsException instance
    * 
    * @param cause
    */
   public RangeOutOfBoundsException(Throwable cause)
   {
      super(cause);
   }

}
