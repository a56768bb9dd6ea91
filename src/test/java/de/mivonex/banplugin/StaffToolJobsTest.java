/*
 * Exercises the plug-in's staff tools on the test server: vanish, freeze, spectate, flight, heal,
 * feed, inventory views, teleports, game modes, speed and night vision. It then checks permission
 * refusals, player-only commands, usage hints and targets who are offline. Changes to a player
 * show up as printed lines such as "Bob * hides Admin" or "Eve * at 1.0 64.0 0.0". Each test
 * checks what the plug-in did by matching those lines.
 */
package de.mivonex.banplugin;

import java.util.List;

import org.junit.jupiter.api.Test;

class StaffToolJobsTest extends ServerTest {

    @Test
    void vanishHidesFromEveryoneWithoutTheSeePermissionAlsoFromLaterJoinsAndShowsAgain() {
        // Mod and Lead are ops and may see vanished players, so they get no hide. Carl, who joins
        // after the vanish, is still hidden from.
        String printed = run("join Admin op", "join Mod op", "join Bob", "Admin: /vanish", "join Carl", "join Lead op");
        assertShows(printed, "Bob * hides Admin", "Carl * hides Admin", "Admin: [Punish] Du bist jetzt unsichtbar.");
        assertLacks(printed, "Mod * hides", "Lead * hides", "Admin * hides");

        // A second /vanish reverses the first and shows Admin to the same players again.
        assertShows(run("Admin: /vanish"), "Bob * sees Admin", "Carl * sees Admin", "Du bist wieder sichtbar.");

        // Still vanished when back: hidden also from those who joined meanwhile.
        printed = run("Admin: /vanish", "/kick Admin Pause", "join Dora", "join Admin op");
        // Admin is vanished when kicked and still vanished on rejoining, so Dora, who joined while
        // Admin was away, is hidden from too.
        assertShows(printed, "Dora * hides Admin");
        // The rejoin must not hide Admin from the op Lead or from Admin itself.
        assertLacks(printed, "Lead * hides", "Admin * hides Admin");
    }

    @Test
    void freezeStopsMovesUntilUnfreeze() {
        String printed = run("join Eve", "/freeze Eve", "move Eve");
        assertShows(printed, "Eve: [Punish] Du wurdest von CONSOLE eingefroren.", "CONSOLE: [Punish] Eve ist eingefroren.",
                "Eve: [Punish] Du bist eingefroren und kannst dich nicht bewegen.");
        // The move was cancelled, so no new position is printed.
        assertLacks(printed, "Eve * at");

        // After the unfreeze, the move goes through and adds one block along x, from 0.0 to 1.0.
        assertShows(run("/unfreeze Eve", "move Eve"), "Eve: [Punish] Du wurdest von CONSOLE aufgetaut.",
                "CONSOLE: [Punish] Eve ist aufgetaut.", "Eve * at 1.0 64.0 0.0");
    }

    @Test
    void spectatePutsTheSenderInSpectatorModeAtTheTarget() {
        // Two moves put Eve at x 2.0, which is where Admin must land in spectator mode.
        String printed = run("join Admin op", "join Eve", "move Eve", "move Eve", "Admin: /spectate Eve");
        assertShows(printed, "Admin * game mode SPECTATOR", "Admin * at 2.0 64.0 0.0", "Du beobachtest jetzt Eve.");
    }

    @Test
    void flyTogglesFlight() {
        assertShows(run("join Admin op", "Admin: /fly"), "Admin * flight allowed true", "Fliegen an.");
        // Turning flight off also stops any flight in progress.
        assertShows(run("Admin: /fly"), "Admin * flight allowed false", "Admin * flying false", "Fliegen aus.");
    }

    @Test
    void healGivesFullHealth() {
        assertShows(run("join Admin op", "Admin: /heal"), "Admin * health 20.0", "Du wurdest geheilt.");
    }

    @Test
    void feedGivesFullFood() {
        assertShows(run("join Admin op", "Admin: /feed"), "Admin * food 20", "Admin * saturation 20.0", "Du bist satt.");
    }

    @Test
    void invseeOpensTheTargetsInventory() {
        assertShows(run("join Admin op", "join Bob", "Admin: /invsee Bob"), "Admin * opens Bob's inventory", "Inventar von Bob geöffnet.");
    }

    @Test
    void ecseeOpensTheTargetsEnderChest() {
        // The lowercase bob still finds Bob, because online lookups ignore case.
        assertShows(run("join Admin op", "join Bob", "Admin: /ecsee bob"), "Admin * opens Bob's ender chest", "Endertruhe von Bob geöffnet.");
    }

    @Test
    void tpallBringsEveryOtherPlayer() {
        String printed = run("join Admin op", "join Bob", "join Eve", "move Admin", "Admin: /tpall");
        // Everyone is brought to Admin's x 1.0, and the count of 2 leaves out Admin itself.
        assertShows(printed, "Bob * at 1.0 64.0 0.0", "Eve * at 1.0 64.0 0.0", "2 Spieler wurden zu dir teleportiert.");
    }

    @Test
    void tphereBringsTheTarget() {
        String printed = run("join Admin op", "join Bob", "join Eve", "move Admin", "Admin: /tphere Bob");
        assertShows(printed, "Bob * at 1.0 64.0 0.0", "Bob wurde zu dir teleportiert.");
        // Only the named target moves, so Eve prints no position.
        assertLacks(printed, "Eve * at");
    }

    @Test
    void gamemodeCommandsSetAndNameTheirMode() {
        assertShows(run("join Admin op", "Admin: /gmc", "Admin: /gms", "Admin: /gma", "Admin: /gmsp"),
                "Admin * game mode CREATIVE", "Spielmodus: Creative", "Admin * game mode SURVIVAL", "Spielmodus: Survival",
                "Admin * game mode ADVENTURE", "Spielmodus: Adventure", "Admin * game mode SPECTATOR", "Spielmodus: Spectator");
    }

    @Test
    void speedSetsTheWalkSpeedOrTheFlySpeedWhileFlying() {
        // The level is divided by ten, so 5 sets a walk speed of 0.5.
        assertShows(run("join Admin op", "Admin: /speed 5"), "Admin * walk speed 0.5", "Geschwindigkeit: 5");
        // An out-of-range level and a word both get the same hint.
        assertShows(run("Admin: /speed 11", "Admin: /speed schnell"), "Bitte eine ganze Zahl von 1 bis 10.");
        // The fly line makes Admin take off only because /fly allowed flight. While flying, level
        // 4 sets the fly speed to 0.4 and leaves the walk speed alone.
        String flying = run("Admin: /fly", "fly Admin", "Admin: /speed 4");
        assertShows(flying, "Admin * flying true", "Admin * fly speed 0.4");
        assertLacks(flying, "walk speed");
    }

    @Test
    void nightvisionTogglesAnEndlessEffect() {
        // 2147483647 is Integer.MAX_VALUE, the longest duration the effect can take.
        assertShows(run("join Admin op", "Admin: /nightvision"), "Admin * effect NIGHT_VISION for 2147483647 ticks", "Nachtsicht an.");
        assertShows(run("Admin: /nightvision"), "Admin * effect NIGHT_VISION removed", "Nachtsicht aus.");
    }

    @Test
    void aPlayerWithoutThePermissionIsRefusedButEveryoneMayReport() {
        String printed = run("join Bob", "join Eve", "Bob: /kick Eve Spam", "Bob: /report Eve Spam");
        // Bob holds no kick permission and is refused, yet his report goes through.
        assertShows(printed, "Bob: You do not have permission to use /kick.", "Deine Meldung über Eve wurde gesendet");
        assertLacks(printed, "Eve * kicked");
    }

    @Test
    void playerOnlyCommandsRefuseTheConsole() {
        // Any player may use /report, but the console may not.
        for (String command : List.of("/spectate Bob", "/fly", "/heal", "/feed", "/invsee Bob", "/ecsee Bob", "/tpall",
                "/tphere Bob", "/gmc", "/speed 2", "/nightvision", "/vanish", "/staffchat", "/report Bob Spam")) {
            assertShows(run(command), "CONSOLE: [Punish] Dieser Befehl ist nur für Spieler.");
        }
    }

    @Test
    void aWrongNumberOfArgumentsGetsTheUsage() {
        run("join Admin op");
        // Each command is typed without arguments. The space after its name in the expected text
        // keeps /warn from matching the usage of /warns.
        for (String command : List.of("freeze", "unfreeze", "unmute", "history", "slowchat", "clearpunishhistory", "broadcast",
                "tempban", "unban", "kick", "mute", "check", "checkmute", "warn", "warns", "unwarn", "staffnote", "staffnotes",
                "reportclose", "spectate", "invsee", "ecsee", "tphere", "speed", "report")) {
            assertShows(run("Admin: /" + command), "Admin: [Punish] Benutzung: /" + command + " ");
        }
        // /punish with only a name shows its usage and lists the reasons that are set up, spam
        // among them.
        assertShows(run("/punish Bob"), "Benutzung: /punish <Spieler> <Grund>", "Verfügbare Gründe: spam");
        // /tempmute with too few arguments shows the usage of /mute.
        assertShows(run("/tempmute Bob 1d"), "Benutzung: /mute");
    }

    @Test
    void commandsOnAPlayerWhoIsNotOnlineSayNotFound() {
        run("join Admin op");
        for (String command : List.of("freeze", "unfreeze", "spectate", "invsee", "ecsee", "tphere")) {
            // Nobody never joined, so every targeted command reports the name as not online.
            assertShows(run("Admin: /" + command + " Nobody"), "Admin: [Punish] Der Spieler Nobody ist nicht online.");
        }
    }
}
