import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.jar.JarFile;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the packaged suite's WPT MIDlet in a headless MicroEmulator (one per JVM), presses keys on
 * the current screen and reads the game's state by reflection on the MIDlet's own class loader.
 */
final class Emu {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    static final long WAIT = 60000;

    private static boolean started;

    /** Starts the MIDlet with the suite's manifest as its properties and waits for its first screen. */
    static synchronized void start() throws Exception {
        if (started)
            return;
        started = true;
        String jar = System.getProperty("suite.jar", "target/cardgame.jar");
        File manifest = File.createTempFile("suite", ".jad");
        manifest.deleteOnExit();
        try (JarFile jf = new JarFile(jar); InputStream in = jf.getInputStream(jf.getEntry("META-INF/MANIFEST.MF"));
                FileOutputStream out = new FileOutputStream(manifest)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
        }
        final String[] args = { "--rms", "memory", "--resizableDevice", "240", "320", "--propertiesjad",
                manifest.getPath(), "--appclasspath", jar, "WPT" };
        Thread t = new Thread(() -> Headless.main(args));
        t.setDaemon(true);
        t.start();
        waitFor("the language list", () -> current() != null && "LanguageCanvas".equals(current().getClass().getName()));
    }

    /** Starts the MIDlet, picks the language in row `row` and waits for the title screen. */
    static void startInLanguage(int row) throws Exception {
        start();
        Object lc = current();
        waitFor("the language list painted", () -> (Boolean) get(lc, "isMenuPainted"));
        for (int i = 0; i < row; i++)
            rawKey(DOWN);
        rawKey(FIRE);
        waitFor("the title screen's prompt", () -> canvas() != null && screenRef("ScreenLoading") != null
                && (Boolean) get(screenRef("ScreenLoading"), "_bEnd"));
    }

    /** Starts in English and passes the title screen to the main menu. */
    static void toMainMenu() throws Exception {
        startInLanguage(0);
        key(FIRE);
        waitForScreen("ScreenMainMenu");
    }

    static Object current() {
        try {
            return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        } catch (NullPointerException e) {
            return null;
        }
    }

    static Class<?> cls(String name) throws Exception {
        return Class.forName(name, true, current().getClass().getClassLoader());
    }

    /** The game canvas once the language is chosen, else null. */
    static Object canvas() throws Exception {
        Object c = current();
        return c != null && "WPTCanvas".equals(c.getClass().getName()) ? c : null;
    }

    static Object screenRef(String screenClass) throws Exception {
        return get(cls(screenClass), "ref");
    }

    static Object nowScreen() throws Exception {
        return get(canvas(), "_nowScreen");
    }

    static void waitForScreen(String screenClass) throws Exception {
        waitFor(screenClass, () -> {
            Object s = nowScreen();
            return s != null && s.getClass().getName().equals(screenClass) && get(canvas(), "_nextScreen") == null;
        });
    }

    /** Presses a key on the current screen as the phone would, without waiting. */
    static void rawKey(int code) throws Exception {
        Object d = current();
        Method m = find(d.getClass(), "keyPressed", int.class);
        m.invoke(d, code);
    }

    /** Waits until the game's one-key queue is free, presses the key and waits until it is taken. */
    static void key(int code) throws Exception {
        Object c = canvas();
        waitFor("a free key queue", () -> ((Integer) get(c, "_keyPressQueueIndex")) == 0);
        rawKey(code);
        waitFor("the key taken", () -> ((Integer) get(c, "_keyPressQueueIndex")) == 0);
    }

    static void keys(int... codes) throws Exception {
        for (int c : codes)
            key(c);
    }

    /** True while the shared dialog is up. */
    static boolean dialogShown() throws Exception {
        return (Boolean) get(get(cls("GameDialog"), "ref"), "_bShow");
    }

    static String dialogText() throws Exception {
        return (String) get(get(cls("GameDialog"), "ref"), "_msg");
    }

    static void waitForDialog() throws Exception {
        waitFor("a dialog", Emu::dialogShown);
    }

    static String str(int i) throws Exception {
        return (String) call(cls("StringsConst"), "getString", i);
    }

    static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        waitFor(what, cond, WAIT);
    }

    static void waitFor(String what, Callable<Boolean> cond, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                if (Boolean.TRUE.equals(cond.call()))
                    return;
            } catch (Exception e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** Reads a field of an object, or a static field when target is a Class. */
    static Object get(Object target, String name) throws Exception {
        Field f = field(target, name);
        return f.get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field f = field(target, name);
        f.set(target instanceof Class ? null : target, value);
    }

    /** Calls the method of that name whose parameter count matches; ints, longs and booleans are unboxed. */
    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
        throw new NoSuchMethodException(name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (a == null ? t.isPrimitive()
                    : t.isPrimitive() ? !(t == int.class && a instanceof Integer || t == long.class && a instanceof Long
                            || t == boolean.class && a instanceof Boolean || t == char.class && a instanceof Character
                            || t == byte.class && a instanceof Byte)
                            : !t.isInstance(a))
                return false;
        }
        return true;
    }

    private static Field field(Object target, String name) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        throw new NoSuchFieldException(name);
    }

    private static Method find(Class<?> c, String name, Class<?>... types) throws Exception {
        for (; c != null; c = c.getSuperclass())
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        throw new NoSuchMethodException(name);
    }
}
