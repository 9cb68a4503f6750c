/*
 * Bean for one changed property in an alteration: which property it is, its display name, a flag,
 * and the values before and after the change. All access goes through getters and setters, which
 * do no checks.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

public class AlterDetail {

    private String alterProperty;

    private String flag;

    private String alterPropertyName;

    /**
     * Before and after values are held as strings whatever the property is, so callers format and
     * compare them as text; either value may be null.
     */
    private String alterAfter;

    private String alterBefore;

    public String getAlterAfter() {
        return alterAfter;
    }

    public String getAlterBefore() {
        return alterBefore;
    }

    public String getAlterProperty() {
        return alterProperty;
    }

    public String getAlterPropertyName() {
        return alterPropertyName;
    }

    public String getFlag() {
        return flag;
    }

    public void setAlterAfter(String alterAfter) {
        this.alterAfter = alterAfter;
    }

    public void setAlterBefore(String alterBefore) {
        this.alterBefore = alterBefore;
    }

    public void setAlterProperty(String alterProperty) {
        this.alterProperty = alterProperty;
    }

    public void setAlterPropertyName(String alterPropertyName) {
        this.alterPropertyName = alterPropertyName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
