/*
 * Holds one JSON reply from the server. fastjson maps the keys code, desc and resultMap onto code,
 * message and data. The query methods sort the code into success, access-token failure or
 * refresh-token failure, which the processors in this package use to pass the reply on or throw.
 * The nested interfaces keep the client-side codes and messages apart from the codes the server
 * sends.
 */
package com.velvirio.kernel.network.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 系统返回json结果
 */
public class EagleeeResponse<T> implements IResponse<T> {

    @JSONField(name = "code")
    private int code;
    @JSONField(name = "desc")
    private String message;
    @JSONField(name = "resultMap")
    private T data;

    /**
     * Starts with code 0 and the default message, so a reply missing those keys keeps them; data
     * stays null until set.
     */
    public EagleeeResponse() {
        this(Code.DEFAULT, Message.DEFAULT);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * True only for codes 5658 and 5002. For example, 5002 falls through to the
     * ACCESS_TOKEN_EXPIRES case and returns true.
     */
    public boolean isAccessTokenInvalid() {
        switch (this.code){
            case Code.ACCESS_TOKEN_EXPIRES:
            case Code.ACCESS_TOKEN_INVALID:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for codes 5657 and 5659, which do not overlap the access-token codes.
     */
    public boolean isRefreshTokenInvalid() {
        switch (this.code){
            case Code.REFRESH_TOKEN_EXPIRES:
            case Code.REFRESH_TOKEN_INVALID:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isSuccessful() {
        // Only code 1000 counts as success. The no-data code 2701 returns false here, and callers
        // decide whether to accept it.
        return code == ServerCode.SUCCESS;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EagleeeResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public EagleeeResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    //客户端产生的错误码
    public interface Code {
        //默认为空
        int DEFAULT = 0;
        //URL不存在
        int URL_ERROR = -1;
        //连接失败
        int CONNECTION_ERROR = -2;
        //解析数据出错
        int JSON_ERROR = -3;

        //access token过期
        int ACCESS_TOKEN_EXPIRES = 5658;
        //refresh token过期
        int REFRESH_TOKEN_EXPIRES = 5657;
        //access token无效
        int ACCESS_TOKEN_INVALID = 5002;
        //refresh token无效
        int REFRESH_TOKEN_INVALID = 5659;
    }

    //客户端预设的错误信息
    public interface Message{
        String DEFAULT = "Default message.";
        String URL_ERROR = "HostConstant error.";
    }

    //服务器端返回的错误码
    public interface ServerCode {
        //成功
        int SUCCESS = 1000;
        //返回值成功，但是没有数据
        int NO_DATA = 2701;
        //服务器端异常
        int SERVER_EXCEPTION = 2000;
        //post参数错误
        int ARGS_ERROR = 8001;
        //检查更新时没有更新
        int NO_UPDATE = 8003;
        //用户身份被禁用
        int AUTHOR_PROHIBITED = 5003;
        //文本非法
        int TEXT_ILLEGAL = 9;
    }
}
