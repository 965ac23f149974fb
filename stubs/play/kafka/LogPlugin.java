package play.kafka;

/**
 * Stand-in for the host framework's LogPlugin, an addition to Play that no registry serves: the log
 * uuid and session id of the current thread.
 */
public class LogPlugin {

    private static final ThreadLocal<String> uuid = new ThreadLocal<String>();

    private static final ThreadLocal<String> sessionid = new ThreadLocal<String>();

    public static String getCurrentUuid() {
        return uuid.get();
    }

    public static void setCurrentUuid(String value) {
        uuid.set(value);
    }

    public static String getCurrentSessionid() {
        return sessionid.get();
    }

    public static void setCurrentSessionid(String value) {
        sessionid.set(value);
    }
}
