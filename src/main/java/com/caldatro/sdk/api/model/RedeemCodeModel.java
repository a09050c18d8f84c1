package com.caldatro.sdk.api.model;

/**
 * Answer to a promotion code redeem; no caller reads its fields.
 */
public class RedeemCodeModel {
}
