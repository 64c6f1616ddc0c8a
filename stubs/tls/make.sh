#!/usr/bin/env bash
# Makes the web stand-in's TLS material with the JDK's keytool: server.p12 (key and self-signed
# certificate whose subject alternative names are the hosts of hosts.txt, each with "*." too) and
# trust.p12 (that certificate alone: the test runs' javax.net.ssl.trustStore). Password "stand-in".
set -euo pipefail
cd "$(dirname "$0")"
san=$(grep -v '^#' hosts.txt | grep . | sed 's/.*/dns:&,dns:*.&/' | paste -sd, -)
rm -f server.p12 trust.p12 stand-in.crt
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=web stand-in" \
  -ext "SAN=$san" -storetype PKCS12 -keystore server.p12 -storepass stand-in
keytool -exportcert -alias stand-in -keystore server.p12 -storepass stand-in -rfc -file stand-in.crt
keytool -importcert -noprompt -alias stand-in -file stand-in.crt -storetype PKCS12 -keystore trust.p12 -storepass stand-in
rm -f stand-in.crt
