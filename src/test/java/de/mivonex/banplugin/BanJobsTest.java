/*
 * JUnit tests for bans, kicks and the plugin's start, stop and reload, built on ServerTest. run
 * takes script lines such as "join Bob" (with "op" for staff), console commands starting with "/",
 * "Name: text" for a player's chat and "tab Name ..." for completion. It returns the printed
 * output, which assertShows and assertLacks search for fragments. runExpired sets up punishments
 * that have run out by the next step, while restart and configFile cover what persists.
 */
package de.mivonex.banplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.junit.jupiter.api.Test;

class BanJobsTest extends ServerTest {

    /**
     * Targets of the server's own NAME ban list, used to check that the plugin keeps that list in
     * line with its stored bans.
     */
    private List<String> serverBans() {
        return server.getBanList(BanList.Type.NAME).getBanEntries().stream().map(BanEntry::getTarget).toList();
    }

    @Test
    void startWritesTheConfigAndRegistersEveryCommandAndStopSavesTheBans() throws Exception {
        // The config written at start holds slow chat 0, the value the reload test later edits.
        assertTrue(Files.readString(configFile().toPath()).contains("slowchat-seconds: 0"));
        for (String name : List.of("punish", "tempban", "unban", "kick", "freeze", "unfreeze", "spectate", "vanish",
                "staffchat", "fly", "heal", "feed", "invsee", "ecsee", "clearchat", "broadcast", "tpall", "tphere",
                "gmc", "gms", "gma", "gmsp", "speed", "nightvision", "mute", "tempmute", "unmute", "warn", "warns",
                "unwarn", "history", "staffnote", "staffnotes", "report", "reports", "reportclose", "clearreports",
                "slowchat", "check", "checkmute", "clearpunishhistory", "banlist", "punishreload")) {
            assertShows(run("/" + name), "[Punish]");
        }

        // /check drops the expired ban in memory only; the stop writes that to the file.
        runExpired("/tempban Bob 0m Test");
        run("/check Bob");
        assertTrue(Files.readString(configFile().toPath()).contains("bans:"));
        server.stop();
        assertFalse(Files.readString(configFile().toPath()).contains("bans:"));
    }

    @Test
    void punishBansForAConfiguredReasonAndListsTheValidOnes() {
        // /punish Bob spam maps the key to the configured label and 30m duration. Bob is kicked
        // with the ban text, the console sees the staff broadcast, and history gets a BAN line.
        String printed = run("join Bob", "/punish Bob spam", "/history Bob");
        assertShows(printed, "Bob * kicked: Du wurdest gebannt.", "Grund: Spam", "Dauer: 30m",
                "CONSOLE: [Punish] Bob wurde von CONSOLE gebannt. Grund: Spam (30m)", "- BAN Spam von CONSOLE");
        assertEquals(List.of("Bob"), serverBans());

        // An unknown key lists every configured reason as key (label | duration).
        assertShows(run("/punish Bob foo"), "Unbekannter Grund: foo",
                "Verfügbare Gründe: spam (Spam | 30m), beleidigung (Beleidigung | 1d), werbung (Werbung | 14d), hacking (Hacking | Permanent)");
    }

    @Test
    void punishCompletesOnlineNamesThenReasonKeys() {
        // The first argument completes online names by prefix, ignoring case ("b" gives Bob only).
        // The second completes reason keys the same way ("WE" gives werbung).
        assertShows(run("join Admin op", "join Bob", "join Eve", "tab Admin /punish b"), "tab: Bob\n");
        assertShows(run("tab Admin /punish Bob "), "tab: spam, beleidigung, werbung, hacking\n");
        assertShows(run("tab Admin /punish Bob WE"), "tab: werbung\n");
    }

    @Test
    void tempbanBansForTheTypedDuration() {
        // Every argument after the duration is joined back into the reason.
        assertShows(run("join Eve", "/tempban Eve 2h Werbung im Chat"), "Eve * kicked: Du wurdest gebannt.",
                "Eve wurde von CONSOLE gebannt. Grund: Werbung im Chat (2h)");
        assertEquals(List.of("Eve"), serverBans());
    }

    @Test
    void durationInputTakesEveryUnitInAnyCaseAndRefusesTheRest() {
        // Pairs of input and expected display: 90m shows as 1h 30m and 1W as 7d, so display uses
        // days, hours and minutes. Units and the permanent word match in any case.
        String[][] accepted = {{"90m", "1h 30m"}, {"2H", "2h"}, {"1d", "1d"}, {"1W", "7d"}, {"PERMANENT", "Permanent"}};
        for (String[] input : accepted) {
            assertShows(run("/tempban Bob " + input[0] + " Test"), "Grund: Test (" + input[1] + ")");
        }
        // Seconds, a bare unit, decimals, a unit before the number and negatives are all refused,
        // and /check confirms nothing was stored.
        for (String input : List.of("5s", "m", "1.5h", "h1", "-2h")) {
            assertShows(run("/tempban Eve " + input + " Test", "/check Eve"), "Ungültige Dauer: " + input + ".", "Eve ist weder gebannt");
        }
    }

    @Test
    void remainingTimeShowsUnderAMinuteAndExpired() throws Exception {
        // A 1m mute checked at once has just under a minute left and shows as <1m; an expired ban
        // still in the list shows the expired text.
        assertShows(run("/tempmute Bob 1m Caps", "/checkmute Bob"), "Verbleibend: <1m");
        runExpired("/tempban Eve 0m Test");
        assertShows(run("/banlist"), "- Eve: Test von CONSOLE, 0m, noch Abgelaufen");
    }

    @Test
    void unbanLiftsTheStoredBanAndTheServerOne() {
        // /unban matches the name in any case and also lifts the server ban, so Bob can join
        // again; a second unban finds nothing.
        assertShows(run("/punish Bob hacking", "/unban bob", "join Bob"), "bob wurde entbannt.", "Bob * joined");
        assertShows(run("/unban Bob"), "Bob ist nicht gebannt.");
    }

    @Test
    void banlistShowsEveryBanWithItsRemainingTime() {
        assertShows(run("/banlist"), "Es gibt keine Banns.");
        // A 1d ban checked at once shows 23h 59m, so the remaining time is cut down to whole
        // minutes.
        assertShows(run("/punish Bob hacking", "/tempban Eve 1d Werbung", "/banlist"), "Banns (2):",
                "- Bob: Hacking von CONSOLE, Permanent, noch Permanent", "- Eve: Werbung von CONSOLE, 1d, noch 23h 59m");
    }

    @Test
    void checkShowsBanAndMuteTogether() {
        assertShows(run("/check Bob"), "Bob ist weder gebannt noch stummgeschaltet.");
        String printed = run("/punish Bob spam", "/mute Bob permanent Caps", "/check Bob");
        // For a ban given by reason key, /check shows the label with the key in parentheses.
        assertShows(printed, "Status von Bob:", "Bann:", "Grund: Spam (spam)", "Gebannt von: CONSOLE",
                "Mute:", "Grund: Caps", "Stummgeschaltet von: CONSOLE");
    }

    @Test
    void kickRemovesAnOnlinePlayerAndLogsIt() {
        String printed = run("join Eve", "join Bob", "/kick Eve Spam im Chat", "/history Eve");
        // The kick broadcast reaches other players such as Bob, and the kick goes into history. An
        // offline name is refused and leaves no entry.
        assertShows(printed, "Eve * kicked: Du wurdest gekickt.", "Bob: [Punish] Eve wurde von CONSOLE gekickt. Grund: Spam im Chat",
                "- KICK Spam im Chat von CONSOLE");
        assertShows(run("/kick Nobody Spam", "/history Nobody"), "Der Spieler Nobody ist nicht online.", "Nobody hat keine Einträge.");
    }

    @Test
    void bannedLoginIsRefusedUntilUnbanAndAnExpiredBanLetsThePlayerIn() throws Exception {
        // A banned login is refused with the reason and end time until /unban. An expired ban
        // neither blocks the login nor stays on /banlist.
        assertShows(run("/punish Bob hacking", "join Bob"), "Bob * login refused: Du bist gebannt.", "Grund: Hacking", "Bis: Permanent");
        assertShows(run("/unban Bob", "join Bob"), "Bob * joined");

        runExpired("/tempban Eve 0m Test");
        assertShows(run("join Eve", "/banlist"), "Eve * joined", "Es gibt keine Banns.");
    }

    @Test
    void bansAndMutesSurviveARestartWithoutTheExpiredOnesAndTheServerListIsRebuilt() throws Exception {
        // Carl's ban has expired by the restart, so afterwards only Bob's ban and Eve's mute
        // remain, and the server list is rebuilt from the stored bans.
        run("/punish Bob hacking", "/mute Eve permanent Caps");
        runExpired("/tempban Carl 0m Test");
        restart();

        assertShows(run("/banlist", "/checkmute Eve"), "Banns (1):", "- Bob: Hacking", "Grund: Caps");
        assertEquals(List.of("Bob"), serverBans());
    }

    @Test
    void punishreloadRereadsTheConfigAndDropsExpiredBans() throws Exception {
        runExpired("/tempban Carl 0m Test");
        // The file is edited on disk while the plugin runs, so only a reread can pick up the
        // 30-second slow chat.
        Files.writeString(configFile().toPath(), Files.readString(configFile().toPath()).replace("slowchat-seconds: 0", "slowchat-seconds: 30"));

        assertShows(run("/punishreload", "/banlist"), "Die Konfiguration wurde neu geladen.", "Es gibt keine Banns.");
        // The second message inside the 30 seconds is blocked, showing that the edited value is
        // live.
        assertShows(run("join Bob", "Bob: eins", "Bob: zwei"), "Bitte warte noch 30 Sekunden.");
    }
}
