package com.ibm.debug.spd.oracle.internal.psmd;

/**
 * PSMDFailure
 * 
 *
 */
public class PSMDFailure
{
    /**
     * Describes one routine failure. The constructor stores every argument unchanged, with no null
     * or range check.
     */
    private String fReasonCode;
    private String fSchema;
    private String fRoutineName;
    private String fSpecificSchema;
    private String fSpecificName;
    /**
     * Type and language are plain ints; this class gives no fixed meaning to their values and
     * never checks their range.
     */
    private int fType;
    private int fLanguage;
    
    /**
     * Constructor
     */
    public PSMDFailure(String reason, String sch, String rtn, String spfSch, 
                       String spfName, int type, int language)
    {
        fReasonCode = reason;
        fSchema = sch;
        fRoutineName = rtn;
        fSpecificSchema = spfSch;
        fSpecificName = spfName;
        fType = type;
        fLanguage = language;
    }
    
    /**
     * @return Returns the language.
     */
    public int getLanguage()
    {
        return fLanguage;
    }
    
    /**
     * @param lang The language to set.
     */
    public void setLanguage(int lang)
    {
        fLanguage = lang;
    }
    
    /**
     * @return Returns the code.
     */
    public String getReasonCode()
    {
        return fReasonCode;
    }
    
    /**
     * @param code The code to set.
     */
    public void setReasonCode(String code)
    {
        fReasonCode = code;
    }
    
    /**
     * @return Returns the name.
     */
    public String getRoutineName()
    {
        return fRoutineName;
    }
    
    /**
     * @param name The name to set.
     */
    public void setRoutineName(String name)
    {
        fRoutineName = name;
    }
    
    /**
     * @return Returns the schema.
     */
    public String getSchema()
    {
        return fSchema;
    }
    
    /**
     * @param schema The schema to set.
     */
    public void setSchema(String schema)
    {
        fSchema = schema;
    }
    
    /**
     * @return Returns the specificName.
     */
    public String getSpecificName()
    {
        return fSpecificName;
    }
    
    /**
     * @param specificName The specificName to set.
     */
    public void setSpecificName(String specificName)
    {
        fSpecificName = specificName;
    }
    
    /**
     * @return Returns the specificSchema.
     */
    public String getSpecificSchema()
    {
        return fSpecificSchema;
    }
    
    /**
     * @param specificSchema The specificSchema to set.
     */
    public void setSpecificSchema(String specificSchema)
    {
        fSpecificSchema = specificSchema;
    }
    
    /**
     * @return Returns the type.
     */
    public int getType()
    {
        return fType;
    }
    
    /**
     * @param type The type to set.
     */
    public void setType(int type)
    {
        fType = type;
    }
}
