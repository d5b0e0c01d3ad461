/*
 * Builds the app's home screen: four buttons open a settings screen, a checker activity, the data
 * roaming settings and an app-rating action, with a bottom banner ad loaded on start. When online,
 * two background tasks fetch lists of other apps in turn, left list first and right list second;
 * each list comes from a JSON "data" array and leaves out this app's own package. The tasks hand
 * results to data_handler through message codes, and the handler runs on the UI thread. It picks
 * one random entry per list, shows its name and icon in the left or right slot, and starts the
 * right fetch only after the left one reports success. Tapping a slot opens a confirmation dialog
 * that leads to that app's store page.
 */
package com.seldabex.voltecheck.convter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seldabex.voltecheck.convter.exit.AppClass;
import com.seldabex.voltecheck.convter.exit.AppHelper;
import com.seldabex.voltecheck.convter.exit.ExitListActivity;
import com.seldabex.voltecheck.convter.exit.HomeStaticLeftClass;
import com.seldabex.voltecheck.convter.exit.HomeStaticRightClass;
import com.seldabex.voltecheck.convter.exit.Policy_web_activity;
import com.seldabex.voltecheck.convter.exit.RestClient;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	Button convtr_Btn;
	Button check_Btn;
	Button con_Btn;
	Button rate_Btn;
	
	
	AdView admob_banner_view_bottom;
	RelativeLayout rel_home_static_main;
	RelativeLayout rel_home_static_left,rel_home_static_right;
	RelativeLayout rel_all_channels,rel_more_apps,rel_my_favourites,rel_rate_app;

	ImageView img_home_static_left,img_home_static_right;
	
	TextView txt_home_static_left,txt_home_static_right;
	TextView txt_ads_header,txt_ads_footer;
	TextView txt_header;
	TextView lbl_all_channels,lbl_more_apps,lbl_my_favourites,lbl_rate_app;
	
	String app_pakage_name;
	String static_left_app_name,static_left_app_pakage,static_left_app_icon_url;
	String static_right_app_name,static_right_app_pakage,static_right_app_icon_url;
	
	String ad_header,ad_message;
	
	Button btn_ad_yes,btn_ad_no;
	TextView txt_ad_header,txt_ad_message;
	Dialog ad_conform_dialog;
	
	/**
	 * Filled on a background thread by GetHomeStaticLeftTask and read on the UI thread by
	 * data_handler case 0; the message is sent only after the list is complete.
	 */
	ArrayList<HomeStaticLeftClass>array_home_static_left=new ArrayList<HomeStaticLeftClass>();
	ArrayList<HomeStaticRightClass>array_home_static_right=new ArrayList<HomeStaticRightClass>();
	
	HomeStaticLeftClass home_static_left_data;
	HomeStaticRightClass home_static_right_data;
	
	/**
	 * Created only when online; the right-hand task is started from data_handler after the left
	 * list arrives, not from onCreate.
	 */
	GetHomeStaticLeftTask get_home_static_left_task;
	GetHomeStaticRightTask get_home_static_right_task;
	
	protected ImageLoader image_loader =ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	
	public static Activity home_activity;
	/**
	 * Set in onCreate before setupBottomView runs, because setupBottomView applies it to the
	 * bottom labels.
	 */
	public static Typeface font_type;
	
	String TAG = "HomeActivity ::";
	
	
	TextView mTitle;
	Typeface type_face;
	AdRequest banner_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Must come after setContentView, since LoadAd looks up the banner view in the inflated
		// layout.
		LoadAd();
		
	    home_activity = new MainActivity();
	    font_type = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);

		// The loader is initialised here, before any displayImage call in data_handler; the
		// options use the same loading drawable for loading, empty and failed images.
		image_loader.init(ImageLoaderConfiguration.createDefault(MainActivity.this));
		image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.exit_sample_loading)
                .showImageForEmptyUri(R.drawable.exit_sample_loading)
                .showImageOnFail(R.drawable.exit_sample_loading)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		
		// Runs before the fetch starts so the slot views exist and are hidden by the time the
		// handler tries to fill them.
		setupBottomView();
		
		// Offline at start means neither list is fetched, so the whole bottom block stays hidden
		// for this activity's life.
		if(AppClass.isOnline(MainActivity.this)){
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}
		mTitle = (TextView) findViewById(R.id.title);
		String text = "VoLTE Check \n With \n2G to 3G Convter";
		mTitle.setText(text);
		
		
		convtr_Btn=(Button)findViewById(R.id.covt_btn);
		check_Btn=(Button)findViewById(R.id.check_btn);
		con_Btn=(Button)findViewById(R.id.con_btn);
		rate_Btn=(Button)findViewById(R.id.rate_btn);
		
		convtr_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation objAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation); 
				
				final Intent in = new Intent(Intent.ACTION_MAIN);
		        // This targets a settings screen by explicit component name. Devices that do not
		        // have that component raise ActivityNotFoundException, so the tap then does nothing.
		        in.setClassName("com.android.settings",
		                "com.android.settings.TestingSettings");
		        try {
		        	startActivity(in);
		        } catch (ActivityNotFoundException e) {
		        	Log.e(TAG, e.toString());
		        }
				
			}
		});
		

		check_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Animation objAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation); 
				
				Intent intent = new Intent(MainActivity.this,ActivityVoLTECheker.class);
				startActivity(intent);
				
			}
		});
		
		con_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation objAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation); 
				
				// Request code 0 is passed, but the result is not read anywhere in this activity.
				startActivityForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 0);
			} 
		});
		
		rate_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation objAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.viewpush);
				v.startAnimation(objAnimation); 
				
				// Each of the four buttons plays the same push animation on the tapped view before
				// acting.
				AppClass.RateApp(MainActivity.this);
			}
		});
		
		
	}

	
	/**
	 * Binds the two promoted-app slots, hides them until data arrives, starts a pulsing icon
	 * animation and wires the tap handlers. The slot click handlers read the static_*_app_*
	 * fields, which data_handler sets only when it makes a slot visible.
	 */
	private void setupBottomView(){
		
		rel_home_static_main=(RelativeLayout)findViewById(R.id.home_static_layout);
		
		rel_home_static_left=(RelativeLayout)findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left=(ImageView)findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left=(TextView)findViewById(R.id.homestatic_txt_app_name_1);
		
		rel_home_static_right=(RelativeLayout)findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right=(ImageView)findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right=(TextView)findViewById(R.id.homestatic_txt_app_name_2);
		
		txt_ads_header=(TextView)findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer=(TextView)findViewById(R.id.homestatic_lbl_footer);
		
		txt_ads_header.setTypeface(font_type);
		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);
		
		// The container and both slots start hidden; data_handler shows the container only when a
		// list has at least one entry.
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);
		
		// Scales from 100% to 90% around the view's centre (pivot 0.5, 0.5 relative to itself).
		// With 600 ms duration, REVERSE mode and INFINITE repeats, the icon shrinks and grows back
		// in a steady 1.2 s pulse.
		Animation anim_image_left = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f , Animation.RELATIVE_TO_SELF , 0.5f , Animation.RELATIVE_TO_SELF , 0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);
	
		Animation anim_image_right = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f , Animation.RELATIVE_TO_SELF , 0.5f , Animation.RELATIVE_TO_SELF , 0.5f); 
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);
		
		rel_home_static_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name and package were already trimmed in data_handler; they are trimmed
				// again before being passed to the dialog.
				String app_name = static_left_app_name.trim();
				String app_pakage =static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		
		rel_home_static_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage =static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		
		// The footer label opens the policy web screen with a slide-in-from-right transition.
		txt_ads_footer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(MainActivity.this, Policy_web_activity.class);
		    	startActivity(browserIntent);
		    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Downloads the left-hand app list. onPreExecute runs on the UI thread before doInBackground,
	 * so app_pakage_name is set before the filtering loop compares against it.
	 */
	public class GetHomeStaticLeftTask extends AsyncTask<String,Void,String>{
    	
		
    	@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}
    	@Override
		public String doInBackground(String... args) {
			try {
					// Cleared first so a repeated run does not pile onto entries from an earlier
					// fetch.
					array_home_static_left.clear();
					RestClient client = new RestClient(AppHelper.home_static_left_url);
					client.execute(0);
					String responseString = client.getResponse();
					Log.e(TAG, responseString);
					
					
					JSONObject jsonResultObj = null ; 
					// A body that is not valid JSON leaves jsonResultObj null, which is handled
					// just below instead of throwing.
					try {
						jsonResultObj = new JSONObject(responseString);
					} catch (Exception e) {
						Log.e("JSON", e.toString());
					}

					//if json is not valid
					if(jsonResultObj == null)
					{
						// Code 99 falls to the handler's default branch, which does nothing. The
						// slot stays hidden, and the right-hand fetch is never started because
						// only case 0 starts it.
						data_handler.sendMessage(data_handler.obtainMessage(99));	
						return null;
					}

					// A response without a "data" array, or with "data" of another type, takes the
					// same silent 99 path.
					JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
					if(jsonResultArr == null)
					{
						data_handler.sendMessage(data_handler.obtainMessage(99));		
						return null;
					}
					
					for(int i=0;i<jsonResultArr.length();i++)
					{

						// If an element is not a JSON object this is null, and the next optString
						// call throws. The outer catch only prints the trace and sends no message,
						// so the slot stays hidden.
						JSONObject jsonObj = jsonResultArr.optJSONObject(i);
						home_static_left_data=new HomeStaticLeftClass();
						
						String app_name = jsonObj.optString("app_name");
						String pakage_name = jsonObj.optString("package_name");
						String icon_url = jsonObj.optString("app_icon");
						
						// Entries whose package equals this app's own package are skipped, so the
						// app never promotes itself; optString gives "" for a missing key, so such
						// an entry is kept with empty fields.
						if(!app_pakage_name.equals(pakage_name)){
							
							home_static_left_data.app_name=app_name;
							home_static_left_data.app_pakage_name=pakage_name;
							home_static_left_data.app_icon_url=icon_url;
							array_home_static_left.add(home_static_left_data);
						}
					}
					// Code 0 tells data_handler the left list is complete; it is sent even when
					// the filtered list is empty, and the handler then just hides the left slot.
					data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
					e.printStackTrace();
			}
			return null;
		}
		
    	/**
    	 * Results reach the UI through data_handler, so nothing is done here.
    	 */
    	@Override  
		protected void onPostExecute(String result) {	

		}
    	
    	
    }
    
    /**
     * Same flow as GetHomeStaticLeftTask, but for the right-hand list and its URL. It finishes
     * with code 1, and its failure paths send 99, which the handler ignores.
     */
    public class GetHomeStaticRightTask extends AsyncTask<String,Void,String>{
    	
		
    	@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}
    	@Override
		public String doInBackground(String... args) {
			try {
					array_home_static_right.clear();
					RestClient client = new RestClient(AppHelper.home_static_right_url);
					client.execute(0);
					String responseString = client.getResponse();
					Log.e(TAG, responseString);
					
					JSONObject jsonResultObj = null ; 
					try {
						jsonResultObj = new JSONObject(responseString);
					} catch (Exception e) {
						Log.e("JSON", e.toString());
					}

					//if json is not valid
					if(jsonResultObj == null)
					{
						data_handler.sendMessage(data_handler.obtainMessage(99));	
						return null;
					}

					JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
					if(jsonResultArr == null)
					{
						data_handler.sendMessage(data_handler.obtainMessage(99));		
						return null;
					} 
					
					for(int i=0;i<jsonResultArr.length();i++)
					{

						JSONObject jsonObj = jsonResultArr.optJSONObject(i);
						home_static_right_data=new HomeStaticRightClass();
						
						String app_name = jsonObj.optString("app_name");
						String pakage_name = jsonObj.optString("package_name");
						String icon_url = jsonObj.optString("app_icon");

						if(!app_pakage_name.equals(pakage_name)){
							
							home_static_right_data.app_name=app_name;
							home_static_right_data.app_pakage_name=pakage_name;
							home_static_right_data.app_icon_url=icon_url;
							array_home_static_right.add(home_static_right_data);
						}
					}
					// Code 1 makes data_handler fill the right slot; unlike code 0, it starts no
					// further fetch.
					data_handler.sendMessage(data_handler.obtainMessage(1));
			} catch (Exception e) {
					e.printStackTrace();
			}
			return null;
		}
		
    	@Override  
		protected void onPostExecute(String result) {	

		}
    }
    
    /**
     * Builds a new title-less dialog on every call and stores its views in the activity's fields,
     * replacing those from an earlier call. appName becomes the header and is placed into the
     * confirmation sentence, and pakageName goes into the store links built when the user
     * confirms.
     */
    public void GotoAppStoreDialog(final String appName,final String pakageName){
    	ad_conform_dialog = new Dialog(MainActivity.this,R.style.TransparentBackground);
    	ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
    	
    	btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
    	btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
    	txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
    	txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
    	
    	// This local font_type hides the static field of the same name, so the dialog uses the
    	// Roboto font rather than the app font.
    	Typeface font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);
    	btn_ad_yes.setTypeface(font_type);
    	btn_ad_no.setTypeface(font_type);
    	txt_ad_header.setTypeface(font_type);
    	txt_ad_message.setTypeface(font_type);
    	
    	ad_header = appName;
    	ad_message = "Are you sure you want to open "+appName+" in Play Store?";
    	
    	txt_ad_header.setText(ad_header);
    	txt_ad_message.setText(ad_message);
    	
    	btn_ad_yes.setOnClickListener(new View.OnClickListener() {

    		@Override 
    		public void onClick(View v) {
    			// Tries the market: scheme first; if no installed app handles it,
    			// ActivityNotFoundException sends the user to the web store page for the same
    			// package id. The dialog is dismissed in both branches.
    			try {
    				startActivity(new Intent(Intent.ACTION_VIEW, 
    						Uri.parse("market://details?id="+pakageName))); 
    				ad_conform_dialog.dismiss();
    			} catch (ActivityNotFoundException anfe) {
    				startActivity(new Intent(Intent.ACTION_VIEW, 
    						Uri.parse("http://play.google.com/store/apps/details?id="+pakageName))); 
    				ad_conform_dialog.dismiss();
    			}
    		}
    	});

    	btn_ad_no.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			ad_conform_dialog.dismiss();
    		}
    	});

    	ad_conform_dialog.show();

    }
    
    /**
     * Receives results from the two fetch tasks. Code 0 means the left list is ready, code 1 means
     * the right list is ready, and any other code, such as 99 on a bad response, is ignored.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
            case 0:
            	// An empty list hides only the left slot; the container's visibility is left as it
            	// was.
            	if(array_home_static_left.size()>0)
            	{    
            		rel_home_static_main.setVisibility(View.VISIBLE);
            		int min=0;
            		int max=array_home_static_left.size()-1;
            		Random random =new Random();
            		// Picks a uniform index in [min, max]. For 3 entries max is 2, nextInt(3)
            		// returns 0 to 2, and adding min (0) keeps that range. The size check above
            		// guarantees nextInt gets a bound of at least 1.
            		int random_no=random.nextInt(max-min+1)+min;
            		Log.e("Left Random No ::", String.valueOf(random_no));
            		static_left_app_name=array_home_static_left.get(random_no).app_name.trim();
            		static_left_app_pakage=array_home_static_left.get(random_no).app_pakage_name.trim();
            		static_left_app_icon_url=array_home_static_left.get(random_no).app_icon_url.trim();
            		
            		txt_home_static_left.setText(static_left_app_name);
            		// The slot is shown only when the chosen entry has a non-empty icon URL. An
            		// entry without an icon hides the slot even though its name text was set.
            		if(static_left_app_icon_url.length()>0){
            			rel_home_static_left.setVisibility(View.VISIBLE);
            			image_loader.displayImage(static_left_app_icon_url, img_home_static_left, image_loader_options);
            		}
            		else{
            			rel_home_static_left.setVisibility(View.GONE);
            		}
            	}
            	else{
            		rel_home_static_left.setVisibility(View.GONE);
            	}

            	// Chains the second fetch after the first so the two tasks never fill their lists
            	// at the same time. It runs whether or not the left list had entries, but only if
            	// the device is still online.
            	if(AppClass.isOnline(MainActivity.this)){
            		get_home_static_right_task = new GetHomeStaticRightTask();
            		get_home_static_right_task.execute();
            	}
            	break;
            case 1:
            	if(array_home_static_right.size()>0)
            	{
            		rel_home_static_main.setVisibility(View.VISIBLE);
            		int min=0;
            		int max=array_home_static_right.size()-1;
            		Random random =new Random();
            		// Same uniform pick as the left side; for example, with 1 entry max is 0 and
            		// the index is always 0.
            		int random_no=random.nextInt(max-min+1)+min;
            		Log.e("Right Random No ::", String.valueOf(random_no));
            		static_right_app_name=array_home_static_right.get(random_no).app_name.trim();
            		static_right_app_pakage=array_home_static_right.get(random_no).app_pakage_name.trim();
            		static_right_app_icon_url=array_home_static_right.get(random_no).app_icon_url.trim();
            		
            		txt_home_static_right.setText(static_right_app_name);
            		if(static_right_app_icon_url.length()>0){
            			rel_home_static_right.setVisibility(View.VISIBLE);
            			image_loader.displayImage(static_right_app_icon_url, img_home_static_right, image_loader_options);
            		}
            		else{
            			rel_home_static_right.setVisibility(View.GONE);
            		}
            	}
            	else{
            		rel_home_static_right.setVisibility(View.GONE);
            	}
            	break;
            default:
                break;
            }
        }
    };
    
    /**
     * The default back handling runs first and then ExitScreen, so pressing back always leads to
     * the exit list screen.
     */
    @Override
	public void onBackPressed() {
		super.onBackPressed(); 
		ExitScreen();
	} 

    /**
     * Opens the exit list and finishes this activity, so it is not on the back stack behind the
     * exit screen. The transition slides in from the left.
     */
    private void ExitScreen() {
		Intent i = new Intent(MainActivity.this, ExitListActivity.class);
		startActivity(i);
		
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    
    /**
     * Requests a banner ad with an empty default request into the layout's banner view; it is
     * called from onCreate right after the layout is set.
     */
    private void LoadAd() {
		admob_banner_view_bottom = (AdView)findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}
}
