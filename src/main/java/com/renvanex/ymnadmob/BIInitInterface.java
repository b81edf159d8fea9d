/*
 * Callback the host activity implements; YmnAdMobInterface calls onInit on it once its own plugin
 * initialization finishes.
 */
package com.renvanex.ymnadmob;

public interface BIInitInterface {

    public void onInit();
}
