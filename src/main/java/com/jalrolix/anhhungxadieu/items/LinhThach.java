/*
 * Defines the spirit stone tiers, each with an id, a display name, the EXP it grants and a colour
 * prefix; LinhThachItem turns the ordinal into sound pitch, so the order of the constants matters.
 */
package com.jalrolix.anhhungxadieu.items;

public enum LinhThach {
    HA_PHAM  ("ha_pham",   "Linh Thạch Hạ Phẩm",    1000,       "§7"),
    TRUNG_PHAM("trung_pham","Linh Thạch Trung Phẩm", 5000,       "§a"),
    THUONG_PHAM("thuong_pham","Linh Thạch Thượng Phẩm", 20000,    "§b"),
    TIEN_PHAM ("tien_pham", "Linh Thạch Tiên Phẩm",  100000,     "§6"),
    THAN_PHAM ("than_pham", "Linh Thạch Thần Phẩm",  100000000,  "§d");

    public final String id;
    public final String viName;
    public final int    expValue;
    public final String colorCode;

    LinhThach(String id, String viName, int expValue, String colorCode) {
        this.id        = id;
        this.viName    = viName;
        this.expValue  = expValue;
        this.colorCode = colorCode;
    }
}
