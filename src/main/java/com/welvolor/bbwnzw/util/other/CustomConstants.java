package com.welvolor.bbwnzw.util.other;

public class CustomConstants {
	/**
	 * Pref store temp images path list
	 */
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";

    /**
     * Max image select size
     */
    public static final int MAX_IMAGE_SIZE = 9;

    /**
     * Your application name
     */
    public static final String APPLICATION_NAME = "myApp";

}
