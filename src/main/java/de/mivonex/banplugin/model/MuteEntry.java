/*
 * Immutable mute record, keyed by player name rather than UUID; a null or blank expiresAt means
 * the mute is permanent.
 */
package de.mivonex.banplugin.model;

import java.time.Instant;

public record MuteEntry(
        String playerName,
        String reason,
        String mutedBy,
        String mutedAt,
        String expiresAt,
        String durationText
) {

    public boolean isPermanent() {
        return expiresAt == null || expiresAt.isBlank();
    }

    public Instant expiresAtInstant() {
        if (isPermanent()) {
            return null;
        }
        // Throws if expiresAt isn't ISO-8601 instant text.
        return Instant.parse(expiresAt);
    }
}
