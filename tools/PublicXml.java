/*
 * Builds a set of resource names by type from the res folder, then matches each int field in the
 * given R sources against that set. Values XML entries are named by tag or item type, other files
 * by their folder type, and every XML file adds the ids it declares with @+id. Each match becomes
 * a public entry with the field's hex id, and ids also get an item declaration. The first R file
 * that holds a given type and name wins.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes a values file of public declarations that pins, for each resource that exists
 * in the app's res folder, the numeric id that the tree's own R classes give it. Attrs and
 * anything else on type byte 0x01 are left out: aapt v1 keeps that byte for attrs.
 * Usage: java tools/PublicXml.java RES_DIR OUT_FILE R.java...
 */
public class PublicXml {
    public static void main(String[] args) throws IOException {
        Path res = Path.of(args[0]);
        Map<String, TreeSet<String>> present = new TreeMap<>();
        Pattern valueItem = Pattern.compile(
                "<(string-array|integer-array|string|color|dimen|style|bool|integer|array|plurals|drawable|item)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern type = Pattern.compile("\\btype=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/([\\w.]+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The folder name up to its first hyphen is the type, so "drawable-hdpi" gives
                // "drawable" and "values-zh" gives "values".
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String file = f.getFileName().toString();
                // Non-XML files such as PNGs are named by their file name only and are never
                // scanned for ids.
                String text = file.endsWith(".xml") ? Files.readString(f) : "";
                if (dir.equals("values")) {
                    Matcher m = valueItem.matcher(text);
                    while (m.find()) {
                        Matcher n = name.matcher(m.group(2));
                        if (!n.find()) continue;
                        String t = m.group(1);
                        // An item tag takes its type from its type attribute, and an item with no
                        // type is skipped.
                        if (t.equals("item")) {
                            Matcher tm = type.matcher(m.group(2));
                            if (!tm.find()) continue;
                            t = tm.group(1);
                        }
                        // Both string-array and integer-array fall into "array", the class R uses
                        // for them.
                        if (t.endsWith("-array")) t = "array";
                        // Dots become underscores to match R field names, so "Theme.App" gives
                        // "Theme_App".
                        add(present, t, n.group(1).replace('.', '_'));
                    }
                } else {
                    // The name stops at the first dot, so "bg.9.png" gives "bg".
                    add(present, dir, file.substring(0, file.indexOf('.')));
                }
                // Ids are gathered from every XML file, values files included.
                Matcher m = newId.matcher(text);
                while (m.find()) add(present, "id", m.group(1).replace('.', '_'));
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Pattern typeClass = Pattern.compile("class (\\w+) \\{");
        // Only int fields with an eight-digit hex literal match, so int[] arrays in R are not
        // picked up.
        Pattern field = Pattern.compile("public static int (\\w+) = (0x[0-9a-fA-F]{8});");
        TreeSet<String> done = new TreeSet<>();
        for (int i = 2; i < args.length; i++) {
            String current = null;
            for (String line : Files.readAllLines(Path.of(args[i]))) {
                Matcher c = typeClass.matcher(line);
                // Each class line resets the current type, so a field belongs to the nearest class
                // declared above it.
                if (c.find()) current = c.group(1);
                Matcher f = field.matcher(line);
                // A prefix of 0x7f01 means type byte 0x01, which the header says aapt v1 keeps for
                // attrs.
                if (current == null || !f.find() || f.group(2).toLowerCase().startsWith("0x7f01")) continue;
                // The done set stops a type and name that appears in several R files from being
                // written twice.
                if (present.getOrDefault(current, new TreeSet<>()).contains(f.group(1))
                        && done.add(current + "/" + f.group(1))) {
                    // An id needs an item declaration as well as its public entry.
                    if (current.equals("id")) {
                        out.append("  <item type=\"id\" name=\"").append(f.group(1)).append("\"/>\n");
                    }
                    out.append("  <public type=\"").append(current).append("\" name=\"").append(f.group(1))
                            .append("\" id=\"").append(f.group(2)).append("\"/>\n");
                }
            }
        }
        Files.writeString(Path.of(args[1]), out.append("</resources>\n"));
    }

    private static void add(Map<String, TreeSet<String>> present, String type, String name) {
        present.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }
}
