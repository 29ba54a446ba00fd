// Stand-in for GeckoLib's AnimatableManager: the controllers of one animatable instance.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        for (AnimationController<?> c : registrar.controllers)
            controllers.put(c.getName(), (AnimationController) c);
    }

    /** Returns false if there is no controller of that name or it has no such triggerable animation. */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        // A null controller name finds nothing here, whereas GeckoLib tries the animation on every
        // controller.
        AnimationController<T> c = controllers.get(controllerName);
        return c != null && c.tryTriggerAnimation(animName);
    }

    public static final class ControllerRegistrar {
        final java.util.List<AnimationController<?>> controllers = new java.util.ArrayList<>();

        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added) {
                for (AnimationController<?> existing : controllers)
                    if (existing.getName().equals(c.getName()))
                        throw new IllegalArgumentException("Duplicate controller name: " + c.getName());
                controllers.add(c);
            }
            return this;
        }
    }
}
