/*
 * Sends form parameters to a URL by POST on the calling thread and passes the response body or an
 * error text to a listener. syncGet encodes any parameters as UTF-8 form data, runs the request,
 * and on status 200 reads the whole body as a string for onSuccess. An encoding error, an I/O
 * error, any other status or a failed body read each go to onFail with the URL appended.
 */
package com.velsalio.paycubec.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * <p/>
 * 获取Json字符串的方法<br>
 */

public class JsonGetter {

    /**
     * 同步的获取Json数据
     *
     * @param url              请求的URL
     * @param nameValuePairs   需要发送的参数
     * @param getJsonListener  获取数据的接口实现类
     */
    public static void syncGet(String url, List<NameValuePair> nameValuePairs, GetJsonListener getJsonListener) {
        if (null == url) {
            throw new NullPointerException("URL is null！");
        }
        // The listener is checked before any work so every later failure can be reported through
        // it.
        if (null == getJsonListener) {
            throw new NullPointerException("getJsonListener is null！");
        }

        //创建http请求
        HttpClient mHttpClient = new DefaultHttpClient();
        HttpPost mHttpPost = new HttpPost(url);
        // With null parameters the POST is sent with no body.
        if (nameValuePairs != null) {
            try {
                // The parameters are encoded as UTF-8, so non-ASCII values such as Chinese reach
                // the server intact.
                HttpEntity mHttpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                mHttpPost.setEntity(mHttpEntity);
            } catch( UnsupportedEncodingException e) {
                e.printStackTrace();
                getJsonListener.onFail("添加请求参数的时候出现差错。URL:" + url);
                return;
            }
        }

        //执行请求，获取返回
        HttpResponse mHttpResponse;
        try {
            // execute blocks the calling thread until the server answers or the connection fails.
            mHttpResponse = mHttpClient.execute(mHttpPost);
        } catch (IOException e) {
            e.printStackTrace();
            getJsonListener.onFail("请求的时候出现错误。URL:" + url);
            return;
        }

        //获取结果
        if (null != mHttpResponse && HttpStatus.SC_OK == mHttpResponse.getStatusLine().getStatusCode()) {
            String strResult;
            try {
                // The entire body is read into memory as one string before the listener sees it.
                strResult = EntityUtils.toString(mHttpResponse.getEntity());

                getJsonListener.onSuccess(strResult);
            } catch (IOException e) {
                e.printStackTrace();
                getJsonListener.onFail("读取规则接口数据流出错。URL:" + url);
            }

        } else {
            getJsonListener.onFail("请求失败。URL:" + url);
        }
        // Releases the client's connections once the result has been handed to the listener.
        mHttpClient.getConnectionManager().shutdown();
    }

    /**
     * 获取Json的回调接口
     */
    public interface GetJsonListener {
        /**
         * 获取Json失败
         *
         * @param error 失败原因
         */
        public abstract void onFail(String error);

        /**
         * 成功获取Json
         *
         * @param json Json字符串
         */
        public abstract void onSuccess(String json);
    }
}
