package io.evrevia.cobblecombo.util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Centralized logger for Cobble Combo with consistent prefix and severity levels.
 *
 * <p><b>Severity levels:</b> DEBUG for verbose diagnostics, INFO for startup/config milestones, WARN for recoverable issues,
 * and ERROR for failed operations that block a feature or persistence step.</p>
 * <p><b>Prefix:</b> all messages include {@code [Cobble Combo]} for quick filtering.</p>
 */
public final class CobbleComboLogger {
    /**
     * One named logger is shared by every helper below.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("cobblecombo");
    private static final String PREFIX = "[Cobble Combo] ";

    /**
     * Static helpers only; the class is never instantiated.
     */
    private CobbleComboLogger() {
    }

    /**
     * Log at DEBUG level with the Cobble Combo prefix.
     *
     * @param message message template
     * @param args optional SLF4J arguments
     */
    private static void debug(String message, Object... args) {
        // PREFIX is concatenated into the template, so it must contain no "{}", or that
        // placeholder would consume an argument.
        LOGGER.debug(PREFIX + message, args);
    }

    /**
     * Log at INFO level with the Cobble Combo prefix.
     *
     * @param message message template
     * @param args optional SLF4J arguments
     */
    private static void info(String message, Object... args) {
        LOGGER.info(PREFIX + message, args);
    }

    /**
     * Log at WARN level with the Cobble Combo prefix.
     *
     * @param message message template
     * @param args optional SLF4J arguments
     */
    private static void warn(String message, Object... args) {
        LOGGER.warn(PREFIX + message, args);
    }

    /**
     * Log at ERROR level with the Cobble Combo prefix.
     *
     * @param message message template
     * @param args optional SLF4J arguments
     */
    private static void error(String message, Object... args) {
        LOGGER.error(PREFIX + message, args);
    }

    public static void logInitialized() {
        info("Cobble Combo initialized.");
    }

    public static void logLevelError() {
        warn("Level is not a valid level!");
    }

  public static void logIvAssignmentFailed(Object stat, Exception e) {
    // The "{}" takes stat. e is left over as the last argument, and SLF4J logs it as a throwable
    // with its stack trace.
    error("IV assignment failed for {}", stat, e);
    }

    public static void logIvsSet(String speciesName, List<String> modifiedStats) {
        debug("IVs set to 31 for {}: {}", speciesName, modifiedStats);
    }

    public static void logHiddenAbilityAssignmentFailed(Exception e) {
        // With no placeholder, SLF4J treats a trailing exception as the throwable and logs its
        // stack trace. The other error methods rely on the same rule.
        error("Hidden Ability assignment failed", e);
    }

    public static void logComboDataLoadFailed(Exception e) {
        error("Failed to load combo data", e);
    }

    public static void logComboDataSaveFailed(Exception e) {
        error("Failed to save combo data", e);
    }

    public static void logMalformedTierEntry(String line) {
        warn("Skipping malformed combo tier entry: {}", line);
    }

    public static void logConfigLoadFailed(Exception e) {
        error("Failed to load config, using defaults", e);
    }

    public static void logConfigSaveFailed(Exception e) {
        error("Failed to save config", e);
    }
}
