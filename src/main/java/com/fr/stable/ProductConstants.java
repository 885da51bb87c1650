package com.fr.stable;

public class ProductConstants {

    /** the product edition sent to the vendor's services */
    public static final String VERSION = "11.0";

    public static final ProductBranch BRANCH = ProductBranch.RELEASE;

    private ProductConstants() {
    }
}
