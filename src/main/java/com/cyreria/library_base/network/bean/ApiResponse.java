/*
 * Generic response envelope holding a six-digit string code, payload, message and notice, with
 * predicates that classify the code. The no-arg constructor and setters let a converter such as
 * Gson fill it field by field.
 */
package com.cyreria.library_base.network.bean;

public class ApiResponse<T> {
    /* 成功 */
    public static final String CODE_SUCCESS = "000001";
    /* 参数有误 */
    public static final String CODE_PARAM_ERROR = "000002";
    /* Token失效 */
    public static final String CODE_TOKEN_ERROR = "000003";
    /* 资源不存在 */
    public static final String CODE_NOT_FOUND = "000004";
    /* 未知错误 */
    public static final String CODE_UNKNOWN_ERROR = "999999";

    /**
     * Compared only by string equality, so "1" does not match "000001".
     */
    private String code;
    private T data;
    private String message;
    private ItemNotice notice;

    public ApiResponse() {
    }

    public ApiResponse(String code, T data, String message, ItemNotice notice) {
        this.code = code;
        this.data = data;
        this.message = message;
        this.notice = notice;
    }

    /**
     * 获取服务返回码
     */
    public String getCode() {
        return code;
    }

    /**
     * 修改服务返回码
     * {@link #CODE_SUCCESS} {@link #CODE_PARAM_ERROR} {@link #CODE_TOKEN_ERROR}
     * {@link #CODE_NOT_FOUND} {@link #CODE_UNKNOWN_ERROR}
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 获取返回数据
     */
    public T getData() {
        return data;
    }

    /**
     * 修改返回数据
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 获取返回描述
     */
    public String getMessage() {
        return message;
    }

    /**
     * 修改返回描述
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取通告
     */
    public ItemNotice getNotice() {
        return notice;
    }

    public void setNotice(ItemNotice notice) {
        this.notice = notice;
    }

    /**
     * 判断是否成功
     */
    public boolean isSuccess() {
        // The constant is the receiver, so a null code from a missing JSON field gives false
        // instead of throwing. Example: code "000003" gives false here and true from
        // isTokenInvalid.
        return CODE_SUCCESS.equals(code);
    }

    /**
     * 判断Token是否失效
     */
    public boolean isTokenInvalid() {
        return CODE_TOKEN_ERROR.equals(code);
    }

    /**
     * Any code outside these constants, such as "000004" or "999999", makes all three predicates
     * false.
     */
    public boolean isParamInvalid() {
        return CODE_PARAM_ERROR.equals(code);
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", notice=" + notice +
                '}';
    }
}
