/*
 * Describes one turnover device: its box type, weight, folded and open volumes, status and source
 * channel.
 */
package com.ixvoro.android.zsww.base.model.turnoverbox;

public class TurnOverDevice {
    /**
     * The three constants are candidate values for sourceChannel, but the field is a plain string
     * and is not restricted to them.
     */
    public static final String SOURCE_CHANNEL_SELF = "SELF";

    public static final String SOURCE_CHANNEL_BUY = "BUY";

    public static final String SOURCE_CHANNEL_LEASE = "LEASE";

    public Long id;

    public String deviceCode;

    public String boxType;

    public Double boxWeight;

    public Double foldedVolume;

    public Double openInnerVolume;

    public Double openOuterVolume;

    public String sourceChannel;

    public String status;

    public String gid;

    public String boxTypeName;

    public String dispText;

}
