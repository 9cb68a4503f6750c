package com.ixvoro.android.bithive;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int resourceId = 2131820579;
    }
}
