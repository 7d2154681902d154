#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-test-resources); env: OUT STOREPASS [JDK_HOME].
# Makes, with the JDK's keytool only, the TLS material of the stand-in HTTPS server:
#   $OUT/ca.p12          stand-in CA (key + self-signed cert, BasicConstraints CA:true)
#   $OUT/ca.pem          its certificate
#   $OUT/server.p12      alias "server": key + chain [server cert signed by the CA, CA cert]
#   $OUT/server.pem      the server certificate: SAN = the host names the app calls (below)
#   $OUT/truststore.p12  only the CA (javax.net.ssl.trustStore of the test JVM)
#   $OUT/hosts           localhost and the typed merchant host shop.vendor.example only (jdk.net.hosts.file)
# Everything is made anew on each build (keys are throw-away, validity 30 days).
set -euo pipefail
: "${OUT:?}" "${STOREPASS:=changeit}"

KEYTOOL=keytool
if [ -n "${JDK_HOME:-}" ] && [ -x "$JDK_HOME/bin/keytool" ]; then KEYTOOL="$JDK_HOME/bin/keytool"; fi
command -v "$KEYTOOL" >/dev/null || { echo "ERROR: keytool not found (JDK_HOME=${JDK_HOME:-})" >&2; exit 1; }

# Names the app calls: settings defaults and presets (ConfigManager, EnvActivity, AppConst), literal hosts.
# A wildcard covers one label only (eu., euadmin., sso., login.service.example).
SAN="dns:*.service.example,dns:service.example,dns:www.mapquestapi.com,dns:one.acmemall.example,dns:api.shop.example,dns:shop.example.com"
SAN="$SAN,dns:*.prod.example,dns:*.alt.example,dns:*.staging.example,dns:*.erp.example,dns:*.test.example,dns:*.vendor.example,dns:*.server.example,dns:localhost,ip:127.0.0.1"

rm -rf "$OUT"
mkdir -p "$OUT"
cd "$OUT"
kt() { "$KEYTOOL" "$@" -storepass "$STOREPASS" -storetype PKCS12; }

# 1. CA
kt -genkeypair -keystore ca.p12 -alias ca -keyalg RSA -keysize 2048 -validity 30 \
   -dname "CN=Stand-in Test CA, O=Robolectric stand-in" -ext bc:c
kt -exportcert -keystore ca.p12 -alias ca -rfc -file ca.pem

# 2. server key, CSR, certificate signed by the CA (the SAN goes on the certificate in -gencert)
kt -genkeypair -keystore server.p12 -alias server -keyalg RSA -keysize 2048 -validity 30 \
   -dname "CN=stand-in.service.example, O=Robolectric stand-in"
kt -certreq -keystore server.p12 -alias server -file server.csr
kt -gencert -keystore ca.p12 -alias ca -infile server.csr -outfile server.pem -rfc -validity 30 \
   -ext "SAN=$SAN" -ext "KU=digitalSignature,keyEncipherment" -ext "EKU=serverAuth"

# 3. put the chain into server.p12 (the CA cert first, so keytool can build the chain for the reply)
kt -importcert -noprompt -keystore server.p12 -alias ca -file ca.pem
kt -importcert -noprompt -keystore server.p12 -alias server -file server.pem

# 4. trust store of the test JVM: the CA only
kt -importcert -noprompt -keystore truststore.p12 -alias standin-ca -file ca.pem

# 5. hosts file for -Djdk.net.hosts.file: only localhost (and the merchant host a user types, which
#    MerchantActivity looks up before use) resolves, so a request that bypassed the proxy
#    fails with UnknownHostException instead of leaving the machine
printf '127.0.0.1 localhost\n::1 localhost\n127.0.0.1 shop.vendor.example\n' > hosts

rm -f server.csr
echo "stand-in TLS: $OUT (keytool: $KEYTOOL; SAN $SAN)"
