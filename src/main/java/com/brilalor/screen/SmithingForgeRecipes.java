/*
 * Defines the Smithing Forge recipe lists and performs crafts against the player's inventory. Each
 * Recipe pairs a list of Input rules (a stack predicate, a required count and a display stack)
 * with a result supplier. all() lazily builds eleven fixed recipes and appends one repair recipe
 * per breakable mod item, while weapons() caches a separate list of four that all() does not
 * include. available() and maxCrafts() count matching stacks across two lists of the player's
 * inventory, and craft() uses maxCrafts() to bound its rounds before consuming inputs and adding
 * results.
 */
package com.brilalor.screen;

import com.brilalor.registry.ModItems;
import com.brilalor.util.BrokenParts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

/** Recipes the Smithing Forge teaches by crafting. Inputs are consumed from the player. */
public final class SmithingForgeRecipes {
    /**
     * Shared by the three drone frame recipes, so each needs the same plant fiber count next to
     * its 15 ingots or carbon fiber.
     */
    private static final int FRAME_PLANT_FIBERS = 5;

    /** Matching rules live on the definition: broken parts never count as intact. */
    public record Input(Predicate<ItemStack> matches, int count, Supplier<ItemStack> display) {}

    /**
     * When repair is true, craft() treats inputs.get(0) as the broken part and gives back a copy
     * of the stack it finds instead of calling result(); addRepairRecipes is what puts the broken
     * input first.
     */
    public record Recipe(List<Input> inputs, Supplier<ItemStack> result, boolean repair) {
        public Recipe(List<Input> inputs, Supplier<ItemStack> result) {
            this(inputs, result, false);
        }
    }

    private static List<Recipe> recipes;
    private static List<Recipe> weaponRecipes;

    private SmithingForgeRecipes() {
    }

    /**
     * The item is fetched through the supplier each time the predicate or display runs, so
     * building an Input does not resolve the registry entry.
     */
    private static Input of(Supplier<Item> item, int count) {
        return new Input(stack -> stack.m_150930_(item.get()) && !BrokenParts.isBroken(stack),
                count, () -> new ItemStack(item.get()));
    }

    /**
     * Accepts a stack in the ItemTags.f_13166_ tag or an Items.f_41905_ stack while showing an
     * Items.f_42594_ stack; unlike of(), it does not consult BrokenParts.
     */
    private static Input stone(int count) {
        return new Input(
                stack -> stack.m_204117_(ItemTags.f_13166_) || stack.m_150930_(Items.f_41905_),
                count, () -> new ItemStack(Items.f_42594_));
    }

    /**
     * Built on the first call and then returned from the cache; the menu built from all() never
     * lists these four recipes.
     */
    public static List<Recipe> weapons() {
        if (weaponRecipes == null) {
            weaponRecipes = List.of(
                    new Recipe(List.of(of(ModItems.TITANIUM_INGOT, 5), of(() -> Items.f_42416_, 4),
                            of(ModItems.CARBON, 2), of(ModItems.BALL_BEARING, 1)),
                            () -> new ItemStack(ModItems.HANDGUN.get())),
                    new Recipe(List.of(of(ModItems.TITANIUM_INGOT, 16), of(() -> Items.f_42416_, 12),
                            of(ModItems.CARBON, 6), of(ModItems.BALL_BEARING, 4), of(ModItems.MOTOR, 1)),
                            () -> new ItemStack(ModItems.WEAPON.get())),
                    new Recipe(List.of(of(() -> Items.f_151052_, 1), of(() -> Items.f_42403_, 1)),
                            () -> new ItemStack(ModItems.HANDGUN_AMMO.get(), 12)),
                    new Recipe(List.of(of(() -> Items.f_151052_, 2), of(() -> Items.f_42403_, 2),
                            of(() -> Items.f_42416_, 1)),
                            () -> new ItemStack(ModItems.MINIGUN_AMMO.get(), 32)));
        }
        return weaponRecipes;
    }

    public static List<Recipe> all() {
        if (recipes == null) {
            List<Recipe> regular = List.of(
                    new Recipe(List.of(stone(8), of(() -> Items.f_42416_, 1)),
                            () -> new ItemStack(ModItems.STEEL_BALL.get(), 9)),
                    new Recipe(List.of(stone(32), of(() -> Items.f_42416_, 12)),
                            () -> new ItemStack(ModItems.BEARING_HOUSING.get())),
                    new Recipe(List.of(of(ModItems.BEARING_HOUSING, 1), of(ModItems.STEEL_BALL, 7)),
                            () -> new ItemStack(ModItems.BALL_BEARING.get())),
                    new Recipe(List.of(of(() -> Items.f_151052_, 1)),
                            () -> new ItemStack(ModItems.COPPER_WIRE.get(), 24)),
                    new Recipe(List.of(of(() -> Items.f_41904_, 2), of(ModItems.SILICON_CORE, 1)),
                            () -> new ItemStack(ModItems.LENS.get())),
                    new Recipe(List.of(of(ModItems.PLANT_FIBERS, 4)),
                            () -> new ItemStack(ModItems.FIBERS.get())),
                    new Recipe(List.of(of(ModItems.CARBON, 2), of(ModItems.FIBERS, 1)),
                            () -> new ItemStack(ModItems.CARBON_FIBER.get())),
                    new Recipe(List.of(of(ModItems.ALUMINUM_INGOT, 15),
                            of(ModItems.PLANT_FIBERS, FRAME_PLANT_FIBERS)),
                            () -> new ItemStack(ModItems.DRONE_FRAME_V1.get())),
                    new Recipe(List.of(of(ModItems.TITANIUM_INGOT, 15),
                            of(ModItems.PLANT_FIBERS, FRAME_PLANT_FIBERS)),
                            () -> new ItemStack(ModItems.DRONE_FRAME_V2.get())),
                    new Recipe(List.of(of(ModItems.CARBON_FIBER, 15),
                            of(ModItems.PLANT_FIBERS, FRAME_PLANT_FIBERS)),
                            () -> new ItemStack(ModItems.DRONE_FRAME_V3.get())),
                    new Recipe(List.of(of(() -> Items.f_42416_, 2), of(ModItems.COPPER_WIRE, 4),
                            of(ModItems.STEEL_BALL, 1)), () -> new ItemStack(ModItems.REPAIR_KIT.get(), 2)));
            // Repair recipes follow the regular ones.
            List<Recipe> withRepairs = new ArrayList<>(regular);
            addRepairRecipes(withRepairs);
            // List.copyOf makes the cached list unmodifiable. It is stored only once whole, so
            // another thread never sees the list without its repair recipes.
            recipes = List.copyOf(withRepairs);
        }
        return recipes;
    }

    /** Adds a repair recipe for every breakable mod item: the broken part plus repair kits gives it back whole. */
    private static void addRepairRecipes(List<Recipe> list) {
        // Entries are visited in the order getEntries() gives them, which sets the order of the
        // repair recipes at the end of the grid.
        for (RegistryObject<Item> entry : ModItems.ITEMS.getEntries()) {
            // Unlike the lazy suppliers in the fixed recipes, this resolves each item at once, so
            // all() must first run only after ModItems are registered.
            Item item = entry.get();
            if (!BrokenParts.canBreak(item)) {
                continue;
            }
            // Consumed only in the sense that it returns as the result.
            Input broken = new Input(
                    stack -> stack.m_150930_(item) && BrokenParts.isBroken(stack), 1, () -> {
                        ItemStack shown = new ItemStack(item);
                        BrokenParts.setBroken(shown, true);
                        return shown;
                    });
            // The repair kit count comes from BrokenParts.repairCost for each item; craft() never
            // calls this result supplier for repair recipes, but the screen shows it as the
            // recipe's icon.
            list.add(new Recipe(List.of(broken, of(ModItems.REPAIR_KIT, BrokenParts.repairCost(item))),
                    () -> new ItemStack(item), true));
        }
    }

    /**
     * Sums m_41613_ over each stack in f_35974_ and f_35976_ that passes the m_41619_ check and
     * the input's predicate; matching stacks of 10 and 6 give 16.
     */
    public static int available(Player player, Input input) {
        int total = 0;
        for (NonNullList<ItemStack> items : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
            for (ItemStack stack : items) {
                if (!stack.m_41619_() && input.matches().test(stack)) {
                    total += stack.m_41613_();
                }
            }
        }
        return total;
    }

    /**
     * Each input caps the count by integer division: 10 available for a count of 4 gives 2,
     * another input with 5 available for a count of 1 gives 5, so the result is 2. An empty inputs
     * list leaves Integer.MAX_VALUE.
     */
    public static int maxCrafts(Player player, Recipe recipe) {
        int max = Integer.MAX_VALUE;
        for (Input input : recipe.inputs()) {
            max = Math.min(max, available(player, input) / input.count());
        }
        return max;
    }

    /** Crafts up to {@code times} times, as far as the inputs allow, consuming them from the player. */
    public static void craft(Player player, Recipe recipe, int times) {
        // The bound is computed once before the first round, from the inventory as it stands then;
        // a times of 0 or less crafts nothing.
        for (int crafts = Math.min(times, maxCrafts(player, recipe)), i = 0; i < crafts; ++i) {
            ItemStack repaired = ItemStack.f_41583_;
            // The copy must be taken before the consuming loop below, because that loop removes
            // the broken part itself as the first input.
            if (recipe.repair()) {
                Input part = recipe.inputs().get(0);
                // Take a repaired copy of the first broken part found.
                for (NonNullList<ItemStack> items : List.of(player.m_150109_().f_35974_,
                        player.m_150109_().f_35976_)) {
                    for (ItemStack stack : items) {
                        if (repaired.m_41619_() && !stack.m_41619_() && part.matches().test(stack)) {
                            repaired = stack.m_255036_(1);
                            BrokenParts.setBroken(repaired, false);
                        }
                    }
                }
                // With no broken part found the method returns, so this round consumes nothing and
                // no later rounds run.
                if (repaired.m_41619_()) {
                    return;
                }
            }
            for (Input input : recipe.inputs()) {
                int remaining = input.count();
                for (NonNullList<ItemStack> items : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
                    for (ItemStack stack : items) {
                        if (remaining > 0 && !stack.m_41619_() && input.matches().test(stack)) {
                            // For a count of 5 with matching stacks of 3 and 4, the first gives 3
                            // and leaves 2, the second gives 2; once remaining is 0 the rest are
                            // skipped. f_35974_ is scanned before f_35976_.
                            int take = Math.min(remaining, stack.m_41613_());
                            stack.m_41774_(take);
                            remaining -= take;
                        }
                    }
                }
            }
            // A normal recipe yields a fresh stack from result() each round; a repair yields the
            // copied part with its broken flag cleared.
            player.m_150109_().m_150079_(recipe.repair() ? repaired : recipe.result().get());
        }
    }
}
