#!/bin/sh
# Starts one of the project's programs, after `mvn -B test` (or `mvn -B package -DskipTests`) built it,
# with the JVM flags of conf/jvm.options:
#   ./run.sh zookeeper      the ZooKeeper registry on 127.0.0.1:2181
#   ./run.sh app            the Play application on port 9000
#   ./run.sh CLASS [ARGS]   a program's main class, such as test.dubbo.TestProvider
#   ./run.sh versionhost.VersionHost VERSION   the stand-in for the main site, on 127.0.0.1:443
cd "$(dirname "$0")" || exit 1
# The stand-in's key for www.version-host.example, and the trust store that conf/jvm.options gives every JVM
if [ ! -f target/version-host-trust.p12 ]; then
    mkdir -p target
    keytool -genkeypair -alias version-host -keyalg RSA -validity 3650 -dname CN=www.version-host.example \
        -ext SAN=dns:www.version-host.example -keystore target/version-host-key.p12 -storepass changeit >/dev/null 2>&1
    keytool -exportcert -alias version-host -keystore target/version-host-key.p12 -storepass changeit \
        -file target/version-host.cer >/dev/null 2>&1
    keytool -importcert -noprompt -alias version-host -file target/version-host.cer \
        -keystore target/version-host-trust.p12 -storepass changeit >/dev/null 2>&1
fi
CP="target/classes:target/play/framework/*"
case "$1" in
    zookeeper) rm -rf target/zookeeper; mkdir -p target/zookeeper
               exec java @conf/jvm.options -cp "$CP" org.apache.zookeeper.server.ZooKeeperServerMain 2181 target/zookeeper ;;
    app)       exec java @conf/jvm.options -cp "$CP" -Dapplication.path=. play.server.Server ;;
    *)         exec java @conf/jvm.options -cp "$CP" "$@" ;;
esac
