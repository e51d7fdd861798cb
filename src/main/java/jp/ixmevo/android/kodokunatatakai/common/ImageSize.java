/*
 * Holds the screen size and the sizes and positions used by the logo, ranking, main and
 * information pages, as public static int fields that can be read without an instance.
 */
package jp.ixmevo.android.kodokunatatakai.common;

public class ImageSize {

    /**
     * The fields are not final, so code can reassign them at runtime and every later read sees the
     * new value.
     */
    public static int SCREEN_WIDTH = 800;
    public static int SCREEN_HEIGHT = 480;

	
	// logo size
	public static int LOGO_WIDTH = 480;
	/**
	 * The logo values are the screen values swapped: 480 by 800 against 800 by 480.
	 */
	public static int LOGO_HEIGHT = 800;
	
	// ranking size
	public static int RANKING_BUTTON_WIDTH = 225;
	public static int RANKING_BUTTON_HEIGHT = 64;
	public static int RANKING_SCORES_X = 131;
	public static int RANKING_SCORES_FORM_CENTER_Y = 210;
	public static int RANKING_SCORES_LINE_X = 23;
	public static int RANKING_SCORES_LINE_FROM_CENTER_Y = 146;
	public static int RANKING_SCORES_LINE_WIDTH = 435;
	public static int RANKING_SCORES_LINE_HEIGH = 330;
	public static int RANKING_NUMBER_WIDTH = 29;
	public static int RANKING_NUMBER_HEIGH = 44;
	public static int RANKING_POINT_WIDTH = 65;
	public static int RANKING_POINT_HEIGH = 26;
	
	/**
	 * The back and center entries share a 214 by 48 size and a 198 Y offset, and differ only in X
	 * (251 against 15).
	 */
	public static int RANKING_BACK_WIDTH = 214;
	public static int RANKING_BACK_HEIGH = 48;
	public static int RANKING_BACK_X = 251;
	public static int RANKING_BACK_FROM_CENTER_Y = 198;
	
	public static int RANKING_CENTER_WIDTH = 214;
	public static int RANKING_CENTER_HEIGH = 48;
	public static int RANKING_CENTER_X = 15;
	public static int RANKING_CENTER__FROM_CENTER_Y = 198;
	
	// main page
	public static int ADV_NORMAL_HEIGHT = 83;
	public static int ADV_ICON_ADV_HEIGHT = 90;

	// information page
	public static int INFO_CONTENT_HEIGHT = 195;
	public static int INFO_CONTENT_WIDTH = 388;
    
}
