// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';

    private final char code;
    private final String toString;

    ChatColor(char code) {
        this.code = code;
        this.toString = new String(new char[]{COLOR_CHAR, code});
    }

    @Override
    public String toString() {
        return toString;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // A null text throws NullPointerException here, whereas Bukkit checks it and throws
        // IllegalArgumentException.
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    // The colour and formats in effect at the end of the input, e.g. "§a§lHi" gives "§a§l".
    public static String getLastColors(String input) {
        // A null input throws NullPointerException here, whereas Bukkit checks it and throws
        // IllegalArgumentException.
        String result = "";
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) != COLOR_CHAR) continue;
            for (ChatColor color : values()) {
                if (color.code == input.charAt(i + 1)) {
                    result = color + result;
                    if (color.code < 'k' || color == RESET) return result;
                }
            }
        }
        return result;
    }
}
