/*
 * Prepares Android resources and classes for a Maven build in one pass: main unpacks the AARs,
 * rewrites each library's res/ into a form aapt v1 accepts, merges assets, runs aapt once to get
 * the app's R.java, the merged R.txt and the resource apk, then derives an R class for each
 * library package from those merged values. Unpacking and rewriting are incremental through empty
 * .done stamp files compared by modification time. explode stamps each AAR folder, and main
 * compares each rewritten res folder's stamp against that AAR stamp, so a newer AAR redoes both
 * steps. The macro table is filled from every main AAR before any res folder is rewritten, so a
 * reference resolves whichever library defines it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android build step for a plain Maven build (no Gradle, no Android SDK). Run with the JDK's
 * source launcher from maven-antrun-plugin in generate-sources:
 *
 *   java tools/AndroidPrepare.java BASEDIR BUILD_DIR AAR_DIR FRAMEWORK_INCLUDE
 *
 * 1. Unzips every AAR that maven-dependency-plugin copied to AAR_DIR/main and AAR_DIR/test into
 *    its own folder (AndroidManifest.xml, R.txt, res/, assets/), and unzips its classes.jar and libs/*.jar into target/classes (main) or
 *    target/test-classes (test): those folders are on the class paths of kotlinc, javac and surefire.
 * 2. Rewrites each library's res/ into target/android/lib-res/NAME so that Debian's aapt (v1)
 *    accepts what aapt2 wrote into the AARs: {@code <id name=..>} tags, {@code <macro>}s and
 *    {@code @macro/} references, repeated attrs in one declare-styleable, and inline
 *    {@code <aapt:attr>} resources (extracted into files of their own, as aapt2 does).
 * 3. Runs aapt over src/main/res plus all library res: R.java for the app package (final ids, all
 *    symbols, as aapt makes it), the merged R.txt and the resource apk target/android/resources.ap_
 *    (with the AARs' assets and src/main/assets merged into target/android/assets)
 *    that Robolectric loads (android_resource_apk in test_config.properties).
 * 4. Writes an R class for each library package that has resources, with the symbols of its own
 *    R.txt and the merged values (as AGP does); all R sources go to target/generated-sources/r.
 */
public class AndroidPrepare {
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        // Arguments are positional; the AAPT environment variable overrides the aapt executable,
        // which otherwise is looked up as "aapt" on the PATH.
        Path base = Paths.get(args[0]), build = Paths.get(args[1]), aars = Paths.get(args[2]);
        String framework = args[3];
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        long t0 = System.currentTimeMillis();

        // Only the main AARs feed resources and library R classes; the test AARs contribute
        // classes to test-classes and nothing else.
        List<Path> mainAars = explode(aars.resolve("main"), build.resolve("classes"));
        explode(aars.resolve("test"), build.resolve("test-classes"));
        long t1 = System.currentTimeMillis();

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPkg = packageOf(manifest);
        Path libRes = build.resolve("android/lib-res");
        Map<String, String> macros = new HashMap<>();
        for (Path d : mainAars) collectMacros(d.resolve("res"), macros);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString()));
        // the app's res/ first: with --auto-add-overlay the first -S folder wins
        if (Files.isDirectory(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        // Keyed by library package and sorted, so the R classes come out in a stable order; it
        // holds a list because two AARs can declare one package, and their symbols are then merged
        // into one R class.
        TreeMap<String, List<Path>> libRtxt = new TreeMap<>();
        for (Path d : mainAars) {
            Path res = d.resolve("res");
            // A res folder holding only empty directories adds no -S folder.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path out = libRes.resolve(d.getFileName());
                Path stamp = libRes.resolve(d.getFileName() + ".done");
                // The rewrite reruns when its stamp is missing or older than the AAR folder's
                // .done stamp, e.g. a stamp time of 100 against a .done time of 105 compares below
                // zero and the folder is rebuilt.
                if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(d.resolve(".done"))) < 0) {
                    // normalizeRes copies without replacing existing files, so leftovers from an
                    // earlier rewrite must go first or the copy would fail.
                    deleteTree(out);
                    normalizeRes(res, out, macros);
                    Files.writeString(stamp, "");
                }
                // The -S order is the app's res, then each library in the sorted order of its AAR
                // file name.
                cmd.add("-S");
                cmd.add(out.toString());
            }
            Path rtxt = d.resolve("R.txt");
            // A library gets an R class only if its R.txt is non-empty and it has a manifest; a
            // library whose package equals the app's is skipped because aapt already writes that
            // R.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(d.resolve("AndroidManifest.xml"))) {
                String p = packageOf(d.resolve("AndroidManifest.xml"));
                if (p != null && !p.equals(appPkg)) libRtxt.computeIfAbsent(p, k -> new ArrayList<>()).add(rtxt);
            }
        }
        long t2 = System.currentTimeMillis();

        Path gen = build.resolve("generated-sources/r"), out = build.resolve("android");
        // Emptied each run, so the R class of a library that was dropped does not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // assets: the AARs' assets/ and then src/main/assets (which wins) merged into one folder
        Path assets = out.resolve("assets");
        // Rebuilt from scratch each run; the REPLACE_EXISTING copy lets the later folder win a
        // clash, so a later AAR overrides an earlier one and src/main/assets overrides them all.
        deleteTree(assets);
        List<Path> assetDirs = new ArrayList<>();
        for (Path d : mainAars) assetDirs.add(d.resolve("assets"));
        assetDirs.add(base.resolve("src/main/assets"));
        for (Path a : assetDirs) {
            if (!Files.isDirectory(a)) continue;
            try (Stream<Path> s = Files.walk(a)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path t = assets.resolve(a.relativize(f).toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The folder exists only if at least one asset file was copied, so -A is passed only then.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols writes R.txt into the android folder, where writeLibraryRClasses
        // reads it after aapt ends.
        cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "--output-text-symbols", out.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        // stderr is merged into stdout so one read drains everything, and reading it all before
        // waitFor keeps aapt from stalling on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (!log.isBlank()) System.out.println(log.strip());
        if (rc != 0) {
            System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }
        long t3 = System.currentTimeMillis();
        // the first commit imports the app's R under two packages: one set of ids serves both
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        Path mbR = gen.resolve("com/syrino/mb/R.java");
        Files.createDirectories(mbR.getParent());
        // Pattern.quote makes the dots of the app package match literally in the package line.
        Files.writeString(mbR, Files.readString(appR).replaceFirst("package " + Pattern.quote(appPkg) + ";", "package com.syrino.mb;"));
        int fields = writeLibraryRClasses(out.resolve("R.txt"), libRtxt, gen);
        // The res folder count is the number of -S flags, app res included.
        System.out.printf("AndroidPrepare: %d AARs, %d res dirs, R for %s + %d library packages (%d fields); unzip %d ms, res %d ms, aapt %d ms, library R %d ms%n",
                mainAars.size(), (cmd.stream().filter("-S"::equals).count()), appPkg, libRtxt.size(), fields,
                t1 - t0, t2 - t1, t3 - t2, System.currentTimeMillis() - t3);
    }

    // ---------------------------------------------------------------- AARs
    static List<Path> explode(Path dir, Path classesOut) throws IOException {
        // A folder is returned for every AAR, including those skipped as up to date, so main still
        // sees every library on each run.
        List<Path> result = new ArrayList<>();
        if (!Files.isDirectory(dir)) return result;
        Files.createDirectories(classesOut);
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes which jar wins a duplicate class name and the order of the -S folders.
            aarFiles = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // only AndroidManifest.xml, R.txt, res/ and assets/ are written to the AAR's folder; classes.jar and
        // libs/*.jar are unzipped from memory into the class output folder (a name that two jars
        // hold is written once: the first wins)
        Set<String> claimed = new HashSet<>();
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString();
            // Drops the four characters of ".aar": "lib-1.0.aar" gives the folder "lib-1.0".
            Path d = dir.resolve(name.substring(0, name.length() - 4));
            result.add(d);
            Path stamp = d.resolve(".done");
            // Skips an AAR whose stamp is at least as new as the AAR file.
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
            deleteTree(d);
            Files.createDirectories(d);
            // A jar inside the AAR cannot be read in place by ZipInputStream, so its bytes are
            // held until the outer zip is done.
            List<byte[]> jars = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        jars.add(in.readAllBytes());
                    } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.startsWith("assets/")) {
                        // An entry whose normalized path leaves the folder, such as res/../../x,
                        // stops the build with an IOException.
                        Path target = d.resolve(n).normalize();
                        if (!target.startsWith(d)) throw new IOException("bad zip entry " + n);
                        Files.createDirectories(target.getParent());
                        // The folder was emptied above; an entry name the AAR lists twice would
                        // make this copy throw.
                        Files.copy(in, target);
                    }
                }
            }
            // The jar manifest, module-info and multi-release versions are dropped; claimed.add
            // runs last, so only names that pass the other tests are claimed, and it returns false
            // for a name an earlier jar already wrote.
            for (byte[] j : jars)
                unzip(j, classesOut, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
                        && !n.startsWith("META-INF/versions/") && claimed.add(n));
            // Written last, so an unpack that fails leaves no stamp and is redone on the next run.
            Files.writeString(stamp, "");
        }
        return result;
    }

    interface NameFilter { boolean accept(String name); }

    /**
     * Unzips a jar held in memory into dest, skipping directories and names the filter rejects;
     * REPLACE_EXISTING overwrites files of earlier runs.
     */
    static void unzip(byte[] zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || !filter.accept(n)) continue;
                Path target = dest.resolve(n).normalize();
                if (!target.startsWith(dest)) throw new IOException("bad zip entry " + n);
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package="..." found anywhere in the text, e.g. package="com.example.app"
        // gives com.example.app; with none it returns null.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- resources
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*(/>|>\\s*</id>)");
    /**
     * Groups are the opening tag, the body and the closing tag; the lazy body keeps each
     * declare-styleable separate.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches an attr that is self-closed or has a body of enum or flag children; group 1 is its
     * name.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);
    /** a framework attr must not be given a format again (aapt: 'has already been defined') */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?\\bname=\"android:[^\"]+\")|(<attr\\b[^>]*?\\bname=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"");
    /** aapt (v1) resolves @id/x only after the file that creates it: @+id/ works everywhere */
    /** aapt2 accepts a fraction in <dimen>; aapt (v1) only as a typed item */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    static final Pattern ID_REF = Pattern.compile("\"@id/");

    /**
     * Later definitions of a name overwrite earlier ones, so with a clash the last AAR in sorted
     * order wins; files without "<macro" are skipped unparsed.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f);
                if (!t.contains("<macro")) continue;
                Matcher m = MACRO.matcher(t);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static String expandMacros(String t, Map<String, String> macros) {
        // Up to ten passes let a macro body that names another macro expand too: with a as
        // "@macro/b" and b as "@string/x", pass one gives @macro/b and pass two @string/x.
        for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
            Matcher m = MACRO_REF.matcher(t);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                // An unknown macro stops the whole build.
                if (v == null) throw new IllegalStateException("unknown macro " + m.group());
                // quoteReplacement keeps a $ or backslash in a macro body literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            t = sb.toString();
        }
        return t;
    }

    static void normalizeRes(Path res, Path out, Map<String, String> macros) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path target = out.resolve(res.relativize(f).toString());
            Files.createDirectories(target.getParent());
            String dirName = f.getParent().getFileName().toString();
            if (!f.toString().endsWith(".xml")) { Files.copy(f, target); continue; }
            String t = Files.readString(f);
            String orig = t;
            if (dirName.startsWith("values")) {
                // The definitions are removed because aapt v1 has no <macro> tag; their bodies are
                // already in the map.
                t = MACRO.matcher(t).replaceAll("");
                // Group 1 keeps the name with its leading space: <id name="x"/> becomes <item
                // type="id" name="x"/>.
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\"$1/>");
                // Groups of the branch that did not match are empty, so only the format goes:
                // <attr format="color" name="android:textColor"/> becomes <attr
                // name="android:textColor"/>.
                t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll("$1$2$3");
                t = dedupeStyleableAttrs(t);
                // e.g. <dimen name="w">50%p</dimen> becomes <item name="w" type="dimen"
                // format="fraction">50%p</item>.
                t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                t = ID_REF.matcher(t).replaceAll("\"@+id/");
            }
            t = expandMacros(t, macros);
            // A cheap text test, so only files that use the aapt namespace are parsed into a DOM.
            if (t.contains(AAPT_NS) && t.contains("aapt:attr")) {
                extractInline(t, target, out, dirName);
                continue;
            }
            // Unchanged files are copied byte for byte; changed text is written as UTF-8.
            if (t.equals(orig)) Files.copy(f, target); else Files.writeString(target, t);
        }
    }

    /**
     * Within each declare-styleable the first attr of a name is kept and later ones removed; the
     * seen set is fresh per styleable, so one attr may still appear in several styleables, and
     * text outside styleables is untouched.
     */
    static String dedupeStyleableAttrs(String t) {
        Matcher m = STYLEABLE.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(body);
            // quoteReplacement keeps $ and backslashes in the rebuilt styleable literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** aapt2's inline XML: {@code <aapt:attr name="android:drawable"><vector/></aapt:attr>} becomes a file of its own. */
    static void extractInline(String text, Path target, Path resOut, String dirName) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getNamespaceURI and getLocalName checks in
        // extractInlineRec.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        String baseName = target.getFileName().toString().replace(".xml", "");
        // The qualifiers keep their dash, e.g. "drawable-v24" gives "-v24", so an extracted file
        // lands in a folder with the same qualifiers as its source.
        String qualifiers = dirName.contains("-") ? dirName.substring(dirName.indexOf('-')) : "";
        // One counter, shared through the recursion, keeps names unique within the file:
        // aapt_icon__0, aapt_icon__1.
        int[] counter = {0};
        extractInlineRec(doc.getDocumentElement(), baseName, qualifiers, resOut, counter);
        // Runs after every aapt:attr is gone, so the namespace declaration is no longer used.
        doc.getDocumentElement().removeAttributeNS("http://www.w3.org/2000/xmlns/", "aapt");
        write(doc, target);
    }

    static void extractInlineRec(Element el, String baseName, String qualifiers, Path resOut, int[] counter) throws Exception {
        List<Element> children = new ArrayList<>();
        // Children are gathered first because removeChild during the sibling walk would cut the
        // walk short.
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) children.add((Element) n);
        for (Element c : children) {
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                String attr = c.getAttribute("name");
                Element inner = null;
                for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) { inner = (Element) n; break; }
                // An aapt:attr with no element inside is dropped and sets no attribute.
                if (inner == null) { el.removeChild(c); continue; }
                // Nested inline resources are extracted before the inner element is copied, so
                // they take the lower numbers: a gradient inside an inline vector becomes __0 and
                // the vector __1.
                extractInlineRec(inner, baseName, qualifiers, resOut, counter);
                String type = typeForInline(attr, inner.getLocalName() != null ? inner.getLocalName() : inner.getNodeName());
                String name = "aapt_" + baseName + "__" + counter[0]++;
                Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element root = (Element) d.importNode(inner, true);
                d.appendChild(root);
                // Declared on the new root so the extracted file binds the android prefix its
                // attributes use.
                root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
                write(d, resOut.resolve(type + qualifiers).resolve(name + ".xml"));
                String local = attr.contains(":") ? attr.substring(attr.indexOf(':') + 1) : attr;
                // The parent gets a reference like @drawable/aapt_icon__0; another prefix is
                // resolved in the scope of the aapt:attr, and a name without a prefix becomes a
                // plain attribute.
                if (attr.startsWith("android:")) el.setAttributeNS(ANDROID_NS, "android:" + local, "@" + type + "/" + name);
                else if (attr.contains(":")) el.setAttributeNS(c.lookupNamespaceURI(attr.substring(0, attr.indexOf(':'))), attr, "@" + type + "/" + name);
                else el.setAttribute(local, "@" + type + "/" + name);
                el.removeChild(c);
            } else {
                extractInlineRec(c, baseName, qualifiers, resOut, counter);
            }
        }
    }

    /**
     * e.g. android:animation with root objectAnimator gives animator and with root alpha gives
     * anim; android:fillColor gives color; any other attribute gives drawable.
     */
    static String typeForInline(String attr, String rootTag) {
        if (attr.endsWith("animation")) return rootTag.equals("set") || rootTag.endsWith("Animator") ? "animator" : "anim";
        if (attr.endsWith("interpolator")) return "interpolator";
        if (attr.endsWith("Color") || attr.endsWith("color") || rootTag.equals("gradient")) return "color";
        return "drawable";
    }

    static void write(Document d, Path f) throws Exception {
        Files.createDirectories(f.getParent());
        var tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream os = Files.newOutputStream(f)) { tf.transform(new DOMSource(d), new StreamResult(os)); }
    }

    // ---------------------------------------------------------------- library R classes
    /**
     * Like AGP: each library package gets an R class with the symbols of its own R.txt, with the
     * values (ids, styleable arrays and indexes) of the app's merged R.txt written by aapt.
     */
    static int writeLibraryRClasses(Path mergedRtxt, Map<String, List<Path>> libRtxt, Path gen) throws IOException {
        // A merged line such as "int drawable icon 0x7f020000" becomes key "drawable icon" with
        // {"int", "0x7f020000"}; the limit of four fields keeps a styleable array's spaces in its
        // value.
        Map<String, String[]> merged = new HashMap<>();   // "type name" -> {javaType, value}
        for (String line : Files.readAllLines(mergedRtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
        }
        int count = 0;
        for (Map.Entry<String, List<Path>> e : libRtxt.entrySet()) {
            TreeMap<String, TreeMap<String, String[]>> byType = new TreeMap<>();
            for (Path rtxt : e.getValue())
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ", 4);
                    // Only type and name of a library line are used, and lines with fewer than
                    // three fields are skipped; the values always come from the merged R.txt, and
                    // a symbol missing there is dropped.
                    if (f.length < 3) continue;
                    String[] v = merged.get(f[1] + " " + f[2]);
                    // Sorted maps give stable output and fold a symbol that two R.txt files of one
                    // package both list into one field.
                    if (v != null) byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], v);
                }
            StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrepare.java from R.txt */\n")
                    .append("package ").append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (var t : byType.entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
                for (var f : t.getValue().entrySet()) {
                    String javaType = f.getValue()[0], value = f.getValue()[1];
                    // Re-wraps an array value in single braces: "{ 0x7f010000, 0x7f010001 }"
                    // becomes "{0x7f010000, 0x7f010001}".
                    if (javaType.equals("int[]")) value = "{" + value.replaceAll("^\\{|\\}$", "").trim() + "}";
                    sb.append("        public static final ").append(javaType).append(' ').append(f.getKey())
                            .append(" = ").append(value).append(";\n");
                    count++;
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString());
        }
        // The total number of fields over all library R classes, for the summary line.
        return count;
    }

    // ---------------------------------------------------------------- misc
    static boolean hasFiles(Path dir) throws IOException {
        // True when any regular file lies anywhere below dir.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes each child before its parent, since Files.delete fails on a
            // non-empty directory.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
