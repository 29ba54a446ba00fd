// Stand-in for the Minecraft + Forge launcher: loads the mod as Forge does, starts a server on a world folder,
// logs a player in, creates the in-process client, then runs one action a line (see README).
package host;

import com.jalrolix.anhhungxadieu.AHXDMod;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class Main {
    public static final String OWNER = "Dev";

    private static PrintStream logOut;

    public final Path gameDir;
    public final PrintStream out;
    public final IEventBus modBus = new EventBus();
    public final Commands commands = new Commands();
    public final List<Mob> mobs = new ArrayList<>();
    /** The key mappings the mod registered on RegisterKeyMappingsEvent. */
    public List<KeyMapping> keyMappings = List.of();
    public MinecraftServer server;
    public ServerPlayer player;
    public boolean stopped;

    public static void main(String[] args) throws Exception {
        Main host = start(Paths.get(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.stopped && (line = in.readLine()) != null) host.run(line);
        if (!host.stopped) host.run("stop");
    }

    /** Loads the mod and starts the world in {@code gameDir} (config under gameDir/config, world in gameDir/world). */
    public static Main start(Path gameDir, PrintStream out) throws Exception {
        Main host = new Main(gameDir, out);
        host.load();
        host.startServer();
        return host;
    }

    private Main(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        logOut = out;
        System.setProperty("ahxd.gameDir", gameDir.toString());
        routeLog();
    }

    private void load() throws Exception {
        MinecraftForge.EVENT_BUS.unregisterAll();
        Class.forName(Items.class.getName(), true, Items.class.getClassLoader());
        EpicFightMod.init(modBus);
        FMLJavaModLoadingContext.begin(modBus);
        for (Class<?> c : modClasses()) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Registers every class that carries the annotation, ignoring its value() sides and
            // modid. Forge registers a subscriber only when its sides include the running one, so
            // client-only and server-only subscribers both land here.
            if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        new AHXDMod();
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings = keys.getMappings();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runEnqueuedWork();
        SkillManager.clear();
        modBus.post(new SkillBuildEvent());
        LootModifierManager.loadFromClasspath();
    }

    private void startServer() {
        // One game runs one server: a server still running here (a host left without stop) stops first.
        if (ServerLifecycleHooks.getCurrentServer() != null) MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        server = new MinecraftServer(gameDir.resolve("world"));
        ServerLifecycleHooks.setServer(server);
        server.m_129889_().loadFromClasspath();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        ServerPlayer.chatSink = (p, text) -> out.println("[" + p.m_7755_().getString() + "] " + text);
        LocalPlayer.clientChatSink = text -> out.println("[client] " + text);
        player = login(OWNER);
    }

    private ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Minecraft mc = Minecraft.m_91087_();
        if (name.equals(OWNER)) Minecraft.start(id, name);
        else if (mc != null) mc.addRemotePlayer(id, name);
        ServerPlayer p = server.m_6846_().login(id, name);
        if (name.equals(OWNER)) p.permissionLevel = 4;
        return p;
    }

    /** Runs one action line; prints what it shows. */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] a = line.split("\\s+");
        try {
            if (line.startsWith("/")) command(line.substring(1));
            else switch (a[0]) {
                case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "use" -> {
                    // The main hand first; the off hand when the main hand's item passes.
                    for (InteractionHand hand : InteractionHand.values()) {
                        // Calls the item's use directly, so the cooldown and spectator checks that
                        // the game makes before an item is used do not happen here.
                        InteractionResultHolder<ItemStack> result = player.m_21120_(hand).m_41720_().m_7203_(player.m_9236_(), player, hand);
                        player.m_21008_(hand, result.m_19095_());
                        // Any result but PASS ends the loop, FAIL included, whereas the game moves
                        // on to the off hand after any result that does not consume the action.
                        if (result.m_19089_() != InteractionResult.PASS) break;
                    }
                }
                case "swap" -> {
                    ItemStack main = player.m_21120_(InteractionHand.MAIN_HAND);
                    player.m_21008_(InteractionHand.MAIN_HAND, player.m_21120_(InteractionHand.OFF_HAND));
                    player.m_21008_(InteractionHand.OFF_HAND, main);
                }
                case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tickServer(); }
                case "sneak" -> player.m_20260_(a[1].equals("on"));
                case "orb" -> new ExperienceOrb(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), Integer.parseInt(a[1])).m_6123_(player);
                case "spawn" -> spawn(a[1], Float.parseFloat(a[2]), a.length > 3 ? Double.parseDouble(a[3]) : 2.0);
                case "attack" -> {
                    player.attack(mob(a[1]));
                    out.println(a[1] + " health " + mob(a[1]).m_21223_() + "/" + mob(a[1]).m_21233_());
                }
                case "hurt" -> {
                    player.m_6469_(a.length > 2 ? player.m_9236_().m_269111_().m_269333_(mob(a[2]))
                            : player.m_9236_().m_269111_().m_269425_(), Float.parseFloat(a[1]));
                    out.println("health " + player.m_21223_() + "/" + player.m_21233_());
                    // Respawns at once, whereas the game leaves a dead player on the death screen
                    // until the client asks to respawn.
                    if (player.isDeadFlag()) player = server.m_6846_().respawn(player);
                }
                case "die" -> {
                    player.m_6469_(player.m_9236_().m_269111_().m_269425_(), Float.MAX_VALUE);
                    if (player.isDeadFlag()) player = server.m_6846_().respawn(player);
                }
                case "logout" -> {
                    server.m_6846_().logout(player);
                    if (Minecraft.m_91087_() != null) Minecraft.m_91087_().removePlayer(player.m_20148_());
                }
                case "login" -> player = login(player.m_7755_().getString());
                case "join" -> {
                    ServerPlayer p = login(a[1]);
                    if (p.m_20148_().equals(player.m_20148_())) player = p;
                }
                case "as" -> {
                    ServerPlayer p = server.m_6846_().m_11255_(a[1]);
                    if (p == null) out.println("No player " + a[1] + " online");
                    else player = p;
                }
                case "stamina" -> EpicFightMod.getPlayerPatch(player).setStamina(Float.parseFloat(a[1]));
                case "cast" -> out.println(EpicFightMod.cast(player, a[1]) ? "cast " + a[1] : "cast refused");
                case "key" -> key(a[1]);
                case "hold" -> KeyMapping.setDown(keyCode(a[1]), a[2].equals("on"));
                case "click" -> Minecraft.m_91087_().f_91080_.clickButton(Integer.parseInt(a[1]));
                case "hud" -> hud();
                case "loot" -> loot(a);
                case "status" -> status();
                case "stop" -> stop();
                default -> out.println("Unknown action: " + a[0]);
            }
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    private void command(String cmd) throws CommandSyntaxException {
        commands.m_82094_().execute(cmd, player.m_20203_());
    }

    /** The item id may carry string tags, as /give does: {@code epicfight:skill_book{skill:"ns:path"}}. */
    private void give(String id, int count) {
        String tags = id.contains("{") ? id.substring(id.indexOf('{')) : "";
        id = id.substring(0, id.length() - tags.length());
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) { out.println("Unknown item: " + id); return; }
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // Unlike /give, which adds the stack to the inventory, this puts the stack into the main
        // hand and adds whatever was held there before to the inventory.
        if (!held.m_41619_()) player.m_150109_().m_36054_(held);
        ItemStack stack = new ItemStack(item, count);
        // Only string tags of the form key:"value" are read; /give parses full SNBT, so numbers,
        // lists and nested tags are dropped here.
        Matcher tag = Pattern.compile("(\\w+):\"([^\"]*)\"").matcher(tags);
        while (tag.find()) stack.m_41784_().m_128359_(tag.group(1), tag.group(2));
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        out.println("Gave " + count + " " + id + tags);
    }

    private void spawn(String name, float health, double distance) {
        Mob mob = new Mob(EntityType.f_20501_, player.m_9236_());
        mob.setName(name);
        mob.m_21051_(Attributes.f_22276_).m_22100_(health);
        mob.m_21153_(health);
        Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(distance));
        mob.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        player.m_9236_().m_7967_(mob);
        mobs.add(mob);
        out.println("Spawned " + name + " (" + health + ")");
    }

    public Mob mob(String name) {
        for (Mob m : mobs) if (m.m_7755_().getString().equals(name)) return m;
        throw new IllegalArgumentException("no mob " + name);
    }

    /** A press: the key mappings take the click only when no screen is open (a screen gets the key itself). */
    private void key(String name) {
        int code = keyCode(name);
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91080_ == null) KeyMapping.click(code);
        // Only a press (action 1) is posted; the game also posts a release when the key comes up,
        // which never happens here.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, 1, 0));
    }

    static int keyCode(String name) {
        if (name.length() == 1) return Character.toUpperCase(name.charAt(0));
        return switch (name) {
            case "space" -> 32;
            case "shift" -> 340;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }

    /** One frame: the overlays (the chat panel's post event), then the open screen on top. */
    private void hud() {
        GuiGraphics g = new GuiGraphics();
        // Only the chat panel's Post event fires; Forge's GUI fires Pre and Post around every
        // overlay each frame.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, VanillaGuiOverlay.CHAT_PANEL.type()));
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91080_ != null) mc.f_91080_.m_88315_(g, 0, 0, 0f);
        for (String s : g.drawn) out.println("hud: " + s);
    }

    private void loot(String[] a) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (int i = 2; i < a.length; i++) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[i]));
            if (item == null) { out.println("Unknown item: " + a[i]); return; }
            items.add(new ItemStack(item));
        }
        ResourceLocation table = new ResourceLocation(a[1]);
        items = ForgeHooks.modifyLoot(table, items, new LootContext(table, player.m_9236_().m_213780_()));
        List<String> names = new ArrayList<>();
        for (ItemStack s : items) names.add(ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " x" + s.m_41613_());
        out.println("loot " + table + ": " + names);
    }

    private void status() {
        out.println("health " + player.m_21223_() + "/" + player.m_21233_());
        PlayerPatch<?> patch = EpicFightMod.getPlayerPatch(player);
        out.println("stamina " + patch.getStamina() + "/" + patch.getMaxStamina());
        for (AttributeInstance inst : player.m_21204_().instances())
            out.println("attribute " + inst.m_22099_().m_22087_() + " = " + inst.m_22135_());
        for (MobEffectInstance e : player.m_21220_())
            out.println("effect " + e.m_19544_().m_19481_() + " " + e.m_19564_() + " " + e.m_19557_());
        for (Mob m : mobs) out.println("mob " + m.m_7755_().getString() + " health " + m.m_21223_() + "/" + m.m_21233_());
        List<ItemStack> inv = player.m_150109_().f_35974_;
        for (int i = 0; i < inv.size(); i++)
            if (!inv.get(i).m_41619_()) out.println("slot " + i + ": " + ForgeRegistries.ITEMS.getKey(inv.get(i).m_41720_()) + " x" + inv.get(i).m_41613_());
    }

    private void stop() {
        server.saveAll();
        // Only ServerStoppedEvent is posted; a Forge server also posts ServerStoppingEvent before
        // it, which subscribers here never receive.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.setServer(null);
        stopped = true;
        out.println("Saved and stopped.");
    }

    /** Every class of the mod on the classpath (the directory or jar that holds AHXDMod). */
    private static List<Class<?>> modClasses() throws Exception {
        String pkg = AHXDMod.class.getPackageName().replace('.', '/');
        URI root = AHXDMod.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        Path base = root.getPath().endsWith(".jar")
                ? FileSystems.newFileSystem(Paths.get(root), (ClassLoader) null).getPath("/") : Paths.get(root);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base.resolve(pkg))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = base.relativize(p).toString().replace('\\', '/');
                if (rel.endsWith(".class")) classes.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Sends log lines of INFO and above to the host's output. */
    private static void routeLog() {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        if (config.getAppender("host") == null) {
            AbstractAppender appender = new AbstractAppender("host", null, null, true, Property.EMPTY_ARRAY) {
                @Override public void append(LogEvent e) {
                    logOut.println("[" + e.getLevel() + "] " + e.getMessage().getFormattedMessage());
                }
            };
            appender.start();
            config.getRootLogger().getAppenders().keySet().forEach(config.getRootLogger()::removeAppender);
            config.getRootLogger().addAppender(appender, Level.INFO, null);
            config.getRootLogger().setLevel(Level.INFO);
            ctx.updateLoggers();
        }
    }
}
