package com.caldatro.sdk.api.model;

/**
 * A message of the device policy.
 */
public class DevicePolicyMessageModel extends GenericMessageModel {
}
