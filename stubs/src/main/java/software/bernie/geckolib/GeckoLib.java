// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib;

public class GeckoLib {
    public static void initialize() {
    }
}
