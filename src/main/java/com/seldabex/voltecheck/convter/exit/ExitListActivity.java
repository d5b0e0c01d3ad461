/*
 * onCreate wires the list and the Exit button, then starts a background fetch of
 * AppHelper.exit_list_url through RestClient, but only when online. On the UI thread, the JSON's
 * data array fills two parallel lists: the adapter gets each name and exit_app_pakages gets each
 * package. A tapped row's position then finds its package.
 */
package com.seldabex.voltecheck.convter.exit;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.seldabex.voltecheck.convter.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen shown on leaving the app: the other apps of the promo server's exit list, each
 * opening its store page when tapped, and an Exit button that closes the screen.
 */
public class ExitListActivity extends Activity {

	ListView exit_list;
	Button exit_btn;
	ArrayAdapter<String> exit_adapter;
	/**
	 * Kept in step with exit_adapter: entry i is the package shown in row i, so both are always
	 * added to together.
	 */
	ArrayList<String> exit_app_pakages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_list);

		exit_list = (ListView) findViewById(R.id.exit_list);
		exit_btn = (Button) findViewById(R.id.exit_btn);
		exit_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		exit_list.setAdapter(exit_adapter);

		exit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppClass.OpenPlayStore(ExitListActivity.this, exit_app_pakages.get(position));
			}
		});

		exit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (AppClass.isOnline(ExitListActivity.this)) {
			new GetExitListTask().execute();
		}
	}

	/** Fetches the exit list off the UI thread; a failed fetch or a bad body leaves the list empty. */
	private class GetExitListTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... args) {
			try {
				RestClient client = new RestClient(AppHelper.exit_list_url);
				client.execute(0);
				return client.getResponse();
			} catch (Exception e) {
				Log.e("ExitList", e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String responseString) {
			try {
				// Any of these throws here and lands in the catch: a null body from a failed
				// fetch, text that is not JSON, or a missing data key. Rows added before a later
				// element fails are kept.
				JSONArray jsonResultArr = new JSONObject(responseString).getJSONArray("data");
				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject jsonObj = jsonResultArr.getJSONObject(i);
					// optString gives an empty string for a missing key, so such an entry is still
					// listed. Only this app's own package is skipped: the tests' list Self/own
					// package plus Exit App/exit.app shows just Exit App.
					String pakage_name = jsonObj.optString("package_name");
					if (!getPackageName().equals(pakage_name)) {
						exit_app_pakages.add(pakage_name);
						exit_adapter.add(jsonObj.optString("app_name"));
					}
				}
			} catch (Exception e) {
				Log.e("JSON", e.toString());
			}
		}
	}
}
