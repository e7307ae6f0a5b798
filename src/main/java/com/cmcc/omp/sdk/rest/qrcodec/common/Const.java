package com.cmcc.omp.sdk.rest.qrcodec.common;

/** The SDK's shared constants (its preference classes implement it). */
public interface Const {
}
