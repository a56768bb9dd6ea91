/*
 * Immutable player report whose status holds text such as OPEN or CLOSED.
 */
package de.mivonex.banplugin.model;

public record ReportEntry(
        String id,
        String reporter,
        String target,
        String reason,
        String createdAt,
        String status
) {
}
