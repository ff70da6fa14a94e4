// Stand-in for Minecraft's Language: translations from every assets/<namespace>/lang/<code>.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Language {
    private static final String DEFAULT = "en_us";
    private static Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) { this.table = table; }

    public static synchronized Language getInstance() {
        if (instance == null) load(DEFAULT);
        return instance;
    }

    /** Makes code the current language; keys it lacks come from en_us. */
    public static synchronized void load(String code) {
        // Reads lang files straight from the classpath, where Minecraft loads them through the
        // resource manager's packs.
        Map<String, String> table = new HashMap<>();
        Set<String> namespaces = namespaces();
        for (String lang : code.equals(DEFAULT) ? List.of(DEFAULT) : List.of(code, DEFAULT)) {
            for (String namespace : namespaces) read("assets/" + namespace + "/lang/" + lang + ".json", table);
        }
        instance = new Language(table);
    }

    public String getOrDefault(String key) {
        String value = table.get(key);
        if (value != null) return value;
        // A missing vanilla item or block key becomes a name built from its id, so
        // item.minecraft.iron_ingot gives Iron Ingot; Minecraft's Language returns the key itself.
        for (String prefix : List.of("item.minecraft.", "block.minecraft.")) {
            if (key.startsWith(prefix)) return nameFromId(key.substring(prefix.length()));
        }
        return key;
    }

    /** iron_ingot -> Iron Ingot */
    private static String nameFromId(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    private static void read(String path, Map<String, String> table) {
        try {
            for (URL url : Collections.list(loader().getResources(path))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> table.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
    }

    /** The folder names under assets/ in every classpath directory and jar. */
    private static Set<String> namespaces() {
        Set<String> found = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader().getResources("assets"))) {
                if (url.getProtocol().equals("file")) addFromDirectory(Path.of(url.toURI()), found);
                else if (url.getProtocol().equals("jar")) addFromJar(((JarURLConnection) url.openConnection()).getJarFile(), found);
            }
            // Jars written without directory entries are not found by getResources("assets").
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                if (!entry.endsWith(".jar") || !new File(entry).isFile()) continue;
                try (JarFile jar = new JarFile(entry)) {
                    addFromJar(jar, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot list the classpath's assets", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void addFromDirectory(Path assets, Set<String> found) throws IOException {
        try (Stream<Path> children = Files.list(assets)) {
            children.filter(Files::isDirectory).forEach(dir -> found.add(dir.getFileName().toString()));
        }
    }

    private static void addFromJar(JarFile jar, Set<String> found) {
        jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith("assets/"))
                .map(name -> name.substring("assets/".length()))
                .filter(rest -> rest.indexOf('/') > 0)
                .forEach(rest -> found.add(rest.substring(0, rest.indexOf('/'))));
    }

    private static ClassLoader loader() { return Language.class.getClassLoader(); }
}
