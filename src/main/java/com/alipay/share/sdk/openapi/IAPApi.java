package com.alipay.share.sdk.openapi;

/**
 * The share API toward the payment app; create it with APAPIFactory.
 */
public interface IAPApi {
}
