/*
 * Registration screen that sends the entered phone number to the API and toasts the server's
 * reply. A button click checks the length, then callGetPostApi builds the form fields and starts
 * the nested HttpHelper. Its background thread posts them to Constant.Base_URL, and onPostExecute
 * hands the body and its request code to getApiResponse on the UI thread. A failed request reaches
 * getApiResponse as null.
 */
package com.jay.sardar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Register_number extends Activity {

	EditText edtphone;
	Button btn_register;

	// For Progress dialog
	private LodingDialog ld;
	HttpHelper hh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);

		edtphone = (EditText) findViewById(R.id.edtPhone);
		btn_register = (Button) findViewById(R.id.btn_register);

		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only length is checked: 9 characters shows the error, while 10 or more
				// characters of any kind proceed.
				if (edtphone.getText().toString().length() < 10) {
					edtphone.setError("Enter Phone Number 10 Digits");
				} else {
					callGetPostApi();
				}

			}
		});

	}

	public void callGetPostApi() {
		// When offline, isOnline has already toasted the user and no request is sent.
		if (Constant.isOnline(getBaseContext())) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("accesstoken", "YOUR_ACCESS_TOKEN"));
			nameValuePairs.add(new BasicNameValuePair("apiname", "mobilereg"));
			nameValuePairs.add(new BasicNameValuePair("mobile", edtphone.getText()
			    .toString()));

			nameValuePairs.add(new BasicNameValuePair("user_id", "11"));
			nameValuePairs.add(new BasicNameValuePair("name", "lalala"));

			// CODE_FEEDBACK is the tag getApiResponse checks to choose its parsing; no progress
			// bar is passed, so HttpHelper skips its visibility toggling.
			hh = new HttpHelper(getBaseContext(), Constant.CODE_FEEDBACK, null);
			hh.execute(nameValuePairs);

		}
	}

	/**
	 * Runs on the UI thread through onPostExecute; responses carrying any other request code are
	 * ignored.
	 */
	public void getApiResponse(int _req_no, String res) {

		if (ld != null) {
			ld.hide();
		}
				
	  if (_req_no == Constant.CODE_FEEDBACK) {
		  // A failed request has no body.
		  if (res == null) {
		    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
		    return;
		  }
		  try {
			  
		    // Expects the shape response.responseState.message_en; a missing key throws
		    // JSONException, which is only logged, so the user then sees no message.
		    JSONObject json = new JSONObject(res);
		    Log.e("@@@", res);
		    JSONObject jsonresponse = json.getJSONObject("response");
		    JSONObject jsonresponseState = jsonresponse
		        .getJSONObject("responseState");
		    String message = jsonresponseState.getString("message_en");

		    Toast.makeText(getApplicationContext(), message,
		        Toast.LENGTH_SHORT).show();
		  } catch (JSONException e) {
		    e.printStackTrace();
		  }
	  }
  }

	/**
	 * Non-static inner class, so onPostExecute can call the enclosing activity's getApiResponse
	 * directly.
	 */
	public class HttpHelper extends AsyncTask<Object, Integer, String> {

		private Object context;
		private ProgressBar pb;
		private int req_no;

		public HttpHelper(Object context, int _req_no, ProgressBar _pb) {
			this.context = context;
			this.req_no = _req_no;
			this.pb = _pb;

			if (pb != null) {
				pb.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			// params[0] must be the List of form pairs that was passed to execute.
			return postData((List<NameValuePair>) params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (pb != null) {
				pb.setVisibility(View.GONE);
			}

			// req_no travels unchanged from the constructor, so the activity can tell which call
			// this result belongs to.
			getApiResponse(req_no, result);
		}

		public String postData(List<NameValuePair> nameValuePairs) {
			String res = "";

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(Constant.Base_URL);

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// The body is decoded as ISO-8859-1 and rebuilt line by line with a newline after
				// each line, so a non-empty result always ends in a newline.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				    "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				res = sb.toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// On failure null is returned in place of a body.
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

}
