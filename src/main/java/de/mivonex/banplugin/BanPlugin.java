/*
 * Bukkit plugin entry point. It builds the ban, history, mute, staff-note and report storages. It
 * loads and prunes bans and mutes, then copies the stored bans into the server's name ban list and
 * wires up the command executors and event listeners that receive this instance. It also serves as
 * a shared helper for those classes: config-driven messages with placeholder replacement, lookup
 * of configured punishment reasons, duration parsing and formatting, and in-memory freeze, vanish
 * and staff-chat state keyed by player UUID. Everything that reads the config or the storages
 * depends on onEnable having run first.
 */
package de.mivonex.banplugin;

import de.mivonex.banplugin.command.BroadcastCommand;
import de.mivonex.banplugin.command.CheckCommand;
import de.mivonex.banplugin.command.CheckMuteCommand;
import de.mivonex.banplugin.command.ClearChatCommand;
import de.mivonex.banplugin.command.ClearPunishHistoryCommand;
import de.mivonex.banplugin.command.ClearReportsCommand;
import de.mivonex.banplugin.command.EcseeCommand;
import de.mivonex.banplugin.command.FeedCommand;
import de.mivonex.banplugin.command.FlyCommand;
import de.mivonex.banplugin.command.FreezeCommand;
import de.mivonex.banplugin.command.GamemodeCommand;
import de.mivonex.banplugin.command.HealCommand;
import de.mivonex.banplugin.command.HistoryCommand;
import de.mivonex.banplugin.command.InvseeCommand;
import de.mivonex.banplugin.command.KickCommand;
import de.mivonex.banplugin.command.MuteCommand;
import de.mivonex.banplugin.command.NightVisionCommand;
import de.mivonex.banplugin.command.PunishCommand;
import de.mivonex.banplugin.command.PunishListCommand;
import de.mivonex.banplugin.command.PunishReloadCommand;
import de.mivonex.banplugin.command.ReportCloseCommand;
import de.mivonex.banplugin.command.ReportCommand;
import de.mivonex.banplugin.command.ReportsCommand;
import de.mivonex.banplugin.command.SlowChatCommand;
import de.mivonex.banplugin.command.SpectateCommand;
import de.mivonex.banplugin.command.SpeedCommand;
import de.mivonex.banplugin.command.StaffChatCommand;
import de.mivonex.banplugin.command.StaffNoteCommand;
import de.mivonex.banplugin.command.StaffNotesCommand;
import de.mivonex.banplugin.command.TempBanCommand;
import de.mivonex.banplugin.command.TempMuteCommand;
import de.mivonex.banplugin.command.TpAllCommand;
import de.mivonex.banplugin.command.TpHereCommand;
import de.mivonex.banplugin.command.UnbanCommand;
import de.mivonex.banplugin.command.UnfreezeCommand;
import de.mivonex.banplugin.command.UnmuteCommand;
import de.mivonex.banplugin.command.UnwarnCommand;
import de.mivonex.banplugin.command.VanishCommand;
import de.mivonex.banplugin.command.WarnCommand;
import de.mivonex.banplugin.command.WarnsCommand;
import de.mivonex.banplugin.listener.PlayerChatListener;
import de.mivonex.banplugin.listener.PlayerJoinListener;
import de.mivonex.banplugin.listener.PlayerMoveListener;
import de.mivonex.banplugin.listener.PlayerVisibilityListener;
import de.mivonex.banplugin.model.BanEntry;
import de.mivonex.banplugin.model.HistoryEntry;
import de.mivonex.banplugin.model.MuteEntry;
import de.mivonex.banplugin.storage.BanStorage;
import de.mivonex.banplugin.storage.HistoryStorage;
import de.mivonex.banplugin.storage.MuteStorage;
import de.mivonex.banplugin.storage.ReportStorage;
import de.mivonex.banplugin.storage.StaffNoteStorage;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.BanList;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class BanPlugin extends JavaPlugin {
    /**
     * Renders instants as day.month.year hours:minutes in the server JVM's default time zone, so
     * the same instant shows differently on hosts with different zones.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());

    private BanStorage banStorage;
    private HistoryStorage historyStorage;
    private MuteStorage muteStorage;
    private StaffNoteStorage staffNoteStorage;
    private ReportStorage reportStorage;
    private int slowChatSeconds;
    /**
     * Vanish and freeze state live only in these sets and are never written to storage here, so
     * they start empty each time the plugin is enabled.
     */
    private final Set<UUID> vanishedPlayers = new HashSet<>();
    private final Set<UUID> frozenPlayers = new HashSet<>();
    /**
     * Concurrent because the chat listener reads it off the main thread.
     */
    private final Set<UUID> staffChatPlayers = ConcurrentHashMap.newKeySet();

    /**
     * The order matters. The default config is written before anything reads it, and bans and
     * mutes are loaded before expired entries are pruned. Pruning runs before the ban list sync so
     * that expired bans are not copied into the server list. Storages exist before the commands
     * and listeners that are handed them are created.
     */
    @Override
    public void onEnable() {
        saveDefaultConfig();
        this.banStorage = new BanStorage(this);
        this.historyStorage = new HistoryStorage(this);
        this.muteStorage = new MuteStorage(this);
        this.staffNoteStorage = new StaffNoteStorage(this);
        this.reportStorage = new ReportStorage(this);
        this.banStorage.load();
        this.muteStorage.load();
        this.slowChatSeconds = getConfig().getInt("settings.slowchat-seconds", 0);
        // cleanupExpired* returns whether anything was removed, so the file is rewritten only when
        // it actually changed.
        if (this.banStorage.cleanupExpiredBans()) {
            this.banStorage.save();
        }
        if (this.muteStorage.cleanupExpiredMutes()) {
            this.muteStorage.save();
        }
        syncServerBanList();
        registerCommands();
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this, this.banStorage), this);
        getServer().getPluginManager().registerEvents(new PlayerChatListener(this, this.muteStorage), this);
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerVisibilityListener(this), this);
        getLogger().info("UltimateBans wurde aktiviert.");
    }

    /**
     * Only bans and mutes are saved on shutdown; the other three storages are not touched here.
     */
    @Override
    public void onDisable() {
        this.banStorage.save();
        this.muteStorage.save();
        getLogger().info("UltimateBans wurde deaktiviert.");
    }

    public BanStorage getBanStorage() {
        return this.banStorage;
    }

    public HistoryStorage getHistoryStorage() {
        return this.historyStorage;
    }

    public MuteStorage getMuteStorage() {
        return this.muteStorage;
    }

    public StaffNoteStorage getStaffNoteStorage() {
        return this.staffNoteStorage;
    }

    public ReportStorage getReportStorage() {
        return this.reportStorage;
    }

    public int getSlowChatSeconds() {
        return this.slowChatSeconds;
    }

    /**
     * Writes the value straight into config.yml as well as the field, so it survives both a
     * restart and reloadPunishConfig, which reads the same key back.
     */
    public void setSlowChatSeconds(int slowChatSeconds) {
        this.slowChatSeconds = slowChatSeconds;
        getConfig().set("settings.slowchat-seconds", slowChatSeconds);
        saveConfig();
    }

    /**
     * Only /punish gets a tab completer, because its executor object doubles as one. The four
     * gamemode commands share one class and differ only in the mode and label passed in.
     */
    private void registerCommands() {
        PunishCommand punishCommand = new PunishCommand(this);
        registerCommand("punish", punishCommand, punishCommand);
        registerCommand("tempban", new TempBanCommand(this), null);
        registerCommand("unban", new UnbanCommand(this), null);
        registerCommand("kick", new KickCommand(this), null);
        registerCommand("freeze", new FreezeCommand(this), null);
        registerCommand("unfreeze", new UnfreezeCommand(this), null);
        registerCommand("spectate", new SpectateCommand(this), null);
        registerCommand("vanish", new VanishCommand(this), null);
        registerCommand("staffchat", new StaffChatCommand(this), null);
        registerCommand("fly", new FlyCommand(this), null);
        registerCommand("heal", new HealCommand(this), null);
        registerCommand("feed", new FeedCommand(this), null);
        registerCommand("invsee", new InvseeCommand(this), null);
        registerCommand("ecsee", new EcseeCommand(this), null);
        registerCommand("clearchat", new ClearChatCommand(this), null);
        registerCommand("broadcast", new BroadcastCommand(this), null);
        registerCommand("tpall", new TpAllCommand(this), null);
        registerCommand("tphere", new TpHereCommand(this), null);
        registerCommand("gmc", new GamemodeCommand(this, GameMode.CREATIVE, "Creative"), null);
        registerCommand("gms", new GamemodeCommand(this, GameMode.SURVIVAL, "Survival"), null);
        registerCommand("gma", new GamemodeCommand(this, GameMode.ADVENTURE, "Adventure"), null);
        registerCommand("gmsp", new GamemodeCommand(this, GameMode.SPECTATOR, "Spectator"), null);
        registerCommand("speed", new SpeedCommand(this), null);
        registerCommand("nightvision", new NightVisionCommand(this), null);
        registerCommand("mute", new MuteCommand(this), null);
        registerCommand("tempmute", new TempMuteCommand(this), null);
        registerCommand("unmute", new UnmuteCommand(this), null);
        registerCommand("warn", new WarnCommand(this), null);
        registerCommand("warns", new WarnsCommand(this), null);
        registerCommand("unwarn", new UnwarnCommand(this), null);
        registerCommand("history", new HistoryCommand(this), null);
        registerCommand("staffnote", new StaffNoteCommand(this), null);
        registerCommand("staffnotes", new StaffNotesCommand(this), null);
        registerCommand("report", new ReportCommand(this), null);
        registerCommand("reports", new ReportsCommand(this), null);
        registerCommand("reportclose", new ReportCloseCommand(this), null);
        registerCommand("clearreports", new ClearReportsCommand(this), null);
        registerCommand("slowchat", new SlowChatCommand(this), null);
        registerCommand("check", new CheckCommand(this), null);
        registerCommand("checkmute", new CheckMuteCommand(this), null);
        registerCommand("clearpunishhistory", new ClearPunishHistoryCommand(this), null);
        registerCommand("banlist", new PunishListCommand(this), null);
        registerCommand("punishreload", new PunishReloadCommand(this), null);
    }

    private void registerCommand(String name, CommandExecutor executor, TabCompleter completer) {
        // getCommand returns null for a name not declared in the plugin descriptor; such commands
        // are skipped silently instead of failing the enable.
        PluginCommand command = getCommand(name);
        if (command == null) {
            return;
        }
        command.setExecutor(executor);
        if (completer != null) {
            command.setTabCompleter(completer);
        }
    }

    /**
     * The config path doubles as the fallback text, so a missing key shows the path itself.
     * Replacements come in key/value pairs, and a trailing unpaired argument is ignored. {prefix}
     * is substituted before the pairs, so a value containing "{prefix}" stays literal. Color codes
     * are translated last, so '&' codes inside replacement values are colored too. Example:
     * "{prefix}&cBanned {player}" with ("{player}", "Steve") becomes the prefix, then "Banned
     * Steve" in red.
     */
    public String message(String path, String... replacements) {
        String raw = getConfig().getString(path, path);
        raw = raw.replace("{prefix}", getConfig().getString("messages.prefix", ""));
        // The i + 1 bound stops at the last complete pair, so an odd-length array cannot index
        // past its end.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            raw = raw.replace(replacements[i], replacements[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', raw);
    }

    /**
     * A reason counts as valid only if reasons.<key>.display is a string; a section with just a
     * duration is rejected.
     */
    public boolean isValidReason(String key) {
        return getConfig().isString("reasons." + key + ".display");
    }

    public String getReasonDisplay(String key) {
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString("reasons." + key + ".display", key));
    }

    public String getReasonDuration(String key) {
        return getConfig().getString("reasons." + key + ".duration", "permanent");
    }

    /**
     * Null means permanent, but an unparseable duration such as "7x" also yields null. Callers
     * that treat null as permanent therefore turn a malformed config value into a permanent
     * punishment. Example: "7d" gives now plus seven days.
     */
    public Instant getReasonExpiry(String key) {
        String durationValue = getReasonDuration(key);
        if (durationValue.equalsIgnoreCase("permanent")) {
            return null;
        }
        Duration duration = parseDuration(durationValue);
        if (duration == null) {
            return null;
        }
        return Instant.now().plus(duration);
    }

    public String getReasonDurationDisplay(String key) {
        return formatConfiguredDuration(getReasonDuration(key));
    }

    /**
     * Only direct children of "reasons" are returned, copied into a new list. If the section is
     * missing, the result is an immutable empty list.
     */
    public List<String> getReasonKeys() {
        ConfigurationSection section = getConfig().getConfigurationSection("reasons");
        if (section == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(section.getKeys(false));
    }

    /**
     * Produces entries like "spam (Spam | 1d)", with the display name's colors stripped and the
     * joined string separated by commas.
     */
    public String getFormattedReasons() {
        List<String> formatted = new ArrayList<>();
        for (String key : getReasonKeys()) {
            formatted.add(key + " (" + ChatColor.stripColor(getReasonDisplay(key)) + " | " + getReasonDurationDisplay(key) + ")");
        }
        return String.join(", ", formatted);
    }

    public String formatBanUntil(BanEntry entry) {
        if (entry.isPermanent()) {
            return "Permanent";
        }
        return DATE_FORMATTER.format(entry.expiresAtInstant());
    }

    /**
     * Expects an ISO-8601 instant string; Instant.parse throws DateTimeParseException on anything
     * else, including an empty string.
     */
    public String formatDate(String isoInstant) {
        return DATE_FORMATTER.format(Instant.parse(isoInstant));
    }

    public String formatHistoryLine(HistoryEntry entry) {
        // Blank timestamps are checked before parsing because formatDate would throw on an empty
        // string. A missing creation time shows "-" and a missing expiry shows "Permanent".
        String when = entry.createdAt().isBlank() ? "-" : formatDate(entry.createdAt());
        String expiresAt = entry.expiresAt().isBlank() ? "Permanent" : DATE_FORMATTER.format(Instant.parse(entry.expiresAt()));
        return message(
                "messages.history-entry",
                "{type}", entry.type(),
                "{reason}", entry.reason(),
                "{staff}", entry.staff(),
                "{createdAt}", when,
                "{duration}", entry.duration(),
                "{expiresAt}", expiresAt
        );
    }

    public String formatMuteUntil(MuteEntry entry) {
        if (entry.isPermanent()) {
            return "Permanent";
        }
        return DATE_FORMATTER.format(entry.expiresAtInstant());
    }

    public String formatMuteRemaining(MuteEntry entry) {
        if (entry.isPermanent()) {
            return "Permanent";
        }
        // Remaining time is measured against the current clock, so an entry past its expiry but
        // not yet pruned yields a negative duration and shows "Abgelaufen".
        Duration remaining = Duration.between(Instant.now(), entry.expiresAtInstant());
        return formatDuration(remaining);
    }

    public String formatRemaining(BanEntry entry) {
        if (entry.isPermanent()) {
            return "Permanent";
        }
        Duration remaining = Duration.between(Instant.now(), entry.expiresAtInstant());
        return formatDuration(remaining);
    }

    /**
     * Whole days, hours and minutes are shown and leftover seconds are dropped. Example: 90061 s =
     * 86400 + 3600 + 60 + 1 gives "1d 1h 1m". Zero-valued units are omitted, and anything under a
     * minute but still positive shows "<1m".
     */
    private String formatDuration(Duration duration) {
        if (duration.isNegative() || duration.isZero()) {
            return "Abgelaufen";
        }
        long seconds = duration.getSeconds();
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        List<String> parts = new ArrayList<>();
        if (days > 0) {
            parts.add(days + "d");
        }
        if (hours > 0) {
            parts.add(hours + "h");
        }
        if (minutes > 0) {
            parts.add(minutes + "m");
        }
        return parts.isEmpty() ? "<1m" : String.join(" ", parts);
    }

    /**
     * The server's name ban list is made an exact mirror of the plugin's storage. Every existing
     * entry is pardoned first, including bans added by other means, and then each stored ban is
     * re-added.
     */
    public void syncServerBanList() {
        List<String> targets = new ArrayList<>();
        // Targets are copied into a list before pardoning so the ban list is not modified while
        // its entry set is being iterated.
        getServer().getBanList(BanList.Type.NAME).getBanEntries().forEach(entry -> targets.add(entry.getTarget()));
        for (String target : targets) {
            getServer().getBanList(BanList.Type.NAME).pardon(target);
        }
        for (BanEntry entry : this.banStorage.getBans()) {
            // Bukkit treats a null expiration as a permanent ban, which matches the entry's
            // permanent flag.
            Date expiration = entry.isPermanent() ? null : Date.from(entry.expiresAtInstant());
            getServer().getBanList(BanList.Type.NAME).addBan(entry.playerName(), ChatColor.stripColor(entry.reasonDisplay()), expiration, entry.bannedBy());
        }
    }

    /**
     * Repeats the loading steps of onEnable after re-reading config.yml. Commands and listeners
     * are not re-registered, and history, notes and reports are not reloaded here.
     */
    public void reloadPunishConfig() {
        reloadConfig();
        this.banStorage.load();
        this.muteStorage.load();
        this.slowChatSeconds = getConfig().getInt("settings.slowchat-seconds", 0);
        if (this.banStorage.cleanupExpiredBans()) {
            this.banStorage.save();
        }
        if (this.muteStorage.cleanupExpiredMutes()) {
            this.muteStorage.save();
        }
        syncServerBanList();
    }

    /**
     * Returns null both for "permanent" and for input that cannot be parsed, so callers cannot
     * tell these apart from the return value alone.
     */
    public Instant parseDurationInput(String value) {
        if (value.equalsIgnoreCase("permanent")) {
            return null;
        }
        Duration duration = parseDuration(value);
        if (duration == null) {
            return null;
        }
        return Instant.now().plus(duration);
    }

    /**
     * Uses the same day/hour/minute breakdown as formatDuration but falls back to the raw string
     * when parsing fails or every part is zero. Example: "36h" becomes "1d 12h", "2w" becomes
     * "14d", and "0m" stays "0m".
     */
    public String formatConfiguredDuration(String value) {
        if (value.equalsIgnoreCase("permanent")) {
            return "Permanent";
        }
        Duration duration = parseDuration(value);
        if (duration == null) {
            return value;
        }
        long seconds = duration.getSeconds();
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        List<String> parts = new ArrayList<>();
        if (days > 0) {
            parts.add(days + "d");
        }
        if (hours > 0) {
            parts.add(hours + "h");
        }
        if (minutes > 0) {
            parts.add(minutes + "m");
        }
        return parts.isEmpty() ? value : String.join(" ", parts);
    }

    /**
     * The last character is the unit and the rest must be a whole number, case-insensitive: "30m"
     * is 30 minutes and "2W" is 14 days. Input such as "m", "5s" or "-1h" yields null. Only
     * NumberFormatException is caught.
     */
    private Duration parseDuration(String value) {
        String normalized = value.trim().toLowerCase();
        if (normalized.isBlank()) {
            return null;
        }
        try {
            char unit = normalized.charAt(normalized.length() - 1);
            // A bare unit such as "m" leaves an empty number string, which makes parseLong throw
            // and ends in the catch below.
            long amount = Long.parseLong(normalized.substring(0, normalized.length() - 1));
            // Rejects negative amounts such as "-1h", which parseLong accepts but which would move
            // an expiry into the past.
            if (amount < 0) {
                return null;
            }
            return switch (unit) {
                case 'm' -> Duration.ofMinutes(amount);
                case 'h' -> Duration.ofHours(amount);
                case 'd' -> Duration.ofDays(amount);
                case 'w' -> Duration.ofDays(amount * 7);
                default -> null;
            };
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Adding an already-frozen UUID or removing an unfrozen one is a no-op, so repeated freeze or
     * unfreeze calls are harmless.
     */
    public void freezePlayer(UUID uuid) {
        this.frozenPlayers.add(uuid);
    }

    public void unfreezePlayer(UUID uuid) {
        this.frozenPlayers.remove(uuid);
    }

    public boolean isFrozen(UUID uuid) {
        return this.frozenPlayers.contains(uuid);
    }

    /**
     * Returns the new state: true when staff chat has just been turned on, false when it has just
     * been turned off.
     */
    public boolean toggleStaffChat(UUID uuid) {
        if (this.staffChatPlayers.contains(uuid)) {
            this.staffChatPlayers.remove(uuid);
            return false;
        }
        this.staffChatPlayers.add(uuid);
        return true;
    }

    public boolean isStaffChatEnabled(UUID uuid) {
        return this.staffChatPlayers.contains(uuid);
    }

    /**
     * Returns true when the player is now vanished. Only players online at the moment of the
     * toggle are hidden or shown by this loop. Players with punish.vanish.see, and the player
     * themselves, are never hidden. Unvanishing shows the player to everyone online again.
     */
    public boolean toggleVanish(Player player) {
        UUID uuid = player.getUniqueId();
        if (this.vanishedPlayers.contains(uuid)) {
            this.vanishedPlayers.remove(uuid);
            for (Player online : getServer().getOnlinePlayers()) {
                online.showPlayer(this, player);
            }
            return false;
        }
        this.vanishedPlayers.add(uuid);
        for (Player online : getServer().getOnlinePlayers()) {
            if (!online.equals(player) && !online.hasPermission("punish.vanish.see")) {
                online.hidePlayer(this, player);
            }
        }
        return true;
    }

    public boolean isVanished(UUID uuid) {
        return this.vanishedPlayers.contains(uuid);
    }
}
