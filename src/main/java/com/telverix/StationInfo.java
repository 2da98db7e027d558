/*
 * Pairs one station's name with its URL, both package-visible and mutable.
 */
package com.telverix;

public final class StationInfo {
    String url;
    String name;

    public StationInfo(final String name, final String url) {
        this.url = url;
        this.name = name;
    }
}
