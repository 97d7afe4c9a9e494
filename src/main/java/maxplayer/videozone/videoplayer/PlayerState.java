/*
 * Static fields shared by the player's classes; they keep their values from one activity to the
 * next, so nothing resets them unless some code does.
 */
package maxplayer.videozone.videoplayer;

/** The player's shared state. */
public class PlayerState
{
	/** 1 when the user paused the video, 0 while it plays on. */
	public static int paused;
	public static int displayMode;
	/** 55 while the controls are locked. */
	public static int lockState;
	/** 0 while the bars are hidden, 1 while they show. */
	public static int controlsState;
	/** The videos listed are those whose path contains this; "" matches every video. */
	public static String folderPath = "";
}
