/*
 * Shows a finished draw for one goods item: the winner's nickname, id, city, IP, winning number,
 * opening time and avatar, plus a swipeable carousel of goods images. onCreate binds the views,
 * reads every value from the launching Intent's extras and fills the text views. It then splits
 * the comma-separated image paths into page views and URLs for MyAdapter. MyAdapter gets each page
 * image through AsyncImageLoader, which returns a cached Drawable at once or downloads it on a
 * worker thread and delivers it on the main thread through a Handler. initIndicator and MyListener
 * share indicator_imgs, one dot per image, and three click handlers pass selected values on to
 * other screens.
 */
package com.quatetra.cn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.cn.util.GetImage;
import com.quatetra.cn.util.RoundImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class Tb_yijiexiaoGoodsDetailActivity extends Activity {
	private ImageView iv_back;
	private RoundImageView iv_goods;
	private TextView tv_goodsname;
	private TextView tv_nickname;
	private TextView tv_userid;
	private TextView tv_jointime;
	private TextView tv_opentime;
	private TextView tv_winnum;
	private Button btn_jisuan;
	private Button btn_go;
	private TextView tv_city;
	private TextView tv_userIp;
	private LinearLayout ll_everybody;
	private ViewPager view_pager;// 广告条
	/**
	 * Holds one inflated page view per image, at the same index as its URL in srcImgs.
	 */
	private List<View> list;// 广告条数组
	private LayoutInflater inflater;
	/**
	 * Reassigned on each loop pass, so only the last inflated page stays referenced here.
	 */
	private View item;
	private String[] srcImgs;// 广告条链接数组
	private String bimg; // BImg
	private int user_id; // userId
	private String user_pho; // user_Pho
	private String user_nickname; // user_nickname
	private String win_num;// 中奖号
	private String ticket_times;
	private String open_time;
	private int goods_qishu;
	private String goods_smimg;
	private String goods_name;
	private String buy_city;
	private String user_ip;
	private String winnPersonTimes;
	private String buyall_time;
	private String num_a;
	private String num_b;
	/**
	 * Shared by every instantiateItem call and image callback, and overwritten by each one.
	 */
	private ImageView image;
	/**
	 * Sized to srcImgs, so dot i matches page i.
	 */
	private ImageView[] indicator_imgs = null;
	private MyAdapter adapter;
	private int goods_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tb_yijiexiao_goods_detail);
		view_pager = (ViewPager) findViewById(R.id.adv_pager);
		list = new ArrayList<View>();// 无图的xml集合
		inflater = LayoutInflater.from(Tb_yijiexiaoGoodsDetailActivity.this);
		// Must run before the setText calls below, because they use the views this assigns.
		initView();

		Bundle bd = this.getIntent().getExtras();
		num_a = bd.getString("num_a");
		ticket_times = bd.getString("ticket_times");
		goods_qishu = bd.getInt("goods_qishu");
		goods_name = bd.getString("goods_name");
		win_num = bd.getString("win_num");
		goods_smimg = bd.getString("goods_smimg");
		user_nickname = bd.getString("user_nickname");
		user_pho = bd.getString("user_pho");
		open_time = bd.getString("open_time");
		user_id = bd.getInt("user_id");
		goods_money = bd.getInt("goods_money");
		buy_city = bd.getString("buy_city");
		user_ip = bd.getString("user_ip");
		winnPersonTimes = bd.getString("winnPersonTimes");
		// Example: goods_qishu 12 and goods_name "Pen" give "  (第12期)  Pen".
		tv_goodsname.setText("  (" + "第" + goods_qishu + "期)  " + goods_name);
		buyall_time = bd.getString("buyall_time");
		num_b = bd.getString("num_b");
		// Appending "" makes a String, because setText(int) would treat the number as a resource
		// id.
		tv_userid.setText(user_id + "");
		tv_jointime.setText(winnPersonTimes);
		if (open_time != null) {
			// Only the first 19 characters of the opening time are shown.
			String dates = open_time.substring(0, 19);
			tv_opentime.setText(dates);
		} else {
			tv_opentime.setText(open_time);
		}

		tv_winnum.setText(win_num);
		tv_city.setText(buy_city);
		tv_userIp.setText(user_ip);

		if (user_nickname.length() == 11) {
			// 11位的昵称按手机号处理，中间四位用*遮挡
			String name1 = user_nickname.substring(0, 3);
			// For "abcdefghijk", characters 0–2 and 7–10 are kept, giving "abc****hijk".
			String name2 = user_nickname.substring(7, 11);
			String name = name1 + "****" + name2;
			tv_nickname.setText(name);
		} else {
			tv_nickname.setText(user_nickname);
		}
		// The test is against the literal text "null", so a photo sent as that word falls back to
		// the default head image.
		if (!user_pho.equals("null")) {
			// 获取服务器数据，显示在手机界面(图片显示)
			String imageUrl = "http://" + user_pho.replace('\\', '/');
			System.out.println("imageUrl-->" + imageUrl);
			GetImage getImage = new GetImage();
			getImage.getData(iv_goods, imageUrl);
		} else {
			iv_goods.setBackgroundResource(R.drawable.morenhead);
		}

		// 多图片轮播
		String[] goods_smimgs = goods_smimg.split(",");
		srcImgs = new String[goods_smimgs.length];
		for (int k = 0; k < goods_smimgs.length; k++) {
			bimg = goods_smimgs[k];
			item = inflater.inflate(R.layout.item_avd, null);
			list.add(item);
			// 获取服务器的封面图
			String bimgs = "http://" + bimg.replace('\\', '/');
			srcImgs[k] = bimgs;
		}
		adapter = new MyAdapter(list, srcImgs);
		view_pager.setAdapter(adapter);
		view_pager.setOnPageChangeListener(new MyListener());
		// Runs after srcImgs is filled, because it sizes the dot array from it.
		initIndicator();
		// 返回按钮
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 中奖者个人中心
		ll_everybody.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Tb_yijiexiaoGoodsDetailActivity.this,
						Everybody_centerActivity.class);
				Bundle bundle = new Bundle();
				System.out.println("everybody_userid--------->" + user_id);
				System.out.println("everybody_usernickname--------->"
						+ user_nickname);
				System.out.println("everybody_userphoto--------->" + user_pho);
				bundle.putInt("everybody_userid", user_id);
				bundle.putString("everybody_usernickname", user_nickname);
				bundle.putString("everybody_userphoto", user_pho);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		// 计算详情
		btn_jisuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Tb_yijiexiaoGoodsDetailActivity.this,
						Calculate_DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("win_num", win_num);
				bundle.putString("num_a", num_a);
				bundle.putString("ticket_times", ticket_times);
				bundle.putInt("goods_money", goods_money);
				bundle.putString("buyall_time", buyall_time);
				System.out
						.println("buyall_time---------11-----" + buyall_time);
				bundle.putString("num_b", num_b);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 立即前往
		btn_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Tb_yijiexiaoGoodsDetailActivity.this,
						MainActivity.class);
				// MainActivity gets the int extra "gototaobao" set to 1.
				intent.putExtra("gototaobao", 1);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_goods = (RoundImageView) findViewById(R.id.iv_goods);
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_jointime = (TextView) findViewById(R.id.tv_jointime);
		tv_opentime = (TextView) findViewById(R.id.tv_opentime);
		tv_winnum = (TextView) findViewById(R.id.tv_winnum);
		btn_jisuan = (Button) findViewById(R.id.btn_jisuan);
		btn_go = (Button) findViewById(R.id.btn_go);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_userIp = (TextView) findViewById(R.id.tv_userIp);
		ll_everybody = (LinearLayout) findViewById(R.id.ll_everybody);
	}

	/**
	 * Serves the prebuilt views in mList as pages; urls[position] names the image for the page at
	 * the same position.
	 */
	private class MyAdapter extends PagerAdapter {

		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;
		private String[] urls;

		public MyAdapter(List<View> list, String[] urls) {
			mList = list;
			this.urls = urls;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(final ViewGroup container, final int position) {
			// On a cache hit, loadDrawable calls the callback at once and returns the drawable.
			// Otherwise it returns null and calls the callback later on the main thread.
			Drawable cacheImage = asyncImageLoader.loadDrawable(urls[position],
					new AsyncImageLoader.ImageCallback() {
						@SuppressLint("NewApi")
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							View view = mList.get(position);
							image = (ImageView) view.findViewById(R.id.image);
							image.setBackground(imageDrawable);
							// The view is removed before being added, because addView throws if
							// the view already has a parent. A page the pager destroyed meanwhile
							// has no parent and stays out.
							if (view.getParent() == container) {
								container.removeView(mList.get(position));
								container.addView(mList.get(position));
							}
						}
					});

			// Whatever came back now is applied straight away; a null clears the background until
			// the download callback runs.
			View view = mList.get(position);
			image = (ImageView) view.findViewById(R.id.image);
			image.setBackground(cacheImage);
			container.removeView(mList.get(position));
			container.addView(mList.get(position));
			// The page view itself is the key object, which is why isViewFromObject can compare by
			// identity.
			return mList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in mList and is reattached when the pager asks for
			// that position again.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 小点点设置
	 */
	private void initIndicator() {
		View v = findViewById(R.id.viewGroup);
		indicator_imgs = new ImageView[srcImgs.length];// 小点点数
		for (int i = 0; i < srcImgs.length; i++) {
			ImageView imgView = new ImageView(this);
			// 小点宽高20，外边距左右7、上下10
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					20, 20);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;

			// 初始值 选中第一个，设置为选中状态
			if (i == 0) {
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
			}

			((ViewGroup) v).addView(indicator_imgs[i]);// 动态添加点
		}
	}

	private class MyListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// 设置广告条下方的原点的背景
			for (int i = 0; i < indicator_imgs.length; i++) {
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
			}
			indicator_imgs[position]
					.setBackgroundResource(R.drawable.indicator_focused);
		}
	}

	/**
	 * Caches drawables by URL behind soft references, so the runtime can reclaim them under memory
	 * pressure and a later request then downloads again.
	 */
	static class AsyncImageLoader {
		ConcurrentHashMap<String, SoftReference<Drawable>> imageCache; // 多个下载线程同时写入

		public AsyncImageLoader() {
			imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
		}

		public Drawable loadDrawable(final String imageUrl,
				final ImageCallback imageCallback) {
			// 判断缓存imageCache中，是否存在一个特定键的条目
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;
				}
			}
			// A Handler built with no arguments binds to the calling thread's Looper. Here that is
			// the main thread, so handleMessage, and with it the callback, runs on the UI thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			// 如果缓存中没有这项数据，创建额外的线程异步加载图像
			new Thread() {
				@Override
				public void run() {
					// A failed download yields null. It is still cached, and the callback receives
					// null.
					Drawable drawable = loadImageFromUrl(imageUrl);
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					// obtainMessage(0, drawable) carries the drawable in message.obj, which
					// handleMessage casts back.
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}.start();
			return null;
		}

		public void clearCache() {
			if (imageCache.size() > 0) {
				imageCache.clear();
			}
		}

		/**
		 * Uses a 15000 ms connection timeout and decodes the body only for status 200. Any other
		 * status, or a caught exception, returns null.
		 */
		public Drawable loadImageFromUrl(String url) {
			Drawable drawable = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
				httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = response.getEntity();
					InputStream inputStream = httpEntity.getContent();
					drawable = Drawable.createFromStream(inputStream, "src");
				}
				// Runs after createFromStream has read the body, so the decoded drawable no longer
				// depends on the connection.
				httpClient.getConnectionManager().shutdown(); // 释放连接
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return drawable;
		}

		/**
		 * Implemented anonymously by MyAdapter. It is called once per loadDrawable call, either
		 * during the call on a cache hit or later from the Handler.
		 */
		public interface ImageCallback {
			public void imageLoaded(Drawable imageDrawable, String imageUrl);
		}

	}
}
