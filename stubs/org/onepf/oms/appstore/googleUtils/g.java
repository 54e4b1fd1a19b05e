/*
 * Stand-in for the billing library's purchase class (obfuscated as "g"), which can't be had here.
 * It only carries the product id that StandInStore consumes.
 */
package org.onepf.oms.appstore.googleUtils;

public class g {
    final String sku;

    g(String sku) {
        this.sku = sku;
    }
}
