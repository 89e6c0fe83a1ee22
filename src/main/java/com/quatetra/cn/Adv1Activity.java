/*
 * Displays an ad page whose HTML arrives in the "show_detail" intent extra. It is the only one of
 * these ad screens that sets UTF-8 as the WebView's default text encoding before loading.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Adv1Activity extends Activity {
	
	private WebView wv_adv1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adv1);//广告页1
		
		wv_adv1 = (WebView) findViewById(R.id.wv_adv1);

		// The starting intent must carry extras, with the page markup under "show_detail".
		String customHtml = getIntent().getExtras().getString("show_detail");
		System.out.println("customHtml---"+customHtml);
		  wv_adv1.getSettings().setDefaultTextEncodingName("UTF-8");//设置成UTF-8
	    	   // With a null base URL the HTML is loaded as inline data instead of from a network
	    	   // address.
	    	   wv_adv1.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);  
       // The argument is a percentage, so the page starts at 5% zoom.
       wv_adv1.setInitialScale(5);
	
		//让webview重新排版 
		WebSettings settings = wv_adv1.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//重新排版
		
	
	}

	
	
}
