/*
 * Spinner item pairing a subject code with a display name; toString returns the name.
 */
package com.quanotia.activity.dlg;

public final class SubjectType {

    private String code;
    private String name;

    public final String getCode() {
        return code;
    }

    public final String toString() 
    {
    	return name;
    }
}
