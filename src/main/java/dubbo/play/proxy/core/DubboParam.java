/*
 * Serializable request that the consumer proxy fills and the provider's invoke reads:
 * implementation class name, method descriptor, argument values, and the caller's log uuid and
 * session id.
 */
package dubbo.play.proxy.core;

import java.io.Serializable;
import java.util.List;

/**
 * dubbo参数实体
 */
public class DubboParam implements Serializable{
	private static final long serialVersionUID = 1L;
    /** 将要操作的模块，可能是类名*/
    private String module;

    // 调用哪个方法
    private String method;

    // 方法的参数(们)
    private List paramVals;

    private Boolean reLoadServerClass = true; //刷新服务器class缓存


    /**
     * The provider installs this as its current log uuid when it is non-empty.
     */
    private String uuid;

    private String sessionid;


    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Boolean getReLoadServerClass() {
        return reLoadServerClass;
    }

    public void setReLoadServerClass(Boolean reLoadServerClass) {
        this.reLoadServerClass = reLoadServerClass;
    }

    /**
     * Null when the proxied method was called without arguments; the provider then invokes with no
     * parameters.
     */
    public List getParamVals() {
        return paramVals;
    }

    public void setParamVals(List paramVals) {
        this.paramVals = paramVals;
    }

    /**
     * Protected, so the ids can be read and set only by code in this package or subclasses.
     */
    protected String getUuid() {
		return uuid;
	}

	protected void setUuid(String uuid) {
		this.uuid = uuid;
	}

	protected String getSessionid() {
		return sessionid;
	}

	protected void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
