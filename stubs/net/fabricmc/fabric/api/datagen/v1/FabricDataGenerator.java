// Stand-in for Fabric API's data generator: its packs hold no providers here.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
    /**
     * Returns nothing here; Fabric API returns the new pack.
     */
    public void createPack() {
    }
}
