/*
 * Holds the single order string read from the server's Alipay order.
 */
package com.km.pay.ali;

/**
 * An Alipay order: the signed order string that PayTask.payV2 takes.
 */
public class AliPayOrder {

    private String params;

    public String getParams() {
        return params;
    }
}
