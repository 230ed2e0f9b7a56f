/*
 * Converts the config manager's Snapshot and UpdateResult objects into their wire payloads. It
 * replaces null text with empty strings, joins warning lists into one newline-separated string,
 * and cuts message-like text to a byte budget. The JSON is passed through without trimming. The
 * snapshot path sends it as given, and the result path only replaces null with empty.
 */
package net.zennovia.cropxp.neoforge.network;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.zennovia.cropxp.config.CropXPConfigManager;

public final class NeoForgePayloads {
    /**
     * Kept below the payloads' 8192 string limit, so trimmed text always fits that codec.
     */
    private static final int MAX_MESSAGE_BYTES = 8_000;

    private NeoForgePayloads() {
    }

    public static ConfigSnapshotPayload snapshotPayload(CropXPConfigManager.Snapshot snapshot) {
        return new ConfigSnapshotPayload(
                snapshot.revision(),
                snapshot.canEdit(),
                snapshot.json(),
                limited(join(snapshot.warnings())),
                limited(valueOrEmpty(snapshot.unavailableReason()))
        );
    }

    /**
     * The JSON goes through valueOrEmpty because a failed result may carry no JSON, and the string
     * codec needs a non-null value to write.
     */
    public static ConfigResultPayload resultPayload(CropXPConfigManager.UpdateResult result) {
        return new ConfigResultPayload(
                result.success(),
                result.revision(),
                valueOrEmpty(result.json()),
                limited(valueOrEmpty(result.message())),
                limited(join(result.warnings()))
        );
    }

    private static String join(List<String> messages) {
        // An empty warning list joins to "", so the client receives an empty string rather than no
        // field.
        return String.join("\n", messages);
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    // Truncates to at most MAX_MESSAGE_BYTES of UTF-8 (suffix included) without splitting code points.
    private static String limited(String value) {
        if (value.getBytes(StandardCharsets.UTF_8).length <= MAX_MESSAGE_BYTES) {
            return value;
        }

        String suffix = "\n...";
        // Capacity is only a sizing hint. Multi-byte characters mean fewer chars fit than
        // MAX_MESSAGE_BYTES.
        StringBuilder result = new StringBuilder(Math.min(value.length(), MAX_MESSAGE_BYTES));
        // Counting starts at the suffix's 4 bytes, so the kept text plus the suffix never exceeds
        // the budget. For example, 9000 ASCII bytes become 7996 kept characters plus the suffix,
        // 8000 bytes in all.
        int byteCount = suffix.getBytes(StandardCharsets.UTF_8).length;
        for (int offset = 0; offset < value.length();) {
            int codePoint = value.codePointAt(offset);
            String next = new String(Character.toChars(codePoint));
            int nextBytes = next.getBytes(StandardCharsets.UTF_8).length;
            // Stops at the first code point that would overflow, rather than skipping it and
            // fitting later smaller ones, so the result is always a prefix of the input.
            if (byteCount + nextBytes > MAX_MESSAGE_BYTES) {
                break;
            }
            result.append(next);
            byteCount += nextBytes;
            offset += Character.charCount(codePoint);
        }
        result.append(suffix);
        return result.toString();
    }
}
