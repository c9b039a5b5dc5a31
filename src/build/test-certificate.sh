#!/usr/bin/env bash
# Makes the self-signed certificate that the tests' local server shows for the platform's hosts;
# surefire trusts it through javax.net.ssl.trustStore.
set -euo pipefail
cd "$(dirname "$0")/../.."
store=target/test-certificate.jks
[ -f "$store" ] && exit 0
mkdir -p target
names=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' src/test/hosts)
keytool -genkeypair -alias local -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$names,dns:localhost" -keystore "$store" -storepass changeit -keypass changeit -noprompt
