/*
 * Mutable settings a consumer fills in before asking for a remote reference: the application name,
 * group, version, implementation class to call, timeouts and registry credentials. Both timeouts
 * default to 5000 ms. The tests show that the consumer factory caches references by group, version
 * and reference timeout. Two instances that differ only in referenceTimeOut therefore get distinct
 * references.
 */
package dubbo.play.proxy.core;

/**
 * dubbo服务引用参数
 */
public class DubboReferenceProperties {
    private String appName;

    /**
     * Registry group the reference asks for; the tests show that a group with no provider makes
     * the lookup throw IllegalStateException naming that group.
     */
    private String group;

    /**
     * Null unless set; the tests pass the provider's exported version here so the reference
     * matches what the provider registered.
     */
    private String version;

    // 是否启用监控中心
    private boolean monitor;

    // 服务实现类的全名
    private String serviceImplFullname;

    // 调用超时与注册中心超时(毫秒)
    private int referenceTimeOut = 5000;

    private int registerTimeOut = 5000;

    // 注册中心鉴权
    private String userName;

    private String passwd;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isMonitor() {
        return monitor;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public String getServiceImplFullname() {
        return serviceImplFullname;
    }

    public void setServiceImplFullname(String serviceImplFullname) {
        this.serviceImplFullname = serviceImplFullname;
    }

    public int getReferenceTimeOut() {
        return referenceTimeOut;
    }

    public void setReferenceTimeOut(int referenceTimeOut) {
        this.referenceTimeOut = referenceTimeOut;
    }

    public int getRegisterTimeOut() {
        return registerTimeOut;
    }

    public void setRegisterTimeOut(int registerTimeOut) {
        this.registerTimeOut = registerTimeOut;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
