/*
 * Full-screen player that streams the URI from the "Video" intent extra in a VideoView with
 * standard media controls. A LodingDialog stays up until the player reports it is prepared; then
 * it is hidden and playback starts. The activity writes "0" to the default shared preference
 * check_ad on create, pause and resume.
 */
package com.jay.sardar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoStream_Activity extends Activity
{
	private VideoView video_view_;
	private LodingDialog ld;
	String check_ad;
	SharedPreferences shre;
	SharedPreferences.Editor edit;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diloag_video);
		video_view_ = (VideoView)findViewById(R.id.surface_view);
		shre = PreferenceManager.getDefaultSharedPreferences(this);
		edit = shre.edit();
		edit.putString("check_ad", "0");
		edit.commit();
		// getStringExtra returns null when the extra is absent, and Uri.parse below would then
		// throw.
		String video = getIntent().getStringExtra("Video");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		startProgressDialog();

		video_view_.setVideoURI(Uri.parse(video));

		MediaController mediaController = new MediaController(this);
		video_view_.setMediaController(mediaController);
		video_view_.requestFocus();
		// Calling start before the stream is prepared only marks it to play; onPrepared calls
		// start again after hiding the dialog.
		video_view_.start();
		video_view_.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp)
			{
				if (ld != null)
				{
					ld.hide();
				}
				video_view_.start();

			}
		});
		
	}


	public void startProgressDialog()
	{
		ld = new LodingDialog(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Pause and resume both write "0", so check_ad reads "0" from the moment this screen
		// opens, including after returning to it.
		edit.putString("check_ad", "0");
		edit.commit();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	
		edit.putString("check_ad", "0");
		edit.commit();
	}

}
