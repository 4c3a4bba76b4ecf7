/*
 * Stand-in for the host program's resource-bundle helper, which no registry serves. It is a small
 * working replacement written from its callers in this project: it looks keys up with
 * java.util.ResourceBundle and formats with java.text.MessageFormat.
 */
package com.tivoli.netview.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceBundleHelper
{
    private ResourceBundleHelper() {
    }

    /**
     * Returns the text of key in the bundle named bundleName, unformatted.
     *
     * @throws MissingResourceException when the bundle or the key is missing
     */
    public static String getString(String bundleName, String key) {
        return ResourceBundle.getBundle(bundleName).getString(key);
    }

    /**
     * Returns the text of key in the bundle named bundleName, formatted with args.
     *
     * @throws MissingResourceException when the bundle or the key is missing
     */
    public static String format(String bundleName, String key, Object[] args) {
        return MessageFormat.format(getString(bundleName, key), args);
    }
}
