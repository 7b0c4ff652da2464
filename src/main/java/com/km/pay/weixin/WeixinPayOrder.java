/*
 * Holds a WeChat order as parsed from the server's JSON.
 */
package com.km.pay.weixin;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat order: the PayReq fields, or a pre_entrustweb_id for signing a deduction contract.
 */
public class WeixinPayOrder {

    String app_id;
    String partner_id;
    String prepay_id;
    /**
     * package is a Java keyword, so the field takes another name and this annotation maps it to
     * the JSON key.
     */
    @SerializedName("package")
    String _package;
    String nonce_str;
    String timestamp;
    String sign;
    private String pre_entrustweb_id;

    public String getApp_id() {
        return app_id;
    }

    public String getPre_entrustweb_id() {
        return pre_entrustweb_id;
    }
}
