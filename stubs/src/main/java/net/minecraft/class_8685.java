// Stand-in for Minecraft's skin textures (SkinTextures) and the override that replaces some of its parts.
package net.minecraft;

import java.util.Optional;

import net.minecraft.class_12079.class_10726;

public record class_8685(class_10726 body, class_10726 cape, class_10726 elytra, String model) {
    public class_8685 method_74883(class_11892 override) {
        return new class_8685(override.body().orElse(body), override.cape().orElse(cape),
                override.elytra().orElse(elytra), override.model().orElse(model));
    }

    public record class_11892(Optional<class_10726> body, Optional<class_10726> cape, Optional<class_10726> elytra,
            Optional<String> model) {
        public static class_11892 method_74885(Optional<class_10726> body, Optional<class_10726> cape,
                Optional<class_10726> elytra, Optional<String> model) {
            return new class_11892(body, cape, elytra, model);
        }
    }
}
