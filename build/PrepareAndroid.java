/*
 * Prepares target/ so Maven can compile the app and Robolectric can test it. main clears
 * target/classes and starts the aapt command; unpack then adds one -S per AAR resource folder and
 * collects AAR package names, and only after that are the names joined into --extra-packages. The
 * data binding step then turns src/main/res layouts into target/res and generates binding classes,
 * reading the dependency logs that unpack placed in target/db/deps-log. Last, aapt writes the R
 * sources and resources.ap_, and the Robolectric config is written to point at those outputs.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Does what the Android Gradle plugin would do before compilation: unpacks the AARs that Maven
 * copied to target/aar and target/aar-test, runs the data binding layout step, compiles the
 * resources with Debian's aapt into R classes and the resource package that Robolectric loads.
 */
public class PrepareAndroid {
    static final String PKG = "com.evnelin.privacyguardian";
    /**
     * Absolute, so the res and resources.ap_ paths written into test_config.properties are
     * absolute like the manifest and assets paths next to them.
     */
    static final File T = new File("target").getAbsoluteFile();
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // A stale Hilt root in target/classes would keep kapt from generating the component again.
        try (Stream<Path> old = Files.walk(new File(T, "classes").toPath())) {
            // Reverse order puts the deepest paths first, so each directory is already empty when
            // File.delete reaches it; delete returns false rather than throwing when it fails.
            old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (NoSuchFileException e) {
            // a clean build
        }
        File res = new File(T, "res");
        File db = new File(T, "db");
        // target/res, the data binding output, is the first -S; --auto-add-overlay lets the AAR
        // folders added later bring in resources that target/res lacks, and androidExtra is a
        // second -I beside the framework package.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "24", "-M", "src/main/AndroidManifest.xml", "-S", res.getPath(),
                "-A", "src/main/assets", "-I", FRAMEWORK, "-I", androidExtra().getPath(),
                "-J", new File(T, "generated-sources/r").getPath(), "-F", new File(T, "resources.ap_").getPath()));
        // Filled by unpack with the manifest package of each AAR that has a non-empty R.txt; aapt
        // then writes an R class for each of those packages too.
        List<String> packages = new ArrayList<>();
        unpack(new File(T, "aar"), null, new File(T, "classes"), aapt, packages);
        // Test AARs go to test-classes; passing target/aar skips any whose file name also appears
        // there, so an AAR in both folders is unpacked once, into classes.
        unpack(new File(T, "aar-test"), new File(T, "aar"), new File(T, "test-classes"), aapt, packages);
        aapt.add("--extra-packages");
        aapt.add(String.join(":", packages));

        JavaFileWriter writer = new JavaFileWriter() {
            @Override
            public void writeToFile(String canonicalName, String contents) {
                // Maps a class name to a source path: a.b.C is written to
                // generated-sources/db/a/b/C.java.
                writeToFile(new File(T, "generated-sources/db/" + canonicalName.replace('.', '/') + ".java"), contents);
            }

            @Override
            public void deleteFile(String canonicalName) {
            }
        };
        LayoutXmlProcessor processor = new LayoutXmlProcessor(PKG, writer, file -> file, true);
        // Reads src/main/res and writes the processed layouts into target/res, the folder aapt
        // later reads first.
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false, new File("src/main/res").getAbsoluteFile(), res), false, true);
        processor.writeLayoutInfoFiles(new File(db, "info"));
        new File(db, "log").mkdirs();
        // Generates the binding classes from this app's layout info in db/info together with the
        // base class logs that unpack copied from AARs into db/deps-log.
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(), new File(db, "info"),
                List.of(new File(db, "deps-log")), new File(db, "log"), new File(db, "log"), PKG, false, null, true, false, true)),
                null).generateAll(writer);

        new File(T, "generated-sources/r").mkdirs();
        run(aapt);
        // Robolectric reads com/android/tools/test_config.properties from the test classpath to
        // find the manifest, resource folder, assets, resource package and app package.
        File config = new File(T, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "android_merged_manifest=" + new File("src/main/AndroidManifest.xml").getAbsolutePath()
                + "\nandroid_merged_resources=" + res + "\nandroid_merged_assets=" + new File("src/main/assets").getAbsolutePath()
                + "\nandroid_resource_apk=" + new File(T, "resources.ap_") + "\nandroid_custom_package=" + PKG + "\n");
    }

    /** Unpacks each AAR of dir that main does not hold too: classes to classes, its resources and data binding files aside. */
    static void unpack(File dir, File main, File classes, List<String> aapt, List<String> packages) throws IOException {
        File[] aars = dir.listFiles();
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            if (main != null && new File(main, aar.getName()).exists()) {
                continue;
            }
            File out = new File(T, "aars/" + aar.getName());
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    } else if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unpackJar(zip.getInputStream(entry), classes);
                    } else if (name.startsWith("data-binding/")) {
                        // 13 is the length of data-binding/, so the entry keeps its path below
                        // that prefix; 28 below is the length of data-binding-base-class-log/.
                        copy(zip.getInputStream(entry), new File(T, "db/deps/" + name.substring(13)));
                    } else if (name.startsWith("data-binding-base-class-log/")) {
                        copy(zip.getInputStream(entry), new File(T, "db/deps-log/" + name.substring(28)));
                    } else {
                        // Everything else, such as res/, R.txt and AndroidManifest.xml, lands in
                        // target/aars/<aar name>.
                        copy(zip.getInputStream(entry), new File(out, name));
                    }
                }
            }
            File res = new File(out, "res");
            if (res.isDirectory()) {
                // In each values folder, <id name=...> elements are rewritten in place into the
                // <item type="id" name=...> form.
                for (File values : res.listFiles((d, n) -> n.startsWith("values"))) {
                    for (File xml : values.listFiles()) {
                        String text = Files.readString(xml.toPath());
                        Files.writeString(xml.toPath(), text.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replace("</id>", "</item>"));
                    }
                }
                aapt.add("-S");
                aapt.add(res.getPath());
            }
            File symbols = new File(out, "R.txt");
            // length() is 0 for a missing file too, so an AAR without R.txt adds no package.
            if (symbols.length() > 0) {
                // The first package attribute in the unpacked manifest names the package whose R
                // class aapt must generate.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(new File(out, "AndroidManifest.xml").toPath()));
                m.find();
                packages.add(m.group(1));
            }
        }
    }

    static void unpackJar(InputStream in, File classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            String name = entry.getName();
            if (name.endsWith(".class") || name.startsWith("META-INF/") && name.endsWith(".kotlin_module")) {
                // Copying from the jar stream stops at the end of the current entry, so each copy
                // holds one class or module file.
                copy(jar, new File(classes, name));
            }
        }
    }

    static void copy(InputStream in, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** A package "android" that declares the framework attributes newer than framework-res.apk, with their real ids. */
    static File androidExtra() throws Exception {
        File dir = new File(T, "android-extra");
        new File(dir, "res/values").mkdirs();
        Files.writeString(new File(dir, "AndroidManifest.xml").toPath(),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>");
        Files.writeString(new File(dir, "res/values/public.xml").toPath(), "<resources>"
                + "<attr name=\"lStar\" format=\"float\"/><public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>"
                + "</resources>");
        File apk = new File(dir, "android.apk");
        // The resulting package goes to aapt as an extra -I, so resources can refer to attributes
        // that framework-res.apk lacks.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res", "-F", apk.getPath()));
        return apk;
    }

    /** Runs aapt; its many warnings go to target/aapt.log, shown only when it fails. */
    static void run(List<String> command) throws Exception {
        File log = new File(T, "aapt.log");
        // stderr is merged into stdout and sent to target/aapt.log, which each run overwrites, so
        // the log holds only the latest command.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command) + "\n" + Files.readString(log.toPath()));
        }
    }
}
