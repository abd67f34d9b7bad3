/*
 * List adapter that shows news posts, each with a title, a description and an optional image, plus
 * copy, WhatsApp and share actions. getView reuses rows through a ViewHolder stored as the row's
 * tag, and rebinds the text, image and click listeners for the given position each time. Binding
 * the last row notifies the AdapterCallback with the current count, so the owner can load more.
 * Tapping a row opens videos (media types 3 and 4) in VideoStream_Activity and images (type 2) in
 * a zoomable dialog. The media dialogs set the shared preference check_ad to "0" while open and to
 * "1" on dismiss.
 */
package com.jay.sardar;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Tab1_AdapterList_news extends ArrayAdapter {
  private AdapterCallback mAdapterCallback;
  SharedPreferences shre;
  private TouchImageView image_zoom;
  SharedPreferences.Editor edit;
  Typeface face;
  String check_ad;
  private LodingDialog ld;

  public Tab1_AdapterList_news(AdapterCallback adapterCallback, Context context,
      int resource, ArrayList<Post_Dtl> objects) {
    super(context, resource, objects);
    this.resource = resource;
    list = objects;
    this.context = context;
    mAdapterCallback = adapterCallback;
  }

  private int resource;
  private ArrayList<Post_Dtl> list;
  private Context context;

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holders = null;

    // Only a fresh row needs inflating and view lookups; a recycled row gets its holder back from
    // the tag set below.
    if (convertView == null) {
      final LayoutInflater layoutInflater = LayoutInflater.from(context);
      convertView = layoutInflater.inflate(resource, parent, false);

      holders = new ViewHolder();
      // Loaded from assets only when a row is inflated; recycled rows use whatever value face last
      // received.
      face = Typeface
          .createFromAsset(context.getAssets(), "fonts/shruti.ttf");

      holders.postTitleView = (TextView) convertView.findViewById(R.id.postnews);
      holders.news_des = (TextView) convertView.findViewById(R.id.news_des);
      holders.postimageview = (ImageView) convertView
          .findViewById(R.id.postimageview);
      holders.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
      holders.img_copy = (ImageView) convertView.findViewById(R.id.img_copy);
      holders.img_share = (ImageView) convertView.findViewById(R.id.img_share);
      holders.img_whatap = (ImageView) convertView.findViewById(R.id.img_whatap);
      holders.relativeLayout2 = (RelativeLayout) convertView
          .findViewById(R.id.relativeLayout2);

      convertView.setTag(holders);
      holders.image = (TouchImageView) convertView.findViewById(R.id.img);

    } else {
      holders = (ViewHolder) convertView.getTag();
    }

    holders.postTitleView.setTypeface(face);
    holders.news_des.setTypeface(face);

    // Listeners are set on every bind, not only at inflation, because a recycled row must act on
    // its new position; each listener captures this call's final position.
    holders.img_copy.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) context
            .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label",
            text20(list.get(position).NewsName.toString()) + "\n "
                + text20(list.get(position).NewsDescription.toString())
                + " See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied To ClipBoard", Toast.LENGTH_SHORT).show();
      }
    });

    // Near the end of the list, ask for the next page
    if (position > getCount() - 2) {
      mAdapterCallback.onMethodCallback(getCount());
    }

    holders.img_whatap.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            text20(list.get(position).NewsName.toString()) + "\n "
                + text20(list.get(position).NewsDescription.toString()
                + " See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar"));
        sendIntent.setType("text/plain");
        // setPackage restricts delivery to WhatsApp; if that app is not installed, startActivity
        // throws ActivityNotFoundException, which the toast below handles.
        sendIntent.setPackage("com.whatsapp");
        try {
          context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
      }
    });

    holders.img_share.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            text20(list.get(position).NewsName.toString()) + "\n "
                + text20(list.get(position).NewsDescription.toString()
                + " See More Apps :- https://play.google.com/store/apps/details?id=com.jay.sardar"));
        sendIntent.setType("text/plain");
        // No package is set here, so the system resolves any app that accepts plain text.
        context.startActivity(sendIntent);
      }
    });

    holders.postTitleView.setText(list.get(position).NewsName);

    holders.news_des.setText(list.get(position).NewsDescription);

    String img_path = list.get(position).MediaImage;
    // An empty MediaImage marks a text-only post, so the image and its spinner are hidden.
    // Visibility is set in both branches because a recycled row may carry the other state.
    if (img_path.equals("")) {
      holders.postimageview.setVisibility(View.GONE);
      holders.progressBar.setVisibility(View.GONE);

    } else {
      holders.postimageview.setVisibility(View.VISIBLE);

      // Types 3 and 4 get the video placeholder and every other type gets the app icon; Picasso
      // scales both to 720x400.
      if (list.get(position).NewsMediaType.equals("3")
          || list.get(position).NewsMediaType.equals("4")) {
        Picasso.with(context)
            .load(img_path)
            .placeholder(R.drawable.flat_icon_video)
            .error(R.drawable.flat_icon_video).resize(720, 400)
            .into(holders.postimageview);
      } else {
        Picasso.with(context)
            .load(img_path)
            .placeholder(R.drawable.icon_patidar)
            .error(R.drawable.icon_patidar).resize(720, 400)
            .into(holders.postimageview);
      }
    }

    holders.relativeLayout2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {

        // Uses the same media-type codes as the thumbnail: 3 or 4 streams MediaImage as a video, 2
        // opens it as a zoomable image, and other types do nothing on tap.
        if (list.get(position).NewsMediaType.equals("3")
            || list.get(position).NewsMediaType.equals("4")) {

          Intent i = new Intent(view.getContext(), VideoStream_Activity.class);
          i.putExtra("Video", list.get(position).MediaImage);
          view.getContext().startActivity(i);

        } else if (list.get(position).NewsMediaType.equals("2")) {
          dialog_images(list.get(position).MediaImage,
              list.get(position).NewsName);

        }

      }
    });
    return convertView;
  }

  public static class ViewHolder {
    TextView postTitleView, news_des;
    ProgressBar progressBar;
    ImageView postimageview;
    ImageView image, img_copy, img_share, img_whatap;
    RelativeLayout relativeLayout2;
  }

  /**
   * Plays path in a VideoView inside a dialog, showing the loader until the player is prepared.
   */
  void dialog_file(String path, String title) {
    final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
    dialog.setContentView(R.layout.diloag_video);
    dialog.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    final VideoView video_view_ = (VideoView) dialog
        .findViewById(R.id.surface_view);
    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
    shre = PreferenceManager.getDefaultSharedPreferences(context);
    edit = shre.edit();
    // check_ad holds "0" in the default shared preferences while a media dialog is open, and the
    // dismiss listener sets it back to "1".
    edit.putString("check_ad", "0");
    edit.commit();

    // Started before the video URI is set so that the loader covers buffering; onPrepared hides
    // it.
    startProgressDialog();

    tv_title.setTypeface(face);
    tv_title.setText("" + title);

    Uri uri = Uri.parse(path);
    video_view_.setVideoURI(uri);
    video_view_.setMediaController(new MediaController(context));
    video_view_.requestFocus();
    video_view_.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      // Close the progress bar and play the video
      public void onPrepared(MediaPlayer mp) {
        if (ld != null) {
          ld.hide();
        }
        video_view_.start();
      }
    });

    dialog.show();

    // Restores check_ad however the dialog closes.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        edit.putString("check_ad", "1");
        edit.commit();

        dialog.dismiss();
      }
    });

  }

  void dialog_images(String path, String title) {
    final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
    dialog.setContentView(R.layout.diloag_image);
    dialog.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // image_zoom is a field, so it refers to the most recently opened image dialog.
    image_zoom = (TouchImageView) dialog.findViewById(R.id.img);
    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
    ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
    shre = PreferenceManager.getDefaultSharedPreferences(context);
    edit = shre.edit();
    edit.putString("check_ad", "0");
    edit.commit();

    Picasso.with(context).load(path).placeholder(R.drawable.icon_patidar)
        .error(R.drawable.icon_patidar).into(image_zoom);

    tv_title.setTypeface(face);
    tv_title.setText("" + title);

    dialog.show();

    // Both the close button and a cancel by the user end in the dismiss listener below.
    img_close.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        dialog.dismiss();
      }
    });

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        edit.putString("check_ad", "1");
        edit.commit();

        dialog.dismiss();
      }
    });
  }

  /**
   * Constructing a LodingDialog shows it at once; ld keeps the latest one so that onPrepared can
   * hide it.
   */
  public void startProgressDialog() {
    ld = new LodingDialog(context);
  }


  public String text20(String string){
    if(string.length() > 20){
      string.substring(0, 19);
    }
    return string;
  }


}
