/*
 * Mutable holder for the group, version, interface class and implementation object that describe
 * one Dubbo service export. It has only getters and setters, so any field not set stays null.
 */
package dubbo.play.proxy.core;

public class DubboServiceConfigProperies {
    private String group;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String version;

    public Class getInterfaceClz() {
        return interfaceClz;
    }

    public void setInterfaceClz(Class interfaceClz) {
        this.interfaceClz = interfaceClz;
    }

    private Class interfaceClz;

    public Object getServiceImpl() {
        return serviceImpl;
    }

    public void setServiceImpl(Object serviceImpl) {
        this.serviceImpl = serviceImpl;
    }

    private Object serviceImpl;


    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
