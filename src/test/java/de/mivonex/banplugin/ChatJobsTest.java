/*
 * JUnit tests for the chat side: mutes and mute checks, slow chat, staff chat, clearing and
 * broadcasting chat, and message formatting. Each test drives ServerTest script lines and checks
 * the printed output.
 */
package de.mivonex.banplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChatJobsTest extends ServerTest {

    @Test
    void muteAndTempmuteStoreTheMuteTellThePlayerAndBroadcast() {
        // A mute tells the online target, the sender and the staff broadcast, and adds a MUTE line
        // to history.
        String printed = run("join Eve", "/mute Eve 30m Beleidigung", "/history Eve");
        assertShows(printed, "Eve: [Punish] Du wurdest von CONSOLE stummgeschaltet. Grund: Beleidigung, Dauer: 30m",
                "CONSOLE: [Punish] Eve wurde stummgeschaltet. Grund: Beleidigung, Dauer: 30m",
                "CONSOLE: [Punish] Eve wurde von CONSOLE stummgeschaltet. Grund: Beleidigung (30m)", "- MUTE Beleidigung");
        assertShows(run("/tempmute Bob permanent Caps", "/checkmute Bob"), "Bob wurde stummgeschaltet. Grund: Caps, Dauer: Permanent",
                "Verbleibend: Permanent");
        // An unknown unit such as x is refused with the invalid-duration reply.
        assertShows(run("/tempmute Bob 5x Caps"), "Ungültige Dauer: 5x.");
    }

    @Test
    void mutedChatIsBlockedWithTheMuteDetails() {
        // Eve is online as a witness, so the missing <Bob> HALLO line shows the muted message
        // reached no one.
        String printed = run("join Bob", "join Eve", "/mute Bob permanent Caps", "Bob: HALLO");
        assertShows(printed, "Bob: [Punish] Du bist stummgeschaltet. Grund: Caps, von: CONSOLE, Dauer: Permanent");
        assertLacks(printed, "<Bob> HALLO");
    }

    @Test
    void unmuteRemovesTheStoredMute() {
        // The uppercase EVE still removes Eve's mute, and the reply echoes the name as typed.
        assertShows(run("join Eve", "/mute Eve permanent Caps", "/unmute EVE", "Eve: hallo"),
                "EVE ist nicht mehr stummgeschaltet.", "Eve: <Eve> hallo");
        assertShows(run("/unmute Eve"), "Eve ist nicht stummgeschaltet.");
    }

    @Test
    void checkmuteShowsTheMuteOrNone() {
        assertShows(run("/checkmute bob"), "bob ist nicht stummgeschaltet.");
        assertShows(run("/mute Bob 1d Caps", "/checkmute bob"), "Mute von Bob:", "Grund: Caps", "Dauer: 1d",
                "Verbleibend: 23h 59m", "Stummgeschaltet von: CONSOLE");
    }

    @Test
    void slowchatBlocksChatInsideTheCooldownExceptForTheBypassAndIsSaved() throws Exception {
        // The restart checks that 30 was saved. The op Admin then sends two lines in a row, while
        // Bob's second line is blocked.
        assertShows(run("/slowchat 30"), "Slow-Chat: 30 Sekunden");
        restart();
        String printed = run("join Bob", "join Admin op", "Bob: eins", "Bob: zwei", "Admin: eins", "Admin: zwei");
        assertShows(printed, "Bob: <Bob> eins", "Bob: [Punish] Bitte warte noch 30 Sekunden.", "Bob: <Admin> zwei");
        assertLacks(printed, "<Bob> zwei");

        assertShows(run("/slowchat 0", "Bob: drei"), "Slow-Chat ist aus.", "Bob: <Bob> drei");
        // Negative and non-numeric values get the same invalid reply.
        assertShows(run("/slowchat -1", "/slowchat drei"), "-1 ist keine gültige Zahl", "drei ist keine gültige Zahl");
    }

    @Test
    void staffchatSendsOneLineToStaffOrTogglesStaffOnlyChat() {
        // With text, /staffchat sends one line to ops only. Without text, it toggles a mode in
        // which plain chat goes to staff.
        String printed = run("join Admin op", "join Mod op", "join Bob", "Admin: /staffchat Hallo Team");
        assertShows(printed, "Admin: [Team] Admin: Hallo Team", "Mod: [Team] Admin: Hallo Team");
        assertLacks(printed, "Bob: [Team]");

        printed = run("Admin: /staffchat", "Admin: geheim", "Admin: /staffchat", "Admin: offen");
        assertShows(printed, "Teamchat an", "Mod: [Team] Admin: geheim", "Teamchat aus.", "Bob: <Admin> offen");
        assertLacks(printed, "Bob: [Team]", "<Admin> geheim");
    }

    @Test
    void staffChatGoesAheadOfAMute() {
        // Staff chat mode is handled before the mute check, so a muted op's messages still reach
        // staff.
        String printed = run("join Admin op", "/mute Admin permanent Caps", "Admin: /staffchat", "Admin: trotzdem");
        assertShows(printed, "Admin: [Team] Admin: trotzdem");
        assertLacks(printed, "Du bist stummgeschaltet");
    }

    @Test
    void clearchatSendsBlankLinesToEveryoneThenWhoClearedIt() {
        String printed = run("join Bob", "join Admin op", "Bob: hallo", "Admin: /clearchat");
        assertShows(printed, "Bob: [Punish] Der Chat wurde von Admin geleert.");
        // Each online player gets exactly 100 empty lines, counted as output lines holding only
        // the name and colon.
        assertEquals(100, printed.lines().filter("Bob: "::equals).count());
        assertEquals(100, printed.lines().filter("Admin: "::equals).count());
    }

    @Test
    void broadcastSendsTheMessageToEveryone() {
        assertShows(run("join Bob", "/broadcast Server startet neu"), "Bob: [Rundruf] Server startet neu",
                "CONSOLE: [Rundruf] Server startet neu");
    }

    @Test
    void messagesPutThePrefixFirstAndTranslateColourCodesInValues() {
        // Placeholders inside a value are not expanded again, but its colour codes are: &c
        // vanishes from the output while {prefix} stays as typed.
        assertShows(run("/warn Bob {prefix} &cRot"), "CONSOLE: [Punish] Bob wurde verwarnt. Grund: {prefix} Rot (Verwarnungen: 1)");
    }
}
