/*
 * Shows a full-screen dialog that plays an audio or video path through a VideoView, with a seek
 * bar, a play/pause button, an elapsed-time label and a close button. The layout is a vertical
 * stack: a top frame holding the video, close button, loading spinner and logo takes the free
 * height, and a fixed 90 dp bottom frame holds the seek bar, control button, time text and bar
 * image. A caller sets the path with setMediaPath (or its audio and video aliases) and then calls
 * startPlay, which starts playback and the 500 ms position refresh loop. When the player is
 * prepared, onPrepared hides the spinner, shows the controls and sizes the seek bar to the
 * duration. Completion or the close button dismisses the dialog, which also stops the refresh
 * loop.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.elmefen.AdControl.OnDialogCreateListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPlayerDialog extends CustomDialog{
	public static AtomicBoolean isShown = new AtomicBoolean(false);
	/**
	 * These values match the platform's MATCH_PARENT (-1) and WRAP_CONTENT (-2) layout constants.
	 */
	private static int FILL_PARENT=-1,WRAP_CONTENT=-2;
	/**
	 * Each constructor call overwrites this, so it refers to the most recently created dialog;
	 * dismiss does not clear it.
	 */
	public static Dialog mediaDialog=null;
	VideoView mVideoView;
	private ImageButton mCloseButton;
	SeekBar mSeekBar;
	ImageButton mControlButton;
	ProgressBar mProgressBar;
	TextView mTimeText;
	LinearLayout mlinearLayout;
	ImageView imageLogo,imageBar;
	/**
	 * True from the start of a user's touch drag on the seek bar until the drag ends.
	 */
	boolean isMoveingSeekBar=false;
	private final Handler handler = new Handler();
	private FrameLayout mLayoutTop;
	FrameLayout mLayoutBottom;
	/**
	 * Empty until setMediaPath runs; onError checks its prefix and onPrepared checks its
	 * extension.
	 */
	String mediaPath="";
	public MediaPlayerDialog(Context context,OnDialogCreateListener listener) {
		super(context,listener);
		mediaDialog=this;
		init(context);
	}
	/**
	 * The player listeners are registered before the views they touch are created further down;
	 * this works because the callbacks fire only after preparation, when every field is set.
	 */
	private void init(final Context context){
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		mVideoView=new VideoView(context);
		mVideoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
					// on failure, retry a locally cached file by playing it from its file descriptor
					try {
						if(mediaPath.startsWith("file://")){
							String transmediaPath=mediaPath.replace("file://", "");
							File bFile=new File(transmediaPath);
							Config.LogDebug("MediaPlayerDialog","Load Pre Cached Media");
							FileInputStream fIn;
							fIn = new FileInputStream(bFile);
							// The player is in its error state, and reset returns it to idle, the
							// only state in which setDataSource is accepted.
							mp.reset();
							// Nothing has been read from the stream yet, so available() gives the
							// whole file length as the byte count to play.
							mp.setDataSource(fIn.getFD(),0,fIn.available());
							mp.prepare();
							mp.start();
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				return false;
			}
		});
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Dismissing also removes the pending refresh callback.
				MediaPlayerDialog.this.dismiss();
			}
		});
		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPrepared(MediaPlayer mp) {
				mProgressBar.setVisibility(View.GONE);
				mSeekBar.setVisibility(View.VISIBLE);
				mTimeText.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.VISIBLE);
				if(Build.VERSION.SDK_INT>=8)
					imageBar.setVisibility(View.VISIBLE);
				// Paths ending in .mp4 or .3gp get video styling with a transparent background and
				// white time text; any other path, such as one ending in ".mp3", gets audio
				// styling with the logo and light backgrounds.
				if(mediaPath.endsWith(".mp4") || mediaPath.endsWith(".3gp")){
					mVideoView.setBackgroundColor(Color.TRANSPARENT);
					mTimeText.setTextColor(Color.WHITE);
					Config.LogDebug("AA",mVideoView.getAlpha()+","+mLayoutBottom.getAlpha());
				}else{
					if(Build.VERSION.SDK_INT>=8)
						imageLogo.setVisibility(View.VISIBLE);
					mVideoView.setBackgroundResource(android.R.color.background_light);
					mlinearLayout.setBackgroundResource(android.R.color.background_light);
				}
				mSeekBar.setProgress(0);
				// The duration is in milliseconds, the same unit as getCurrentPosition, so
				// positions map straight onto progress; a 90-second clip gives a max of 90000.
				mSeekBar.setMax(mVideoView.getDuration());
				mControlButton.setVisibility(View.VISIBLE);
				// On API level 8 and above the icons come from embedded images through
				// Base64Images; older devices use platform drawables.
				if(Build.VERSION.SDK_INT>=8)
					mControlButton.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context,"icon_stop")));
				else
					mControlButton.setImageResource(android.R.drawable.ic_media_pause);
				// The icon shows the next action: while playing it shows stop/pause, and after
				// pausing it switches to play.
				mControlButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mVideoView.isPlaying()){
							if(Build.VERSION.SDK_INT>=8)
								mControlButton.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context,"icon_play")));
							else
								mControlButton.setImageResource(android.R.drawable.ic_media_play);
							mVideoView.pause();
						}else{
							if(Build.VERSION.SDK_INT>=8)
								mControlButton.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context,"icon_stop")));
							else
								mControlButton.setImageResource(android.R.drawable.ic_media_pause);
							mVideoView.start();
						}
					}
				});
				mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						mSeekBar.setSecondaryProgress(percent);
					}
				});
				mp.setOnSeekCompleteListener(new OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						if(!mp.isPlaying())
							onStart();
					}
				});
				// Keeps the screen from sleeping while media plays.
				mp.setScreenOnWhilePlaying(true);
			}
		});
		
		mlinearLayout=new LinearLayout(context);
		mLayoutTop=new FrameLayout(context);
		mLayoutBottom=new FrameLayout(context);
		mlinearLayout.setOrientation(LinearLayout.VERTICAL);
			
		// The video fills the top frame and stays centred when its aspect ratio leaves space
		// around it.
		LayoutParams lp=new FrameLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
		lp.gravity=Gravity.CENTER;
		mLayoutTop.addView(mVideoView, lp);
		
		mSeekBar=new SeekBar(context);
		mSeekBar.setVisibility(View.INVISIBLE);
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
				isMoveingSeekBar=true;
			}
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				isMoveingSeekBar=false;
			}
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// Only changes made by the user seek. Changes from updatePosition do not seek,
				// which keeps the timer from seeking the player to where it already is.
				if (fromUser) {
					mVideoView.seekTo(progress);
				}
			}
		});
		lp=new FrameLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
		lp.gravity=Gravity.BOTTOM;
		// Margins are given in dp and scaled to pixels by density; at density 2.0 a 10 dp margin
		// is 20 px.
		lp.rightMargin=(int)(10.0f*context.getResources().getDisplayMetrics().density);
		lp.leftMargin=(int)(10.0f*context.getResources().getDisplayMetrics().density);
		// The 35 dp bottom margin lifts the seek bar above the control button and time text, which
		// sit 5 dp from the bottom.
		lp.bottomMargin=(int)(35.0f*context.getResources().getDisplayMetrics().density);
		mLayoutBottom.addView(mSeekBar,lp);
		
		mCloseButton=new ImageButton(context);
		// Clearing the background and padding leaves only the image visible, with no button frame.
		mCloseButton.setBackgroundDrawable(null);
		mCloseButton.setPadding(0, 0, 0, 0);
		if(Build.VERSION.SDK_INT>=8)
			mCloseButton.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context,"closeButton")));
		else
			mCloseButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayerDialog.this.dismiss();
			}
		});
		lp=new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.gravity=Gravity.TOP | Gravity.RIGHT;
		mLayoutTop.addView(mCloseButton, lp);
		
		mControlButton=new ImageButton(context);
		mControlButton.setVisibility(View.INVISIBLE);
		mControlButton.setBackgroundDrawable(null);
		mControlButton.setPadding(0, 0, 0, 0);
		lp=new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.gravity=Gravity.BOTTOM | Gravity.RIGHT;
		lp.rightMargin=(int)(10.0f*context.getResources().getDisplayMetrics().density);
		lp.bottomMargin=(int)(5.0f*context.getResources().getDisplayMetrics().density);
		mLayoutBottom.addView(mControlButton, lp);
		
		mProgressBar=new ProgressBar(context);
		// The indeterminate spinner stays centred over the video until onPrepared hides it.
		mProgressBar.setIndeterminate(true);
		lp=new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		mLayoutTop.addView(mProgressBar, lp);
		
		mTimeText=new TextView(context);
		mTimeText.setVisibility(View.INVISIBLE);
		// Dark grey suits the light audio background; onPrepared switches it to white for video.
		mTimeText.setTextColor(Color.parseColor("#424142"));
		lp=new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		lp.gravity=Gravity.BOTTOM | Gravity.LEFT;
		lp.leftMargin=(int)(10.0f*context.getResources().getDisplayMetrics().density);
		lp.bottomMargin=(int)(5.0f*context.getResources().getDisplayMetrics().density);
		mLayoutBottom.addView(mTimeText, lp);
		if(Build.VERSION.SDK_INT>=8){
			imageLogo=new ImageView(context);
			imageLogo.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context,"pixel_logo")));
			imageLogo.setVisibility(View.INVISIBLE);
			lp=new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			lp.gravity=Gravity.CENTER;
			mLayoutTop.addView(imageLogo,lp);
			imageBar=new ImageView(context);
			imageBar.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context,"pixel_bar")));
			imageBar.setVisibility(View.INVISIBLE);
			lp=new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			lp.gravity=Gravity.BOTTOM | Gravity.RIGHT;
			lp.rightMargin=(int)(10.0f*context.getResources().getDisplayMetrics().density);
			// Placed 70 dp up, above the seek bar at 35 dp.
			lp.bottomMargin=(int)(70.0f*context.getResources().getDisplayMetrics().density);
			mLayoutBottom.addView(imageBar, lp);
		}
		// These start dark; onPrepared switches them to light for audio paths.
		mlinearLayout.setBackgroundResource(android.R.color.background_dark);
		mVideoView.setBackgroundResource(android.R.color.background_dark);
		// A height of 0 with weight 1 gives the top frame all the height the fixed bottom frame
		// leaves free.
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(FILL_PARENT, 0);
		llp.weight=1.0f;
		LinearLayout.LayoutParams llp1=new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
		// This height replaces the FILL_PARENT height passed to the constructor, fixing the bottom
		// bar at 90 dp.
		llp1.height=(int)(90.0f*context.getResources().getDisplayMetrics().density);
		mlinearLayout.addView(mLayoutTop,llp);
		mlinearLayout.addView(mLayoutBottom,llp1);
		setContentView(mlinearLayout);
		// Without this, the dialog window would wrap its content instead of covering the screen.
		getWindow().setLayout(FILL_PARENT,FILL_PARENT);
	}
	
	/**
	 * Kept in a field so that updatePosition and dismiss can remove this exact instance from the
	 * handler.
	 */
	private final Runnable updatePositionRunnable = new Runnable() {
		@Override
		public void run() {
			updatePosition();
		}
	};
	/**
	 * Removing pending callbacks first keeps exactly one refresh loop running when this is called
	 * again, for example from startPlay. The loop then reschedules itself every 500 ms until the
	 * dialog is dismissed.
	 */
	final void updatePosition() {
		handler.removeCallbacks(updatePositionRunnable);
		mSeekBar.setProgress(mVideoView.getCurrentPosition());
		mTimeText.setText(getTimeString(mVideoView.getCurrentPosition()));
		handler.postDelayed(updatePositionRunnable, 500);
	}
	@Override
	public void dismiss() {
		// Without this, the 500 ms loop would keep updating the views after the dialog closes.
		handler.removeCallbacks(updatePositionRunnable);
		super.dismiss();
	}
	/**
	 * For example, 3725000 ms gives 3725 s, which is 62 min 5 s, then 1 h 2 min, formatted as
	 * "01:02:05"; hours wrap modulo 24, so 25 hours shows as "01".
	 */
	public String getTimeString(int millis) {
		StringBuffer buf = new StringBuffer();
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;
		int hours = minutes / 60;
		minutes = minutes % 60;
		hours = hours % 24;
		if(hours>9)
			buf.append(hours);
		else
			buf.append("0"+hours);
		buf.append(":");
		if(minutes>9)
			buf.append(minutes);
		else
			buf.append("0"+minutes);
		buf.append(":");
		if(seconds>9)
			buf.append(seconds);
		else
			buf.append("0"+seconds);
		return buf.toString();
	}
	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}
	/**
	 * Same as setVideoPath: both delegate to setMediaPath.
	 */
	public void setAudioPath(String path) {
		setMediaPath(path);
	}
	/**
	 * The path is stored before VideoView is given it, so mediaPath keeps the new value even if
	 * setVideoPath throws; any exception is logged and swallowed.
	 */
	public void setMediaPath(String path) {
		try{
			mediaPath=path;
			mVideoView.setVideoPath(mediaPath);
		}catch(Exception ex){
			Config.LogDebug("MediaPlayerDialog","setMediaPath Error");
			ex.printStackTrace();
		}
	}
	public void setVideoPath(String path) {
		setMediaPath(path);
	}
	public void startPlay(){
		try{
			mSeekBar.setProgress(0);
			// Before preparation finishes the duration may not be known yet; onPrepared sets the
			// maximum again once it is.
			mSeekBar.setMax(mVideoView.getDuration());
			mVideoView.stopPlayback();
			mVideoView.start();
		}catch(Exception ex){
			Config.LogDebug("MediaPlayerDialog","startPlay Error");
		}
		// Runs even if the player calls above threw, so the refresh loop always starts.
		updatePosition();
	}
}
