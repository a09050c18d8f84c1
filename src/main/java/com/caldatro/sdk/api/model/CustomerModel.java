package com.caldatro.sdk.api.model;

/**
 * Customer profile answer; no caller reads its fields.
 */
public class CustomerModel {
}
