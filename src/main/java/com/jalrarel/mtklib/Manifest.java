package com.jalrarel.mtklib;

/**
 * Wrapper class for AndroidManifest stuff.
 */
public final class Manifest {

    /**
     * Wrapper class for Permission stuff.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.redbend.client.permission.C2D_MESSAGE";
        public static final String EVENT_INTENT = "com.redbend.permission.EVENT_INTENT";
    }

}
