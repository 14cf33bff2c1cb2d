#!/bin/bash
# aar-aapt.sh FRAMEWORK_RES APP_PKG EXTRA_PKGS   (run by Maven in the project dir)
# Unpacks each AAR, puts its classes on the class path, and runs aapt over the app's and the
# AARs' res/: R.java for the app, for each AAR's package and for EXTRA_PKGS (colon-separated),
# and the resource APK that Robolectric reads.
set -euo pipefail; B=$PWD T=$PWD/target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S $B/src/main/res) pkgs=(${3//:/ }) assets=()
unpack() { # $1 = main|test, $2 = where the AAR classes go
  for f in $T/aar-files/$1/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename $f .aar); mkdir -p $d; (cd $d && jar xf $f)
    for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then (cd $2 && jar xf $j); fi; done
    if [ -d $d/res ]; then res+=(-S $d/res); fi
    pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
  done
}
# SmartRefreshLayout's AARs refer to the support library: the Jetifier maps them to AndroidX.
java -cp "$T/jetifier/*" $B/scripts/Jetify.java $T/aar-files/main/refresh-*.aar > $T/jetify.log 2>&1 || { cat $T/jetify.log; exit 1; }
unpack main $T/classes; unpack test $T/test-classes
if [ -d $B/src/main/assets ]; then assets=(-A $B/src/main/assets); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$2" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M $B/src/main/AndroidManifest.xml \
  -I "$1" "${res[@]}" "${assets[@]}" --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $B/src/main/AndroidManifest.xml $T/resources.ap_ "$2" > $T/test-classes/com/android/tools/test_config.properties
# TLS key of the OSS upload stand-in (stubs/.../OssServer, which also answers WeChat's OAuth host and
# Tencent IM's REST host), the trust store holding it, and the hosts file that maps those host names
# to it (the surefire argLine points the JVM at these).
if [ ! -f $T/oss-trust.p12 ]; then
  keytool -genkeypair -keystore $T/oss-tls.p12 -storetype PKCS12 -storepass changeit -alias oss -keyalg RSA -keysize 2048 \
    -validity 3650 -dname CN=oss-cn-zhangjiakou.aliyuncs.com \
    -ext SAN=dns:oss-cn-zhangjiakou.aliyuncs.com,dns:*.oss-cn-zhangjiakou.aliyuncs.com,dns:api.weixin.qq.com,dns:console.tim.qq.com >/dev/null 2>&1
  keytool -exportcert -keystore $T/oss-tls.p12 -storepass changeit -alias oss -file $T/oss.crt >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $T/oss-trust.p12 -storetype PKCS12 -storepass changeit -alias oss -file $T/oss.crt >/dev/null 2>&1
fi
[ -f $T/oss-hosts ] || printf '127.0.0.1 localhost oss-cn-zhangjiakou.aliyuncs.com dsfimgs.oss-cn-zhangjiakou.aliyuncs.com example-bucket.oss-cn-zhangjiakou.aliyuncs.com api.weixin.qq.com console.tim.qq.com\n' > $T/oss-hosts
