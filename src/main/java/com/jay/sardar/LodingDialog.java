/*
 * Loading indicator that inflates a layout holding an animated GIF and an optional message, then
 * shows it in a title-less Dialog as soon as it is constructed. That Dialog is an inner one, not
 * this instance, and hide() dismisses it. Callers create a LodingDialog to put the spinner on
 * screen and call hide() to remove it. Each constructor ends in buildAndShow; they differ only in
 * the message text and in whether the user may cancel.
 */
package com.jay.sardar;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public class LodingDialog extends Dialog {

  /**
   * The dialog actually shown; it stays null if the GIF or a resource fails to load, because it is
   * created inside the try block.
   */
  private Dialog mpd = null;
  private LayoutInflater lyt_Inflater = null;
  private GifAnimationDrawable big;
  Context mContext;
  Typeface Roboto_reg;

  Object mAct;

  public LodingDialog(final Context context) {
    super(context);
    this.mContext = context;
    buildAndShow(context, "", false);
  }

  public LodingDialog(final Context context, Object act) {
    super(context);
    this.mAct = act;
    this.mContext = context;
    buildAndShow(context, "", false);
  }

  public LodingDialog(final Context context, String LoadingText) {
    super(context);
    buildAndShow(context, LoadingText, false);
  }

  public LodingDialog(final Context context, String LoadingText, boolean cancelable) {
    super(context);
    buildAndShow(context, LoadingText, cancelable);
  }

  public void buildAndShow(final Context context, String LoadingText, boolean cancelable) {
    lyt_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view_lyt = lyt_Inflater.inflate(R.layout.loading_dialog, null);

    ImageView imageView = (ImageView) view_lyt.findViewById(R.id.fab_top);
    TextView ld_tv_txt = (TextView) view_lyt.findViewById(R.id.ld_tv_txt);

    Roboto_reg = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    ld_tv_txt.setTypeface(Roboto_reg);
    // With no message given, the layout's own label stays.
    if (LoadingText.length() > 0) {
      ld_tv_txt.setText(LoadingText);
    }

    // A missing resource or an unreadable GIF skips the rest of the block, so no dialog is shown
    // and hide() later finds mpd null.
    try {
      big = new GifAnimationDrawable(context.getResources()
          .openRawResource(R.raw.loader));
      // setOneShot(false) keeps the animation looping for as long as the dialog stays open.
      big.setOneShot(false);
      imageView.setImageDrawable(big);
      big.setVisible(true, true);

      mpd = new Dialog(context, R.style.Theme_Dialog);
      mpd.requestWindowFeature(Window.FEATURE_NO_TITLE);
      mpd.setContentView(view_lyt);
      mpd.setCancelable(cancelable);
      mpd.show();

    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Guarded so that calling hide twice, or after the dialog never appeared, does nothing.
   */
  @Override
  public void hide() {

    if (mpd != null && mpd.isShowing()) {
      mpd.dismiss();
    }
  }

  public void hide1() {

	  mpd.dismiss();
  }
}
