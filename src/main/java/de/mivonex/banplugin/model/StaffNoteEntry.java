/*
 * Immutable text note that a staff member left about a player.
 */
package de.mivonex.banplugin.model;

public record StaffNoteEntry(
        String playerName,
        String note,
        String staff,
        String createdAt
) {
}
