package io.evrevia.cobblecombo.util;

import io.evrevia.cobblecombo.config.CobbleComboConfig;
import io.evrevia.cobblecombo.model.ComboData;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Centralized message builders so all formatting stays in one place and is easy to update.
 */
public final class ComboMessages {
    private ComboMessages() {
    }

    /**
     * Only prefix and color accept a null config. announce and sendActionBar read it directly, so
     * it must be non-null there.
     */
    public static String prefix(CobbleComboConfig config) {
        return config == null ? "" : config.prefix;
    }

    public static String color(CobbleComboConfig config) {
        return config == null ? "" : config.messageColor;
    }

    /**
     * Capitalize the first letter of a species id for message display.
     * <p>Null and empty strings are returned unchanged.</p>
     */
    public static String displayName(String id) {
        if (id == null || id.isEmpty()) {
            return id;
        }

        // Only the first character changes, so "pikachu" becomes "Pikachu" and the rest is
        // untouched.
        return Character.toUpperCase(id.charAt(0)) + id.substring(1);
    }

    public static void announce(CobbleComboConfig config, class_3222 player, String message) {
        if (!config.showChatMessages) return;
        player.method_7353(class_2561.method_43470(prefix(config) + color(config) + message), false);
    }

    /**
     * Send an action bar status message for the player.
     * Respects the global action bar toggle.
     */
    public static void sendActionBar(CobbleComboConfig config, class_3222 player, ComboData combo) {
        if (!config.showActionBar) return;
        if (combo == null) {
            // Sent without messageColor, unlike the status line below.
            player.method_7353(class_2561.method_43470(prefix(config) + "No active combo."), true);
            return;
        }

        String species = displayName(combo.getSpecies());
        int count = combo.getCount();
        // Uses the raw species id; displayName is only for the text shown to the player.
        int odds = ComboMath.computeOdds(config, combo.getSpecies(), count);
        player.method_7353(class_2561.method_43470(prefix(config) + color(config) + "Combo: " + species + " x" + count + " | Shiny: 1/" + odds), true);
    }
}
