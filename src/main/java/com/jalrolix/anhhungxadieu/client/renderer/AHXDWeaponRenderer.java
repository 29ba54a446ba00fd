package com.jalrolix.anhhungxadieu.client.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Renderer chung cho vũ khí.
 * Mỗi item truyền vào tên item; model, animation và texture
 * được DefaultedItemGeoModel tìm theo đường dẫn "item/<itemName>".
 */
@OnlyIn(Dist.CLIENT)
public class AHXDWeaponRenderer<T extends SwordItem & GeoItem> extends GeoItemRenderer<T> {
    /**
     * The namespace is fixed to anhhungxadieu. itemName must be a valid lowercase path, or the
     * ResourceLocation constructor throws.
     */
    public AHXDWeaponRenderer(String itemName) {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("anhhungxadieu", "item/" + itemName)));
    }
}
