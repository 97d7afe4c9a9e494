/*
 * Plays one video picked from the MediaStore list of videos under PlayerState.folderPath, starting
 * at the row index passed in the "songpostion" extra. It provides controls for play/pause, next
 * and previous with wrap-around, three display sizes, a volume dialog, a mute dialog, a file
 * properties dialog, and a lock that hides the control bars. A Runnable posted on the seek bar
 * copies the playback position into the seek bar and start label once a second, and restarts the
 * clip from zero when playback stops unless PlayerState.paused is 1. Touches that reach
 * onTouchEvent go to a GestureDetector: horizontal scrolls seek, and vertical scrolls change
 * brightness on the left half or volume on the right half. onPause and onResume save and restore
 * the position, register and unregister the battery receiver, and reapply the mute choice.
 */
package maxplayer.videozone.videoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;

import maxplayer.videozone.videoplayer.utils.Control_Video;
import maxplayer.videozone.videoplayer.utils.VerticalSeekBar;

public class VideoPlay extends Activity
{
	/**
	 * Path of the video chosen at launch, read from the cursor's DATA column; next, previous and
	 * properties read their paths into locals instead.
	 */
	String filePath;
	TextView startText, endText;
	SeekBar seekBar;
	ImageView playPauseImage,previousImage,nextImage,volumeImage,backImage,cropImage,fullScreenImage,hundredImage;
	ImageView editImage, lockImage, unlockImage;
	TextView nameText, batteryText;
	LinearLayout bottomLayout,topLayout;
	/**
	 * Row index into cursor of the clip now loaded; next and previous keep it between 0 and
	 * videoCount - 1 by wrapping around.
	 */
	int position;
	/**
	 * Result of queryVideos, kept for the activity's life so the buttons can move to other rows by
	 * index.
	 */
	Cursor cursor;
	/**
	 * Row count read once in onCreate; it is the wrap bound for next and previous.
	 */
	int videoCount;
	Animation rotateAnimation;
	Control_Video videoView;
	/**
	 * Assigned by initAudio, which the scroll handler calls before any volume change, so it is set
	 * whenever adjustVolume runs from a gesture.
	 */
	private AudioManager volumeAudioManager; // For controlling volume

	private Activity activity;
	/**
	 * -1 means no baseline yet. adjustBrightness captures the window brightness on the first
	 * scroll event of a swipe, and onTouchEvent puts -1 back on finger lift. Scroll offsets are
	 * measured from the down event, so adding them to a fixed baseline gives the absolute
	 * brightness for the whole swipe.
	 */
	private float savedBrightness = -1;
	private VerticalSeekBar volumeBar;
	private VerticalSeekBar brightBar; 
	int videoWidth, videoHeight;
	/**
	 * Last target computed by seekByOffset.
	 */
	private int seekTarget;
	/**
	 * savedVolume uses the same -1 sentinel as savedBrightness; maxVolume is the music stream
	 * maximum set by initAudio and is the divisor in adjustVolume.
	 */
	private int savedVolume = -1, maxVolume;
	private TextView volumeText, brightnessText;
	private TextView screenSizeText;
	GestureDetector gestureDetector; /* For gesture */
	GestureDetector.SimpleOnGestureListener gestureListener;
	private AudioManager audioManager;
	/**
	 * Index picked in the audio dialog: 0 for "Enabled", 1 for "Disable". onPause unmutes and
	 * onResume mutes again when it is 1.
	 */
	public int audioTrack;
	AlertDialog volumeDialog;
	View volumeView;
	LayoutInflater inflater; 
	public int audioTrackValues = -1, subtitleValues = -1;
	int controlsVisible = 0;
	int lockFlag =-1;
	 /**
	  * Registered in onResume for ACTION_BATTERY_CHANGED and unregistered in onPause, so the
	  * battery label updates only while the activity is in the foreground.
	  */
	 private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Falls back to 0 when the extra is absent; the level is shown as is, followed by
				// a percent sign.
				int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);		
				
				batteryText.setText(String.valueOf(batteryLevel)+"%");

			}
		};
	
    /** Playlist */
    private VideoSource playlist = new VideoSource();
       
    /** Controller's state */
    private int controlsTimeout = 5000;
    private int gestureTimeout  = 5000;
   
       
    /** Unique position saver */
    private int savedPosition;
       
    /** Saved seek bar progress */
    int savedProgress=0;
    
    /** Progress updater */
    private Runnable progressUpdater = new Runnable()
    {
        // Each run copies the position into the seek bar and start label. While playing it reposts
        // itself one second later. When not playing and not user-paused it loops the clip from 0.
        // When user-paused the chain ends until a handler posts it again.
        public void run()
        {
        	
            // The seek bar's maximum is the clip duration set in onPrepared, so progress here is
            // in milliseconds.
            if (seekBar != null)
            {
                seekBar.setProgress(videoView.getCurrentPosition());
                startText.setText(formatTime(videoView.getCurrentPosition(),true));
            }               

            if(videoView.isPlaying()){
      	  	   seekBar.postDelayed(progressUpdater, 1000);
      	    }else if(PlayerState.paused != 1){
     	  		    videoView.seekTo(0);
     	  		    videoView.start();
     	  		    seekBar.postDelayed(progressUpdater, 1000);
     	  	}     
        }
    };

    /**
     * Splits millis into whole minutes and remaining whole seconds. Example: 125500 gives minutes
     * 2 and seconds (125500 - 120000) / 1000 = 5, so "02:05" with prefixZero and "2:05" without.
     * Minutes are not folded into hours, so 3725000 gives "62:05".
     */
    public static String formatTime(int millis, boolean prefixZero)
    {
        int minutes = millis / 60 / 1000;
        int seconds = (millis - minutes*60*1000) / 1000;

        // Only minute padding depends on prefixZero; seconds are always padded to two digits.
        String sMinutes = ((prefixZero && minutes < 10) ? "0" : "") + minutes;
        String sSeconds = (seconds < 10 ? "0" : "") + seconds;

        return sMinutes + ":" + sSeconds;
    }

	/**
	 * Adds percentage to a per-swipe baseline, clamps the result to 0.01..1.0, writes it to the
	 * window and shows it as 0..100. Example: baseline 0.5 and percentage 0.5 (a quarter-screen
	 * swipe, doubled by adjustForSide) give 1.0, shown as 100.
	 */
	private void adjustBrightness(float percentage) {

		// Hides the volume overlay so only one overlay shows at a time.
		volumeBar.setVisibility(View.GONE);
		volumeText.setVisibility(View.GONE);

		// A window that follows the system setting reports a negative screenBrightness, which this
		// clamp turns into 0.01, so such a swipe starts from near-dark.
		if (savedBrightness == -1) {
			savedBrightness = getWindow().getAttributes().screenBrightness;
			if (savedBrightness <= 0.01f)
				savedBrightness = 0.01f; // keep the screen active at least
		}

		brightBar.setVisibility(View.VISIBLE);
		brightnessText.setVisibility(View.VISIBLE);

		WindowManager.LayoutParams params = getWindow().getAttributes();

		// The 0.01 floor keeps the screen from going fully dark, for any swipe direction.
		params.screenBrightness = savedBrightness + percentage;
		if (params.screenBrightness >= 1.0f)
			params.screenBrightness = 1.0f;
		else if (params.screenBrightness <= 0.01f)
			params.screenBrightness = 0.01f;
		getWindow().setAttributes(params);

		// Truncated when shown, so 0.457 shows as 45.
		float brightness = params.screenBrightness * 100;
		brightBar.setProgress((int) brightness);
		brightnessText.setText(String.valueOf((int) brightness));

	}
	
	/**
	 * Height in pixels of the default display; the scroll handler divides vertical travel by it to
	 * get a fraction of the screen.
	 */
	public static int getScreenHeight(Context context) {
		   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		   DisplayMetrics metrics = new DisplayMetrics();
		   wm.getDefaultDisplay().getMetrics(metrics);
		   return metrics.heightPixels;
		}
	
	/**
	 * Width in pixels; the scroll handler compares the touch-down x with half of it to pick
	 * brightness or volume.
	 */
	public static int getScreenWidth(Context context) {
		   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		   DisplayMetrics metrics = new DisplayMetrics();
		   wm.getDefaultDisplay().getMetrics(metrics);
		   return metrics.widthPixels;
		}
	
	/**
	 * Adjusts volume by a given percentage
	 * 
	 * @param percentage
	 *            The percentage by which to adjust
	 */

	@SuppressWarnings("deprecation")
	private void adjustVolume(float percentage) {

		// Hides the brightness overlay so only the volume overlay shows.
		brightBar.setVisibility(View.GONE);
		brightnessText.setVisibility(View.GONE);

		volumeBar.setVisibility(View.VISIBLE);
		volumeText.setVisibility(View.VISIBLE);

		// The stream volume is read once per swipe and reused as the baseline until onTouchEvent
		// resets savedVolume on lift.
		if (savedVolume == -1) {
			savedVolume = volumeAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0.01f)
				savedVolume = 0;
		}

		// The cast truncates toward zero. Example with maxVolume 15 and baseline 5: percentage 0.4
		// gives 5 + 6 = 11; percentage -0.5 gives 5 + (int) -7.5 = -2, which the check below
		// raises to 0.
		int newVolume = savedVolume + (int) (percentage * maxVolume);
		if (newVolume > maxVolume)
			newVolume = maxVolume;
		if (newVolume < 0.01f)
			newVolume = 0;

		// Flag 0 asks for no system volume panel, so only this activity's overlay shows.
		volumeAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				newVolume, 0);

		// To display percentage
		int percent = (newVolume * 100) / maxVolume;
		// Integer division, so with maxVolume 15 a volume of 11 shows as 73.
		volumeBar.setProgress(percent);
		volumeText.setText(String.valueOf(percent));

	}

	/**
	 * Uses the activity field, which onCreate assigns before any gesture can arrive; it runs again
	 * on every scroll event.
	 */
	public void initAudio() {
		volumeAudioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = volumeAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Adjusts brightness for screen side 1 and volume for any other side
	 * 
	 * @param percentage
	 *            The percentage by which to adjust
	 * @param screenSide
	 *            Which side of the screen
	 */
	public void adjustForSide(float percentage, int screenSide) {
		// Side 1 means brightness and any other value means volume. The fraction is doubled, so a
		// swipe over half the screen height moves the full range.
		if(screenSide==1){
			adjustBrightness(percentage * 2.0f);	
		}else{
			adjustVolume(percentage * 2.0f);
		}
		
	}

	/**
	 * Seeks ahead or back by a fixed offset while the video is playing
	 * 
	 * @param seekAhead True if seeking ahead, False if seeking back
	 */
	public void seekByOffset(  boolean seekAhead)
	{
		// Nothing happens while paused. Each scroll event past the threshold moves 700 ms, so one
		// swipe that produces many scroll callbacks seeks several steps.
		if (videoView.isPlaying()) {

			if (seekAhead == true) {
				seekTarget = videoView.getCurrentPosition() + 700;
				videoView.seekTo(seekTarget);
			} else {
				seekTarget = videoView.getCurrentPosition() - 700;
				videoView.seekTo(seekTarget);
			}
		}
	}
  
  /**
   * Hands setDimensions the screen size minus 50 px on each axis; onCreate uses this as the
   * starting size and the crop button reapplies it.
   */
  public void applyCrop()
	{            
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screen_width = metrics.widthPixels-50;
		int screen_height = metrics.heightPixels-50;      
		videoView.setDimensions(screen_width,screen_height);      
		
	}
  /**
   * Same as applyCrop but with a 100 px margin on each axis.
   */
  public void applyHundredPercent()
	{            
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screen_width = metrics.widthPixels-100;
		int screen_height = metrics.heightPixels-100;      
		videoView.setDimensions(screen_width,screen_height);      
		
	}
  /**
   * Hands setDimensions the full screen width and height.
   */
  public void applyFitToScreen()
	{      
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);	
		int screen_width =  metrics.widthPixels;
		int screen_height =  metrics.heightPixels;  
		videoView.setDimensions(screen_width,screen_height);      
		
	}

  public void refreshDisplaySize()
  {

            if (PlayerState.displayMode == 1) {
                  DisplayMetrics metrics = new DisplayMetrics();
                  getWindowManager().getDefaultDisplay().getMetrics(metrics);
                  int screen_height = metrics.heightPixels;
                  int screen_width = metrics.widthPixels;    
            } else {
            	DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screen_height = metrics.heightPixels;
                int screen_width = metrics.widthPixels;       
            }
     
}
    /** The videos under PlayerState.folderPath, as this activity and SecondActivity list them. */
    static Cursor queryVideos(Activity activity)
    {
    	// DATA is the only column read back here; the others complete the projection.
    	String[] projection = { MediaStore.Video.Media._ID,
    			MediaStore.Video.Media.DATA,
    			MediaStore.Video.Media.DISPLAY_NAME,
    			MediaStore.Video.Media.SIZE,
    			MediaStore.Video.Media.DURATION,
    			MediaStore.Video.Media.DATE_ADDED };
    	// LIKE with % on both sides matches any DATA path containing folderPath, subfolders
    	// included. Results are ordered by datetaken DESC.
    	String[] selectionArgs={"%"+PlayerState.folderPath+"%"};
    	// A managed query ties the cursor to this activity's lifecycle. The " like?" placeholder
    	// is bound to the single selection argument, so a % or _ in folderPath also acts as a
    	// wildcard.
    	return activity.managedQuery(
    			MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
    			MediaStore.Video.Media.DATA+" like?",selectionArgs, "datetaken DESC");
    }
/**
 * After the default back handling, opens SecondActivity explicitly.
 */
@Override 
public void onBackPressed() { 
  
super.onBackPressed(); 

      Intent intent = new Intent(getApplicationContext(),SecondActivity.class);

      startActivity(intent);

}
    /** Called when the activity is first created. */
    @SuppressLint("NewApi") @Override
    public void onCreate(Bundle savedInstanceState)
    {

    	
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.video_play);
        
        backImage = findViewById(R.id.BackVideo);

      	brightBar = findViewById(R.id.brightbar);
   	    volumeBar = findViewById(R.id.volumebar);
   	    volumeText = findViewById(R.id.textvolume);
   	    // INVISIBLE keeps the layout space of the overlay labels, whereas the gesture code later
   	    // uses GONE.
   	    volumeText.setVisibility(View.INVISIBLE);
   	    brightnessText = findViewById(R.id.textbrightness);
   	    brightnessText.setVisibility(View.INVISIBLE);
        videoView = this.findViewById(R.id.video_view);
        videoView.start();
        
        cropImage=findViewById(R.id.imgCrop);
        fullScreenImage=findViewById(R.id.imgFullScreen);
        hundredImage=findViewById(R.id.imgHundred);
        screenSizeText=findViewById(R.id.textScreenSize);
     
        // The crop size is the starting display size.
        applyCrop();
      
        // Each size button shows its mode name for one second, applies the size, and changes which
        // size buttons are visible. This one leaves only itself visible, crop leaves full-screen
        // visible, and full-screen leaves crop visible.
        hundredImage.setOnClickListener(new View.OnClickListener() 
        {           	 
       	 @Override
       	 public void onClick(View v) 
       	 {
       		 screenSizeText.setVisibility(View.VISIBLE);
        		screenSizeText.setText("100 %");
        		// The label hides itself after 1000 ms through a Runnable posted on the same view.
        		screenSizeText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						screenSizeText.setVisibility(View.GONE);
						
					}
				}, 1000);
        		applyHundredPercent();
        		cropImage.setVisibility(View.GONE);
        		fullScreenImage.setVisibility(View.GONE);
        		hundredImage.setVisibility(View.VISIBLE);
       	 }
		});
        cropImage.setOnClickListener(new View.OnClickListener() 
        {           	 
       	 @Override
       	 public void onClick(View v) 
       	 {
       		 screenSizeText.setVisibility(View.VISIBLE);
        		screenSizeText.setText("CROP");
        		screenSizeText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						screenSizeText.setVisibility(View.GONE);
						
					}
				}, 1000);
       		 applyCrop();
       		 cropImage.setVisibility(View.GONE);
     		hundredImage.setVisibility(View.GONE);
     		fullScreenImage.setVisibility(View.VISIBLE);
       	 }
		});
        fullScreenImage.setOnClickListener(new View.OnClickListener() 
        {           	 
       	 @Override
       	 public void onClick(View v) 
       	 {
       		 screenSizeText.setVisibility(View.VISIBLE);
        		screenSizeText.setText("FIT TO SCREEN");
        		screenSizeText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						screenSizeText.setVisibility(View.GONE);
						
					}
				}, 1000);
       		 applyFitToScreen();
       		 fullScreenImage.setVisibility(View.GONE);
     		 hundredImage.setVisibility(View.GONE);
       		 cropImage.setVisibility(View.VISIBLE);
       	 }
		});
        Display display = ((WindowManager)getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        // getOrientation reports the display rotation: 90 locks landscape, 180 locks portrait, and
        // 0 or 270 request no orientation.
        switch(display.getOrientation()) {
            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case Surface.ROTATION_180:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;               
        }
       
        // Kept so the gesture code and initAudio can reach the activity from inner classes.
        activity = this;
        // If playing when prepared it pauses; otherwise it records the video size, sets
        // controlsState to 1 and starts. Either way it sets the seek bar maximum and end label to
        // the duration and starts the progress updater.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
	         public void onPrepared(MediaPlayer mp)
	           {
        		 if(videoView.isPlaying()){
    				videoView.pause();
    			}else{	
        		videoWidth = mp.getVideoWidth();
        		videoHeight = mp.getVideoHeight();
    		   
    		   PlayerState.controlsState = 1;	
    		   videoView.start();
    			}
    		   
    		   
	               seekBar.setMax(videoView.getDuration());
	               endText.setText(formatTime(videoView.getDuration(),true));
               seekBar.postDelayed(progressUpdater, 1000);
	           }
        });
        LinearLayout lockLinear =findViewById(R.id.lockLinear);
		Drawable lockBackground = lockLinear.getBackground();
		// Drawable alpha runs from 0 to 255, so 70 makes the lock row background mostly
		// transparent.
		lockBackground.setAlpha(70);
        bottomLayout=findViewById(R.id.linearlayoutbottm);
        topLayout=findViewById(R.id.linearlayouttop);
        
        // Clicking either bar only sets it visible again.
        bottomLayout.setOnClickListener(new View.OnClickListener() 
        {           	 
       	 @Override
       	 public void onClick(View v) 
       	 {
        		    	   
        		bottomLayout.setVisibility(View.VISIBLE);
       	 }
		});
        topLayout.setOnClickListener(new View.OnClickListener() 
        {           	 
       	 @Override
       	 public void onClick(View v) 
       	 {
        		    	   
        		topLayout.setVisibility(View.VISIBLE);
       	 }
        });
        
        Bundle extras = getIntent().getExtras();
    	position = extras.getInt("songpostion");
    	// "songpostion" is an index into the query's order, so it must satisfy
    	// 0 <= position < videoCount or the getString below fails.
    	 cursor = queryVideos(this);
    	 	videoCount=cursor.getCount();
			
    	 cursor.getColumnNames();
 		// Images.Media.DATA and Video.Media.DATA both name the shared MediaColumns data column, so
 		// this index matches the projection.
 		int columnIndex =  cursor.getColumnIndex(MediaStore.Images.Media.DATA);
 	    cursor.moveToPosition(position);           
 		filePath =  cursor.getString(columnIndex);
 		
        // The stored path is what setVideoPath receives at the end of onCreate; next and previous
        // overwrite it.
        playlist.setPath(filePath);
               
        seekBar = findViewById(R.id.seekBar1);
        nameText = findViewById(R.id.songname);
        batteryText = findViewById(R.id.textbattery);
        
        // The File is only used for its name, which becomes the title label.
        File file = new File(filePath);
        nameText.setText(file.getName());
        
       
         refreshDisplaySize();
       		
       
        // Toggles playback and swaps the icon. PlayerState.paused tells progressUpdater whether a
        // stop was the user's or the clip ending.
        playPauseImage = findViewById(R.id.PuaseVideo);
        playPauseImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	  if( videoView.isPlaying()  )
                  {
                      if (videoView != null)
                      {
                    	  // The flag is set before pausing, so the update posted below sees paused
                    	  // == 1 and ends the chain instead of seeking to 0.
                    	  PlayerState.paused = 1 ;   
                          videoView.pause();

                          
                          // One more update after pausing brings the bar to the paused position;
                          // that run does not repost.
                          seekBar.postDelayed(progressUpdater, 1000);
                                    
						  playPauseImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.play222));
                       
                         
                      }
                  }
                  else
                  {
                      if (videoView != null)
                      {
                    	  // Clearing the flag lets the updater restart the clip again when it
                    	  // ends.
                    	  PlayerState.paused = 0 ;  
                          videoView.start();

                        
                          seekBar.postDelayed(progressUpdater, 1000);
                          
                      
						  playPauseImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.pau));
                      }
                  }
              }
          });
        
        nextImage = findViewById(R.id.NextVideo);
        nextImage.setOnClickListener(new View.OnClickListener()
        {
        	
            public void onClick(View v)
            {
            	// Moves to the next row, or wraps to row 0 from the last one. Example with
            	// videoCount 5: position 3 loads row 4, and position 4 loads row 0.
            	if(position < (videoCount-1))
            	{
            	cursor.getColumnNames();
        		int columnIndex =  cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        	    cursor.moveToPosition(position + 1);           
        	    String filePathh = cursor.getString(columnIndex);
        	    playlist.setPath(filePathh);
        	    File file = new File(filePathh);
        	    nameText.setText(file.getName());
        	    // This prepare handler for the new clip starts it and refreshes the seek bar and
        	    // end label. It does not record the video size or set controlsState.
        	    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				        {
					         public void onPrepared(MediaPlayer mp)
					           {
					        	 if(videoView.isPlaying()){
					 				videoView.pause();
					 			}else{	
					    		   videoView.start();
					 			}
					        	 refreshDisplaySize(); 
					            seekBar.setMax(videoView.getDuration());
					            endText.setText(formatTime(videoView.getDuration(),true));
					            seekBar.postDelayed(progressUpdater, 1000);
					           }
				        });
            	// position changes only after the new path is handed to the view, so properties
            	// read it for the clip now loading.
            	videoView.setVideoPath(playlist.getPath());            		
            	position = position + 1; 
            	}
            	else
            	{
            		cursor.getColumnNames();
            		int columnIndex =  cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            	    // Wrap-around from the last row back to the first.
            	    cursor.moveToPosition(0);           
            	    String filePathh = cursor.getString(columnIndex);
            	    playlist.setPath(filePathh);
            	    File file = new File(filePathh);
            	    nameText.setText(file.getName());
            	    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					        {
						         public void onPrepared(MediaPlayer mp)
						           {
						        	 if(videoView.isPlaying()){
						 				videoView.pause();
						 			}else{	
						    		   videoView.start();
						 			}
						        	 refreshDisplaySize(); 
						            seekBar.setMax(videoView.getDuration());
						            endText.setText(formatTime(videoView.getDuration(),true));
						            seekBar.postDelayed(progressUpdater, 1000);
						           }
					        });
                	videoView.setVideoPath(playlist.getPath());            		
                	position = 0;
            	}
            	
            
            }
        });
        
        previousImage = findViewById(R.id.PreVideo);
        previousImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Moves to the previous row, or wraps from row 0 to row videoCount - 1. Example
            	// with videoCount 5: position 0 loads row 4.
            	if(position > 0)
            	{
            	cursor.getColumnNames();
        		int columnIndex =  cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        	    cursor.moveToPosition(position-1);           
        	    String filePathh = cursor.getString(columnIndex);
        	    playlist.setPath(filePathh);
        	    File file = new File(filePathh);
        	    nameText.setText(file.getName());
        	    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				        {
					         public void onPrepared(MediaPlayer mp)
					           {
					        	 if(videoView.isPlaying()){
					 				videoView.pause();
					 			}else{
					    		   videoView.start();
					 			}
					        	 refreshDisplaySize();  
					            seekBar.setMax(videoView.getDuration());
					            endText.setText(formatTime(videoView.getDuration(),true));
					            seekBar.postDelayed(progressUpdater, 1000);
					           }
				        });
            	videoView.setVideoPath(playlist.getPath());            		
            	position = position - 1;
            	}
            	else
            	{
            		cursor.getColumnNames();
            		int columnIndex =  cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            	    // Wrap-around from the first row to the last.
            	    cursor.moveToPosition(videoCount - 1);           
            	    String filePathh = cursor.getString(columnIndex);
            	    playlist.setPath(filePathh);
            	    File file = new File(filePathh);
            	    nameText.setText(file.getName());
            	    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					        {
						         public void onPrepared(MediaPlayer mp)
						           {
						        	 if(videoView.isPlaying()){
						 				videoView.pause();
						 			}else{
						    		   videoView.start();
						 			}
						        	 refreshDisplaySize();  
						            seekBar.setMax(videoView.getDuration());
						            endText.setText(formatTime(videoView.getDuration(),true));
						            seekBar.postDelayed(progressUpdater, 1000);
						           }
					        });
                	videoView.setVideoPath(playlist.getPath());            		
                	position = videoCount - 1; 
            	}
            }
        });
        
        volumeImage = findViewById(R.id.Volume);
        volumeImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Builds a dialog around a seek bar whose range is the music stream's steps and
            	// whose start value is the current volume. Each move sets the volume at once, and
            	// lifting the thumb closes the dialog.
            	inflater = (LayoutInflater ) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				volumeView = inflater.inflate(R.layout.seekbar, null);
            	AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlay.this);
            	builder.setView(volumeView);
            	// This local shadows the playback seekBar field, so seekBar inside this handler
            	// means the dialog's bar.
            	final SeekBar seekBar = volumeView.findViewById(R.id.seekBar12);

            	audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            	seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
       			// The change listener is attached after this call, so setting the starting value
       			// here does not write the volume back.
       			seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
       			
       			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
       				
					
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						// volumeDialog is assigned below before the dialog is shown, so it is set
						// before any touch reaches this bar.
						volumeDialog.dismiss();
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
						// Progress is already in stream steps because the bar's maximum is the
						// stream maximum.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
						
					}
				});
       			volumeDialog = builder.create();
       			volumeDialog.show();

       			
            }
            });
        
        backImage.setOnClickListener(new View.OnClickListener()
        {           
        	@SuppressLint("NewApi") @Override
        	public void onClick(View v)
            {
        		// Starts SecondActivity after the rotate animation begins; this activity is not
        		// finished here.
        		rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
	        	backImage.startAnimation(rotateAnimation);
        		
        		Intent intent = new Intent(getApplicationContext(),SecondActivity.class);
                startActivity(intent);
            }
        });
       
        editImage = findViewById(R.id.Editing);
        editImage.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
        	public void onClick(View arg0)
        	{            		
        	
        	 	// Pauses exactly as the pause button does, including the flag that ends the
        	 	// updater chain, before opening the menu.
        	 	PlayerState.paused = 1 ;   
				videoView.pause();
				
				seekBar.postDelayed(progressUpdater, 1000);


				playPauseImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.play222));
        		// Full-screen translucent dialog holding the audio and properties buttons; the
        		// back key closes it.
        		final Dialog settings = new Dialog(VideoPlay.this,android.R.style.Theme_Translucent_NoTitleBar);
           	    settings.setCancelable(true);
           	 settings.setContentView(R.layout.edit_dialog);
        		ImageButton audioButton = settings.findViewById(R.id.btnaudio);
           	 audioButton.setOnClickListener(new View.OnClickListener() 
           	 {@Override
               	public void onClick(View arg0)
               	{         settings.dismiss();
               	// The item index picked here is stored in audioTrack: 0 is "Enabled" and 1 is
               	// "Disable".
               	final CharSequence aud[] = new CharSequence[] {"Enabled", "Disable"};
       	        		AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlay.this);
       	        		builder.setTitle("aud track");
						
						builder.setSingleChoiceItems(aud,-1, new DialogInterface.OnClickListener() 
       	        		{
       	        		    @Override
       	        		    public void onClick(DialogInterface dialog, int item) 
       	        		    {      
       	        		    	// "Enabled" unmutes the music stream and "Disable" mutes it; both
       	        		    	// close the list at once.
       	        		    	if(aud[item].equals("Enabled")){
	        	        				
	        		    			audioTrack=item;
	        		    			AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    	        	    			mgr.setStreamMute(AudioManager.STREAM_MUSIC, false);	
	        	        			
            	        		dialog.dismiss();
	        		    		}else{	
	        		    			audioTrack=item;
	        		    			AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        		    			mgr.setStreamMute(AudioManager.STREAM_MUSIC, true); 
	        	        			    		   
	        	        		    	dialog.dismiss();
	        		    		}
       	                    }
       	                   
       	        		});
       	        		
       	        		AlertDialog alert = builder.create();         		        
       	        		alert.show();
       	        		// Marks the last choice after showing; audioTrack starts at 0, so
       	        		// "Enabled" is checked the first time.
       	        		alert.getListView().setItemChecked(audioTrack, true);
           	        
               	}
           	 });
           	 
           	  ImageButton propertiesButton = settings.findViewById(R.id.btnpro);
          	propertiesButton.setOnClickListener(new View.OnClickListener() 
          	{@Override
              	public void onClick(View arg0)
              	{         settings.dismiss();
              		
              		 // Reads the row at position, so the properties describe the clip now loaded,
              		 // not always the one opened at launch.
              		 cursor.getColumnNames();
              		int columnIndex =  cursor.getColumnIndex(MediaStore.Images.Media.DATA);
              	    cursor.moveToPosition(position);           
              	    String filePathh = cursor.getString(columnIndex);
              		
               		File file = new File(filePathh);
              		 String name = file.getName();
                  	String p = file.getParent();
                	long size = file.length();
                	double s = 0;
                	
                	// size in MB, rounded to two decimals
                	s= size/1024.0;
                	s=s/1024;
                	s=Math.round(s*100);
                	s=s/100;
                  	// Formats lastModified in the device's default time zone.
                  	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                  	
                  	AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlay.this);	
              		builder.setTitle("Properties List");
              		
      				LinearLayout layout = new LinearLayout(VideoPlay.this);

      				layout.setOrientation(LinearLayout.VERTICAL);

      				TextView titleText = new TextView(getApplicationContext());

      				titleText.setText("File");
      				titleText.setTextSize(20);
      				titleText.setTextColor(Color.parseColor("#f5f5f5"));
      			
      				layout.addView(titleText);

      				TextView detailsText = new TextView(getApplicationContext());
      				
      					// Tabs roughly line up the label and value columns.
      					detailsText.setText("\t\tFile"+"\t\t\t\t\t"+name+"\n"+
        	    				"\t\tLocation"+"\t\t\t"+p+"\n"+"\t\tSize"+"\t\t\t\t\t"+s+" MB"+"\n"+"\t\tDate"+"\t\t\t\t\t"+sdf.format(file.lastModified()));
      				
      				detailsText.setTextSize(15);
      				
      				detailsText.setTextColor(Color.parseColor("#f5f5f5"));
      				
      				layout.addView(detailsText);

      				// Not cancelable, so only the Ok button closes it.
      				builder.setView(layout)
      				  	.setCancelable(false)
      			        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
      			        	public void onClick(DialogInterface dialog,int id) {
      			        		dialog.cancel();
      			        		
      			        	}
      			        });
                               
              		builder.create().show();
              		
              		
              	}
          	});
          	
       	 
        	 settings.show();
        	 
        }});
        
        // Hides the lock button, toggles both bars with slide animations, shows unlock, and sets
        // lockState to 55, which makes the video touch handler ignore touches.
        lockImage = findViewById(R.id.LockScreen);
        lockImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	lockImage.setVisibility(View.GONE);
            	
            	Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
            			  R.anim.slide_down);
            			 
            			bottomLayout.startAnimation(slide_down);
            			// This is a toggle, not a hide: bars already hidden become visible.
            			if(bottomLayout.getVisibility()== View.VISIBLE){
            		   bottomLayout.setVisibility(View.GONE);
            			
            			}else{
            		 bottomLayout.setVisibility(View.VISIBLE);
            			}
            			
            			Animation top_slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
            	      			  R.anim.top_slide_up);
            	      			 
            			topLayout.startAnimation(top_slide_up);
            	      			if(topLayout.getVisibility()== View.VISIBLE){
            	      		   topLayout.setVisibility(View.GONE);
            	      			
            	      			}else{
            	      		   topLayout.setVisibility(View.VISIBLE);
            	      			}
            			unlockImage.setVisibility(View.VISIBLE);
            	PlayerState.lockState=55;
            }
        });
        
        
        // Reverses the lock: swaps the buttons back, toggles both bars, and clears lockState so
        // video touches toggle the bars again.
        unlockImage = findViewById(R.id.UnlockScreen);
        unlockImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
        	lockImage.setVisibility(View.VISIBLE);
        	unlockImage.setVisibility(View.GONE);
            
            Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
      			  R.anim.slide_up);
      			 
      			bottomLayout.startAnimation(slide_up);
      			if(bottomLayout.getVisibility()== View.VISIBLE){
      		   bottomLayout.setVisibility(View.GONE);
      			
      			}else{
      		 bottomLayout.setVisibility(View.VISIBLE);
      			}
      			
      			Animation top_slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
      	      			  R.anim.top_slide_down);
      	      			 
      			topLayout.startAnimation(top_slide_down);
      	      			if(topLayout.getVisibility()== View.VISIBLE){
      	      		   topLayout.setVisibility(View.GONE);
      	      			
      	      			}else{
      	      		   topLayout.setVisibility(View.VISIBLE);
      	      			}
          
        	PlayerState.lockState=0;	
        	// Set to 1 here, so the next video touch plays the slide-down animations.
        	PlayerState.controlsState = 1;	
            }
        });
        
        startText = findViewById(R.id.start);
        endText = findViewById(R.id.end);
        // Same prepare handling as the earlier handler: it records the size only when not already
        // playing.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            // Same prepare handling as above.
            public void onPrepared(MediaPlayer mp)
            {
            	if(videoView.isPlaying()){
    				videoView.pause();
    			}else{	
            		videoWidth = mp.getVideoWidth();
            		videoHeight = mp.getVideoHeight();
            		PlayerState.controlsState = 1;
            		videoView.start();
    			}
    		   
            	seekBar.setMax(videoView.getDuration());
                endText.setText(formatTime(videoView.getDuration(),true));
                seekBar.postDelayed(progressUpdater, 1000);
            }
        });
       
       
        // Loading begins here; onPrepared then sets the duration and starts the updater.
        videoView.setVideoPath(playlist.getPath());
        
        // When not locked, toggles both bars. controlsState picks the animation pair: 0 plays the
        // slide-up pair and stores 1, and 1 plays the slide-down pair and stores 0.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	
            	if(PlayerState.lockState!=55){
            	
            	if(PlayerState.controlsState == 0)
            	{
            			Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
			            			  R.anim.slide_up);
			            			 
            			bottomLayout.startAnimation(slide_up);
			            			if(bottomLayout.getVisibility()== View.VISIBLE){
			            		   bottomLayout.setVisibility(View.GONE);
			            			
			            			}else{
			            		 bottomLayout.setVisibility(View.VISIBLE);
			            			}
			            			
			            			Animation top_slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
			            	      			  R.anim.top_slide_down);
			            	      			 
            			topLayout.startAnimation(top_slide_down);
			            	      			if(topLayout.getVisibility()== View.VISIBLE){
			            	      		   topLayout.setVisibility(View.GONE);
			            	      			
			            	      			}else{
			            	      		   topLayout.setVisibility(View.VISIBLE);
			            	      			}
            		PlayerState.controlsState = 1;
            	}
            	else
            	{	
            		Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
		            			  R.anim.slide_down);
		            			 
            		 bottomLayout.startAnimation(slide_down);
			            			if(bottomLayout.getVisibility()== View.VISIBLE){
			            		   bottomLayout.setVisibility(View.GONE);
			            			
			            			}else{
			            		bottomLayout.setVisibility(View.VISIBLE);
			            			}
			            			Animation top_slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
			            	      			  R.anim.top_slide_up);
			            	      			 
               topLayout.startAnimation(top_slide_up);
			            	      			if(topLayout.getVisibility()== View.VISIBLE){
			            	      		   topLayout.setVisibility(View.GONE);
			            	      			
			            	      			}else{
			            	      		   topLayout.setVisibility(View.VISIBLE);
			            	      			}
            		
            		
   				 PlayerState.controlsState = 0;	
            	}
            	}
            	// Returning false leaves the event unconsumed by this listener.
            	return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
           
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
           
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only drags by the user seek; the updater's setProgress calls report fromUser
                // false, so they do not seek back.
                if (fromUser)
                {
                    // Update current time
                    videoView.seekTo(progress);
                }
            }
        });
        
    
        
     // Gesture detection
        gestureListener = new GestureDetector.SimpleOnGestureListener() {

            // Double taps are consumed and do nothing else.
            @SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

			@Override
			public boolean onDown(MotionEvent e) {
				return super.onDown(e);
			}
            
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
			{
				// e1 is the gesture's down event, so these are total travel since touch-down.
				// paramX is positive when the finger moved left; paramY is positive when it moved
				// up.
				float paramX = e1.getRawX() - e2.getRawX();
                float paramY = e1.getRawY() - e2.getRawY();
                // Rereads the audio service and stream maximum before any volume change.
                initAudio();
                /* Horizontal swipes seek, vertical swipes change brightness (left) or volume (right) */
                
                if (Math.abs(paramX) > Math.abs(paramY)) {

                    // Horizontal travel needs more than 20 px to seek. seekAhead is true when the
                    // finger moved right, which makes paramX negative.
                    if (Math.abs(paramX) > 20) {
                        boolean seekAhead = (paramX < 0);
                        
                        seekByOffset(seekAhead);                      
                    screenSizeText.setVisibility(View.VISIBLE);
                    if(seekAhead)
                    {
                    	// Shows the current position prefixed with + or - for one second.
                    	screenSizeText.setText(" + "+formatTime(videoView.getCurrentPosition(),true));
                    }else{
                    	screenSizeText.setText(" - "+formatTime(videoView.getCurrentPosition(),true));
                    }
                    
                    screenSizeText.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							screenSizeText.setVisibility(View.GONE);
							
						}
					}, 1000);
                    }
                } else {
                    // Vertical travel needs more than 60 px. The fraction is travel over screen
                    // height. Example: height 2000 and a 500 px upward swipe give 0.25, which
                    // adjustForSide doubles to 0.5. A touch-down exactly at mid-width changes
                    // nothing.
                    if (Math.abs(paramY) > 60.0) {
                        if (e1.getX() < 0.5f * getScreenWidth(activity)) {
                        	adjustForSide(paramY / getScreenHeight(activity), 1);
                        } else if (e1.getX() > 0.5f * getScreenWidth(activity)) {
                        	adjustForSide(paramY / getScreenHeight(activity), 2);
                        }

                    }

                }
				return true;
			}

        };

        // Receives events only from onTouchEvent below.
        gestureDetector = new GestureDetector(gestureListener);
        
       
        
    }
   
    /**
     * Saves the position and progress, pauses, stops the updater and unregisters the battery
     * receiver. If the user muted, it unmutes while the player is in the background.
     */
    @Override public void onPause() {
    	Log.d("VideoShow.........", "onPause called");
  	    super.onPause();
  	    unregisterReceiver(batteryReceiver);
  	    savedPosition = videoView.getCurrentPosition();
  	  savedProgress = seekBar.getProgress();
  	  System.out.println("VideoShow........1.."+savedPosition+".........."+seekBar.getProgress());
  	    videoView.pause();
  	    
  	    seekBar.removeCallbacks(progressUpdater);
  	    if(audioTrack == 1){
  	    	((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
  	    }
  	}
    /**
     * Registers the battery receiver, returns to the saved position, resumes playback with paused
     * cleared, restarts the updater and reapplies the user's mute.
     */
    @Override public void onResume() {
	       super.onResume();
	       registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	       Log.d("VideoShow............", "onResume called");
	       System.out.println("VideoShow........2.."+savedPosition+"....."+savedProgress);
	       // On the first resume savedPosition is still 0, so playback starts from the beginning.
	       videoView.seekTo(savedPosition);
          seekBar.setProgress(savedProgress);
	       videoView.start();
	       PlayerState.paused = 0 ;
	       seekBar.postDelayed(progressUpdater, 1000);
	       if(audioTrack == 1){
	    	   ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
	       }
	  }
    /* Get touch event */
    @Override
    public boolean onTouchEvent(MotionEvent event)  {
		// On finger lift the swipe baselines reset and the volume and brightness overlays hide
		// three seconds later; every event then goes to the gesture detector.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Resetting here makes the next swipe capture a fresh baseline instead of adding to an
			// old one.
			savedVolume = -1;
			savedBrightness = -1;			 
				volumeBar.postDelayed(new Runnable() {
					   public void run() {
					    volumeBar.setVisibility(View.GONE);
					   }
					  }, 3000);			
				volumeText.postDelayed(new Runnable() {
				   public void run() {
				    volumeText.setVisibility(View.GONE);
				   }
				  }, 3000);
				brightBar.postDelayed(new Runnable() {
				   public void run() {
				    brightBar.setVisibility(View.GONE);
				   }
				  }, 3000);
				brightnessText.postDelayed(new Runnable() {
				   public void run() {
				    brightnessText.setVisibility(View.GONE);
				   }
				  }, 3000);
				

			
			break;
		default:
			break;
		}

		gestureDetector.onTouchEvent(event);
		// Always consumes the event.
		return true;

	}
}
