/*
 * Keeps the device's latest position from the AMap location service in shared preferences.
 * uploadLocation stores a context and starts a client that asks for a high-accuracy fix every 2000
 * ms. Each successful fix overwrites the "location" preference with "longitude,latitude".
 * getLocation reads that preference back, and destroyMap shuts the client down. A single lazily
 * created instance holds the context and the client.
 */
package com.renbeno.util;

import android.content.Context;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.DecimalFormat;

public class GaoDeMapUtil {
    AMapLocationClient mlocationClient;
    private Context mContext;
    private String getLocation = "";
    private static GaoDeMapUtil instance;

    private GaoDeMapUtil() {
    }

    /**
     * Lazily creates the shared instance on first call; there is no locking.
     */
    public static GaoDeMapUtil getInstance() {
        if (instance == null) {
            instance = new GaoDeMapUtil();
        }
        return instance;
    }

    /**
     * Must run before getLocation, which reads preferences through the context stored here. Each
     * call builds and starts a new client, and the field then points only to that newest one.
     */
    public void uploadLocation(Context context) {
        mContext = context;
        //初始化定位
        gaoDeLocation();
    }


    private void gaoDeLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 marks a successful fix; failed fixes and null results leave the
                    // stored location unchanged.
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源
                        aMapLocation.getLatitude();//获取纬度
                        aMapLocation.getLongitude();//获取经度
                        aMapLocation.getAccuracy();//获取精度信息
                        String  latitude = aMapLocation.getLatitude() + "";
                        String longitude = aMapLocation.getLongitude() + "";

                        saveLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                }
            }
        });


        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * The pattern keeps exactly four decimals and has no required integer digit. Example:
     * longitude 116.397128 and latitude 39.916527 give "116.3971,39.9165", while 0.5 would be
     * written ".5000".
     */
    private void saveLocation(double latitude, double longitude) {
        DecimalFormat decimalFormat = new DecimalFormat(".0000");//保留4位小数,不足以0补足
        getLocation = decimalFormat.format(longitude) + "," + decimalFormat.format(latitude);//保存为"经度,纬度"
        try {
            PreferenceUtils.setPrefString(mContext, "location", getLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "0,0" until a fix has been saved.
     */
    public String getLocation() {
        return PreferenceUtils.getPrefString(mContext, "location", "0,0");
    }

    /**
     * Stops only the client created by the latest uploadLocation call; exceptions are printed and
     * ignored.
     */
    public void destroyMap(){
        try{
            if (mlocationClient!=null){
                mlocationClient.onDestroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
