/*
 * Serializable hospital record, with coordinates as strings and hospitalNo as a long.
 */
package com.bm.bean;

import java.io.Serializable;

public class HospitcalBean implements Serializable {

    /**
     * A fixed version id, so Java serialization does not derive one from the class shape.
     */
    public static final long serialVersionUID = 3242013319571860558L;
    public String address;
    public String hospitalName;
    public String longitude;
    public String specialty;
    public String latitud;
    public long hospitalNo;
    public String levelName;
}
