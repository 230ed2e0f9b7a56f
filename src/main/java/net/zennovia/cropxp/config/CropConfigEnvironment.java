package net.zennovia.cropxp.config;

import java.util.List;

/**
 * Checks a config against the running game. Errors, such as a matureState property the block
 * lacks, refuse the config; warnings, such as an unregistered block id, only get reported.
 */
@FunctionalInterface
public interface CropConfigEnvironment {
    Inspection inspect(CropXPConfig config);

    record Inspection(List<String> errors, List<String> warnings) {}
}
