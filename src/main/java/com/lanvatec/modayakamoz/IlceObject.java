/*
 * Read-only holder of a district name, its province code and its neighbourhoods; il_kod has no
 * getter here.
 */
package com.lanvatec.modayakamoz;

import java.util.List;

/**
 * One district with its neighbourhoods.
 */
public class IlceObject {

    private String il_kod;
    private String ilce_adi;
    private List<MahalleObject> mahalleObjects;

    public IlceObject(String il_kod, String ilce_adi, List<MahalleObject> mahalleObjects) {
        this.il_kod = il_kod;
        this.ilce_adi = ilce_adi;
        this.mahalleObjects = mahalleObjects;
    }

    public String getIlce_adi() {
        return ilce_adi;
    }

    public List<MahalleObject> getMahalleObjects() {
        return mahalleObjects;
    }
}
