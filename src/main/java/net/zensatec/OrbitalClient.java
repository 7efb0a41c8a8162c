/*
 * Client entry point whose onInitializeClient is empty, so it adds no client behavior.
 */
package net.zensatec;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class OrbitalClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
       
    }
}
