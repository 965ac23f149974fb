#!/bin/sh
# Starts one of the project's programs, after `mvn -B test` (or `mvn -B package -DskipTests`) built it,
# with the JVM flags of conf/jvm.options:
#   ./run.sh zookeeper      the ZooKeeper registry on 127.0.0.1:2181
#   ./run.sh app            the Play application on port 9000
#   ./run.sh CLASS [ARGS]   a program's main class, such as test.dubbo.TestProvider
cd "$(dirname "$0")" || exit 1
CP="target/classes:target/play/framework/*"
case "$1" in
    zookeeper) rm -rf target/zookeeper; mkdir -p target/zookeeper
               exec java @conf/jvm.options -cp "$CP" org.apache.zookeeper.server.ZooKeeperServerMain 2181 target/zookeeper ;;
    app)       exec java @conf/jvm.options -cp "$CP" -Dapplication.path=. play.server.Server ;;
    *)         exec java @conf/jvm.options -cp "$CP" "$@" ;;
esac
