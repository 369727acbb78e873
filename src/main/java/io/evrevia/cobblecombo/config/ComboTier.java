package io.evrevia.cobblecombo.config;

/**
 * Represents a combo-based configuration tier.
 * <p>If the current combo count is at or above {@code combo},
 * the associated {@code value} may take the place of the previous tier's value in tier resolution logic.</p>
 */
public class ComboTier {
	/**
	 * Threshold compared with >= against the combo count.
	 */
	public int combo;
	public float value;

	/**
	 * Needed by Gson to build tiers from JSON.
	 */
	public ComboTier() {
	}

	public ComboTier(int combo, float value) {
		this.combo = combo;
		this.value = value;
	}
}
