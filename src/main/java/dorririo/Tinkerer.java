/*
 * Creates deferred registers for blocks, items, block entity types and menus under the mod id. It
 * registers the warp gate block, its block item, its entity type and its menu, all named
 * "warp_gate", plus the sky pearl and xp talisman items. The constructor attaches every register
 * to the mod event bus, which fills the RegistryObject fields. After that, other classes read the
 * registered objects through get().
 */
package dorririo;

import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraftforge.common.extensions.*;
import net.minecraftforge.fml.common.*;
import net.minecraftforge.fml.javafmlmod.*;
import net.minecraftforge.registries.*;

@Mod(Tinkerer.MODID)
public final class Tinkerer {
    public static final String MODID = "thaumic_tinkerer";
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);
    public static final RegistryObject<Block> WARP_GATE = BLOCKS.register("warp_gate", WarpGateBlock::new);
    /**
     * The supplier defers WARP_GATE.get() until item registration, which relies on the block
     * already being registered by then.
     */
    public static final RegistryObject<Item> WARP_GATE_ITEM = ITEMS.register("warp_gate", () -> new BlockItem(WARP_GATE.get(), new Item.Properties()));
    /**
     * The entity type is valid only for the warp gate block.
     */
    public static final RegistryObject<BlockEntityType<WarpGateBlockEntity>> WARP_GATE_ENTITY = BLOCK_ENTITIES.register("warp_gate", () -> BlockEntityType.Builder.m_155273_(WarpGateBlockEntity::new, WARP_GATE.get()).m_58966_(null));
    /**
     * IForgeMenuType.create uses WarpGateMenu's buffer constructor, so a client menu is built from
     * the data WarpGateBlock writes when opening the screen.
     */
    public static final RegistryObject<MenuType<WarpGateMenu>> WARP_GATE_MENU = MENUS.register("warp_gate", () -> IForgeMenuType.create(WarpGateMenu::new));
    public static final RegistryObject<SkyPearlItem> SKY_PEARL = ITEMS.register("sky_pearl", SkyPearlItem::new);
    public static final RegistryObject<XpTalismanItem> XP_TALISMAN = ITEMS.register("xp_talisman", XpTalismanItem::new);

    public Tinkerer() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Every register must be attached here, or its RegistryObjects are never filled and get()
        // on them fails.
        BLOCKS.register(bus); ITEMS.register(bus); BLOCK_ENTITIES.register(bus); MENUS.register(bus);
    }
}
