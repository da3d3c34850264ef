/*
 * Keeps a stack-stored experience total, clamped to 0..1500 under the "xp" tag, plus an "enabled"
 * flag that controls absorption. While worn as a curio it pulls experience orbs near the wearer
 * into that total on the server each tick and turns itself off once full. Using it while sneaking
 * toggles the flag, and a plain use trades 10 stored points and one glass bottle for a bottle o'
 * enchanting.
 */
package dorririo;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

import tc4revival.content.TCSounds;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class XpTalismanItem extends Item implements ICurioItem {
    public static final int CAPACITY = 1500;
    public static final int BOTTLE_COST = 10;

    public XpTalismanItem() { super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)); }
    /**
     * Reads are clamped too, so a missing tag reads 0 and an out-of-range stored value reads as 0
     * or 1500.
     */
    public static int xp(ItemStack stack) { return stack.m_41782_() ? Math.max(0, Math.min(CAPACITY, stack.m_41783_().m_128451_("xp"))) : 0; }
    public static boolean active(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_("enabled"); }
    /**
     * For example setXp(stack, 1600) stores 1500 and setXp(stack, -5) stores 0.
     */
    public static void setXp(ItemStack stack, int value) { stack.m_41784_().m_128405_("xp", Math.max(0, Math.min(CAPACITY, value))); }

    /**
     * Refusing equip-on-use keeps right-click free for the toggle and bottling actions below.
     */
    @Override public boolean canEquipFromUse(SlotContext context, ItemStack stack) { return false; }

    @Override public boolean m_6832_(ItemStack stack, ItemStack material) { return false; }

    // Sneak-use toggles absorbing; plain use turns stored XP into a bottle o' enchanting.
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All changes happen on the server; the client returns without touching the stack.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (player.m_6144_()) {
            // A full talisman cannot be switched on, since the tick handler would only switch it
            // off again.
            if (xp(stack) < CAPACITY) { stack.m_41784_().m_128379_("enabled", !active(stack)); sound(player, 0.3F, 0.1F); }
        } else if (xp(stack) >= BOTTLE_COST) {
            int slot = -1;
            // The first slot holding a glass bottle in inventory order is used.
            for (int i = 0; i < player.m_150109_().m_6643_(); ++i) if (player.m_150109_().m_8020_(i).m_150930_(Items.f_42590_)) { slot = i; break; }
            if (slot >= 0) {
                player.m_150109_().m_7407_(slot, 1);
                setXp(stack, xp(stack) - BOTTLE_COST);
                ItemStack bottle = new ItemStack(Items.f_42612_);
                // A bottle that does not fit in the inventory is dropped.
                if (!player.m_150109_().m_36054_(bottle)) player.m_36176_(bottle, false);
                // Marks the inventory as changed so the consumed and added items are synced.
                player.m_150109_().m_6596_();
                // Pitch varies randomly between 0.1 and 0.6.
                sound(player, 0.1F, 0.1F + level.f_46441_.m_188501_() * 0.5F);
            }
        }
        return InteractionResultHolder.m_19096_(stack);
    }
    private static void sound(Player player, float volume, float pitch) {
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, volume, pitch);
    }

    @Override public void curioTick(SlotContext context, ItemStack stack) {
        LivingEntity living = context.entity();
        Level level = living.m_9236_();
        // Runs only on the server and only while absorbing is switched on.
        if (level.f_46443_ || !active(stack)) return;
        int amount = xp(stack);
        if (amount >= CAPACITY) { stack.m_41784_().m_128379_("enabled", false); return; }
        // Orbs are collected from a 6-block cube centered on the wearer.
        var box = new AABB(living.m_20182_().f_82479_ - 3.0D, living.m_20182_().f_82480_ - 3.0D, living.m_20182_().f_82481_ - 3.0D,
                living.m_20182_().f_82479_ + 3.0D, living.m_20182_().f_82480_ + 3.0D, living.m_20182_().f_82481_ + 3.0D);
        for (var orb : level.m_6443_(ExperienceOrb.class, box, entity -> entity.m_6084_())) {
            int value = orb.m_20801_();
            // An orb worth more than the remaining room is left in the world, so the total never
            // goes past 1500.
            if (value <= 0 || value > CAPACITY - amount) continue;
            // Merged orbs keep their stack size in "Count"; take only as many as still fit.
            var tag = new CompoundTag();
            orb.m_7380_(tag);
            int stackCount = Math.max(1, tag.m_128451_("Count"));
            // Example: at 1480 stored, an orb of value 7 with Count 5 leaves room 20, 20 / 7 = 2
            // are taken, the total becomes 1494 and the orb keeps Count 3.
            int consumed = Math.min(stackCount, (CAPACITY - amount) / value);
            if (consumed <= 0) continue;
            amount += consumed * value;
            if (consumed == stackCount) orb.m_146870_();
            else { tag.m_128405_("Count", stackCount - consumed); orb.m_7378_(tag); }
            level.m_5594_(null, orb.m_20183_(), TCSounds.ZAP.get(), SoundSource.PLAYERS,
                    Math.min(4.0F, value / 10.0F), 1.0F);
            if (level instanceof ServerLevel server)
                server.m_8767_(new DustParticleOptions(new Vector3f(0.1F, 0.9F, 0.1F), 1.0F), orb.m_20185_(), orb.m_20186_(), orb.m_20189_(), 3, 0.1D, 0.1D, 0.1D, 0.0D);
            if (amount == CAPACITY) break;
        }
        // The running total is written back once after the loop, then absorbing is turned off when
        // it reaches the cap.
        setXp(stack, amount);
        if (amount == CAPACITY) stack.m_41784_().m_128379_("enabled", false);
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("XP: " + xp(stack)));
        // Full takes priority over the absorbing or idle state in the status line.
        tooltip.add(Component.m_237115_(xp(stack) >= CAPACITY ? "ttmisc.full" : active(stack) ? "ttmisc.absorbing" : "ttmisc.notAbsorbing"));
    }
}
