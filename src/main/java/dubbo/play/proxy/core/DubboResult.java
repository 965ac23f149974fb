/*
 * Serializable envelope for the outcome of one remote call: a result code from Consts.OPT_RESULT,
 * an error text on failure, and the invoked method's return value as data. In the tests, success
 * carries "1" with data and failure carries "0" with msg.
 */
package dubbo.play.proxy.core;

import java.io.Serializable;

/**
 * dubbo返回结果实体
 */
public class DubboResult implements Serializable {
    private static final long serialVersionUID = 1L;

    // 结果码, 见 util.Consts.OPT_RESULT
    private String reltCode;

    // 失败时的异常信息
    private String msg;

    // 方法的返回值
    private Object data;

    public String getReltCode() {
        return reltCode;
    }

    public void setReltCode(String reltCode) {
        this.reltCode = reltCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
