package com.galrerio.belajarbahasainggrisconversation;

/**
 * Ad settings of the app
 */
public final class AdConstants
{
    private AdConstants() {}

    /** Ad unit ids */
    public static final class AdUnits
    {
        private AdUnits() {}

        public static final String CONTENT_BANNER = "content_banner";
    }
}
