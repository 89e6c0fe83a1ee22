/*
 * Displays the fifth ad page: the HTML in the "show_detail" extra is rendered in a WebView with
 * single-column layout and 5% initial zoom.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Adv5Activity extends Activity {
	
	private WebView wv_adv5; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adv5);//广告页5
		
		wv_adv5 = (WebView) findViewById(R.id.wv_adv5);

		// The extra must exist in the starting intent, which holds the whole page markup.
		String customHtml = getIntent().getExtras().getString("show_detail");
		System.out.println("customHtml---"+customHtml);
   
	    // A null base URL loads the markup as inline data instead of from the network.
	    wv_adv5.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);  
	    
	    // The argument is a percentage, giving 5% initial zoom.
	    wv_adv5.setInitialScale(5);
		//让webview重新排版 
		WebSettings settings = wv_adv5.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//重新排版

	}

	
	
}
