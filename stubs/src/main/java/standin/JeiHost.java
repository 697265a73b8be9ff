// Stand-in for the host (JEI runtime): not the real JEI, only the plugin calls and what they register.
package standin;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Finds the @JeiPlugin classes under com.brilalor, instantiates them and calls registerCategories,
 * registerRecipes and registerRecipeCatalysts with recording registrations. Call after Host.loadMod().
 */
public final class JeiHost {
    public static final String MOD_PACKAGE = "com.brilalor";

    // ---- what JEI was given ----
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Info> infos = new ArrayList<>();

    /** An ingredient info page. */
    public record Info(Object ingredient, List<Component> lines) {
    }

    /** A drawable that only has a kind and a size (stack for item icons). */
    public record Drawable(String kind, int width, int height, ItemStack stack) implements IDrawable {
    }

    /** One slot a category laid out. */
    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x;
        public final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x) {
            this.role = role;
            this.x = x;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable drawable, int xOffset, int yOffset) {
            // The drawable and both offsets are ignored here, so no slot ever records a
            // background, unlike JEI, where this sets the background drawn behind the slot at that
            // offset.
            return this;
        }
    }

    public static final IGuiHelper GUI_HELPER = new IGuiHelper() {
        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return new Drawable("blank", width, height, ItemStack.f_41583_);
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack stack) {
            return new Drawable("item", 16, 16, stack);
        }

        @Override
        public IDrawable getSlotDrawable() {
            return new Drawable("slot", 18, 18, ItemStack.f_41583_);
        }
    };

    public static final IJeiHelpers JEI_HELPERS = () -> GUI_HELPER;

    /** Scans, instantiates and runs every @JeiPlugin of the mod. */
    public static JeiHost run() {
        JeiHost host = new JeiHost();
        for (Class<?> c : findPluginClasses()) {
            try {
                host.plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + c.getName(), e);
            }
        }
        // Only these three plugin phases run, each across every plugin before the next starts; JEI
        // also calls further IModPlugin methods, such as registerGuiHandlers and
        // onRuntimeAvailable, which never run here.
        for (IModPlugin p : host.plugins) p.registerCategories(host.categoryRegistration());
        for (IModPlugin p : host.plugins) p.registerRecipes(host.recipeRegistration());
        for (IModPlugin p : host.plugins) p.registerRecipeCatalysts(host.catalystRegistration());
        return host;
    }

    /** Lays out one recipe with its category and returns the recorded slots. */
    @SuppressWarnings("unchecked")
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        if (category == null) throw new IllegalArgumentException("No category for " + type);
        List<Slot> slots = new ArrayList<>();
        // Each slot keeps its role and x but the y argument is dropped, unlike JEI's layout
        // builder, which places the slot at both coordinates; only horizontal positions can be
        // checked on the returned slots.
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot s = new Slot(role, x);
            slots.add(s);
            return s;
        };
        category.setRecipe(builder, recipe, IFocusGroup.EMPTY);
        return slots;
    }

    private IRecipeCategoryRegistration categoryRegistration() {
        return new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... list) {
                for (IRecipeCategory<?> c : list) {
                    if (categories.putIfAbsent(c.getRecipeType(), c) != null) {
                        throw new IllegalArgumentException("Duplicate recipe category " + c.getRecipeType());
                    }
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return JEI_HELPERS;
            }
        };
    }

    private IRecipeRegistration recipeRegistration() {
        return new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> type, List<T> list) {
                if (!categories.containsKey(type)) {
                    throw new IllegalArgumentException("Recipes for an unregistered category " + type);
                }
                recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list);
            }

            @Override
            public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, Component... lines) {
                infos.add(new Info(ingredient, List.of(lines)));
            }
        };
    }

    private IRecipeCatalystRegistration catalystRegistration() {
        return (stack, types) -> {
            for (RecipeType<?> t : types) {
                if (!categories.containsKey(t)) {
                    throw new IllegalArgumentException("Catalyst for an unregistered category " + t);
                }
                catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(stack);
            }
        };
    }

    /** Classes under com.brilalor (directories or jars on the class path) annotated with @JeiPlugin. */
    public static List<Class<?>> findPluginClasses() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = JeiHost.class.getClassLoader();
        String path = MOD_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> roots = loader.getResources(path);
            for (URL url : Collections.list(roots)) {
                List<String> names = new ArrayList<>();
                if ("file".equals(url.getProtocol())) {
                    collect(new File(url.toURI()), MOD_PACKAGE, names);
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            String n = e.getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class")) {
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
                for (String name : names) {
                    // Nested and anonymous classes are skipped, and only classes under
                    // com.brilalor are seen, unlike JEI on Forge, which finds @JeiPlugin classes
                    // through the loader's annotation scan data of every loaded mod.
                    if (name.contains("$")) continue;
                    try {
                        Class<?> c = Class.forName(name, false, loader);
                        if (c.isAnnotationPresent(JeiPlugin.class) && !found.contains(c)) found.add(c);
                    } catch (Throwable ignored) {
                        // a class that cannot load here (e.g. the out-of-build Fabric files) is no plugin
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("JEI plugin scan failed", e);
        }
        return found;
    }

    private static void collect(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, pkg + "." + f.getName(), out);
            } else if (f.getName().endsWith(".class")) {
                out.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }
}
