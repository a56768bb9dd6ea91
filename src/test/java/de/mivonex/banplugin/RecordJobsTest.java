/*
 * Tests the plug-in's warnings, punishment history, staff notes and player reports end to end.
 * Each test types lines through run, which feeds them to a fresh test server and returns
 * everything printed meanwhile, and then matches substrings of that output. Lines with a "NAME: "
 * prefix come from that joined player, and all others from the console, which appears as CONSOLE.
 */
package de.mivonex.banplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RecordJobsTest extends ServerTest {

    /**
     * Warns with the reasons Grund 1 up to Grund times, so for 12 the newest reason is Grund 12.
     */
    private void warnTimes(String player, int times) {
        for (int i = 1; i <= times; i++) {
            run("/warn " + player + " Grund " + i);
        }
    }

    @Test
    void warnLogsTheWarningAndShowsTheCount() {
        run("join Bob", "/warn Bob Spam");
        // The lowercase name still adds to Bob's count and makes this warning 2, while the
        // messages echo the name as it was typed.
        String printed = run("/warn bob Caps");
        // Three outputs are expected: the warned player's notice, the sender's confirmation, and a
        // broadcast that Bob also receives.
        assertShows(printed, "Bob: [Punish] Du wurdest von CONSOLE verwarnt. Grund: Caps (Verwarnung 2)",
                "CONSOLE: [Punish] bob wurde verwarnt. Grund: Caps (Verwarnungen: 2)", "Bob: [Punish] bob wurde von CONSOLE verwarnt.");
    }

    @Test
    void warnsShowsTheFullCountAndTenLinesNewestFirst() {
        assertShows(run("/warns Bob"), "Bob hat keine Verwarnungen.");
        warnTimes("Bob", 12);
        String printed = run("/warns Bob");
        assertShows(printed, "Verwarnungen von Bob (12):", "- Grund 12 von CONSOLE");
        // count counts the lines that contain the text, so only 10 of the 12 warnings are listed
        // while the heading still says 12.
        assertEquals(10, count(printed, "- Grund "));
        // Grund 12 printed before Grund 11 shows that the list runs newest first.
        assertTrue(printed.indexOf("Grund 12") < printed.indexOf("Grund 11"));
    }

    @Test
    void unwarnRemovesTheLatestWarningFirst() {
        run("/warn Bob erste", "/warn Bob zweite");
        String printed = run("/unwarn Bob", "/warns Bob");
        assertShows(printed, "Die letzte Verwarnung von Bob wurde entfernt.", "Verwarnungen von Bob (1):", "- erste");
        assertLacks(printed, "zweite");
        // One warning is left, so the first call removes it and the second finds none.
        assertShows(run("/unwarn Bob", "/unwarn Bob"), "Bob hat keine Verwarnungen.");
    }

    @Test
    void historyShowsTheFullCountAndTenFormattedLines() {
        assertShows(run("/history Bob"), "Bob hat keine Einträge.");
        warnTimes("Bob", 10);
        run("/tempban Bob 1d Werbung");
        // Ten warnings plus the tempban make 11 entries. The tempban, added last, is among the 10
        // lines shown, and the warnings show no duration and Permanent.
        String printed = run("/history bob");
        assertShows(printed, "Historie von bob (11):", "- TEMPBAN Werbung von CONSOLE am ", "Dauer: 1d, bis: ", "Dauer: -, bis: Permanent");
        assertEquals(10, count(printed, "- "));
    }

    @Test
    void clearpunishhistoryDeletesThePlayersHistory() {
        run("/warn Bob Spam", "/punish Bob spam");
        // The uppercase BOB still clears Bob's history and warnings, and check still prints its
        // Bann: label.
        assertShows(run("/clearpunishhistory BOB", "/history Bob", "/warns Bob", "/check Bob"),
                "Die Historie von BOB wurde gelöscht.", "Bob hat keine Einträge.", "Bob hat keine Verwarnungen.", "Bann:");
    }

    @Test
    void staffnoteStoresANote() throws Exception {
        assertShows(run("/staffnote Eve fliegt verdächtig"), "Notiz zu Eve gespeichert: fliegt verdächtig");
        // The note is written into the plug-in's config.yml in the test folder and read back as
        // UTF-8, so the umlaut matches.
        assertTrue(Files.readString(configFile().toPath()).contains("note: fliegt verdächtig"));
    }

    @Test
    void staffnotesShowsTenNotesNewestFirst() {
        assertShows(run("/staffnotes Eve"), "Zu Eve gibt es keine Notizen.");
        for (int i = 1; i <= 11; i++) {
            run("/staffnote Eve Notiz " + i);
        }
        String printed = run("/staffnotes EVE");
        assertShows(printed, "Notizen zu EVE:", "- Notiz 11 von CONSOLE");
        // The trailing space keeps Notiz 10 and Notiz 11 from matching, so this checks that the
        // oldest of the 11 notes is dropped.
        assertLacks(printed, "Notiz 1 ");
        assertEquals(10, count(printed, "- Notiz "));
    }

    @Test
    void reportStoresAnOpenReportAndAlertsTheStaff() {
        String printed = run("join Admin op", "join Bob", "join Carl", "Bob: /report Eve fliegt herum");
        // The confirmation carries an ID of eight uppercase hex digits, and the same ID must
        // appear in the staff alert.
        Matcher id = Pattern.compile("gesendet \\(ID ([0-9A-F]{8})\\)").matcher(printed);
        assertTrue(id.find(), printed);
        assertShows(printed, "Admin: [Punish] Neue Meldung " + id.group(1) + ": Bob meldet Eve: fliegt herum");
        // Admin joined as op and gets the alert, while Carl, joined without op, does not.
        assertLacks(printed, "Carl: [Punish] Neue Meldung");
    }

    @Test
    void reportsShowsTheFullCountAndTenLinesWithStatus() {
        assertShows(run("/reports"), "Es gibt keine Meldungen.");
        run("join Bob");
        for (int i = 1; i <= 11; i++) {
            run("Bob: /report Eve Grund " + i);
        }
        String printed = run("/reports");
        assertShows(printed, "Meldungen (11):", "[OPEN] Bob meldet Eve: Grund 11");
        // The heading counts all 11 reports, but only 10 lines are shown, each with its status.
        assertEquals(10, count(printed, "[OPEN]"));
    }

    @Test
    void reportcloseClosesAReportByItsIdInAnyCase() {
        String printed = run("join Bob", "Bob: /report Eve fliegt");
        Matcher id = Pattern.compile("ID ([0-9A-F]{8})").matcher(printed);
        assertTrue(id.find(), printed);
        // Closing by the lowercase form of the ID checks that IDs match in any case, and the reply
        // echoes the ID as typed.
        String lowercase = id.group(1).toLowerCase();

        assertShows(run("/reportclose " + lowercase, "/reports"), "Meldung " + lowercase + " wurde geschlossen.", "[CLOSED] Bob meldet Eve");
        assertShows(run("/reportclose nope"), "Keine Meldung mit der ID nope.");
    }

    @Test
    void clearreportsRemovesAllAndSaysHowMany() {
        run("join Bob", "Bob: /report Eve eins", "Bob: /report Carl zwei");
        assertShows(run("/clearreports", "/reports"), "2 Meldungen wurden gelöscht.", "Es gibt keine Meldungen.");
    }
}
