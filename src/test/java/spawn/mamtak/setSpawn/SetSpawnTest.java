/*
 * Runs the SetSpawn plug-in through org.bukkit.Server by feeding it console lines, then checks the
 * text printed to standard output and the contents of config.yml. start builds a fresh server in a
 * temporary folder before each test, so each test begins with the config that the plug-in writes
 * when it is enabled. type clears the captured output, runs its lines in order and returns only
 * what they printed. edit rewrites config.yml on disk, and a later /spawnreload must pick that up.
 */
package spawn.mamtak.setSpawn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test types lines on the stand-in server's console.
class SetSpawnTest {
    @TempDir
    File root;
    private Path config;
    /**
     * Collects everything printed once start redirects System.out, including player messages,
     * sounds and log lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // The constructor already enables the plug-in, so its enable message sits in out before
        // any type call.
        server = new Server(root);
        config = root.toPath().resolve("plugins/SetSpawn/config.yml");
    }

    private String type(String... lines) throws Exception {
        out.reset();
        for (String line : lines) server.run(line);
        return out.toString();
    }

    private static void has(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), text);
    }

    private void edit(String regex, String replacement) throws Exception {
        Files.writeString(config, Files.readString(config).replaceAll(regex, replacement));
    }

    @Test
    void enableWritesTheDefaultConfigCommandsRefuseTheConsoleAndStopDisables() throws Exception {
        // out still holds the enable message here because type has not reset it yet.
        has(out + Files.readString(config), "SetSpawn plugin enabled.", "auto-teleport: true");
        for (String command : "setspawn spawn setlobby lobby hub toggleautojoin spawnreload".split(" ")) {
            // A line that starts with the slash has no player name, so the console sends it.
            has(type("/" + command), "Only players can use that.");
        }
        has(type("stop"), "SetSpawn plugin disabled.");
    }

    @Test
    void setSpawnThenSpawnAndAfterARestartItsWorldIsNotFound() throws Exception {
        type("join Steve", "tp Steve nether 1.5 70 -3 90 15");
        // The first /spawn comes before any set, and the second tp moves Steve away, so the last
        // /spawn must bring him back to 1.5 70 -3.
        has(type("Steve /spawn", "Steve /setspawn", "tp Steve nether 0 0 0 0 0", "Steve /spawn"),
                "Spawn not set. Use /setspawn.", "Spawn location set.", "sound ENTITY_EXPERIENCE_ORB_PICKUP",
                "is at nether 1.5 70.0 -3.0 90.0 15.0", "Teleported to spawn.", "sound ENTITY_ENDERMAN_TELEPORT");
        // The new server reads the saved config but knows only the worlds it creates itself; join
        // creates just "world", so nether is missing.
        server = new Server(root);
        has(type("join Steve", "Steve /spawn"), "World nether not found.");
    }

    @Test
    void setLobbyThenLobbyHubAndJoinTeleportThereUnlessToggledOff() throws Exception {
        type("join Steve", "tp Steve world 5 64 5 0 0", "Steve /setlobby");
        has(type("Steve /lobby", "Steve /hub"), "to lobby.", "to hub.");
        // Alex is moved to the lobby on join because auto-teleport defaults to true.
        has(type("join Alex"), "[Alex] is at world 5.0 64.0 5.0");
        has(type("Steve /toggleautojoin") + Files.readString(config), "join disabled.", "auto-teleport: false");
        assertTrue(type("join Alex").isEmpty());
        has(type("Steve /toggleautojoin", "join Alex"), "join enabled.", "[Alex] is at");
    }

    @Test
    void spawnReloadPicksUpEditsAndAnUnknownSoundLeavesEachActionDone() throws Exception {
        type("join Steve");
        edit("&aConfiguration reloaded.", "Read again.");
        has(type("Steve /spawnreload"), "Read again.\n[Steve] sound BLOCK_NOTE_BLOCK_PLING");
        // The replacement is a regex, so every sound name changes, e.g. ENTITY_ENDERMAN_TELEPORT
        // becomes NO_ENDERMAN_TELEPORT, which no Sound constant matches.
        edit("(BLOCK|ENTITY)_", "NO_");
        String said = type("Steve /spawnreload", "Steve /setspawn", "Steve /spawn");
        has(said, "Read again.", "location set.", "is at world", "to spawn.");
        assertTrue(!said.contains("sound"), said);
    }

    @Test
    void cooldownRefusesASecondTeleportInsideItAndZeroTurnsItOff() throws Exception {
        // The default cooldown is 0, so two /spawn calls in a row both pass.
        assertTrue(!type("join Steve", "Steve /setspawn", "Steve /spawn", "Steve /spawn").contains("wait"));
        edit("cooldown: 0", "cooldown: 30");
        String said = type("Steve /spawnreload", "Steve /spawn", "Steve /lobby");
        // The refusal comes on /lobby, with no lobby set, so the cooldown covers both commands and
        // is checked first; 29 allows for a second boundary passing between the commands.
        assertTrue(said.matches("(?s).*Teleported to spawn.*Please wait (30|29) seconds.*"), said);
    }
}
