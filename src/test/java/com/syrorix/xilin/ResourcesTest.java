/*
 * Loads the app's own resources the way the code uses them and collects every failure into one
 * list per test. The first test inflates each layout under the app's theme. It then reads the raw
 * class files with index() to find, for each ButterKnife binding, the layouts its owner's classes
 * refer to. Each binding is instantiated against those inflated layouts until one satisfies it.
 * The second test builds every menu through Droppy and loads every animation. It then checks the
 * formatting of one string resource.
 */
package com.syrorix.xilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.shehabic.droppy.DroppyMenuPopup;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The resources as the code uses them: every layout of src/main/res inflates and lays out in an
 * activity under the app's theme, and every *_ViewBinding of the app finds all its views in a
 * layout its owner uses; every menu loads as Droppy reads it, every animation loads, and the one
 * format string the code fills takes its argument. The owner's layouts are the R.layout values
 * (javac inlines them as constants) in the class files of the owner's top-level class with its
 * nested classes, of its superclasses, and of every class that calls its constructor; a binding
 * passes when one of them holds every view it requires, with the right class.
 */
@RunWith(XilinTestRunner.class)
public class ResourcesTest {

    /**
     * Points at src/main/res, set before any test; own() uses it to tell the app's resources apart
     * from library ones merged into R.
     */
    private static File res;

    @BeforeClass
    public static void findSources() {
        // The "basedir" system property sets the project directory, and ".." is used when it is
        // absent.
        res = new File(System.getProperty("basedir", ".."), "src/main/res");
    }

    private static Activity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The app theme from the manifest is applied before setup, so theme attributes used in
        // layouts resolve as they do in the app.
        controller.get().setTheme(controller.get().getApplicationInfo().theme);
        return controller.setup().get();
    }

    /** R.<type> of the app, name by value, only for the files src/main/res/<type> holds. */
    private static Map<Integer, String> own(Class<?> rType, String dir) throws IllegalAccessException {
        Map<Integer, String> own = new HashMap<>();
        for (Field field : rType.getFields()) {
            // Keeps a field only when a same-named XML file exists in the unqualified folder; R
            // entries that have no file there, such as merged library resources, are dropped.
            if (new File(res, dir + "/" + field.getName() + ".xml").exists()) {
                own.put(field.getInt(null), field.getName());
            }
        }
        return own;
    }

    @Test
    public void everyLayoutInflatesAndEveryBindingFindsItsViews() throws Exception {
        Activity activity = activity();
        List<String> broken = new ArrayList<>();
        Map<Integer, String> layouts = own(R.layout.class, "layout");
        // If the res path is wrong, own() finds no files and returns an empty map; this threshold
        // turns that into a failure instead of a vacuous pass.
        assertTrue("no layouts found in " + res, layouts.size() > 300);
        Map<Integer, View> inflated = new HashMap<>();
        // The TreeMap orders layouts by resource id, so inflation order and the failure list are
        // the same from run to run.
        for (Map.Entry<Integer, String> layout : new TreeMap<>(layouts).entrySet()) {
            try {
                FrameLayout root = new FrameLayout(activity);
                activity.getLayoutInflater().inflate(layout.getKey(), root, true);
                // The width is fixed at 1080, while the height may grow up to 1920; layout() then
                // uses whatever height was measured.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, 1080, root.getMeasuredHeight());
                inflated.put(layout.getKey(), root);
            } catch (RuntimeException | Error e) {
                broken.add("layout " + layout.getValue() + ": " + cause(e));
            }
        }

        // R.class lives in com/syrorix/xilin, so four parent steps from the file reach the root of
        // the compiled classes directory.
        File classes = new File(R.class.getResource("R.class").toURI()).getParentFile().getParentFile().getParentFile().getParentFile();
        Map<String, Set<Integer>> ints = new TreeMap<>();
        Map<String, Set<String>> creators = new HashMap<>();
        index(new File(classes, "com/syrorix"), ints, creators);
        int checked = 0;
        for (String name : ints.keySet()) {
            if (!name.endsWith("_ViewBinding")) {
                continue;
            }
            Constructor<?> constructor = null;
            // The binding constructor ButterKnife generates takes (target, View source); the
            // owner's type is read from its first parameter.
            for (Constructor<?> c : Class.forName(name.replace('/', '.')).getConstructors()) {
                if (c.getParameterCount() == 2 && c.getParameterTypes()[1] == View.class) {
                    constructor = c;
                }
            }
            Class<?> owner = constructor.getParameterTypes()[0];
            String ownerName = owner.getName().replace('.', '/');
            // Top-level owners are always checked, but a nested owner is checked only if some
            // class constructs it.
            if (owner.getEnclosingClass() != null && !creators.containsKey(ownerName)) {
                continue; // a nested class nothing creates: no layout is ever bound to it
            }
            checked++;
            Set<Integer> candidates = new LinkedHashSet<>();
            // Walks from the owner up through its superclasses while they remain in com.syrorix
            // packages, because layouts can be set by an app base class.
            for (Class<?> type = owner; type.getName().startsWith("com.syrorix"); type = type.getSuperclass()) {
                // Strips any "$..." suffix so the top-level class and all its nested classes (keys
                // starting "Top$") contribute their int constants.
                String top = type.getName().replaceFirst("\\$.*", "").replace('.', '/');
                for (Map.Entry<String, Set<Integer>> c : ints.entrySet()) {
                    if (c.getKey().equals(top) || c.getKey().startsWith(top + "$")) {
                        candidates.addAll(c.getValue());
                    }
                }
            }
            // Adds the constants of classes that call the owner's constructor, such as an adapter
            // that creates a ViewHolder and inflates its layout.
            for (String creator : creators.getOrDefault(ownerName, Collections.emptySet())) {
                candidates.addAll(ints.get(creator));
            }
            // The candidates are every int constant in those class files; keeping only ids of
            // layouts that inflated drops view ids and ordinary numbers.
            candidates.retainAll(inflated.keySet());
            List<String> tried = new ArrayList<>();
            for (int layout : candidates) {
                try {
                    // The target comes from allocate(), so no constructor or activity lifecycle
                    // runs, and the binding only assigns fields. The first layout that binds
                    // without throwing passes the binding, and null in tried marks that success.
                    constructor.newInstance(allocate(owner), inflated.get(layout));
                    tried = null;
                    break;
                } catch (InvocationTargetException e) {
                    tried.add(layouts.get(layout) + ": " + cause(e));
                }
            }
            if (tried != null) {
                // An empty tried means no candidate layout remained; otherwise every layout tried
                // is listed with its root cause.
                broken.add(name.substring(name.lastIndexOf('/') + 1) + (tried.isEmpty() ? ": its owner uses no layout that inflates" : " " + tried));
            }
        }
        // Guards against an empty or wrong classes directory, which would find no bindings and
        // pass silently.
        assertTrue("no bindings found in " + classes, checked > 300);
        assertEquals("broken layouts and bindings:\n" + String.join("\n", broken) + "\n", 0, broken.size());
    }

    @Test
    public void everyMenuAndAnimationLoads() throws Exception {
        Activity activity = activity();
        View anchor = new View(activity);
        Map<Integer, String> menus = own(R.menu.class, "menu");
        assertTrue("no menus found in " + res, menus.size() > 0);
        List<String> broken = new ArrayList<>();
        for (Map.Entry<Integer, String> menu : menus.entrySet()) {
            try {
                // Builds the popup from the menu resource the same way the app does, so a menu
                // Droppy cannot parse throws here.
                new DroppyMenuPopup.Builder(activity, anchor).fromMenu(menu.getKey()).build();
            } catch (RuntimeException e) {
                broken.add("menu " + menu.getValue() + ": " + e);
            }
        }
        for (Map.Entry<Integer, String> anim : own(R.anim.class, "anim").entrySet()) {
            try {
                AnimationUtils.loadAnimation(activity, anim.getKey());
            } catch (RuntimeException e) {
                broken.add("anim " + anim.getValue() + ": " + cause(e));
            }
        }
        assertEquals("broken menus and animations:\n" + String.join("\n", broken) + "\n", 0, broken.size());
        // Formatting with "x" must insert the argument and leave no "%" behind; a wrong or missing
        // placeholder fails this check.
        String summary = activity.getString(com.syrorix.im.R.string.lt_summary_dir, "x");
        assertTrue(summary, summary.contains("x") && !summary.contains("%"));
    }

    /**
     * For every class file under dir: its int constants, and for each class whose constructor it
     * calls, that it is one of the class's creators.
     */
    private static void index(File dir, Map<String, Set<Integer>> ints, Map<String, Set<String>> creators) throws IOException {
        // Each file is parsed as a class file using the constant-pool layout from the JVM
        // specification.
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                index(f, ints, creators);
                continue;
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                // Skips the 4-byte magic number and the two 2-byte version numbers.
                in.skipBytes(8);
                int count = in.readUnsignedShort();
                int[] tags = new int[count], first = new int[count], second = new int[count];
                String[] utf = new String[count];
                Set<Integer> constants = new LinkedHashSet<>();
                // Pool indices start at 1, and count is one more than the number of entries.
                for (int i = 1; i < count; i++) {
                    tags[i] = in.readUnsignedByte();
                    switch (tags[i]) {
                        case 1: utf[i] = in.readUTF(); break;
                        // Tag 3 is CONSTANT_Integer; this is where the inlined R.layout values
                        // appear.
                        case 3: constants.add(in.readInt()); break;
                        // Long and Double entries are 8 bytes and take two pool slots, so i skips
                        // the next index.
                        case 5: case 6: in.skipBytes(8); i++; break;
                        // Class, String, MethodType, Module and Package entries hold a single u2
                        // index; for Class it points to the name's Utf8 entry.
                        case 7: case 8: case 16: case 19: case 20: first[i] = in.readUnsignedShort(); break;
                        // MethodHandle is a u1 kind followed by a u2 reference.
                        case 15: in.skipBytes(3); break;
                        // The remaining tags read 4 bytes as two u2 values, which covers Field,
                        // Method and InterfaceMethod refs, NameAndType, (Invoke)Dynamic and Float.
                        default: first[i] = in.readUnsignedShort(); second[i] = in.readUnsignedShort(); break;
                    }
                }
                // Skips access_flags; the next u2 is this_class, a Class entry whose first field
                // gives the class's internal name.
                in.skipBytes(2);
                String name = utf[first[in.readUnsignedShort()]];
                ints.put(name, constants);
                for (int i = 1; i < count; i++) {
                    // Tag 10 is a Methodref: first points to its Class entry and second to a
                    // NameAndType entry, whose first is the method name.
                    String created = tags[i] == 10 ? utf[first[first[i]]] : null;
                    if (created != null && !created.equals(name) && "<init>".equals(utf[first[second[i]]])) {
                        // A call to another class's <init> makes this class one of that class's
                        // creators; calls to the class's own constructors are ignored.
                        creators.computeIfAbsent(created, k -> new LinkedHashSet<>()).add(name);
                    }
                }
            }
        }
    }

    /** The binding's target as ButterKnife's generated code sees it: only its fields are set. */
    private static Object allocate(Class<?> type) throws Exception {
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        // allocateInstance creates an object of the type without running any constructor, so all
        // its fields keep their default values.
        return unsafeType.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
    }

    private static String cause(Throwable e) {
        // Reduces a chain of wrapped exceptions, such as InflateException or
        // InvocationTargetException, to its innermost cause.
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e.toString();
    }
}
