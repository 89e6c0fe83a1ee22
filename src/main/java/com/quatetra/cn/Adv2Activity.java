/*
 * Displays the second ad page, rendering the HTML passed in the "show_detail" extra in a WebView
 * at 5% initial zoom with single-column layout.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Adv2Activity extends Activity {
	
	private WebView wv_adv2; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adv2);//广告页2
		
		wv_adv2 = (WebView) findViewById(R.id.wv_adv2);

		// The caller supplies the whole page as an HTML string, not a URL.
		String customHtml = getIntent().getExtras().getString("show_detail");
		System.out.println("customHtml---"+customHtml);
   
       // Unlike Adv1Activity, this screen does not set a default text encoding; only the charset
       // given here is used.
       wv_adv2.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);  
	    wv_adv2.setInitialScale(5);
		//让webview重新排版 
		WebSettings settings = wv_adv2.getSettings();
		// SINGLE_COLUMN reflows content to fit the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//重新排版
		
	}

	
	
}
