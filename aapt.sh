#!/bin/bash
# Android resource/AAR step of the Maven build (exec-maven-plugin, phase generate-sources).
#  1. explodes every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. unzips their classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes (test-only AARs)
#  3. runs Debian's aapt over the app's res + every AAR's res: the app's R.java, R.txt and the resources apk
#     (target/aapt/resources.ap_) that Robolectric loads;
#  4. writes each library's R.java (package from its AndroidManifest.xml) with only the symbols its R.txt lists,
#     valued from the app's R.txt (what the Android Gradle plugin does).
#  5. copies src/main/java to <build dir>/src-main (the build's sources)
#  6. writes the R classes that the code imports from other packages (same symbols and values as the app's R)
# usage: aapt.sh <project basedir> <build dir>
set -euo pipefail
base=$1; out=$2
# Full rebuild of the outputs every time: kapt/kotlinc see target/classes (it holds the AAR classes), and stale
# outputs there break them (Dagger skips a Foo_Factory it finds on the classpath; javac's incremental step then deletes it).
rm -rf "$out/src-main" "$out/kapt" "$out/aars" "$out/classes" "$out/kotlin-classes" "$out/test-classes" "$out/kotlin-test-classes" "$out/generated-sources/r"
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aapt/assets"
# the app's assets: packaged into resources.ap_ (aapt -A), where Robolectric reads them, and named in test_config.properties (android_merged_assets)
rm -rf "$out/aapt/assets" && mkdir -p "$out/aapt/assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$out/aapt/assets/"; fi

explode() { # $1 = .aar, $2 = where its classes go
  local d="$out/aars/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  # aapt 1 cannot read two things that AGP/aapt2 write into AAR values: the <id name=".."/> shorthand,
  # and a format="" on an android: attribute inside <declare-styleable> ("has already been defined").
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    # aapt 1 cannot see ids that a layout names before any layout declares them: declare them where named
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
}

res_args=(-S "$base/src/main/res")
for a in "$out"/aar/main/*.aar; do
  explode "$a" "$out/classes"
  d="$out/aars/$(basename "$a" .aar)"
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
done
for a in "$out"/aar/test/*.aar; do if [ -f "$a" ]; then explode "$a" "$out/test-classes"; fi; done
# androidx.test:monitor (from Robolectric) is built by Kotlin 2.x: its .kotlin_module crashes kotlinc 1.7
rm -f "$out"/test-classes/META-INF/*.kotlin_module

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$out/aapt/assets" \
  "${res_args[@]}" \
  -J "$out/generated-sources/r" \
  --output-text-symbols "$out/aapt" \
  -F "$out/aapt/resources.ap_"

for d in "$out"/aars/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)" ] && continue
  mkdir -p "$out/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; kind[k] = $1; next }
    { k = $2 " " $3
      if ((k in val) && !(k in done)) {
        done[k] = 1
        if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
        body[$2] = body[$2] "    public static final " kind[k] " " $3 " = " val[k] ";\n" } }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$out/aapt/R.txt" "$d/R.txt" > "$out/generated-sources/r/${pkg//.//}/R.java"
done

# R classes that the first commit imports under other package names
for pkg in com.qishizhengtu.qishistaff com.miremex.iosdialog com.uama.zxing; do
  mkdir -p "$out/generated-sources/r/${pkg//.//}"
  sed "s/^package com\.braberel\.manager;/package $pkg;/" "$out/generated-sources/r/com/braberel/manager/R.java" \
    > "$out/generated-sources/r/${pkg//.//}/R.java"
done

# the sources that build
cp -r "$base/src/main/java" "$out/src-main"
