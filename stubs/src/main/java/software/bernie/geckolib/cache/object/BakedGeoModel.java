// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** A model's bone tree (no geometry). */
public class BakedGeoModel {
    private final List<GeoBone> topLevelBones;

    public BakedGeoModel(List<GeoBone> topLevelBones) {
        this.topLevelBones = topLevelBones;
    }

    public List<GeoBone> topLevelBones() {
        return topLevelBones;
    }

    public Optional<GeoBone> getBone(String name) {
        return allBones().stream().filter(b -> b.getName().equals(name)).findFirst();
    }

    /** Host: every bone, parents before children. */
    public List<GeoBone> allBones() {
        List<GeoBone> out = new ArrayList<>();
        for (GeoBone b : topLevelBones) collect(b, out);
        return out;
    }

    private static void collect(GeoBone bone, List<GeoBone> out) {
        out.add(bone);
        for (GeoBone c : bone.getChildBones()) collect(c, out);
    }
}
