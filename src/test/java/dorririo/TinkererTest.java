/*
 * Drives the mod through a test world. Before all tests it launches the mod and WarpGateScreen.
 * Before each test it places gates at A and B, adds the player, and puts the talisman in inventory
 * slot 0. Helpers bind pearls, open gate A's screen with or without sneaking, and click screen
 * points to see whether the player lands on gate B. The tests cover pearl binding, locking,
 * warping, map controls, the talisman's bottling, orb pickup and tooltip, and client sync.
 */
package dorririo;

import static dorririo.SkyPearlItem.*;
import static dorririo.XpTalismanItem.*;
import static org.junit.Assert.*;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import org.junit.*;

public class TinkererTest {
    /**
     * B's coordinates make a warp land at x 20.5, y 71, which is what warps checks.
     */
    static final BlockPos A = new BlockPos(0, 0, 0), B = new BlockPos(20, 70, -10);
    ServerLevel level = new ServerLevel("overworld");
    ServerPlayer player = new ServerPlayer();
    XpTalismanItem talisman = Tinkerer.XP_TALISMAN.get();
    ItemStack charm = new ItemStack(talisman);

    @BeforeClass public static void start() throws Exception { net.minecraftforge.fml.Launcher.main(new String[] {"dorririo.Tinkerer", "dorririo.WarpGateScreen"}); }
    @Before public void world() { for (BlockPos p : List.of(A, B)) level.m_46597_(p, Tinkerer.WARP_GATE.get().m_49966_()); level.m_7967_(player); player.inventory.set(0, charm); }
    WarpGateBlockEntity gate(BlockPos pos) { return (WarpGateBlockEntity) level.m_7702_(pos); }
    /**
     * Each call puts the new pearl in gate A's slot 0, replacing the last one, so only the latest
     * binding is reachable from the screen.
     */
    ItemStack pearl(BlockPos pos) { ItemStack s = new ItemStack(Tinkerer.SKY_PEARL.get()); Tinkerer.SKY_PEARL.get().m_6225_(new UseOnContext(level, pos, s)); gate(A).items.setStackInSlot(0, s); return s; }
    /**
     * Null state, hand and hit are passed because m_6227_ reads only level, position and player.
     */
    WarpGateScreen open(boolean sneak) { player.shift = sneak; Tinkerer.WARP_GATE.get().m_6227_(null, level, A, player, null, null); return (WarpGateScreen) net.minecraft.client.Minecraft.m_91087_().f_91080_; }
    /**
     * The player is reset to the origin first, so a true result can only come from a fresh
     * teleport onto B.
     */
    boolean warps(WarpGateScreen s, int x, int y) { player.m_6021_(0, 0, 0); s.m_6375_(s.f_97735_ + x, s.f_97736_ + y, 0); return player.x == 20.5 && player.y == 71; }
    void use(boolean sneak) { player.shift = sneak; talisman.m_7203_(level, player, null); }

    @Test public void startRegistersTheModAndItsScreen() { assertTrue(open(false).f_97732_.destinations); }

    @Test public void pearlBindsToGatesOnly() {
        // The second pearl is used where no gate stands, so it stays unbound.
        ItemStack s = pearl(B); assertEquals(List.of(B, "overworld", false), List.of(position(s), dimension(s).toString(), bound(pearl(new BlockPos(1, 1, 1)))));
    }

    @Test public void lockButtonTogglesLock() {
        WarpGateScreen s = open(true);
        // Clicks offset (110, 10) in the slot view, then renders so the first renderable's message
        // is refreshed before the check.
        s.m_6375_(s.f_97735_ + 110, s.f_97736_ + 10, 0); s.m_88315_(new GuiGraphics(), 0, 0, 0);
        assertEquals("dorririo.gate.locked", s.renderables.get(0).message.getString());
    }

    @Test public void rowsAndMarkersWarpToUnlockedGates() {
        pearl(B); gate(B).locked = true;
        WarpGateScreen s = open(false);
        // The same point fails while B is locked and succeeds once it is unlocked. The second
        // point, (116, 96), must also warp.
        assertFalse(warps(s, 200, 25)); gate(B).locked = false;
        assertTrue(warps(s, 200, 25) && warps(s, 116, 96));
    }

    @Test public void mapPansZoomsAndRecentres() {
        pearl(B);
        WarpGateScreen s = open(false);
        // After key 49, offset (96, 106) reaches B. After key 32, a scroll of 3 and a drag of -44
        // there, B is found at (96, 84) instead.
        s.m_7933_(49, 0, 0); assertTrue(warps(s, 96, 106));
        int x = s.f_97735_ + 96, y = s.f_97736_ + 106;
        s.m_7933_(32, 0, 0); s.m_6050_(x, y, 3); s.m_7979_(x, y, 0, -44, 0);
        assertTrue(warps(s, 96, 84));
    }

    @Test public void talismanTogglesAndBottlesXp() {
        List<ItemStack> items = player.inventory;
        // The talisman is toggled and given 25 xp before the plain uses. Slot 5 later gets three
        // of Items.f_42590_, and empty slots 2 to 35 are filled from slot 1.
        use(true); setXp(charm, 25); use(false);
        items.set(5, new ItemStack(Items.f_42590_, 3)); use(false);
        for (int i = 2; i < 36; i++) if (items.get(i).m_41619_()) items.set(i, items.get(1));
        use(false); use(false); setXp(charm, 1500); use(true);
        // Expects the talisman active, slot 1 holding Items.f_42612_ and exactly one dropped
        // stack.
        assertEquals(List.of(true, true, 1), List.of(active(charm), items.get(1).m_150930_(Items.f_42612_), player.drops.size()));
    }

    @Test public void wornTalismanTakesWholeOrbsThatFitUntilFull() {
        ExperienceOrb near = new ExperienceOrb(1, 0, 0, 5, 30);
        var tag = new net.minecraft.nbt.CompoundTag();
        use(true); setXp(charm, 1400); level.m_7967_(new ExperienceOrb(5, 0, 0, 1, 1)); level.m_7967_(near);
        talisman.curioTick(new top.theillusivec4.curios.api.SlotContext("charm", player, 0, false, true), charm); near.m_7380_(tag);
        // After one curio tick from 1400 xp, the talisman holds 1500 and is no longer active,
        // while the near orb's saved "Count" is 10.
        assertEquals(List.of(1500, false, 10), List.of(xp(charm), active(charm), tag.m_128451_("Count")));
    }

    @Test public void tooltipShowsXpAndState() {
        List<Component> lines = new ArrayList<>();
        setXp(charm, 12); talisman.m_7373_(charm, level, lines, null);
        // A talisman with 12 xp that was never toggled lists its xp and the not-absorbing key.
        assertEquals(List.of("XP: 12", "ttmisc.notAbsorbing"), lines.stream().map(Component::getString).toList());
    }

    @Test public void gateSendsPearlsAndLockToClients() {
        pearl(B); gate(A).locked = true;
        // A fresh entity loaded from the update packet's tag must reproduce the lock and the
        // pearl's bound position.
        WarpGateBlockEntity copy = new WarpGateBlockEntity(A, null); copy.m_142466_(gate(A).m_58483_().m_131708_());
        assertEquals(List.of(true, B), List.of(copy.locked(), position(copy.items.getStackInSlot(0))));
    }
}
