/*
 * End-to-end tests that start host.Start in a separate JVM with the test classpath, inside a
 * temporary run directory. Each test feeds console lines on stdin, ending with stop, and checks
 * the captured output. launch fails the test on a nonzero exit code or on any "Exception" text, so
 * every test also asserts a clean run. count and skulls parse that output. Each start is a new
 * process, but files written to runDir remain between starts within one test.
 */
package net.zensatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each feature of the mod, through the start as a user runs it: console lines in, printed lines out. */
class OrbitalConsoleTest {
    /**
     * Key prefix for per-player wither settings. The pre-written file in the first test uses it so
     * that the host's player picks those values up.
     */
    private static final String PLAYER_UUID = "a01e3843-e521-3998-958a-f459800e4d11";
    /**
     * Groups 1 to 3 capture the position and groups 4 to 6 the velocity. Only charged skulls owned
     * by Player match.
     */
    private static final Pattern SKULL = Pattern.compile("wither_skull at \\((\\S+), (\\S+), (\\S+)\\) velocity \\((\\S+), (\\S+), (\\S+)\\) owner Player charged true");

    @TempDir
    Path runDir;

    private String start(String... lines) throws Exception {
        // The trailing stop lets the server exit, so that waitFor in launch returns.
        return launch(List.of(), String.join("\n", lines) + "\nstop\n");
    }

    private String launch(List<String> arguments, String input) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dmixin.debug.verbose=true", "-cp", System.getProperty("java.class.path"), "host.Start"));
        command.addAll(arguments);
        // Runs in runDir so the config files land in this test's temporary folder. Merging stderr
        // into stdout lets the Exception check see stack traces too.
        Process process = new ProcessBuilder(command).directory(runDir.toFile()).redirectErrorStream(true).start();
        // All input is written and stdin is closed before any output is read.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        assertFalse(output.contains("Exception"), output);
        return output;
    }

    private static int count(String output, String text) {
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one always
        // equals the number of occurrences. For example, "a,b," split on "," gives 3 pieces,
        // meaning 2 occurrences.
        return output.split(Pattern.quote(text), -1).length - 1;
    }

    private static List<double[]> skulls(String output) {
        List<double[]> skulls = new ArrayList<>();
        Matcher matcher = SKULL.matcher(output);
        while (matcher.find()) {
            double[] values = new double[6];
            for (int i = 0; i < 6; i++) values[i] = Double.parseDouble(matcher.group(i + 1));
            skulls.add(values);
        }
        return skulls;
    }

    @Test
    void serverStartRunsBothEntrypointsAndLoadsSettingsClamped() throws Exception {
        // These values are expected to be clamped when read: delay 99999 becomes 12000, count 0
        // becomes 1, and type single is shown as single_point.
        Files.createDirectories(runDir.resolve("config/orbital"));
        Files.writeString(runDir.resolve("config/orbital/wither-settings.properties"),
                PLAYER_UUID + ".delay=99999\n" + PLAYER_UUID + ".count=0\n" + PLAYER_UUID + ".type=single\n");
        String output = start("/orbital setting system wither");
        assertTrue(output.contains("Orbital Strike Cannon & Wolf Systems Online."), output);
        assertTrue(output.contains("Orbital: Native Wither Nuke system online (datapack not required)."), output);
        assertTrue(output.contains("Orbital: Loaded Wither Nuke settings for 1 players."), output);
        assertTrue(output.contains("Type: single_point | Delay: 12000 ticks | Count: 1"), output);
    }

    @Test
    void clientStartAppliesTheClientMixinAndRunsTheClient() throws Exception {
        // Empty input: the client run must end by itself, and the last assertion checks that the
        // server path never started.
        String output = launch(List.of("--client"), "");
        assertTrue(output.contains("Mixing ExampleClientMixin from orbital.client.mixins.json into net.minecraft.class_310"), output);
        assertTrue(output.contains("Client stand-in: run() reached"), output);
        assertFalse(output.contains("Server stand-in started"), output);
    }

    @Test
    void settingsAreKeptAcrossARestart() throws Exception {
        // The bounds reject two of these lines (count 0 and delay 12001). The saved values
        // therefore stay at count 40, delay 10 and type single, and the second start reads them
        // back.
        String first = start("/orbital setting system wither count 40", "/orbital setting system wither delay 10",
                "/orbital setting system wither type single", "/orbital setting system wither count 0",
                "/orbital setting system wither delay 12001", "/orbital setting activation unstable");
        assertTrue(first.contains("Integer must not be less than 1, found 0"), first);
        assertTrue(first.contains("Integer must not be more than 12000, found 12001"), first);
        String second = start("/orbital setting system wither", "/orbital setting activation");
        assertTrue(second.contains("Type: single_point | Delay: 10 ticks | Count: 40"), second);
        assertTrue(second.contains("Rod activation: unstable"), second);
        assertTrue(Files.isRegularFile(runDir.resolve("config/orbital/orbital.properties")));
        assertTrue(Files.isRegularFile(runDir.resolve("config/orbital/wither-settings.properties")));
    }

    @Test
    void giveHandsOutPlainAndFixedWitherNukeShots() throws Exception {
        // @s and the name Player both address the host's single player.
        String output = start("/orbital give @s wither 2", "/orbital give Player wither fixed", "inv");
        assertTrue(output.contains("Given 2 Wither Nuke Shots."), output);
        assertTrue(output.contains("Given 1 Fixed Wither Nuke Shot."), output);
        String shot = "minecraft:custom_name=Wither Nuke Shot%s orbital:rod_mode=wither minecraft:custom_data={Orbital_Cannon=1010}";
        // The two plain shots carry damage 60 out of max_damage 64. The fixed shot in slot 3 has
        // no damage component.
        assertEquals(2, count(output, String.format(shot, " minecraft:damage=60")), output);
        assertTrue(output.contains("slot 3: 1 fishing_rod minecraft:max_damage=64 " + String.format(shot, "")), output);

        // give and strike are for operators only
        output = start("deop", "/orbital give @s wither", "/orbital strike 30 64 0 wither", "inv", "entities");
        // After deop, both operator-only commands are not found at all, so nothing is given and
        // nothing spawns.
        assertEquals(2, count(output, "Unknown or incomplete command"), output);
        assertFalse(output.contains("Given") || output.contains("Wither Nuke Shot"), output);
        assertEquals(0, skulls(output).size(), output);
    }

    @Test
    void linkWitherNeedsARodInHand() throws Exception {
        // The first link works with the item held at start. After select 4, the second link must
        // fail with the fishing-rod message.
        String output = start("/orbital link wither", "inv", "select 4", "/orbital link wither");
        assertTrue(output.contains("Rod linked to: WITHER NUKE"), output);
        assertTrue(output.contains("minecraft:custom_name=Wither Nuke Shot orbital:rod_mode=wither minecraft:custom_data={Orbital_Cannon=1010}"), output);
        assertTrue(output.contains("You must be holding a fishing rod in your main hand."), output);
    }

    @Test
    void strikeSpawnsChargedSkullsInItsPatternAtOnceOrAfterTheDelay() throws Exception {
        // Default type: all 50 skulls start 70 blocks above the target at its x and z. Each falls
        // with a horizontal speed of at most 2.34.
        String output = start("/orbital setting system wither count 50", "/orbital strike 30 64 0 wither", "entities");
        assertTrue(output.contains("Wither Nuke initiated at 30.0 64.0 0.0."), output);
        List<double[]> skulls = skulls(output);
        assertEquals(50, skulls.size(), output);
        for (double[] skull : skulls) {
            assertEquals(30.0, skull[0]);
            assertEquals(134.0, skull[1]);
            assertEquals(0.0, skull[2]);
            assertTrue(Math.hypot(skull[3], skull[5]) <= 2.34 && skull[4] < 0, output);
        }

        // Single type: the skulls are spread within 16 blocks of the target horizontally but fall
        // straight down, with zero horizontal velocity.
        output = start("/orbital setting system wither count 50", "/orbital setting system wither type single",
                "/orbital strike 30 64 0 wither", "entities");
        skulls = skulls(output);
        assertEquals(50, skulls.size(), output);
        for (double[] skull : skulls) {
            assertTrue(Math.hypot(skull[0] - 30, skull[2]) <= 16.0, output);
            assertEquals(0.0, Math.hypot(skull[3], skull[5]));
        }

        // None listed after tick 9, the 50 queued (not the 5 set meanwhile) listed once after tick 10
        output = start("/orbital setting system wither type default", "/orbital setting system wither delay 10",
                "/orbital strike 30 64 0 wither", "/orbital setting system wither count 5", "tick 9", "entities", "tick", "entities");
        assertEquals(50, skulls(output).size(), output);
    }

    @Test
    void usingWitherNukeShots() throws Exception {
        // With count 3, the shots in slots 1 and 2 are used, then slot 2 again, which gives 3
        // launches and 9 skulls.
        String output = start("/orbital setting system wither count 3", "/orbital give @s wither", "/orbital give @s wither fixed",
                "look 30 64 0", "select 1", "use", "select 2", "use", "inv", "use", "inv", "entities");
        assertEquals(3, count(output, "Wither Nuke launched at 30.0 64.0 0.0."), output);
        assertEquals(9, skulls(output).size(), output);
        // The plain shot is used up after one launch. The fixed shot remains after its two
        // launches, at damage 4.
        assertFalse(output.contains("slot 1:"), output);
        assertEquals(1, count(output, "slot 2 (selected): 1 fishing_rod minecraft:max_damage=64 minecraft:custom_name=Wither Nuke Shot "
                + "minecraft:custom_data={Orbital_Cannon=1010} minecraft:damage=4"), output);
        assertEquals(1, count(output, "slot 2"), output);

        // Looking at open sky gives no target, so nothing spawns and the rod keeps its wither
        // mode.
        output = start("/orbital link wither", "look 0 200 1", "use", "inv", "entities");
        assertTrue(output.contains("No valid Wither Nuke target in range."), output);
        assertTrue(output.contains("orbital:rod_mode=wither"), output);
        assertEquals(0, skulls(output).size(), output);
    }

    @Test
    void plainRodCastsAndRetrieves() throws Exception {
        // The second use retrieves the bobber, so exactly one listing shows it. The rod takes no
        // damage from a plain cast.
        String output = start("enchant lure 3", "enchant luck_of_the_sea 2", "use", "entities", "use", "entities", "inv");
        assertEquals(1, count(output, "fishing_bobber at (0.00, 66.62, 0.00) velocity (0.00, 0.00, 0.00) owner Player luck 2 lure 300"), output);
        assertEquals(2, count(output, "overworld: {fishing_bobber=1, player=1}") + count(output, "overworld: {player=1}"), output);
        assertFalse(output.contains("minecraft:damage"), output);
    }

    @Test
    void linkedRodRunsEachModeOnceInVanillaActivation() throws Exception {
        // Vanilla activation runs each mode once and then clears it, so no rod_mode is left at the
        // end. The tnt=141 count is the 20-block stab column plus the 121 TNT of the six nuke
        // rings, all laid by tick 20.
        String output = start("/orbital link stab", "look 30 64 0", "use", "/orbital link nuke", "use", "tick 20",
                "/orbital link ghastfireball", "use", "/orbital link wolf", "use", "/orbital link railgun", "use", "inv", "entities");
        assertTrue(output.contains("overworld: {arrow=10, fireball=1, player=1, tnt=141, wolf=5}"), output);
        assertTrue(output.contains("tnt at (30.00, 83.00, 0.00)") && !output.contains("tnt at (30.00, 84.00, 0.00)"), output);
        assertTrue(output.contains("fireball at (30.00, 94.00, 0.00) velocity (0.00, -1.00, 0.00) owner Player"), output);
        assertEquals(5, count(output, "tamed owner Player"), output);
        // All 10 arrows share one velocity: speed 10 along the look toward (30, 64, 0), which is
        // about (9.96, -0.87, 0).
        assertEquals(10, count(output, "velocity (9.96, -0.87, 0.00) owner Player"), output);
        assertTrue(output.contains("minecraft:damage=20"), output);
        assertFalse(output.contains("orbital:rod_mode"), output);

        // The failed link from slot 3 and a linked rod aimed at the sky must leave the player as
        // the only entity.
        output = start("select 3", "/orbital link nuke", "select 0", "/orbital link nuke", "look 0 200 1", "use", "tick 10", "entities");
        assertTrue(output.contains("You must be holding a fishing rod in your main hand."), output);
        assertTrue(output.contains("overworld: {player=1}"), output);
    }

    @Test
    void unstableRodCastsOutliveDistanceAndWorldsAndStrikeAtEachBobber() throws Exception {
        // Unstable: the first bobber survives a teleport 100 blocks away and a trip to the nether.
        // Casting in the nether adds a second bobber, and the final use back in the overworld
        // clears both worlds.
        String output = start("/orbital setting activation unstable", "use", "tp 100 65 0", "tick 5", "entities",
                "tp 0 65 0 the_nether", "use", "entities", "tp 0 65 0 overworld", "use", "entities", "inv");
        assertTrue(output.contains("overworld: {fishing_bobber=1, player=1}"), output);
        assertTrue(output.contains("the_nether: {fishing_bobber=1, player=1}"), output);
        assertTrue(output.contains("overworld: {player=1}\n  player at (0.00, 65.00, 0.00) velocity (0.00, 0.00, 0.00)\nthe_nether: {}"), output);
        assertTrue(output.contains("minecraft:damage=8"), output);

        // Nine TNT after tick 2 are rings 0 and 1. Across the two wither uses only one launch
        // happens, giving 4 skulls.
        output = start("/orbital setting activation unstable", "/orbital link nuke", "use", "look 30 64 0", "use", "tick 2", "entities",
                "/orbital setting system wither count 4", "/orbital link wither", "use", "entities", "use", "entities");
        assertTrue(output.contains("overworld: {player=1, tnt=9}"), output);
        assertEquals(1, count(output, "Wither Nuke launched at 30.0 64.0 0.0."), output);
        assertTrue(output.contains("overworld: {fishing_bobber=1, player=1, tnt=9}"), output);
        assertEquals(4, skulls(output).size(), output);
    }

    @Test
    void stasisTakesThePlayerBackToTheirPearlAfterDeath() throws Exception {
        // pearl leaves a still pearl at (40, 65, 0), and relinking there moves the stasis point to
        // that spot. After death and respawn at the origin, use brings the player back and removes
        // the pearl.
        String output = start("/orbital link stasis", "use", "inv", "tp 40 65 0", "pearl", "/orbital link stasis", "kill", "tick 3",
                "respawn", "entities", "use", "entities");
        assertTrue(output.contains("No ender pearl of yours at the stasis point 0 65 0."), output);
        assertTrue(output.contains("orbital:rod_mode=stasis orbital:stasis_coords=0 65 0"), output);
        assertTrue(output.contains("ender_pearl at (40.00, 65.00, 0.00) velocity (0.00, 0.00, 0.00) owner Player\n  player at (0.00, 65.00, 0.00)"), output);
        assertTrue(output.contains("Returned to your stasis pearl at 40.0 65.0 0.0."), output);
        assertTrue(output.endsWith("overworld: {player=1}\n  player at (40.00, 65.00, 0.00) velocity (0.00, 0.00, 0.00)\nthe_nether: {}\n"), output);
    }
}
