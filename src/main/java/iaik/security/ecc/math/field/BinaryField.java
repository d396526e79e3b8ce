package iaik.security.ecc.math.field;

/**
 * The Interface for binary fields. 
 * 
 */
public interface BinaryField extends Field {

    /**
     * The OID for gn-basis binary fields
     */
    public final static String CHARACTERISTIC_TWO_gnBASIS = "1.2.840.10045.1.2.3.1";
    
    /**
     * The OID for tri-nomial-basis binary fields
     */
    public final static String CHARACTERISTIC_TWO_tpBASIS = "1.2.840.10045.1.2.3.2";
    
    /**
     * The OID for penta-nomial-basis binary fields.
     */
    public final static String CHARACTERISTIC_TWO_ppBASIS = "1.2.840.10045.1.2.3.3";

    /**
     * The OID of all binary fields. 
     */
    public final static String BINARY_FIELD_OID = "1.2.840.10045.1.2";
    
    /**
     * The ID of any binary field. 
     */
    public final static int BINARY_FIELD_ID = 2;
    
    
    /**
     * Creates a new element using the given int-array.
     *  
     * @return The newly created element.
     */
    public FieldElement newElement(int[] irreducible);
    
    
    /**
     * @return The order of the field expressed within a int.
     */
    public int getOrder();
    
    /** 
     * Returns the intern quotient polynomial.
     */
    public int[] getIrreduciblePolynom();

  
}
