/*
 * Small value type naming the kind of decoded content, with an optional sub-type such as a barcode
 * symbology from BarCodeType. The static factories return a new instance on each call. equals is
 * not overridden, so two instances with the same name match only by comparing getName().
 */
package com.ixvoro.android.zview.decoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;

/**
 * 内容类型
 */
public class ContentType {

    private final String name;
    private final String subType;

    /**
     * Retained only in source and without members, it marks the one-argument constructor's
     * parameter but does not restrict its value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public static final String UNKNOWN = "Unknown";

    public static final String BAR_CODE = "BarCode";

    public static final String QR_CODE = "QRCode";

    public static final String PHONE_NUMBER = "PhoneNumber";

    public static ContentType phoneNumber() {
        return new ContentType(ContentType.PHONE_NUMBER);
    }

    public static final String EMPTY = "Empty";

    public static class BarCodeType {
        public static final String CODE_128 = "Code128";
    }

    public static ContentType unknown() {
        return new ContentType(UNKNOWN);
    }

    public static ContentType qrCode() {
        return new ContentType(ContentType.QR_CODE);
    }

    public static ContentType barCode() {
        return new ContentType(BAR_CODE);
    }

    public static ContentType empty() {
        return new ContentType(EMPTY);
    }

    public static ContentType create(String name, String subType) {
        return new ContentType(name, subType);
    }

    /**
     * The sub-type is set to an empty string, so hasSubType returns false.
     */
    public ContentType(@Type String name) {
        this.name = name;
        this.subType = "";
    }

    public ContentType(@NonNull String name, String subType) {
        this.name = name;
        this.subType = subType;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * False for a null sub-type, which the two-argument constructor allows, as well as for an
     * empty one.
     */
    public boolean hasSubType() {
        return subType != null && !subType.isEmpty();
    }

    @Override
    @NonNull
    public String toString() {
        // Returns only the name; the sub-type is not part of the text.
        return name;
    }


}
