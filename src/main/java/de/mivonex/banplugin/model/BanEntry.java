/*
 * Immutable ban record whose expiresAt, when null or blank, marks the ban as permanent.
 */
package de.mivonex.banplugin.model;

import java.time.Instant;
import java.util.UUID;

public record BanEntry(
        UUID uuid,
        String playerName,
        String reasonKey,
        String reasonDisplay,
        String bannedBy,
        String bannedAt,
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
        // Throws DateTimeParseException if expiresAt isn't ISO-8601 instant text.
        return Instant.parse(expiresAt);
    }
}
