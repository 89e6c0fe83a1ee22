/*
 * Posts a single-item purchase to the BUY_GOODS endpoint, wrapping one JSON object in an array,
 * and handles the reply on a background thread. On server code 200 it opens PaySuccessActivity
 * from the stored context. A different code or an IOException shows a toast posted to the main
 * thread, and the HTTP client is shut down at the end of every attempt.
 */
package com.quatetra.cn.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quatetra.cn.PaySuccessActivity;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {
    private Context context;
    /**
     * Filled in only when a 200 response is read. buyGoods returns it before the new thread has
     * run, so a call sees the previous response or null.
     */
    private String responseData;

    public HttpClientUtil(Context context) {
        this.context = context;
    }

    // 购买
    public String buyGoods(float join_person,int join_qishu,int goods_id,int good_qishu,int user_id,
    		int zhifu_type,String buy_ip,String buy_city) {
    	
    	final String url = HttpUrlConstant.BUY_GOODS;
    	final HttpPost request = new HttpPost(url);


        JSONObject jsonParam=new JSONObject();
        try {
	        // A float goes through put(String, double), which throws JSONException for NaN or
	        // infinity. The catch below then runs, and because this is the first key, an empty
	        // object is still sent.
	        jsonParam.put("in_joinPerson", join_person);
	    	jsonParam.put("in_joinQishu", join_qishu);
	    	jsonParam.put("in_goodId", goods_id);
	    	jsonParam.put("in_goodQishu", good_qishu);
	    	jsonParam.put("in_userId", user_id);
	    	jsonParam.put("in_zhifuType", zhifu_type);
	    	jsonParam.put("in_buyip", buy_ip);
	    	jsonParam.put("in_buycity", buy_city);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		JSONArray jsonarray=new JSONArray();
		jsonarray.put(jsonParam);
		
        //解决数据乱码的问题
        StringEntity entity = null;
		try {
			entity = new StringEntity(jsonarray.toString(),"utf-8");
		} catch (UnsupportedCharsetException e1) {
			e1.printStackTrace();
		}
		entity.setContentEncoding("UTF-8");    
		entity.setContentType("application/json");  
        request.setEntity(entity);
        final HttpClient client = new DefaultHttpClient();

        // buyGoods returns as soon as the thread starts; the outcome shows only as the activity
        // start or a toast.
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpResponse response = client.execute(request);
                    // Only HTTP 200 is read. The body must be a JSON object with an integer code
                    // field, otherwise a JSONException is printed and nothing is shown.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        responseData = EntityUtils.toString(response.getEntity());
                        System.out.println("data=responseData===="+responseData);// 测试
                        JSONObject json_data=new JSONObject(responseData);
                        //获取返回码
                        int code=json_data.getInt("code");
                        if(code==200){
                            // 购买成功，跳转到支付成功页面
                            Intent intent = new Intent(context,PaySuccessActivity.class);
                            context.startActivity(intent);

                        }else {
                            // Toast只能在主线程显示
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "购买失败！！", Toast.LENGTH_LONG).show();
                                }
                            });
                        }


                    }
                } catch (ClientProtocolException e) {
                    // ClientProtocolException extends IOException and is caught first, so it is
                    // printed without a toast.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "网络异常，购买失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
    				e.printStackTrace();
    			} finally {
                    client.getConnectionManager().shutdown(); // 释放连接
                }
            }
        }.start();
        return responseData;
    }
}
