/*
 * Subclasses the support-library FileProvider without changes; the constructor only calls super.
 */
package com.talbedor.daojiashop;

import android.support.v4.content.FileProvider;

public class BuglyProvider extends FileProvider {

    public BuglyProvider() {
        super();
    }
}
