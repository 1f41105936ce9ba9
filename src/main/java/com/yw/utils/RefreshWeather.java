/*
 * Fetches a daily weather forecast for the device's position and broadcasts it as one text
 * message. The constructor starts an AMap location client, and each fix stores lat and lng, sets
 * isLocation and calls getWeather. getWeather sends a request only once turnON(true) has armed it,
 * and it clears that flag so one arming gives one request. A worker thread downloads the JSON and
 * posts it to mHandler. The handler formats up to six days into the message, sends it with a
 * "SMART.SendMsg" broadcast, then dismisses the progress dialog and stops the location client.
 */
package com.yw.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yw.views.MProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshWeather {
    public static final String WEATHER_HOST = "https://api.openweathermap.org";
    /**
     * Arming flag, set by turnON and cleared by getWeather when a request starts.
     */
    boolean onGetWeather;
    Context mContext;
    /**
     * One forecast day: week runs from 0 for Sunday to 6 for Saturday, max and min are in degrees
     * Celsius, type is the icon code and typeName the description text.
     */
    class WeatherModel{
        String date;
        int week;
        double max,min;
        String type;
        String typeName;
    }
    private double lat,lng;
    private boolean isLocation;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Location updates begin here, so a fix can arrive before turnON is called; that fix only
     * stores the position.
     */
    public RefreshWeather(Context mContext){
        this.mContext = mContext;
        initLocation();
    }

    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * created this object, so parsing, broadcasting and dialog changes happen there rather than on
     * the worker thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String responseData = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // Only a "cod" of 200 leads to a broadcast; other values and JSON errors
                        // fall through to stopProgressDialog with nothing sent.
                        int cod = jsonObject.getInt("cod");
                        if(cod == 200) {
                            JSONObject city = jsonObject.getJSONObject("city");
                            String cityName = city.getString("name");
                            JSONArray list = jsonObject.getJSONArray("list");
                            List<WeatherModel> data = new ArrayList<>();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                            String forecast = "";
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                WeatherModel wm = new WeatherModel();
                                // dt is in Unix seconds, hence the factor of 1000; the date and
                                // weekday use the device's default time zone.
                                Date dt = new Date(item.getLong("dt")*1000);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dt);
                                wm.week = cal.get(Calendar.DAY_OF_WEEK) - 1;
                                wm.date = sdf.format(dt);
                                JSONObject temp = item.getJSONObject("temp");
                                // Kelvin to Celsius
                                wm.max = temp.getDouble("max")-273.15;
                                wm.min = temp.getDouble("min")-273.15;

                                JSONArray weather = item.getJSONArray("weather");
                                wm.type = weather.getJSONObject(0).getString("icon");
                                wm.typeName = weather.getJSONObject(0).getString("description");

                                // DecimalFormat "0" rounds to whole degrees half-even, so 300.15 K
                                // becomes "27" and 26.5 degrees becomes "26".
                                DecimalFormat decimalFormat = new DecimalFormat("0");
                                // Each day becomes "week,date,min,max,icon,description", with min
                                // before max.
                                forecast += String.valueOf(wm.week)+ "," + wm.date+ "," + decimalFormat.format(wm.min)+ "," + decimalFormat.format(wm.max)+ "," +wm.type+ "," +wm.typeName;
                                // Entries 0 to 4 are followed by "|", and the loop stops right
                                // after entry 5, so at most six days are sent.
                                if(i<5&&i<list.length())
                                    forecast += "|";
                                else
                                    break;
                            }
                            // The message is the fixed prefix, the city name, ";", the joined days
                            // and a closing "#". It goes out as a one-element array under the
                            // "Msg" extra.
                            String Msg = "$LHBT TJD_APP TJD_Dev 0 124 X0,WEATHER;"+cityName+";" + forecast + "#";
                            String[] Msgs = new String[]{Msg};
                            System.out.println(Msg);
                            Intent intent = new Intent("SMART.SendMsg");
                            intent.putExtra("Msg",Msgs);
                            mContext.sendBroadcast(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Runs for success and failure messages alike, so the dialog is closed and location
            // stopped whatever the outcome.
            stopProgressDialog();
        }
    };

    private void initLocation(){
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation mLocation) {
                lat = mLocation.getLatitude();
                lng = mLocation.getLongitude();
                System.out.println(lat+" BB "+lng);
                isLocation = true;
                getWeather();
            }
        });
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    public void turnON(boolean onGetWeather){
        this.onGetWeather = onGetWeather;
    }

    /**
     * Needs both a stored fix and the arming flag. Clearing the flag before the thread starts
     * keeps repeated fixes from sending duplicate requests.
     */
    public void getWeather(){
        if(isLocation&&onGetWeather) {
            onGetWeather = false;
            startProgressDialog(null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        // The scheme and host are the "WeatherHost" setting, WEATHER_HOST when unset.
                        String host = MAppData.GetInstance().getStringData("WeatherHost");
                        String wUrl = (host.isEmpty() ? WEATHER_HOST : host) + "/data/2.5/forecast/daily?lat=" + String.valueOf(lat) + "&lon=" + String.valueOf(lng) + "&appid=YOUR_OPENWEATHERMAP_APP_ID";
                        URL url = new URL(wUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // connect and read timeouts
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(5000);
                        // Any status other than 200 posts message 1 with no body, which the
                        // handler treats only as a signal to close the dialog.
                        int responseCode = conn.getResponseCode();
                        if(responseCode == HttpURLConnection.HTTP_OK){
                            InputStream inputStream = conn.getInputStream();
                            String responseData = getStringFromInputStream(inputStream);

                            Message message = new Message();
                            message.what = 0;
                            message.obj = responseData;
                            if(mHandler != null)
                                mHandler.sendMessage(message);
                        }else{
                            Log.e("tag","\u8bf7\u6c42\u5931\u8d25");

                            Message message = new Message();
                            message.what = 1;
                            if(mHandler != null)
                                mHandler.sendMessage(message);
                        }
                    } catch (MalformedURLException e) {
                        Message message = new Message();
                        message.what = 1;
                        if(mHandler != null)
                            mHandler.sendMessage(message);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message message = new Message();
                        message.what = 1;
                        if(mHandler != null)
                            mHandler.sendMessage(message);
                        e.printStackTrace();
                    } finally {
                        if (conn != null)
                            conn.disconnect();
                    }


                }
            }).start();
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes it, and decodes the
     * bytes with the platform default charset.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = -1;
        byte[] buffer = new byte[1024];
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        inputStream.close();
        String html = baos.toString();
        baos.close();
        return html;
    }

    private MProgressDialog mProgressDialog = null;

    /**
     * Reuses a held dialog and only builds a new one when none exists. A BadTokenException here,
     * as when the context cannot host a window, is ignored so the request still proceeds.
     */
    private void startProgressDialog(String msg) {
        try
        {
            if (mProgressDialog == null) {
                mProgressDialog = MProgressDialog.createDialog(mContext);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.show();
        }
        catch(WindowManager.BadTokenException e)
        {
        }
    }

    /**
     * Location is stopped and the client dropped only when a dialog is held. After that no more
     * fixes arrive, so a later turnON needs a direct getWeather call to use the last position.
     */
    private void stopProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            if(mlocationClient!=null) {
                mlocationClient.stopLocation();
                mlocationClient = null;
                mLocationOption = null;
            }
        }
    }
}
