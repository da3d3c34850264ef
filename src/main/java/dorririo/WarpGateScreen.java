/*
 * Draws the client screen for a warp gate menu in one of two layouts chosen by the menu's
 * destinations flag: a textured panel with a lock button, or a pannable, zoomable top-down map
 * beside a ten-row list of the gate's pearl slots. Clicks on the lock button, a list row or a map
 * marker become numeric button ids passed to the server, so the screen only reads gate state. The
 * map view (centerX, centerZ, scale) lives only in this screen and is shared by drawing, hit
 * testing, dragging, zooming and key handling through px and pz.
 */
package dorririo;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumic_tinkerer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class WarpGateScreen extends AbstractContainerScreen<WarpGateMenu> {
    /**
     * World X and Z shown at the middle of the map; they start at the gate and move by dragging or
     * key presses.
     */
    private double centerX;
    private double centerZ;
    /**
     * Screen pixels per block, kept between 1/1024 and 8 by scrolling.
     */
    private double scale = 1.0D;
    /**
     * Only created in the lock layout, so it stays null in the destinations layout and is only
     * touched on the lock branch of drawing.
     */
    private Button lock;

    public WarpGateScreen(WarpGateMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        if (menu.destinations) { f_97726_ = 330; f_97727_ = 210; }
        // The map opens centered on the gate itself.
        centerX = menu.gate.m_58899_().m_123341_(); centerZ = menu.gate.m_58899_().m_123343_();
    }

    @SubscribeEvent public static void setup(FMLClientSetupEvent event) {
        // Links the warp gate menu type to this screen's constructor, deferred so it runs on the
        // client main thread.
        event.enqueueWork(() -> MenuScreens.m_96206_(Tinkerer.WARP_GATE_MENU.get(), WarpGateScreen::new));
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        if (!f_97732_.destinations) {
            // The button sends id 0 and gets its label here once; the background pass refreshes it
            // every frame so it follows the gate's lock state.
            lock = m_142416_(Button.m_253074_(lockText(), button -> send(0)).m_252987_(f_97735_ + 108, f_97736_ + 5, 60, 18).m_253136_());
        }
    }

    private Component lockText() {
        return Component.m_237115_(f_97732_.gate.locked() ? "dorririo.gate.locked" : "dorririo.gate.unlocked");
    }

    // Button ids: 0 toggles the lock, 100 + slot warps to that pearl's destination.
    private void send(int id) {
        // Nothing is sent while there is no game mode.
        if (f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    /**
     * A slot is usable only if it holds a bound sky pearl whose stored dimension equals the
     * dimension the player is currently in; empty slots and pearls from other dimensions are drawn
     * greyed and cannot be clicked.
     */
    private boolean available(int slot) {
        ItemStack pearl = f_97732_.gate.items.getStackInSlot(slot);
        return pearl.m_150930_(Tinkerer.SKY_PEARL.get()) && SkyPearlItem.bound(pearl)
                && f_96541_.f_91073_.m_46472_().m_135782_().equals(SkyPearlItem.dimension(pearl));
    }

    /**
     * The map square spans 8..184 by 18..194, so offsets 96 and 106 are its middle; at scale 2 a
     * pearl 10 blocks east of centerX lands 20 pixels right of the middle.
     */
    private int px(double x) { return f_97735_ + 96 + (int) Math.round((x - centerX) * scale); }
    private int pz(double z) { return f_97736_ + 106 + (int) Math.round((z - centerZ) * scale); }
    /**
     * Same 176-pixel square as the map fill and clip, used so clicks, drags and scrolls outside
     * the map fall through to the default handling.
     */
    private boolean inMap(double x, double y) { return x >= f_97735_ + 8 && x < f_97735_ + 184 && y >= f_97736_ + 18 && y < f_97736_ + 194; }

    @Override protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        if (!f_97732_.destinations) {
            g.m_280218_(new ResourceLocation("thaumic_tinkerer:textures/gui/warp_gate.png"), f_97735_, f_97736_, 0, 0, 176, 166);
            lock.m_93666_(lockText());
            return;
        }
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xEE20202C);
        g.m_280509_(f_97735_ + 8, f_97736_ + 18, f_97735_ + 184, f_97736_ + 194, 0xFF101018);
        // Clipping to the map square hides the gate and pearl markers once they are panned outside
        // it.
        g.m_280588_(f_97735_ + 8, f_97736_ + 18, f_97735_ + 184, f_97736_ + 194);
        int x = px(f_97732_.gate.m_58899_().m_123341_()), z = pz(f_97732_.gate.m_58899_().m_123343_());
        // The gate is a 7 by 7 cyan square centered on its position.
        g.m_280509_(x - 3, z - 3, x + 4, z + 4, 0xFF55FFFF);
        for (int i = 0; i < 10; i++) if (available(i)) {
            BlockPos pos = SkyPearlItem.position(f_97732_.gate.items.getStackInSlot(i));
            // Labels run 1..9 and then 0 for the tenth slot, matching the number keys; the offsets
            // roughly center the digit on the pearl's position.
            g.m_280488_(f_96547_, Integer.toString((i + 1) % 10), px(pos.m_123341_()) - 2, pz(pos.m_123343_()) - 4, 0xFFFFDD55);
        }
        // Clipping is turned off before the list so the rows to the right of the map are not cut
        // away.
        g.m_280618_();
        for (int i = 0; i < 10; i++) {
            ItemStack pearl = f_97732_.gate.items.getStackInSlot(i);
            // Rows are 16 pixels tall with a 17-pixel stride; click and tooltip hit tests use the
            // same bounds.
            int y = f_97736_ + 20 + i * 17;
            g.m_280509_(f_97735_ + 190, y, f_97735_ + 322, y + 16, available(i) ? 0xFF454554 : 0xFF292932);
            g.m_280488_(f_96547_, "" + ((i + 1) % 10), f_97735_ + 193, y + 4, available(i) ? 0xFFFFDD55 : 0xFF666666);
            if (!pearl.m_41619_()) {
                g.m_280480_(pearl, f_97735_ + 204, y);
                // Names are trimmed to 96 pixels so they fit inside the row.
                g.m_280488_(f_96547_, f_96547_.m_92834_(pearl.m_41786_().getString(), 96), f_97735_ + 222, y + 4,
                        available(i) ? 0xFFFFFFFF : 0xFF777777);
            }
        }
        g.m_280614_(f_96547_, Component.m_237115_("dorririo.gate.map_help"), f_97735_ + 8, f_97736_ + 199, 0xFFBBBBBB, false);
    }

    @Override protected void m_280003_(GuiGraphics g, int x, int y) {
        // The title is drawn white on the dark map panel and dark grey on the textured panel.
        g.m_280614_(f_96547_, f_96539_, 8, 6, f_97732_.destinations ? 0xFFFFFF : 0x404040, false);
    }

    @Override public boolean m_6375_(double x, double y, int button) {
        if (f_97732_.destinations && button == 0) {
            for (int i = 0; i < 10; i++) if (available(i)) {
                BlockPos pos = SkyPearlItem.position(f_97732_.gate.items.getStackInSlot(i));
                boolean list = x >= f_97735_ + 190 && x < f_97735_ + 322 && y >= f_97736_ + 20 + i * 17 && y < f_97736_ + 36 + i * 17;
                // A marker only counts when the click is inside the map, so markers clipped from
                // view cannot be hit; the tolerance is 6 pixels on each axis.
                boolean marker = inMap(x, y) && Math.abs(x - px(pos.m_123341_())) <= 6 && Math.abs(y - pz(pos.m_123343_())) <= 6;
                // The first usable slot whose row or marker is hit wins and sends 100 plus its
                // slot.
                if (list || marker) { send(100 + i); return true; }
            }
        }
        return super.m_6375_(x, y, button);
    }

    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Dividing by scale keeps the map under the cursor: dragging 10 pixels right at scale 2
        // moves the center 5 blocks toward negative X.
        if (f_97732_.destinations && button == 0 && inMap(x, y)) { centerX -= dx / scale; centerZ -= dy / scale; return true; }
        return super.m_7979_(x, y, button, dx, dy);
    }

    @Override public boolean m_6050_(double x, double y, double amount) {
        // Each scroll step multiplies the scale by 1.3, so one step up from 1 gives 1.3 and one
        // step down gives about 0.77.
        if (f_97732_.destinations && inMap(x, y)) { scale = Math.max(1.0D / 1024.0D, Math.min(8.0D, scale * Math.pow(1.3D, amount))); return true; }
        return super.m_6050_(x, y, amount);
    }

    // Space recenters the map on the gate; number keys 1-9 and 0 center it on that slot's pearl.
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        if (f_97732_.destinations) {
            if (key == 32) { centerX = f_97732_.gate.m_58899_().m_123341_(); centerZ = f_97732_.gate.m_58899_().m_123343_(); return true; }
            // Key 48 maps to the tenth slot and keys 49..57 to slots 0..8; other keys give a slot
            // outside the range and are passed on.
            int slot = key == 48 ? 9 : key - 49;
            if (slot >= 0 && slot < 10 && available(slot)) {
                BlockPos pos = SkyPearlItem.position(f_97732_.gate.items.getStackInSlot(slot));
                centerX = pos.m_123341_(); centerZ = pos.m_123343_(); return true;
            }
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        m_280273_(g);
        super.m_88315_(g, x, y, partial);
        // The lock layout uses the normal container tooltips and has no pearl list to hover.
        if (!f_97732_.destinations) { m_280072_(g, x, y); return; }
        // Hovering any non-empty row shows the item tooltip, including pearls that are not usable
        // here.
        for (int i = 0; i < 10; i++) if (x >= f_97735_ + 190 && x < f_97735_ + 322 && y >= f_97736_ + 20 + i * 17 && y < f_97736_ + 36 + i * 17
                && !f_97732_.gate.items.getStackInSlot(i).m_41619_())
            g.m_280153_(f_96547_, f_97732_.gate.items.getStackInSlot(i), x, y);
    }
}
