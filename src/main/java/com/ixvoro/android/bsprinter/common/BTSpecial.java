/*
 * Maps the numeric ids 1 to 6 to Chinese labels and looks up a label by id.
 */
package com.ixvoro.android.bsprinter.common;

public enum BTSpecial {
    BT_SPECIAL_DSHK(1, "代收货款") ,
    BT_SPECIAL_HDFK(2, "货到付款") ,
    BT_SPECIAL_BJ(3, "保价") ,
    BT_SPECIAL_GJJ(4, "国际件") ,
    BT_SPECIAL_HD(5, "回") ,
    BT_SPECIAL_FD(6, "返");

    private int id;
    private String name;

    BTSpecial(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans values() in order; an id with no match, such as 7, gives an empty string.
     */
    public static String getName(int id) {
        String result = "";
        for (BTSpecial type: values()) {
            if (id == type.getId()) {
                result = type.getName();
                break;
            }
        }

        return result;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * The setters change the shared enum constant for the whole process, and getName(int) then
     * matches on the new id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
