// Stand-in for GeckoLib's DefaultedItemGeoModel: paths geo/item/<p>.geo.json, animations/item/<p>.animation.json, textures/item/<p>.png.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation animation;
    private final ResourceLocation texture;

    public DefaultedItemGeoModel(ResourceLocation assetSubpath) {
        String ns = assetSubpath.m_135827_();
        String name = assetSubpath.m_135815_();
        this.model = new ResourceLocation(ns, "geo/item/" + name + ".geo.json");
        this.animation = new ResourceLocation(ns, "animations/item/" + name + ".animation.json");
        this.texture = new ResourceLocation(ns, "textures/item/" + name + ".png");
    }

    @Override public ResourceLocation getModelResource(T animatable) { return model; }
    @Override public ResourceLocation getTextureResource(T animatable) { return texture; }
    @Override public ResourceLocation getAnimationResource(T animatable) { return animation; }
}
