/*
 * Names the ad kinds sent with every event. toString returns the text, which matches the constant
 * name.
 */
package com.gallezo.framework.AD.common;

public enum ADType {
    BANNER("BANNER"),
    REWARD("REWARD"),
    NATIVE("NATIVE"),
    SPLASH("SPLASH"),
    INTERSTITIAL("INTERSTITIAL");

    private final String text;

    private ADType(final String text) {
        this.text = text;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        return text;
    }
}
