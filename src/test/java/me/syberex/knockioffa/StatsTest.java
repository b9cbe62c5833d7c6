/*
 * Starts the server with a ready arena and checks the player rows the plug-in keeps in data.db,
 * which the tests read and write directly over SQLite JDBC. A row inserted before a player joins
 * is loaded on join and rewritten on quit, and a row that cannot be loaded gets the player kicked.
 */
package me.syberex.knockioffa;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatsTest extends PluginHarness {

    @BeforeAll
    static void setUp() throws Exception {
        start();
        setupArena();
    }

    /** Runs SQL on the plug-in's data.db with the player's uuid as parameter; returns the first row. */
    static String sql(String sql, String name) throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/KnockioFFA/data.db"));
             PreparedStatement statement = db.prepareStatement(sql)) {
            // Uuids are derived from the name the way Bukkit does for offline players; each
            // statement passed in must have exactly one ?, bound to that uuid.
            statement.setString(1, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
            // A statement with no result set, such as an INSERT, returns null.
            if (!statement.execute()) return null;
            ResultSet rs = statement.getResultSet();
            String row = "";
            // Only the first row is read, its columns joined by spaces; no row gives an empty
            // result.
            if (rs.next()) for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row += rs.getString(i) + " ";
            return row.trim();
        }
    }

    @Test
    void statsAndChoicesAreLoadedOnJoinAndSavedOnQuit() throws Exception {
        sql("INSERT INTO KBFFA_data VALUES (?, 42, 7, 9, 'default', 'wool', 'Note', 'TNT', 3, 1234, 'default')", "Vet");
        joinGame("Vet");
        String out = run("tick 20", "Vet board", "Vet inv");
        assertTrue(out.contains("[board Vet] Kills: 42") && out.contains("[board Vet] Elo: 1234") && out.contains("[inv Vet] 1: WHITE_WOOL x64"), out);
        // Falling to y 55 and waiting seven ticks costs one death, so deaths goes from 7 to 8 and
        // elo from 1234 to 1229 before quit saves the row.
        run("Vet move 10 55 10", "tick 7", "quit Vet");
        assertEquals("42 8 wool TNT 3 1229", sql("SELECT kills, deaths, block, killeffect, sound, elo FROM KBFFA_data WHERE uuid = ?", "Vet"));
    }

    @Test
    void aFailedLoadKicksThePlayer() throws Exception {
        // 'many' in the kills position is not a number, which makes loading this row fail.
        sql("INSERT INTO KBFFA_data VALUES (?, 'many', 0, 0, 'default', 'default', 'Default', 'Default', 0, 1000, 'default')", "Bad");
        assertTrue(run("join Bad", "tick 2").contains("[kick Bad] Failed to load data in KNC"));
    }
}
