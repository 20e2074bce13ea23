/*
 * Common result envelope of success flag, code, message and secure value, which subclasses such as
 * AdvertisementDto inherit.
 */
package com.dalronex.blockchain.presentation.model;

import java.io.Serializable;

public class BaseDto implements Serializable {
   /**
    * A fixed id keeps serialized data readable across compatible field changes.
    */
   private static final long serialVersionUID = 5660633701487546758L;
    private boolean success; // 返回结果
    private String secure; // 服务器让APP控制
    private String code; // 返回码
    private String message; // 返回内容描述

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    /**
     * This and getCode return their String fields typed as Object, so callers cast them to String
     * to use them as text.
     */
    public Object getSecure() {
        return this.secure;
    }

    public Object getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
