package com.caldatro.sdk.api.model;

/**
 * A message sent to the customer.
 */
public class PtMessageModel extends GenericMessageModel {
}
