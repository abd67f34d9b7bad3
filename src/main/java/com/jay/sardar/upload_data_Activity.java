/*
 * Lets the user write a news post in two text fields and, depending on the mode, attach an image,
 * audio or video file, then sends it to Constant.Base_URL. The "post" extra from the starting
 * intent picks the mode: "1" is text only and goes as a URL-encoded form through HttpHelper, which
 * reports back through getApiResponse. Modes "2" to "4" pick a file (gallery or
 * ExFilePickerActivity), and onActivityResult stores its path in filePath. GetTask later reads
 * filePath on a background thread to build a multipart post. The shared preference "check_ad" is
 * reset to "0" on create, pause and resume.
 */
package com.jay.sardar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class upload_data_Activity extends Activity {
	/**
	 * Request code for the gallery pick; it must differ from EX_FILE_PICKER_RESULT because
	 * onActivityResult tells the two results apart by it.
	 */
	private static int RESULT_LOAD_IMG = 1;
	private static final int EX_FILE_PICKER_RESULT = 2;
	String imgDecodableString;
	private TextView path_txt;
	private TextView title_edt;
	private TextView des_edt;
	/**
	 * Stays null until a pick succeeds; GetTask then sends the text parts without a file.
	 */
	private String filePath = null;
	private TextView txtPercentage;
	private Button btnUpload;
	private Button buttonLoadPicture;
	long totalSize = 0;
	private ProgressBar progressBar;
	boolean isImage;
	Bundle extras;
	/**
	 * Mode code "1" to "4" taken from the intent; every click handler calls post.equals on it, so
	 * the starting intent is expected to carry it.
	 */
	String post;
	/**
	 * Created by startProgressDialog before a form request and hidden again in getApiResponse.
	 */
	private LodingDialog ld;
	SharedPreferences.Editor edit;
	SharedPreferences shre;
	/**
	 * Body of a multipart answer with status 200; written on GetTask's background thread and only
	 * logged.
	 */
	String json;
	TextView nwname, gamename;
	String check_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_post_);
		shre = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is kept so the lifecycle methods below can reuse it.
		edit = shre.edit();

		// commit writes synchronously, so the reset is stored before the rest of onCreate runs.
		edit.putString("check_ad", "0");
		edit.commit();
		txtPercentage = (TextView) findViewById(R.id.txtPercentage);
		btnUpload = (Button) findViewById(R.id.btnUpload);
		buttonLoadPicture = (Button) findViewById(R.id.buttonLoadPicture);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		path_txt = (TextView) findViewById(R.id.path_txt);
		des_edt = (TextView) findViewById(R.id.des_edt);
		title_edt = (TextView) findViewById(R.id.title_edt);
		banner_ad();

		isImage = true;
		// A null bundle means a first creation, so the extras of the starting intent are read.
		if (savedInstanceState == null) {
			extras = getIntent().getExtras();
			if (extras == null) {
				post = null;
			} else {

				post = extras.getString("post");

			}

		} else {
			// Made again (turned), the screen still has the intent that started it.
			post = getIntent().getStringExtra("post");
		}

		// Upload either sends the form request (text only) or starts GetTask, which builds the
		// multipart post with any picked file.
		btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (post.equals("1")) {
					callGetPostApi();
				} else {
					GetTask myWebFetch = new GetTask();
					myWebFetch.execute();
				}
			}
		});
		// Text-only posts have nothing to pick, so the path label and picker button are hidden.
		if (post.equals("1")) {
			path_txt.setVisibility(View.GONE);
			buttonLoadPicture.setVisibility(View.GONE);
		}
		// Same mode dispatch as loadImagefromGallery; mode "1" does nothing.
		buttonLoadPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (post.equals("1")) {

				} else if (post.equals("2")) {

					Intent galleryIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

				} else if (post.equals("3")) {
					Intent i = new Intent(getApplicationContext(),
							ExFilePickerActivity.class);
					// The picker lists only files with these extensions, here audio.
					i.putExtra("FilterListed",
							new String[] { "mp3" });

					startActivityForResult(i, EX_FILE_PICKER_RESULT);

				} else if (post.equals("4")) {
					Intent i = new Intent(getApplicationContext(),
							ExFilePickerActivity.class);
					i.putExtra("FilterListed",
							new String[] { "avi", "mp4", "3gp", "mov" });

					startActivityForResult(i, EX_FILE_PICKER_RESULT);

				}

			}
		});

	}

	/**
	 * Takes a View so it has the shape of a click handler; it repeats the picker dispatch of the
	 * button listener in onCreate.
	 */
	public void loadImagefromGallery(View view) {
		if (post.equals("1")) {

		} else if (post.equals("2")) {

			Intent galleryIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

		} else if (post.equals("3")) {
			Intent i = new Intent(getApplicationContext(),
					ExFilePickerActivity.class);
			i.putExtra("FilterListed",
					new String[] { "mp3" });

			startActivityForResult(i, EX_FILE_PICKER_RESULT);

		} else if (post.equals("4")) {
			Intent i = new Intent(getApplicationContext(),
					ExFilePickerActivity.class);
			i.putExtra("FilterListed", new String[] {
					"avi", "mp4", "3gp", "mov" });

			startActivityForResult(i, EX_FILE_PICKER_RESULT);

		}

	}

	public void UplaodfromGallery(View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			// Gallery result: the content Uri is turned into a filesystem path through the
			// MediaStore DATA column.
			if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// The query returns the picked item as a single row, so the cursor is moved onto
				// it before reading.
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imgDecodableString = cursor.getString(columnIndex);
				filePath = imgDecodableString;
				path_txt.setText("" + filePath);
				cursor.close();

				path_txt.setText("" + filePath);
			} else if (requestCode == EX_FILE_PICKER_RESULT) {
				if (data != null) {
					ExFilePickerParcelObject object = (ExFilePickerParcelObject) data
							.getParcelableExtra(ExFilePickerParcelObject.class
									.getCanonicalName());
					// Example: path "/sdcard/Music" with one name "a.mp3" gives filePath
					// "/sdcard/Music/a.mp3".
					if (object.count > 0) {
						// join the picked file names into one path
						StringBuffer buffer = new StringBuffer();
						for (int i = 0; i < object.count; i++) {
							buffer.append(object.names.get(i));
							if (i < object.count - 1) {
								buffer.append(", ");
							}
						}
						filePath = object.path + "/" + buffer.toString();

						path_txt.setText("" + filePath);
					}
				}
			} else {
				// Reached for any other result, such as a cancelled gallery pick.
				Toast.makeText(this, "You haven't picked Image",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any exception in handling the result, such as a null cursor or parcel, ends in this
			// toast instead of a crash.
			Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Needs R.id.adView in the layout, so it is only called after setContentView.
	 */
	public void banner_ad() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Each pause and resume stores "0" again, so the flag never keeps another value while this
		// screen is active.
		edit.putString("check_ad", "0");
		edit.commit();
	}

	@Override
	protected void onResume() {

		super.onResume();
		edit.putString("check_ad", "0");
		edit.commit();

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * Sends nothing and shows no message when Constant.isOnline is false; the type is always "1"
	 * here.
	 */
	public void callGetPostApi() {
		if (Constant.isOnline(upload_data_Activity.this)) {
			startProgressDialog();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accesstoken",
					"YOUR_ACCESS_TOKEN"));
			nameValuePairs.add(new BasicNameValuePair("apiname",
					"insert_newsfeed"));
			nameValuePairs.add(new BasicNameValuePair("device_token",
					Constant.GCM_ID));
			nameValuePairs
					.add(new BasicNameValuePair("device_id", Constant
							.getDeviceId(upload_data_Activity.this)));
			nameValuePairs.add(new BasicNameValuePair("type", "1"));
			nameValuePairs.add(new BasicNameValuePair("title", des_edt.getText()
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("description",
					title_edt.getText().toString()));

			// A null progress bar means HttpHelper shows none; the LodingDialog from
			// startProgressDialog serves instead.
			HttpHelper hh = new HttpHelper(upload_data_Activity.this,
					Constant.CODE_GET_POST, null);
			hh.execute(nameValuePairs);
		}
	}

	/**
	 * Called on the UI thread from HttpHelper.onPostExecute; _req_no tells which request this
	 * answer belongs to.
	 */
	public void getApiResponse(int _req_no, String res) {
		if (ld != null)
			ld.hide();
		if (_req_no == Constant.CODE_GET_POST) {
			// A failed request has no body.
			Toast.makeText(upload_data_Activity.this.getBaseContext(),
					res == null ? "Something went wrong" : "News posted", Toast.LENGTH_SHORT).show();
		}

	}

	public void startProgressDialog() {
		ld = new LodingDialog(upload_data_Activity.this);
	}

	/**
	 * Runs postData off the UI thread and hands the string result, with its request number, back
	 * to getApiResponse.
	 */
	public class HttpHelper extends AsyncTask<Object, Integer, String> {
		private Object context;
		private ProgressBar pb;
		private int req_no;

		public HttpHelper(Object context, int _req_no, ProgressBar _pb) {
			this.context = context;
			req_no = _req_no;
			pb = _pb;

			if (pb != null)
				pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {

			// params[0] must be the List<NameValuePair> passed to execute; the cast is unchecked.
			return postData((List<NameValuePair>) params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (pb != null)
				pb.setVisibility(View.GONE);

			upload_data_Activity.this.getApiResponse(req_no, result);

		}

		/**
		 * Returns the whole body with a newline after each line (a body "ok" gives "ok\n"), or
		 * null on any exception.
		 */
		public String postData(List<NameValuePair> nameValuePairs) {
			String res = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Constant.Base_URL);
			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				// A refused post has no body either.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// Bytes are decoded as ISO-8859-1 through a reader with an 8-character buffer.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				res = sb.toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				res = null;
			} catch (IOException e) {
				e.printStackTrace();
				res = null;
			} catch (Exception e) {
				e.printStackTrace();
				res = null;
			}
			return res;
		}
	}

	/**
	 * Builds and sends the multipart post on a background thread and returns the HTTP status,
	 * which onPostExecute turns into a toast.
	 */
	public class GetTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mPreogressDialog;

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before doInBackground starts, so the user cannot act while
			// the upload runs.
			mPreogressDialog = ProgressDialog.show(
					upload_data_Activity.this, "Loading", "Please wait");

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismissed before the toast whether or not the upload succeeded.
			if (mPreogressDialog.isShowing()) {
				mPreogressDialog.dismiss();

			}

			// result is the answer's status, null when the post was not sent.
			Toast.makeText(upload_data_Activity.this.getBaseContext(),
					result != null && result == 200 ? "News posted" : "Something went wrong",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(Constant.Base_URL);
			MultipartEntity entity = new MultipartEntity();

			Log.e("selected images is", "" + filePath);
			try {

				// With no file picked yet, the text is sent alone.
				if (post.equals("1") || filePath == null) {

				} else {

					// A path that does not exist drops the file part without any message, and only
					// the text parts are sent.
					File sourceFile = new File(filePath);
					if (sourceFile.exists()) {
						Log.e("valide images path", "good..!");
						FileBody bin = new FileBody(sourceFile);
						// The same part name is used for images, audio and video alike.
						entity.addPart("image[]", bin);
					}

				}
				// Each text value is URL-encoded before being wrapped, so "my title" is sent as
				// "my+title".
				entity.addPart(
						"accesstoken",
						new StringBody(new String(URLEncoder
								.encode("YOUR_ACCESS_TOKEN"))));
				entity.addPart(
						"apiname",
						new StringBody(new String(URLEncoder
								.encode("insert_newsfeed"))));
				entity.addPart(
						"title",

						new StringBody(new String(URLEncoder.encode(des_edt
								.getText().toString()))));
				// Carries the mode code, so the server gets "2", "3" or "4" for this path.
				entity.addPart("type", new StringBody(new String(URLEncoder
						.encode(post))));
				entity.addPart(
						"description",
						new StringBody(new String(URLEncoder
								.encode(title_edt.getText().toString()))));

			} catch (UnsupportedEncodingException e1) {

				// If building a part fails, the post still goes out with the parts added before
				// the failure.
				e1.printStackTrace();
			} catch (Exception e1) {

			}

			try {
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost);

				Log.e("response", response + "");
				// The status is returned for any answer; the body is read only when it is 200.
				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					HttpEntity resEntity = response.getEntity();
					json = EntityUtils.toString(resEntity);

					Log.e("Success", "Uploaded..." + json);
				}
				return statusCode;

			} catch (IOException e) {

				e.printStackTrace();
			}

			// Reached only after an IOException; onPostExecute shows the failure toast for null.
			return null;
		}

	}
}
