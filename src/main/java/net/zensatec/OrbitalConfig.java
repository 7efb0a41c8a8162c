/*
 * Keeps the mod's settings in a singleton that is created lazily. The first get() builds the
 * instance and reads orbital.properties; save() writes the current value back. Only rodActivation
 * is stored, and it stays at the VANILLA default when the file is missing or can't be parsed.
 */
package net.zensatec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/** Orbital's settings, kept in config/orbital/orbital.properties. */
public final class OrbitalConfig {
    public enum RodActivation { VANILLA, UNSTABLE }

    private static OrbitalConfig INSTANCE;

    public RodActivation rodActivation = RodActivation.VANILLA;

    public static OrbitalConfig get() {
        if (INSTANCE == null) {
            INSTANCE = new OrbitalConfig();
            INSTANCE.load();
        }
        return INSTANCE;
    }

    public static File getCurrentConfigDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(Orbital.MOD_ID).toFile();
    }

    private static File settingsFile() {
        File dir = getCurrentConfigDir();
        // Creates config/orbital on demand, so both load and save can open the file inside it on a
        // first run.
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "orbital.properties");
    }

    private void load() {
        File file = settingsFile();
        // No file yet means a first run: the defaults stay, and nothing is written until save() is
        // called.
        if (!file.isFile()) return;
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
            // The stored name is upper-cased before valueOf, so "unstable" also loads. An unknown
            // name throws IllegalArgumentException, which is caught below, and the field is then
            // left at VANILLA because the assignment never happens.
            rodActivation = RodActivation.valueOf(properties.getProperty("rodActivation", "VANILLA").toUpperCase());
        } catch (Exception e) {
            System.err.println("Orbital: Failed to load orbital.properties; defaults will be used.");
            e.printStackTrace();
        }
    }

    public void save() {
        Properties properties = new Properties();
        properties.setProperty("rodActivation", rodActivation.name());
        try (FileOutputStream out = new FileOutputStream(settingsFile())) {
            properties.store(out, "Orbital settings");
        } catch (Exception e) {
            System.err.println("Orbital: Failed to save orbital.properties.");
            e.printStackTrace();
        }
    }
}
