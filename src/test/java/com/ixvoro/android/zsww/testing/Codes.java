package com.ixvoro.android.zsww.testing;

import com.fasterxml.jackson.databind.node.ObjectNode;

import stubs.server.StandInServer;

/**
 * What a person reads off the phone during the account jobs: the text of the picture captcha the
 * stand-in drew, and the SMS code it sent (null while there is none).
 */
public final class Codes {
    private Codes() {
    }

    public static String captcha(StandInServer server, String type) {
        synchronized (server.store) {
            ObjectNode row = server.store.find("captchas", "type", type);
            return row == null ? null : row.get("text").asText();
        }
    }

    public static String sms(StandInServer server, String mobile, String purpose) {
        synchronized (server.store) {
            for (ObjectNode row : server.store.where("smsCodes", "mobile", mobile)) {
                if (purpose.equals(row.get("purpose").asText()) && !row.get("used").asBoolean()) {
                    return row.get("code").asText();
                }
            }
            return null;
        }
    }
}
