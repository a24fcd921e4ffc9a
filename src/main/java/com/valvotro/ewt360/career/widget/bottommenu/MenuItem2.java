/*
 * Holds the display label for one bottom menu row.
 */
package com.valvotro.ewt360.career.widget.bottommenu;

public class MenuItem2 {

    private String name;
    
    public String getName() {
        return name;
    }

    
    public void setName(String name) {
        this.name = name;
    }

}
