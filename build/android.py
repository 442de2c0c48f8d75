#!/usr/bin/env python3
"""Does the Android build steps that Maven has no plugin for (see README "Build").

1. Unpacks every AAR that dependency:copy-dependencies put in target/aars/{main,test}: its
   classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes).
2. Compiles src/main/AndroidManifest.xml and src/main/res with every AAR's res/ through Debian's
   aapt (aapt1, framework API 29) into target/resources.ap_, for Robolectric. AAR resources are
   written for aapt2, so a copy of each is brought into aapt1's form first. A generated public.xml
   gives each app resource the id the committed R.java gives it; aapt's own com/ixletra/R.java is
   dropped, the library R classes it writes are compiled.
3. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
Usage: android.py TARGET_DIR
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
APP_R = os.path.join(ROOT, "src/main/java/com/ixletra/R.java")
LSTAR = "0x01010647"  # android.R.attr.lStar (API 31), unknown to aapt1's API 29 framework
for prefix in ("android", "app", "tools", "xliff", "aapt"):
    ET.register_namespace(prefix, {"android": "http://schemas.android.com/apk/res/android",
                                   "app": "http://schemas.android.com/apk/res-auto",
                                   "tools": "http://schemas.android.com/tools",
                                   "xliff": "urn:oasis:names:tc:xliff:document:1.2",
                                   "aapt": "http://schemas.android.com/aapt"}[prefix])


def unpack_aars():
    aars = []
    for kind, dest in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(TARGET, "aars", kind)
        for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            out = os.path.join(TARGET, "aar", name[:-4])
            if not os.path.isdir(out):
                with zipfile.ZipFile(os.path.join(folder, name)) as z:
                    z.extractall(out)
                jars = [os.path.join(out, "classes.jar")]
                libs = os.path.join(out, "libs")
                jars += [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
                for jar in filter(os.path.isfile, jars):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(os.path.join(TARGET, dest),
                                     [n for n in z.namelist() if not n.startswith("META-INF/")])
            if kind == "main":
                aars.append(out)
    return aars


def framework_attrs():
    out = subprocess.run(["aapt", "d", "--values", "resources", FRAMEWORK], capture_output=True,
                         text=True).stdout
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+)", out))


ANDROID_ATTR = re.compile(r'\s+android:(\w+)="[^"]*"')


def fix_library_res(src, dest, known, macros):
    """Copies one AAR's res/ into aapt1's form."""
    os.makedirs(dest, exist_ok=True)
    for folder in sorted(os.listdir(src)):
        if re.search(r"-v3\d\b", folder):
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path, out = os.path.join(src, folder, name), os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            for macro, value in macros.items():
                text = text.replace(macro, value)
            if folder.startswith("values"):
                text = fix_values(text, known)
            else:
                text = ANDROID_ATTR.sub(
                    lambda m: m.group(0) if m.group(1) in known else "", text)
            open(out, "w", encoding="utf-8").write(text)


def fix_values(text, known):
    root = ET.fromstring(text.encode("utf-8"))
    for element in list(root):
        tag = element.tag
        if tag in ("macro", "overlayable", "public", "public-group", "staging-public-group"):
            root.remove(element)
        elif tag == "id":
            element.tag, element.attrib["type"] = "item", "id"
        elif tag == "dimen" and (element.text or "").strip().endswith("%"):
            element.tag, element.attrib["type"] = "item", "fraction"
        elif tag == "declare-styleable":
            for attr in list(element):
                name = attr.get("name", "")
                if name.startswith("android:"):
                    if name[8:] not in known:
                        element.remove(attr)
                    else:
                        attr.attrib.pop("format", None)
        elif tag == "style":
            for item in list(element):
                name = item.get("name", "")
                if name.startswith("android:") and name[8:] not in known:
                    element.remove(item)
    return ET.tostring(root, encoding="unicode")


def collect_macros(res_dirs):
    """Text to replace: each macro by its value, each percent dimen (now a fraction) by its type."""
    macros = {}
    for res in res_dirs:
        values = os.path.join(res, "values")
        for name in os.listdir(values) if os.path.isdir(values) else []:
            if name.endswith(".xml"):
                for m in ET.parse(os.path.join(values, name)).getroot():
                    if m.tag == "macro":
                        macros["@macro/" + m.get("name")] = (m.text or "").strip()
                    elif m.tag == "dimen" and (m.text or "").strip().endswith("%"):
                        macros['"@dimen/%s"' % m.get("name")] = '"@fraction/%s"' % m.get("name")
                        macros[">@dimen/%s<" % m.get("name")] = ">@fraction/%s<" % m.get("name")
    return macros


def declared_ids(res_dirs, path):
    """Declares every id in values, so that forward references and public ids resolve in aapt1."""
    ids = set()
    for res in res_dirs:
        for folder, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml"):
                    ids.update(re.findall(r'"@\+?id/([\w.]+)"', open(os.path.join(folder, name),
                                                                  encoding="utf-8").read()))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i
                                          for i in sorted(ids)) + "</resources>\n")


def committed_ids():
    """(type, name) -> id, from the committed R.java."""
    ids, kind = {}, None
    for line in open(APP_R, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (0x7f\w+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def aapt(res_dirs, gen, extra=(), apk=None):
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-J", gen] + [a for r in res_dirs for a in ("-S", r)] + list(extra)
    if apk:
        cmd += ["-F", apk]
    os.makedirs(gen, exist_ok=True)
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt failed:\n" + result.stderr[-6000:])


def built_symbols(gen):
    symbols, kind = {}, None
    for line in open(os.path.join(gen, "com/ixletra/R.java"), encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+)=(0x7f\w+);", line)
        if m and kind != "styleable":
            symbols.setdefault(kind, []).append(m.group(1))
    return symbols


def write_public(symbols, path):
    pinned = committed_ids()
    types = {kind: int(i[4:6], 16) for (kind, _), i in pinned.items()}
    lines, free = [], max(types.values()) + 1
    for kind, names in sorted(symbols.items()):
        if kind in types:
            lines += ['  <public type="%s" name="%s" id="%s"/>' % (kind, n, pinned[(kind, n)])
                      for n in names if (kind, n) in pinned]
            if not any((kind, n) in pinned for n in names):
                # No app resource of this type yet: a library one holds the type at its id.
                taken = {int(i[6:], 16) for (k, _), i in pinned.items() if k == kind}
                index = min(set(range(len(taken) + 1)) - taken)
                lines.append('  <public type="%s" name="%s" id="0x7f%02x%04x"/>'
                             % (kind, names[0], types[kind], index))
        else:
            # Keeps type 0x01 for attr only (aapt1: "First type is not attr!").
            lines.append('  <public type="%s" name="%s" id="0x7f%02x0000"/>' % (kind, names[0], free))
            free += 1
    with open(path, "w") as f:
        f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")


def add_lstar(gen):
    """Puts android:lStar back into ColorStateListItem, which androidx.core reads."""
    for folder, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(folder, name)
            text = open(path, encoding="utf-8").read()
            m = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", text)
            if not m or "ColorStateListItem_android_lStar" in text:
                continue
            ids = [i.strip() for i in m.group(1).split(",") if i.strip()]
            ids = sorted(ids + [LSTAR], key=lambda i: int(i, 16))
            at = ids.index(LSTAR)
            text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {%s};"
                                % ", ".join(ids))
            text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);",
                          lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= at)) + ";",
                          text)
            text = text.replace("public static final int ColorStateListItem_alpha",
                                "public static final int ColorStateListItem_android_lStar = %d;\n"
                                "        public static final int ColorStateListItem_alpha" % at, 1)
            open(path, "w", encoding="utf-8").write(text)


def newest(paths):
    stamp = 0
    for p in paths:
        for folder, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), 0, [os.path.basename(p)])]:
            for name in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(folder, name)))
    return stamp


def main():
    aars = unpack_aars()
    apk = os.path.join(TARGET, "resources.ap_")
    gen = os.path.join(TARGET, "generated-sources/aapt")
    inputs = [APP_RES, MANIFEST, APP_R, os.path.abspath(__file__)]
    if not (os.path.exists(apk) and os.path.getmtime(apk) > newest(inputs)):
        known = framework_attrs()
        lib_res = [os.path.join(a, "res") for a in aars if os.path.isdir(os.path.join(a, "res"))]
        macros = collect_macros(lib_res)
        fixed = []
        for res in lib_res:
            dest = os.path.join(TARGET, "res-fixed", os.path.basename(os.path.dirname(res)))
            if not os.path.isdir(dest):
                fix_library_res(res, dest, known, macros)
            fixed.append(dest)
        generated = os.path.join(TARGET, "res-generated")
        shutil.rmtree(generated, ignore_errors=True)
        declared_ids([APP_RES] + fixed, os.path.join(generated, "values/ids.xml"))
        res_dirs = [generated, APP_RES] + fixed
        probe = os.path.join(TARGET, "aapt-probe")
        shutil.rmtree(probe, ignore_errors=True)
        aapt(res_dirs, probe)
        write_public(built_symbols(probe), os.path.join(generated, "values/public.xml"))
        packages = sorted({re.search(r'package="([^"]+)"', open(os.path.join(a, "AndroidManifest.xml"),
                                                                 encoding="utf-8").read()).group(1)
                           for a in aars if os.path.isdir(os.path.join(a, "res"))} - {"com.ixletra"})
        shutil.rmtree(gen, ignore_errors=True)
        aapt(res_dirs, gen, ["--extra-packages", ":".join(packages)], apk)
        os.remove(os.path.join(gen, "com/ixletra/R.java"))
        add_lstar(gen)
    config = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    assets = os.path.join(ROOT, "src/main/assets")
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=com.ixletra\n" % (MANIFEST, apk, assets))


main()
