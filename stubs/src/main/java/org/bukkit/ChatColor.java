// Stand-in for Bukkit's ChatColor: '&' codes become section-sign colour codes, and those can be
// stripped again.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Unlike Bukkit's ChatColor enum with constants such as RED, this stub offers only two static
 * helpers.
 */
public final class ChatColor {
    private static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorx";
    private static final Pattern COLOR_PATTERN = Pattern.compile("(?i)" + COLOR_CHAR + "[" + CODES + "]");

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text == null ? null : COLOR_PATTERN.matcher(text).replaceAll("");
    }
}
