// Stand-in for Epic Fight's main mod class (stub-only wiring: skill book item, player patch capability, damage path, stamina, cast).
package yesman.epicfight.main;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.DealtDamageEvent;
import yesman.epicfight.world.entity.eventlistener.ModifyBaseDamageEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;
import yesman.epicfight.world.item.SkillBookItem;

/**
 * Stub-only wiring with no counterpart in Epic Fight's main class: it registers the skill book,
 * attaches a patch to each player and runs casting, damage events, stamina ticks and respawn
 * copying inside one process, where Epic Fight uses separate classes and real client-server
 * packets.
 */
public class EpicFightMod {
    public static final String MODID = "epicfight";
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final RegistryObject<Item> SKILL_BOOK = ITEMS.register("skill_book",
            () -> new SkillBookItem(new Item.Properties().m_41487_(1)));
    private static boolean initialised;

    /** Registers the Forge-bus listeners (again for each host: the host clears that bus), and the skill book once. */
    public static void init(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.register(ForgeEvents.class);
        if (initialised) return;
        initialised = true;
        ITEMS.register(modBus);
    }

    /** The player's patch, or null if it has none. */
    public static PlayerPatch<?> getPlayerPatch(Player player) {
        if (player == null) return null;
        EntityPatch<?> patch = player.getCapability(EpicFightCapabilities.CAPABILITY_ENTITY).orElse(null);
        return patch instanceof PlayerPatch<?> pp ? pp : null;
    }

    /** Learns a skill into its slot on the player's patch (the client's copy catches up when it casts). */
    public static void learn(Player player, Skill skill) {
        PlayerPatch<?> patch = getPlayerPatch(player);
        if (patch != null) patch.learn(skill);
    }

    /**
     * The client makes the request with the skill's getExecutionPacket, the request goes through bytes,
     * and the server checks canExecute and runs executeOnServer. Returns whether the skill ran.
     */
    public static boolean cast(ServerPlayer player, String slotName) {
        SkillSlots slot = slotName == null ? null : SkillSlots.byName(slotName.toLowerCase(java.util.Locale.ROOT));
        if (slot == null || !(getPlayerPatch(player) instanceof ServerPlayerPatch serverPatch)) return false;
        Skill skill = serverPatch.getSkill(slot).getSkill();
        if (skill == null) return false;

        SkillContainer clientContainer = serverPatch.getSkill(slot);
        // Unlike Epic Fight, where the request comes from the client over the network, the request
        // here is built from the local client's patch when that patch belongs to the same player,
        // or else from the server's own container, and then goes through a byte buffer within this
        // one call.
        PlayerPatch<?> clientPatch = clientPatchOf(player);
        if (clientPatch != null) {
            if (clientPatch.getSkill(slot).getSkill() != skill) clientPatch.learn(skill);
            clientContainer = clientPatch.getSkill(slot);
        }
        Object packet = skill.getExecutionPacket(clientContainer, new FriendlyByteBuf(Unpooled.buffer()));
        if (!(packet instanceof CPSkillRequest request)) return false;

        FriendlyByteBuf wire = new FriendlyByteBuf(Unpooled.buffer());
        CPSkillRequest.toBytes(request, wire);
        return handleRequest(serverPatch, CPSkillRequest.fromBytes(wire));
    }

    private static boolean handleRequest(ServerPlayerPatch patch, CPSkillRequest request) {
        if (request.getWorkType() != CPSkillRequest.WorkType.CAST) return false;
        SkillContainer container = patch.getSkill(request.getSlot());
        Skill skill = container.getSkill();
        if (skill == null || !skill.canExecute(container)) return false;
        skill.executeOnServer(container, request.getBuffer());
        return true;
    }

    private static PlayerPatch<?> clientPatchOf(Player player) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player.m_20148_())) return null;
        return getPlayerPatch(mc.f_91074_);
    }

    /** The capability provider attached to every player. */
    public static class PlayerPatchProvider implements ICapabilitySerializable<CompoundTag> {
        private final PlayerPatch<?> patch;
        private final LazyOptional<PlayerPatch<?>> optional;

        public PlayerPatchProvider(Player player) {
            // Only players get a patch here, while Epic Fight also attaches patches to other
            // living entities.
            this.patch = player instanceof ServerPlayer sp ? new ServerPlayerPatch(sp) : new PlayerPatch<>(player);
            this.optional = LazyOptional.of(() -> patch);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return cap == EpicFightCapabilities.CAPABILITY_ENTITY ? optional.cast() : LazyOptional.empty();
        }

        /** The learned skills, by slot, saved with the player. */
        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            for (SkillSlots slot : SkillSlots.values()) {
                Skill skill = patch.getSkill(slot).getSkill();
                if (skill != null) tag.m_128359_(slot.name(), String.valueOf(skill.getRegistryName()));
            }
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            for (SkillSlots slot : SkillSlots.values()) {
                Skill skill = tag.m_128441_(slot.name()) ? SkillManager.getSkill(tag.m_128461_(slot.name())) : null;
                if (skill != null) patch.learn(skill);
            }
        }
    }

    public static class ForgeEvents {
        @SubscribeEvent
        public static void onAttach(AttachCapabilitiesEvent<?> event) {
            if (event.getObject() instanceof Player player) {
                event.addCapability(new ResourceLocation(MODID, "entity_cap"), new PlayerPatchProvider(player));
            }
        }

        /** The damage path: attacker's MODIFY_DAMAGE_EVENT, then DEAL_DAMAGE_EVENT_HURT, then the victim's TAKE_DAMAGE_EVENT_HURT. */
        @SubscribeEvent
        public static void onHurt(LivingHurtEvent event) {
            if (event.isCanceled()) return;
            DamageSource source = event.getSource();
            float amount = event.getAmount();
            Entity cause = source.m_7639_();
            if (cause instanceof Player attacker && source.m_7640_() == attacker) {
                PlayerPatch<?> attackerPatch = getPlayerPatch(attacker);
                if (attackerPatch != null) {
                    ModifyBaseDamageEvent modify = new ModifyBaseDamageEvent(attackerPatch, amount);
                    attackerPatch.getEventListener().triggerEvents(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, modify);
                    amount = modify.getResult();
                    attackerPatch.getEventListener().triggerEvents(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT,
                            new DealtDamageEvent(attackerPatch, event.getEntity(), source, amount));
                }
            }
            if (event.getEntity() instanceof Player victim) {
                PlayerPatch<?> victimPatch = getPlayerPatch(victim);
                if (victimPatch != null) {
                    TakeDamageEvent.Hurt take = new TakeDamageEvent.Hurt(victimPatch, source, amount);
                    victimPatch.getEventListener().triggerEvents(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, take);
                    amount = take.getResult();
                }
            }
            event.setAmount(Math.max(0.0F, amount));
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
            PlayerPatch<?> patch = getPlayerPatch(event.player);
            if (patch != null) patch.tickStamina();
        }

        /** A respawned player keeps the skills of the one it replaces. */
        @SubscribeEvent
        public static void onClone(PlayerEvent.Clone event) {
            Player old = event.getOriginal();
            old.reviveCaps();
            PlayerPatch<?> oldPatch = getPlayerPatch(old);
            old.invalidateCaps();
            PlayerPatch<?> newPatch = getPlayerPatch(event.getEntity());
            if (oldPatch == null || newPatch == null) return;
            for (SkillSlots slot : SkillSlots.values()) {
                Skill skill = oldPatch.getSkill(slot).getSkill();
                if (skill != null) newPatch.learn(skill);
            }
        }
    }
}
