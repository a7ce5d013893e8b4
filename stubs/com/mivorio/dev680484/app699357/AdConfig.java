// Stand-in for the ad network's placement settings, which are not rebuilt here.
package com.mivorio.dev680484.app699357;

public final class AdConfig {
    public enum Position {
        CONTENT
    }
}
