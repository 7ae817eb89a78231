/*
 * Holds two compile-time String constants; being static final, they are inlined into every class
 * that reads them.
 */
package com.zalrenia.tthero.quick;

/** The channel SDK's product code and key. Placeholders: the real values are not part of the source. */
public final class SdkConfig {
    public final static String productCode = "YOUR_CHANNEL_PRODUCT_CODE";
    public final static String productKey = "YOUR_CHANNEL_PRODUCT_KEY";
}
