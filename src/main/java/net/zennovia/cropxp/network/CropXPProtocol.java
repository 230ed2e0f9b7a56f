/*
 * Namespaced IDs for the four config channels, each parsed into a payload Type by
 * NeoForgePayloadType, plus a protocol version string.
 */
package net.zennovia.cropxp.network;

public final class CropXPProtocol {
    public static final String VERSION = "1";
    public static final String REQUEST = "cropxp:config_request";
    public static final String SNAPSHOT = "cropxp:config_snapshot";
    public static final String UPDATE = "cropxp:config_update";
    public static final String RESULT = "cropxp:config_result";

    private CropXPProtocol() {
    }
}
