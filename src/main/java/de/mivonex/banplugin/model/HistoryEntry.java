/*
 * Immutable punishment-history record in which every field, timestamps included, is kept as plain
 * text.
 */
package de.mivonex.banplugin.model;

public record HistoryEntry(
        String type,
        String playerName,
        String reason,
        String staff,
        String createdAt,
        String duration,
        String expiresAt
) {
}
