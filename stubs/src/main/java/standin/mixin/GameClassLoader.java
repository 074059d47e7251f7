// Stand-in game (not the mod's code): the system class loader of the stand-in game; it passes the game's and the mods' classes through Mixin.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Use as {@code -Djava.system.class.loader=standin.mixin.GameClassLoader}. Every class found on the class path
 * is defined here, after Mixin's transformer; the JDK, Mixin and what Mixin itself uses are shared with the parent.
 */
public class GameClassLoader extends ClassLoader {
    private static final String[] SHARED = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.", "com.google.",
        "org.apache.logging.", "standin.mixin.",
    };

    private final Map<String, ProtectionDomain> domains = new HashMap<>();
    private IMixinTransformer transformer;
    private boolean starting;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : SHARED) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                String path = name.replace('.', '/') + ".class";
                URL url = getParent().getResource(path);
                // Not on the class path (or a JDK module's class): the parent decides.
                if (url == null || "jrt".equals(url.getProtocol())) return super.loadClass(name, resolve);
                byte[] bytes = transformer().transformClassBytes(name, name, read(url, name));
                c = defineClass(name, bytes, 0, bytes.length, domain(url, path));
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** Starts Mixin on first use, as a launcher does: bootstrap, the mod's config, then the DEFAULT phase. */
    private synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            if (starting) throw new IllegalStateException("a game class was loaded while Mixin was starting");
            starting = true;
            MixinBootstrap.init();
            Mixins.addConfiguration("rpworld.mixins.json");
            GameMixinService service = (GameMixinService) MixinService.getService();
            service.gotoPhase(Phase.INIT);
            service.gotoPhase(Phase.DEFAULT);
            transformer = service.createTransformer();
            starting = false;
        }
        return transformer;
    }

    private static byte[] read(URL url, String name) throws ClassNotFoundException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** The class path entry (directory or jar) the class comes from, so the class knows its code source. */
    private synchronized ProtectionDomain domain(URL url, String path) {
        String s = url.toString();
        String root = s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")) : s.substring(0, s.length() - path.length());
        return domains.computeIfAbsent(root, r -> {
            try {
                return new ProtectionDomain(new CodeSource(new URL(r), (Certificate[]) null), null, this, null);
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
